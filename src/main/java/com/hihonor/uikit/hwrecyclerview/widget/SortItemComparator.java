/*
 * Orders SortItem entries first by the key that adapter.sortKeyMap holds for their sort text, then
 * by the text itself. A null text sorts first, and an empty key sorts after any non-empty key.
 * When isHashFirst is set, a "#" key sorts after the other keys. Under a Chinese default locale,
 * access$1300 decides between keys before the base comparator does.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import java.util.Comparator;
import java.util.Locale;

class SortItemComparator implements Comparator<HwAlphaIndexerRecyclerMainAdapter.SortItem> {
    final Comparator comparator;
    final HwAlphaIndexerRecyclerMainAdapter adapter;

    SortItemComparator(HwAlphaIndexerRecyclerMainAdapter mainAdapter, Comparator comparator) {
        this.adapter = mainAdapter;
        this.comparator = comparator;
    }

    @Override
    public int compare(HwAlphaIndexerRecyclerMainAdapter.SortItem o1, HwAlphaIndexerRecyclerMainAdapter.SortItem o2) {
        // With no base comparator, every pair is reported equal.
        if (this.comparator == null) {
            return 0;
        }
        String o1String = o1.getSortText();
        String o2String = o2.getSortText();
        // o1 is checked first, so a null o1 text gives -1 even when o2 is also null.
        if (o1String == null) {
            return -1;
        }
        if (o2String == null) {
            return 1;
        }
        String key1 = (String) this.adapter.sortKeyMap.get(o1String);
        String key2 = (String) this.adapter.sortKeyMap.get(o2String);
        // Two empty keys fall back to the texts. Keys "" and "B" give 1, which places the item
        // with the empty key after the other.
        if ("".equals(key1) && "".equals(key2)) {
            return this.comparator.compare(o1String, o2String);
        } else if ("".equals(key1) && !"".equals(key2)) {
            return 1;
        } else {
            if ("".equals(key2) && !"".equals(key1)) {
                return -1;
            }
            if (this.adapter.isHashFirst && !key1.equals(key2)) {
                if ("#".equals(key1)) {
                    return 1;
                }
                if ("#".equals(key2)) {
                    return -1;
                }
            }
            // The locale is read on every comparison, so a locale change between sorts changes
            // later results.
            if (Locale.getDefault().getLanguage().equals("zh")) {
                int result = HwAlphaIndexerRecyclerMainAdapter.access$1300(this.adapter, key1, key2);
                if (result != 0) {
                    return result;
                }
            }
            // Equal keys, such as "A" for both "Anna" and "Adam", are then ordered by the texts
            // themselves.
            int compareNum = this.comparator.compare(key1, key2);
            if (compareNum != 0) {
                return compareNum;
            }
            return this.comparator.compare(o1String, o2String);
        }
    }
}
