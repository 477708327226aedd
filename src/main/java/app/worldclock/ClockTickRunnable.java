/*
 * Keeps the page's time display ticking by refreshing it and re-posting itself on the page's tick
 * handler at each whole-second boundary. It holds the page weakly, so the loop ends once the page
 * is collected.
 */
package app.worldclock;

import android.text.format.DateUtils;

import java.lang.ref.WeakReference;

final class ClockTickRunnable implements Runnable {

    private WeakReference<WorldClockPage> page;

    ClockTickRunnable(WeakReference<WorldClockPage> worldClockPageRef) {
        page = worldClockPageRef;
    }

    @Override
    public void run() {
        WorldClockPage worldClockPage = page.get();
        if (worldClockPage == null) {
            return;
        }
        // Rescheduling comes before the refresh, so the loop keeps going even while the time
        // display is null.
        if (WorldClockPage.getTickHandler(worldClockPage) != null) {
            // This is the time already past the current second: a remainder of 345 ms posts the
            // next run 655 ms later, on the next whole second.
            int delay = (int) (System.currentTimeMillis() % DateUtils.SECOND_IN_MILLIS);
            WorldClockPage.getTickHandler(worldClockPage).postDelayed(this, DateUtils.SECOND_IN_MILLIS - delay);
        }

        if (WorldClockPage.getTimeDisplay(worldClockPage) != null) {
            WorldClockPage.updateTimeDisplay(worldClockPage, WorldClockPage.getTimeDisplay(worldClockPage));
        }
    }
}
