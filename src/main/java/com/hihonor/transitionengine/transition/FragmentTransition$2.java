/*
 * Lifecycle observer that clears the transition name on the owning fragment's root view at
 * ON_START. Unlike the other observer, it checks the owner type only for that event.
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

class FragmentTransition$2 implements LifecycleEventObserver {
    FragmentTransition$2() {
    }
    
    @Override
    public final void onStateChanged(@NonNull final LifecycleOwner lifecycleOwner, @NonNull final Lifecycle.Event lifecycle$Event) {
        if (lifecycle$Event == null) {
            Log.e("TransitionEngine_FragmentTransition", "onStateChanged parm is error.");
            return;
        }
        // The owner type is checked only here, so events other than ON_START return silently from
        // any owner.
        if (lifecycle$Event.equals(Lifecycle.Event.ON_START)) {
            if (!(lifecycleOwner instanceof Fragment)) {
                Log.e("TransitionEngine_FragmentTransition", "onStateChanged source is error.");
                return;
            }
            final View view = ((Fragment)lifecycleOwner).getView();
            // No view yet (or no longer) means there is nothing to clear.
            if (view != null) {
                ViewCompat.setTransitionName(view, null);
            }
        }
    }
}
