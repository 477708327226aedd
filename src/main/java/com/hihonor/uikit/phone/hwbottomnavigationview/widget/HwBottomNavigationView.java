/*
 * Phone-variant subclass of the base bottom navigation view. It overrides the key event detector
 * factory and reports its own class name as the widget name. Each constructor passes its arguments
 * unchanged to the matching base constructor.
 */
package com.hihonor.uikit.phone.hwbottomnavigationview.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.hihonor.uikit.phone.hwunifiedinteract.widget.HwKeyEventDetector;

/**
 * HwBottomNavigationView是HwBottomNavigationView的扩展类，用于拦截按键
 */
public class HwBottomNavigationView extends com.hihonor.uikit.hwbottomnavigationview.widget.HwBottomNavigationView {

    public HwBottomNavigationView(Context context) {
        super(context);
    }

    public HwBottomNavigationView(Context context, int defStyleRes) {
        super(context, defStyleRes);
    }

    public HwBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getHonorWidgetName() {
        // Uses this subclass's class literal, so the phone class name is returned instead of the
        // base name.
        return HwBottomNavigationView.class.getName();
    }

    public HwBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 创建HwKeyEventDetector
     *
     * @return HwKeyEventDetector
     */
    @Override
    protected HwKeyEventDetector createKeyEventDetector() {
        // Each call creates a new detector bound to this view's context.
        return new HwKeyEventDetector(getContext());
    }
}
