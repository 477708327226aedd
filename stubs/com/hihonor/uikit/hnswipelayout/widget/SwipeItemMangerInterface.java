// Stand-in for the maker's uikit interface com.hihonor.uikit.hnswipelayout.widget.SwipeItemMangerInterface (not served by any registry).
package com.hihonor.uikit.hnswipelayout.widget;

import java.util.List;

/**
 * Open and close state of the swipe rows of a list, by adapter position.
 */
public interface SwipeItemMangerInterface {
    void openItem(int position);

    void closeItem(int position);

    void closeAllExcept(HnSwipeLayout layout);

    void closeAllItems();

    List<Integer> getOpenItems();

    List<HnSwipeLayout> getOpenLayouts();

    void removeShownLayouts(HnSwipeLayout layout);

    boolean isOpen(int position);

    Attributes.Mode getMode();

    void setMode(Attributes.Mode mode);
}
