/*
 * Lifecycle observer that clears the transition name of a fragment's root view when that fragment
 * reaches ON_START, so the view carries no transition name afterwards.
 */
package com.hihonor.transitionengine.transition;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

class FragmentTransition$1 implements LifecycleEventObserver {
    @Override
    public final void onStateChanged(@NonNull final LifecycleOwner lifecycleOwner, @NonNull final Lifecycle.Event lifecycle$Event) {
        // A null event, or an owner that is not a Fragment, is logged and ignored.
        if (lifecycle$Event == null) {
            Log.e("TransitionEngine_FragmentTransition", "onStateChanged parm is error.");
            return;
        }
        if (!(lifecycleOwner instanceof Fragment)) {
            Log.e("TransitionEngine_FragmentTransition", "onStateChanged source is not fragment type.");
            return;
        }
        final Fragment fragment = (Fragment)lifecycleOwner;
        // ON_CREATE returns early; every other event except ON_START falls through without effect.
        if (lifecycle$Event.equals(Lifecycle.Event.ON_CREATE)) {
            return;
        }
        if (lifecycle$Event.equals(Lifecycle.Event.ON_START)) {
            // getView is null before the fragment's view is created or after it is destroyed, so
            // the clear is skipped then.
            final View view = fragment.getView();
            if (view != null) {
                ViewCompat.setTransitionName(view, null);
            }
        }
    }
}
