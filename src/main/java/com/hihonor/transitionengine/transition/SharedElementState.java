/*
 * A plain mutable holder for one shared element's view, start and end bounds, timing, alpha, text
 * style, drawable and motion values; it has no methods, so the code that fills and reads it gives
 * each field its meaning.
 */
package com.hihonor.transitionengine.transition;

import android.graphics.RectF;
import android.util.ArrayMap;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;

/**
 * Holds the state of a single shared element during a transition.
 */
final class SharedElementState {
    public View view = null;
    public RectF startRect = null;
    public RectF endRect = null;
    @Nullable
    public RoundedBitmapDrawable drawable = null;
    /**
     * Starts at -1, outside the 0 to 1 range a view alpha can take, so a value that was never set
     * can be told apart from a real one; endAlpha uses the same default.
     */
    public float startAlpha = -1;
    public long startTime;
    public float endLeft;
    public float endTop;
    public float endRight;
    public float endBottom;
    public float startLeft;
    public float startTop;
    public float startRight;
    public float startBottom;
    public long duration;
    public long delay;
    public float scale;
    public float alpha;
    public float endAlpha = -1;
    /**
     * Final and allocated once, so callers must reuse these rects with set() rather than replace
     * them.
     */
    public final RectF tempStartRect = new RectF();
    public final RectF tempEndRect = new RectF();
    public int rotation;
    public float cornerRadius;
    public float textSize;
    public int textGravity;
    public int textColor;
    public float progress;
    public int tileMode;
    public boolean hasChanged = false;
    public ArrayMap<View, Float> viewAlphas = null;
    public float offsetX;
    public float offsetY;
    public float velocity;
}
