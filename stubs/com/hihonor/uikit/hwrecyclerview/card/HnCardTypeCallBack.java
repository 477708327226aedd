// Stand-in for the maker's uikit interface com.hihonor.uikit.hwrecyclerview.card.HnCardTypeCallBack (not served by any registry).
package com.hihonor.uikit.hwrecyclerview.card;

/**
 * Supplied by an adapter whose rows are drawn as cards: card type and paddings per visible row,
 * inset offsets, and whether card effects apply. Negative paddings and offsets mean "default".
 */
public interface HnCardTypeCallBack {
    int getCardType(int visibleIndex);

    int getCardPaddingStart(int visibleIndex);

    int getCardPaddingEnd(int visibleIndex);

    int getDividerPaddingStart(int visibleIndex);

    int getDividerPaddingEnd(int visibleIndex);

    int getInsetStartOffset();

    int getInsetEndOffset();

    boolean isCardEffectEnable();

    boolean isApplyCardEffectByDecoration();

    boolean isNeedSetInterfaceColor();
}
