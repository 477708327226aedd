/*
 * Consumes only ACTION_DOWN events; any other action returns false and is left to the view's own
 * onTouchEvent.
 */
package com.android.deskclock.alarmclock;

import android.view.MotionEvent;
import android.view.View;

/**
 * 监听器: 获取点击事件的DOWN事件
 */
final class ActionDownTouchListener implements View.OnTouchListener {

    public ActionDownTouchListener() {
        super();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_DOWN;
    }
}
