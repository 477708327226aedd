package animation.transition;

import android.graphics.Rect;
import android.util.Property;
import android.view.View;

/**
 * An implementation of {@link android.util.Property} to be used specifically with transitions
 */
final class LeftTopRightBottomProperty extends Property<View, Rect> {

    /**
     * Constructs and initializes an instance of LeftTopRightBottomProperty, inheriting from the
     * {@link Property}
     *
     * @param type type of the property value
     * @param name name of the property
     * @see Property#Property
     */
    public LeftTopRightBottomProperty (Class<Rect> type, String name) {
        super(type, name);
    }

    @Override
    public Rect get (View view) {
        if (view == null) {
            // A null view reads as an empty rect. Each call returns a new Rect that callers may
            // keep.
            return new Rect();
        }
        return new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    @Override
    public void set (View view, Rect rect) {
        if (view == null || rect == null) {
            return;
        }
        // This moves the view's frame directly without requesting layout, so a later layout pass
        // can overwrite these values.
        view.setLeftTopRightBottom(rect.left, rect.top, rect.right, rect.bottom);
    }
}
