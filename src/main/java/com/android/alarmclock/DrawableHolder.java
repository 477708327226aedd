/*
 * Plain record grouping a drawable with its size, x/y translation and selected flag.
 */
package com.android.alarmclock;

import android.graphics.drawable.Drawable;

final class DrawableHolder {
    Drawable icon;
    int width;
    int height;
    float translationX;
    float translationY;
    boolean selected;

    public DrawableHolder() {

    }
}
