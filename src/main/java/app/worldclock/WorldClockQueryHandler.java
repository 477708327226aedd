/*
 * Receives finished city queries and hands the result to the world clock page. Only token 20001 is
 * handled: a usable cursor is stored on the page, its row count is reported under "CITY_COUNT",
 * and WorldClockPage.onCitiesLoaded is called with it.
 */
package app.worldclock;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import app.util3.AlarmReporter;
import app.util3.Logger2;

final class WorldClockQueryHandler extends AsyncQueryHandler {
    final WorldClockPage page;

    WorldClockQueryHandler(WorldClockPage page, ContentResolver contentResolver) {
        super(contentResolver);
        this.page = page;
    }

    @Override
    protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
        if (cookie instanceof Integer) {
            Logger2.d("WorldClockPage", "onQueryComplete:" + (Integer) cookie);
        }
        Activity activity = this.page.getActivity();
        // With no activity the page is detached, so the cursor is closed here instead of being
        // handed on.
        if (activity == null) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        if (token == 20001) {
            // A missing or closed cursor clears the page's stored cursor, so later reads such as
            // the span size lookup do not use a stale one.
            if (cursor == null || cursor.isClosed()) {
                Logger2.e("WorldClockPage", "the world cursor has been closed.");
                WorldClockPage.setCursor(this.page, null);
                return;
            }
            int count = cursor.getCount();
            WorldClockPage.setCursor(this.page, cursor);
            AlarmReporter.reportIntField(this.page.getActivity(), 63, "CITY_COUNT", count);
            WorldClockPage.onCitiesLoaded(this.page, cursor, activity, count);
        }
    }
}
