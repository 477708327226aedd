// Stand-in for the maker's uikit class com.hihonor.uikit.hwrecyclerview.card.touchhelper.HnItemTouchHelper (not served by any registry).
package com.hihonor.uikit.hwrecyclerview.card.touchhelper;

import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * Drag and swipe helper for card lists; behaves as the androidx ItemTouchHelper.
 */
public class HnItemTouchHelper extends ItemTouchHelper {
    public HnItemTouchHelper(Callback callback) {
        super(callback);
    }
}
