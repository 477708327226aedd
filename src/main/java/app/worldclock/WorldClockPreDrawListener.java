/*
 * Before the page's list is drawn, removes itself from the page's view-tree observer, logs the
 * list's measured height and tells the page's clock helper the list is ready. It holds the page
 * weakly.
 */
package app.worldclock;

import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import app.util3.Logger2;

final class WorldClockPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    private WeakReference<WorldClockPage> page;

    WorldClockPreDrawListener(WeakReference<WorldClockPage> worldClockPageRef) {
        page = worldClockPageRef;
    }

    @Override
    public boolean onPreDraw() {
        WorldClockPage worldClockPage = page.get();
        if (worldClockPage == null) {
            // Returning true lets the pending draw go ahead; a collected page changes nothing
            // else.
            return true;
        }
        // removeOnPreDrawListener is called only on a live observer, because a dead
        // ViewTreeObserver throws on edits.
        if (WorldClockPage.getPreDrawObserver(worldClockPage) != null
                && WorldClockPage.getPreDrawObserver(worldClockPage).isAlive()) {
            WorldClockPage.getPreDrawObserver(worldClockPage).removeOnPreDrawListener(this);
            Logger2.d("WorldClockPage", "onPreDraw -> getMeasuredHeight = "
                    + WorldClockPage.getRecyclerView(worldClockPage).getMeasuredHeight());
        }

        // The clock helper is notified even when the observer was not alive and removal was
        // skipped.
        WorldClockClockHelper clockHelper = WorldClockPage.getClockHelper(worldClockPage);
        if (clockHelper != null) {
            clockHelper.onListReady();
        }
        return true;
    }
}
