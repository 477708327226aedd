// Stand-in for the maker's platform class com.hihonor.android.view.DisplaySideRegionEx (not served by any registry).
package com.hihonor.android.view;

/**
 * Curved side region of a display; a plain display has no curved sides.
 */
public class DisplaySideRegionEx {
    public int getSideWidth(int side) {
        return 0;
    }
}
