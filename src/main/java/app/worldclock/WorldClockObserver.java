/*
 * Reloads the page's cities whenever the observed content changes. It holds the page weakly, so a
 * collected page is ignored.
 */
package app.worldclock;

import android.database.ContentObserver;

import java.lang.ref.WeakReference;

public final class WorldClockObserver extends ContentObserver {

    private WeakReference<WorldClockPage> page;

    public WorldClockObserver(WeakReference<WorldClockPage> worldClockPageRef) {
        // With a null handler, onChange runs on the thread that delivers the notification instead
        // of being posted to a handler.
        super(null);
        page = worldClockPageRef;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        WorldClockPage worldClockPage = page.get();
        if (worldClockPage != null) {
            WorldClockPage.refreshCities(worldClockPage);
        }
    }
}
