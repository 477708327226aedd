// Stand-in for the maker's uikit helper com.hihonor.uikit.hwclickanimation.anim.HwClickAnimationUtils (not served by any registry).
package com.hihonor.uikit.hwclickanimation.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.PathInterpolator;

/**
 * Press feedback: the view shrinks a little on touch down and grows back on release. Type 1 is
 * the large-element scale (0.95); any other type uses 0.9.
 */
public final class HwClickAnimationUtils {
    private static final long DOWN_DURATION = 100L;

    private static final long UP_DURATION = 250L;

    private HwClickAnimationUtils() {
    }

    public static AnimatorSet getActionDownAnimation(View view, int type) {
        return scaleTo(view, type == 1 ? 0.95f : 0.9f, DOWN_DURATION);
    }

    public static AnimatorSet getActionUpAnimation(View view, int type) {
        return scaleTo(view, 1.0f, UP_DURATION);
    }

    private static AnimatorSet scaleTo(View view, float scale, long duration) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, scale),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, scale));
        set.setDuration(duration);
        set.setInterpolator(new PathInterpolator(0.2f, 0.0f, 0.2f, 1.0f));
        return set;
    }
}
