/*
 * Runnable that puts a drawable into an ImageView held only through a weak reference, so a queued
 * task does not keep a discarded view alive. If the view is gone, it logs and does nothing. Any
 * exception thrown while setting the image is logged, not rethrown.
 */
package app.update;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import app.reflect.ReflectionHelper;
import app.updater.sdk.LogHelper;

public final class ImageSetTask implements Runnable {
    /**
     * The referent must be an ImageView; anything else fails the cast, and that failure is caught
     * and logged.
     */
    public final WeakReference imageRef;
    public final Drawable drawable;

    public ImageSetTask(WeakReference ref, Drawable drawable) {
        this.imageRef = ref;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        Reference ref = this.imageRef;
        Drawable drawable = this.drawable;
        try {
            if (ref.get() != null) {
                ((ImageView) ref.get()).setImageDrawable(drawable);
            } else {
                ReflectionHelper.logError("DialogManager", "image view is null");
            }
        } catch (Throwable th) {
            LogHelper.logErrorWithThrowable("setImageDrawable catch error, ", "DialogManager", th);
        }
    }
}
