/*
 * Captures shared-element snapshots for an activity transition. An ImageView is rendered into a
 * new ARGB_8888 Bitmap that matches its on-screen size. Any other view, and any ImageView whose
 * size comes out as zero, gets the framework's default snapshot.
 */
package animation.transition;

import android.app.SharedElementCallback;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

final class SnapshotSharedElementCallback extends SharedElementCallback {

    public SnapshotSharedElementCallback() {}

    @Override
    public Parcelable onCaptureSharedElementSnapshot (View sharedElement, Matrix viewToGlobalMatrix, RectF screenBounds) {
        // Without screen bounds no size can be derived, so no snapshot is produced at all.
        if (screenBounds == null) {
            return null;
        }
        // 如果是ImageView，直接读取当前展示图片即可；
        if (sharedElement instanceof ImageView) {
            ImageView imageView = (ImageView) sharedElement;
            // The size is the on-screen bounds truncated to whole pixels, e.g. 120.7 × 80.2 gives
            // 120 × 80. If either side comes out as 0, the default snapshot is taken instead.
            int bitmapWidth = (int) (screenBounds.right - screenBounds.left);
            int bitmapHeight = (int) (screenBounds.bottom - screenBounds.top);
            if (bitmapWidth <= 0 || bitmapHeight <= 0) {
                return super.onCaptureSharedElementSnapshot(sharedElement, viewToGlobalMatrix, screenBounds);
            }
            Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            // The view draws itself onto the bitmap's canvas, and the Bitmap is returned directly
            // as the Parcelable snapshot.
            imageView.draw(new Canvas(bitmap));
            return bitmap;
        }
        return super.onCaptureSharedElementSnapshot(sharedElement, viewToGlobalMatrix, screenBounds);
    }
}
