/*
 * Gives pressed feedback on a layout. Touch down sets alpha 0.8, and up, cancel, or moving beyond
 * its width or height sets it back to 1.0. The listener never consumes the event.
 */
package com.android.deskclock.timer;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

final class TouchFadeListener implements View.OnTouchListener {
    final RelativeLayout layout;

    TouchFadeListener(RelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        RelativeLayout alertLayout = layout;
        float offsetX = (float) alertLayout.getWidth();
        float offsetY = (float) alertLayout.getHeight();
        int action = event.getAction();
        if (action != 0) {
            if (action != 1 && action != 3) {
                // Action 2 is a move, and only positions past the right or bottom edge restore the
                // alpha. Actions 1 and 3 are up and cancel.
                if (action == 2 && (event.getX() > offsetX || event.getY() > offsetY)) {
                    alertLayout.setAlpha(1.0f);
                }
            } else {
                alertLayout.setAlpha(1.0f);
            }
        } else {
            alertLayout.setAlpha(0.8f);
        }
        return false;
    }
}
