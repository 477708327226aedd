/*
 * Calls PreferenceForRecyclerView.updateGradientVisibility on every scroll change of the view tree
 * it is registered on. It holds only the preference reference.
 */
package com.android.deskclock.alarmclock;

import android.view.ViewTreeObserver;

public final class PreferenceScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final PreferenceForRecyclerView preference;

    public PreferenceScrollListener(PreferenceForRecyclerView preferenceForRecyclerView) {
        this.preference = preferenceForRecyclerView;
    }

    @Override // android.view.ViewTreeObserver.OnScrollChangedListener
    public final void onScrollChanged() {
        PreferenceForRecyclerView.updateGradientVisibility(this.preference);
    }
}
