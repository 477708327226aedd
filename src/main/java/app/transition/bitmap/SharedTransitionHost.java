package app.transition.bitmap;

import android.graphics.Bitmap;

/**
 * Holds the bitmap a shared transition uses and whether it is entering.
 */
public interface SharedTransitionHost {
    Bitmap getBitmap();

    void setBitmap(Bitmap src);

    boolean isCached();

    boolean isRecycled();

    void setEnterState(boolean isEnter);
}
