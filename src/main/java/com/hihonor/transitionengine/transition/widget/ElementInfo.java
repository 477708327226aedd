/*
 * Holds the per-element state of one shared-element animation: the view, its rects on both sides,
 * captured size and translation, text colors and sizes, an optional snapshot drawable, and
 * per-frame progress values.
 */
package com.hihonor.transitionengine.transition.widget;

import android.graphics.RectF;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;

final class ElementInfo {
    long fadeStartTime;

    View view;

    float translationX;

    int endTextColor;

    int startTextColor;

    RectF endRect;

    float viewWidth;

    float scale;

    RectF startRect;

    long playTime;

    float viewHeight;

    @Nullable
    RoundedBitmapDrawable drawable;

    float startTextSize;

    float endTextSize;

    float fraction;

    float interpolatedFraction;

    float translationY;

    public ElementInfo() {
    }
}
