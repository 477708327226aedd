/*
 * A shared element callback that tracks whether the current transition is a return and passes
 * prepare events on to an optional HnTransitionListener. onPrepareSharedElement sets the return
 * flag from its bundle, and onRemoteExitTransitionComplete clears it again.
 */
package com.hihonor.transitionengine.transition.common;

import android.app.SharedElementCallback;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import listener.HnTransitionListener;

public class BaseSharedElementCallback extends SharedElementCallback {
    @Nullable
    protected HnTransitionListener hnTransitionListener;
    protected boolean isReturning = false;

    /**
     * Only logs the bounds, and only when a listener is set; the bounds are not passed to the
     * listener.
     */
    @Keep
    public void onMainTransitionViewReady(RectF bounds) {
        if (hnTransitionListener != null) {
            Log.i("IHnTransitionListener", "onMainTransitionViewReady: " + bounds);
        }
    }

    /**
     * A null bundle keeps the previous return flag, and a bundle without the key resets it to
     * false. The method always returns true, whether or not a listener exists.
     */
    @Keep
    public boolean onPrepareSharedElement(Bundle bundle) {
        if (bundle != null) {
            isReturning = bundle.getBoolean("mIsReturning", false);
        }
        // Reads the field into a local once, so the null check and the call use the same listener
        // even if the setter runs in between.
        HnTransitionListener hnTransitionListener = this.hnTransitionListener;
        if (hnTransitionListener != null) {
            hnTransitionListener.onPrepareSharedElement(bundle);
        }
        return true;
    }

    /**
     * The bundle is ignored; the method only clears the flag that onPrepareSharedElement set.
     */
    @Keep
    public void onRemoteExitTransitionComplete(Bundle bundle) {
        if (isReturning) {
            isReturning = false;
        }
    }

    @Keep
    public void setHnTransitionListener(HnTransitionListener hnTransitionListener) {
        this.hnTransitionListener = hnTransitionListener;
    }
}
