/*
 * Mutable state for one shared-element run, filled by captureElement and updated on each frame:
 * the view, its rects and size, spring progress, scale, snapshot and timing.
 */
package app.transition;

import android.graphics.RectF;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;

final class TransitionData {
    public View view;
    public float translationX;
    public float translationY;
    public float sharedHeight;
    public float sharedWidth;
    public float scale;
    public float progress;
    public RectF startRect;
    public RectF endRect;
    @Nullable
    public RoundedBitmapDrawable snapshotDrawable;

    public long currentPlayTime;
    public long returnDelay;

    public TransitionData() {
    }
}
