// Stand-in for the maker's platform interface com.hihonor.android.widget.card.HnCardGroupCallback (not served by any registry).
package com.hihonor.android.widget.card;

/**
 * Tells a card-style list which rows form one card and how far dividers are inset.
 */
public interface HnCardGroupCallback {
    int getCardGroupId(int position);

    int getDividerPaddingStart(int position);

    int getDividerPaddingEnd(int position);
}
