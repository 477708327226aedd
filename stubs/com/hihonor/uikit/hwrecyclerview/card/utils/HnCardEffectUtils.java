// Stand-in for the maker's uikit helper com.hihonor.uikit.hwrecyclerview.card.utils.HnCardEffectUtils (not served by any registry).
package com.hihonor.uikit.hwrecyclerview.card.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Card background of list rows.
 */
public final class HnCardEffectUtils {
    private HnCardEffectUtils() {
    }

    /** Gives the row view the card drawable; a drawable id of 0 leaves its background as is. */
    public static void drawCardBackground(View view, RecyclerView.Adapter<?> adapter, int position, int drawableId) {
        if (view != null && drawableId != 0) {
            view.setBackgroundResource(drawableId);
        }
    }
}
