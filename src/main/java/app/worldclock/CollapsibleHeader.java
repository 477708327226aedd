package app.worldclock;

/**
 * A header that collapses or expands its content when it is clicked.
 */
public interface CollapsibleHeader {
    void onClickHeader();
}
