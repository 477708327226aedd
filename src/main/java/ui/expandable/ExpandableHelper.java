/*
 * Tracks an expanded flag and a component id for a floating action button, and saves both into a
 * Bundle and restores them from one. When the flag changes, or a restore finds it set, the helper
 * asks a parent CoordinatorLayout to notify the views that depend on the button. If the parent is
 * any other kind of view, nothing is dispatched.
 */
package ui.expandable;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.IdRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ExpandableHelper {
    private final View anchorView;
    private boolean expanded = false;
    @IdRes
    private int expandedComponentId = 0;

    public ExpandableHelper(FloatingActionButton view) {
        anchorView = view;
    }

    @IdRes
    public final int getExpandedComponentId() {
        return expandedComponentId;
    }

    public final boolean isExpanded() {
        return expanded;
    }

    /**
     * The keys must match those written by saveState; missing keys fall back to false and 0.
     * Restoring to collapsed dispatches nothing, even if the helper was expanded before.
     */
    public final void restoreState(Bundle bundle) {
        expanded = bundle.getBoolean("expanded", false);
        expandedComponentId = bundle.getInt("expandedComponentIdHint", 0);
        if (expanded) {
            final View view = anchorView;
            final ViewParent parent = view.getParent();
            if (parent instanceof CoordinatorLayout) {
                final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) parent;
                coordinatorLayout.dispatchDependentViewsChanged(view);
            }
        }
    }

    public final Bundle saveState() {
        final Bundle bundle = new Bundle();
        bundle.putBoolean("expanded", expanded);
        bundle.putInt("expandedComponentIdHint", expandedComponentId);
        return bundle;
    }

    /**
     * Returns true only when the value changed. Setting the same value again neither dispatches
     * nor returns true.
     */
    public final boolean setExpanded(boolean flag) {
        if (expanded != flag) {
            expanded = flag;
            final View view = anchorView;
            final ViewParent parent = view.getParent();
            if (parent instanceof CoordinatorLayout) {
                final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) parent;
                coordinatorLayout.dispatchDependentViewsChanged(view);
            }
            return true;
        }
        return false;
    }

    /**
     * Stores the id without notifying dependent views.
     */
    public final void setExpandedComponentId(@IdRes int value) {
        expandedComponentId = value;
    }
}
