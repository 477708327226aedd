/*
 * Orders index key strings by the same key rules SortItemComparator uses. Empty strings go last,
 * and "#" goes last when isHashFirst is set. Under a Chinese default locale access$1300 decides
 * first, and the wrapped comparator settles the rest.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import androidx.annotation.NonNull;

import java.util.Comparator;
import java.util.Locale;

class TextComparator implements Comparator<String> {
    final Comparator mComparator;
    final HwAlphaIndexerRecyclerMainAdapter adapter;

    TextComparator(HwAlphaIndexerRecyclerMainAdapter mainAdapter, Comparator comparator) {
        this.adapter = mainAdapter;
        this.mComparator = comparator;
    }

    @Override
    public int compare(@NonNull String o1, @NonNull String o2) {
        // An empty key goes after every non-empty key, so "" against "A" gives 1.
        if ("".equals(o1)) {
            return 1;
        }
        if ("".equals(o2)) {
            return -1;
        }
        if (this.adapter.isHashFirst) {
            if ("#".equals(o1)) {
                return 1;
            }
            if ("#".equals(o2)) {
                return -1;
            }
        }
        if (Locale.getDefault().getLanguage().equals("zh")) {
            int result = HwAlphaIndexerRecyclerMainAdapter.access$1300(this.adapter, o1, o2);
            if (result != 0) {
                return result;
            }
        }
        // Also settles pairs for which access$1300 returned 0.
        return this.mComparator.compare(o1, o2);
    }
}
