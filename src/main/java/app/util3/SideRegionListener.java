/*
 * Receives the two side-region widths that InsetsListener reads from window insets.
 */
package app.util3;

public interface SideRegionListener {
    void onSideRegionChanged(int firstWidth, int secondWidth);
}
