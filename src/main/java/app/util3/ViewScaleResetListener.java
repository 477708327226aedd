/*
 * Puts the layout back to scale 1.0 on both axes when the animation ends. An Animator reports end
 * after a cancel as well, so a cancelled animation also resets.
 */
package app.util3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.RelativeLayout;

final class ViewScaleResetListener extends AnimatorListenerAdapter {

    final RelativeLayout layout;

    ViewScaleResetListener(RelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        RelativeLayout layout = this.layout;
        layout.setScaleX(1.0f);
        layout.setScaleY(1.0f);
    }
}
