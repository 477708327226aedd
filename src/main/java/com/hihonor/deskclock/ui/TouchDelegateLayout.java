/*
 * LinearLayout that intercepts every touch event and hands it to its first child, which is taken
 * once after inflation. The child's dispatch result becomes this layout's result; with no child,
 * events are not consumed.
 */
package com.hihonor.deskclock.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 该布局特殊在可以分发事件给第一个子View
 *
 */
public class TouchDelegateLayout extends LinearLayout {

    private View touchTarget;

    public TouchDelegateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        // Children added or reordered later are not picked up.
        touchTarget = getChildAt(0);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        //拦截所有事件，交给第一个子View处理
        return true;
    }


    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (touchTarget != null) {
            return touchTarget.dispatchTouchEvent(event);
        }
        return false;
    }
}
