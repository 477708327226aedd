// Stand-in for the maker's uikit class com.hihonor.uikit.hwrecyclerview.card.adapter.HnAbsCardAdapter (not served by any registry).
package com.hihonor.uikit.hwrecyclerview.card.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter whose rows are grouped into cards: rows with the same group id share one card.
 */
public abstract class HnAbsCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Card group of the row at the position. */
    protected abstract int getGroupId(int position);

    public int getDividerPaddingStart(int groupPosition) {
        return 0;
    }

    public int getDividerPaddingEnd(int groupPosition) {
        return 0;
    }

    public int getInsetStartOffset() {
        return 0;
    }

    public int getInsetEndOffset() {
        return 0;
    }

    public boolean isCardEffectEnable() {
        return true;
    }

    /**
     * Base binding of a row, called by subclasses after their own; the card look (rounded group
     * corners) is not drawn by this stand-in, so there is nothing more to bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }
}
