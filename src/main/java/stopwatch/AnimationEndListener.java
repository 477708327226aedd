/*
 * Clears the stopwatch view's animating flag when an animator finishes, looking the view up
 * through the page each time.
 */
package stopwatch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 功能：动画结束后，设置停止动画
 */

final class AnimationEndListener extends AnimatorListenerAdapter {

    final PanelAccessibilityDelegate page;

    AnimationEndListener(PanelAccessibilityDelegate page) {
        super();
        this.page = page;
    }

    @Override
    public final void onAnimationStart(Animator animator, boolean isReverse) {

    }

    @Override
    public final void onAnimationEnd(Animator animator, boolean isReverse) {

        // A null view is skipped, so the flag is only cleared while the page still holds the view;
        // the start callback does nothing.
        if (PanelAccessibilityDelegate.getStopwatchView(page) != null) {
            PanelAccessibilityDelegate.getStopwatchView(page).setAnimating(false);
        }
    }

}
