/*
 * Fades views in and out with their own property animators, and marks a view that is partway
 * through a fade-out with a tag stored under alphaFadeTagId. A later show or clearFade reads that
 * tag to cancel the fade and restore full opacity. setTagId should be called before any fade,
 * because View.setTag rejects a key that is not a resource id.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class AlphaFadeHelper {
    private static final long FADE_IN_DURATION = 250;
    private static final long FADE_OUT_DURATION = 600;
    private static final String FADING_OUT_TAG = "fading_out";
    static int alphaFadeTagId;

    private AlphaFadeHelper() {
    }

    static void setTagId(int id) {
        alphaFadeTagId = id;
    }

    private static boolean isFadingOut(View view) {
        if (view == null) {
            return false;
        }
        // The tag is always set to the same constant instance, so identity comparison is enough.
        return view.getTag(alphaFadeTagId) == FADING_OUT_TAG;
    }

    private static void fadeIn(View view) {
        // Acts only on a view that is not VISIBLE (0) or is still fading out, so a view already
        // fully shown is left alone. Alpha is reset to 0 first so the 250 ms animation starts from
        // transparent.
        if (view != null && (view.getVisibility() != 0 || isFadingOut(view))) {
            view.animate().cancel();
            view.setTag(alphaFadeTagId, null);
            view.setAlpha(0.0f);
            view.setVisibility(0);
            view.animate().setDuration(FADE_IN_DURATION);
            view.animate().alpha(1.0f);
        }
    }

    static void fadeOut(final View view, int invisibleType) {
        // Accepts only INVISIBLE (4) or GONE (8) as the end state, and only for a view that is
        // currently VISIBLE. The tag is set first so isFadingOut reports true for the whole 600
        // ms.
        if (view != null && view.getVisibility() == 0 && (invisibleType == 4 || invisibleType == 8)) {
            view.setTag(alphaFadeTagId, FADING_OUT_TAG);
            view.animate().cancel();
            view.animate().setDuration(FADE_OUT_DURATION);
            view.animate().alpha(0.0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // clearFade restores alpha 1 and drops the tag before the target visibility is
                    // applied, so the hidden view keeps full alpha for its next show.
                    AlphaFadeHelper.clearFade(view);
                    view.setVisibility(invisibleType);
                }
            });
        }
    }

    static void clearFade(View view) {
        if (view != null && isFadingOut(view)) {
            view.animate().cancel();
            view.setAlpha(1.0f);
            view.setVisibility(0);
            // The view's ViewPropertyAnimator keeps its listener across animations, so removing it
            // stops this fade-out callback from firing on later ones.
            view.animate().setListener(null);
            view.setTag(alphaFadeTagId, null);
        }
    }

    static void show(View view) {
        fadeIn(view);
    }
}
