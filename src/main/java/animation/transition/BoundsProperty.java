/*
 * Animates a Drawable's bounds as a Rect through the android.util.Property interface, so an
 * animator can read and write them. Both get and set work through one cached Rect held by the
 * instance.
 */
package animation.transition;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Property;

/**
 * A simple property for changing the bounds of a drawable object.
 *
 */
final class BoundsProperty extends Property<Object, Rect> {

    private Rect cachedBounds = new Rect();

    BoundsProperty() {
        super(Rect.class, "boundsOrigin");
    }

    @Override
    public Rect get (Object d) {
        final Drawable drawable = (Drawable) d;
        final Rect bounds = cachedBounds;
        bounds.setEmpty();
        if (drawable != null) {
            drawable.copyBounds(bounds);
        }
        // Returns a fresh copy, so a caller never holds the cached Rect. A null drawable gives an
        // empty (0,0,0,0) Rect.
        return new Rect(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public void set (Object d, Rect bounds) {
        final Drawable drawable = (Drawable) d;
        // A null drawable or a null Rect makes the call a no-op.
        if (drawable != null && bounds != null) {
            Rect origin = cachedBounds;
            origin.setEmpty();
            origin.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
            drawable.setBounds(origin);
        }
    }
}
