/*
 * Gesture listener whose double tap is answered by onDoubleTapEvent, which this final class leaves
 * un-overridden.
 */
package com.android.deskclock.alarmclock;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 将双击事件转交给 onDoubleTapEvent 处理
 *
 */
final class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        return onDoubleTapEvent(event);
    }

    public DoubleTapListener() {}
}
