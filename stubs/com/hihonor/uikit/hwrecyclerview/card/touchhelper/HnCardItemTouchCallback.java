// Stand-in for the maker's uikit class com.hihonor.uikit.hwrecyclerview.card.touchhelper.HnCardItemTouchCallback (not served by any registry).
package com.hihonor.uikit.hwrecyclerview.card.touchhelper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Touch callback for card lists: rows are reordered by long-press drag; swiping away does nothing.
 */
public abstract class HnCardItemTouchCallback extends HnItemTouchHelper.Callback {
    public HnCardItemTouchCallback() {
        super();
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
