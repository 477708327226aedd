// Stand-in for the maker's platform class com.hihonor.android.preference.PreferenceFragmentEx (not served by any registry).
package com.hihonor.android.preference;

import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ListView;

/**
 * Gives access to the list of a preference fragment (id android.R.id.list).
 */
public final class PreferenceFragmentEx {
    private PreferenceFragmentEx() {
    }

    public static ListView getListView(PreferenceFragment fragment) {
        View root = fragment == null ? null : fragment.getView();
        View list = root == null ? null : root.findViewById(android.R.id.list);
        return list instanceof ListView ? (ListView) list : null;
    }
}
