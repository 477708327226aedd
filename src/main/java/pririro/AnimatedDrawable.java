/*
 * Drawable that reports no intrinsic size and translucent opacity, and holds an optional
 * AnimationListener that callers set and read.
 */
package pririro;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class AnimatedDrawable extends Drawable {
    /**
     * Null until setListener is called, so getListener may return null.
     */
    private AnimationListener listener;

    public void draw(@NonNull Canvas canvas) {
        throw null;
    }

    public int getIntrinsicHeight() {
        return 0;
    }

    public int getIntrinsicWidth() {
        return 0;
    }

    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, so the view system treats this drawable as partly
        // transparent.
        return -3;
    }



    public void setAlpha(@IntRange(from = 0, to = 255) int i) {
        throw null;
    }

    /**
     * Color filters are accepted and ignored.
     */
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    /**
     * 获取动画状态监听器
     * @return 动画状态监听器
     */
    public AnimationListener getListener() {
        return this.listener;
    }

    /**
     * 设置动画状态监听器
     * @param animationListener 动画状态监听器
     */
    public void setListener(AnimationListener animationListener) {
        this.listener = animationListener;
    }
}
