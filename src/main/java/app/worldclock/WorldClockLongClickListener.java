/*
 * Passes a long click to WorldClockPage.onItemLongClick for the page held by the adapter's
 * fragment reference, and returns its result as whether the click was consumed.
 */
package app.worldclock;

import android.view.View;

final class WorldClockLongClickListener implements View.OnLongClickListener {
    final WorldClockAdapter adapter;

    WorldClockLongClickListener(WorldClockAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onLongClick(View view) {
        return WorldClockPage.onItemLongClick((WorldClockPage) WorldClockAdapter.getFragmentRef(adapter).get());
    }
}
