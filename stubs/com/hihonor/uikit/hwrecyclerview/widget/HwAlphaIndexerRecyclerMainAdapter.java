// Stand-in for the maker's uikit class com.hihonor.uikit.hwrecyclerview.widget.HwAlphaIndexerRecyclerMainAdapter (not served by any registry).
package com.hihonor.uikit.hwrecyclerview.widget;

import androidx.recyclerview.widget.RecyclerView;

import java.text.Collator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Adapter of a list indexed by letter: each row's sort text maps to an index key (a letter, "#"
 * or ""), and this package's comparators order rows by key, then by text.
 */
public abstract class HwAlphaIndexerRecyclerMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Index key of each sort text. */
    final Map<String, String> sortKeyMap = new HashMap<>();

    /** Whether the "#" group comes first instead of last. */
    boolean isHashFirst;

    /**
     * A row that can be sorted.
     */
    public interface SortItem {
        String getSortText();
    }

    /** Orders two index keys with the Chinese collator (pinyin order). */
    static int access$1300(HwAlphaIndexerRecyclerMainAdapter adapter, String key1, String key2) {
        return Collator.getInstance(Locale.CHINESE).compare(key1, key2);
    }
}
