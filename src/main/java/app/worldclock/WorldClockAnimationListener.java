/*
 * Makes the page's animated view, fetched through WorldClockPage.getAnimatedView, visible when the
 * animation ends; the value 0 is View.VISIBLE.
 */
package app.worldclock;

import android.view.animation.Animation;

import com.hihonor.deskclock.ui.AnimationListenerAdapter;

final class WorldClockAnimationListener extends AnimationListenerAdapter {
    final WorldClockPage page;

    WorldClockAnimationListener(WorldClockPage page) {
        this.page = page;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        int i = WorldClockPage.ANIMATION_STATE;
        WorldClockPage page = this.page;
        WorldClockPage.getAnimatedView(page).setVisibility(0);
    }
}
