/*
 * Passes an animator's end event on to an optional callback: when the callback field has been set,
 * onAnimationEnd calls onOperateAfterAniEnd, and cancel, repeat and start do nothing.
 */
package app.util3;

import android.animation.Animator;

final class AnimationEndListener implements Animator.AnimatorListener {

    AnimOperateListener callback;

    public AnimationEndListener() {
    }

    @Override
    public final void onAnimationCancel(Animator animation) {

    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Read into a local once, so the null check and the call use the same reference.
        AnimOperateListener callback = this.callback;
        if (callback != null) {
            callback.onOperateAfterAniEnd();
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }

    @Override
    public final void onAnimationStart(Animator animation) {

    }
}
