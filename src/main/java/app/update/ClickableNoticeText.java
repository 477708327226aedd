package app.update;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Outline of a view as a rectangle with rounded corners of a fixed radius in pixels; with clipping
 * on, it rounds the app icon of the update dialog.
 */
final class ClickableNoticeText extends ViewOutlineProvider {
    private final int radius;

    ClickableNoticeText(int radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
