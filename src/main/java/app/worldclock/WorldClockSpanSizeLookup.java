/*
 * Decides whether each world clock grid item spans 2 or 1, reading the page's cursor and adapter.
 */
package app.worldclock;

import androidx.recyclerview.widget.GridLayoutManager;

final class WorldClockSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final WorldClockPage page;

    WorldClockSpanSizeLookup(WorldClockPage page) {
        this.page = page;
    }

    // A single city and the footer take the full row.
    @Override
    public final int getSpanSize(int position) {
        WorldClockPage page = this.page;
        // Null and closed cursors are checked before getCount, so they fall through to the footer
        // rule. With 3 items and one footer, position 2 spans 2 and the rest span 1.
        if (position == 0 && WorldClockPage.getCursor(page) != null && !WorldClockPage.getCursor(page).isClosed() && WorldClockPage.getCursor(page).getCount() == 1) {
            return 2;
        }
        return position == WorldClockPage.getAdapter(page).getItemCount() - 1 && WorldClockPage.getAdapter(page).getFooterViewsCount() == 1 ? 2 : 1;
    }
}
