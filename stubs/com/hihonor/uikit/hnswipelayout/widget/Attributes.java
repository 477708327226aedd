// Stand-in for the maker's uikit class com.hihonor.uikit.hnswipelayout.widget.Attributes (not served by any registry).
package com.hihonor.uikit.hnswipelayout.widget;

/**
 * Settings of a list of swipe layouts.
 */
public final class Attributes {
    private Attributes() {
    }

    /** Single: opening a row closes the others. Multiple: rows open independently. */
    public enum Mode {
        Single, Multiple
    }
}
