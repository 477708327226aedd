package app.worldclock;

import java.lang.ref.WeakReference;

/**
 * Starts the clocks of the city rows once the list has been laid out, and only while the page is
 * resumed; before layout the rows, and so their clocks, do not exist yet.
 */
final class WorldClockClockHelper {

    private final WeakReference<WorldClockPage> page;

    WorldClockClockHelper(WorldClockPage page) {
        this.page = new WeakReference<>(page);
    }

    void onListReady() {
        WorldClockPage worldClockPage = page.get();
        if (worldClockPage == null || !worldClockPage.isResumed()) {
            return;
        }
        WorldClockAdapter adapter = WorldClockPage.getAdapter(worldClockPage);
        if (adapter != null) {
            adapter.startClocks();
        }
    }
}
