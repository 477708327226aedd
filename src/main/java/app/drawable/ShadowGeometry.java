/*
 * Wraps another drawable and adds static helpers that grow a corner radius to make room for a
 * shadow. The extra inset is added only when compat padding is on.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import androidx.appcompat.graphics.drawable.DrawableWrapper;

public final class ShadowGeometry extends DrawableWrapper {

    static final double cos45 = Math.cos(Math.toRadians(45.0));

    public ShadowGeometry(Drawable drawable) {
        super(drawable);
    }

    /**
     * With padding on, adds the part of the shadow a 45-degree corner leaves uncovered: radius 4
     * and shadow 10 give 0.293*10+4, about 6.93.
     */
    public static float applyCornerOffset(float radius, float shadowSize, boolean useCompatPadding) {
        return useCompatPadding
                ? (float) ((1 - cos45) * shadowSize + radius)
                : radius;
    }

    /**
     * Scales the radius by 1.5 first: radius 4 and shadow 10 give 6+2.93, about 8.93 with padding,
     * or 6 without.
     */
    public static float applyCornerScale(float radius, float shadowSize, boolean useCompatPadding) {
        return useCompatPadding
                ? (float) (radius * 1.5f + (1 - cos45) * shadowSize)
                : radius * 1.5f;
    }

    public final float getCornerRadius() {
        throw null;
    }

    public final void setCornerRadius(float radius) {
        throw null;
    }

    public final void setShadowSize(float size) {
        throw null;
    }
}
