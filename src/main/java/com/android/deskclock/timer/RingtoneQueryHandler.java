/*
 * Resolves the timer ringtone asynchronously through the activity's content resolver and stores it
 * on the timer page as a URI string. A token-1 result with at least one row becomes an internal
 * media URI built from column 0. An empty or null result triggers one retry that looks up a named
 * file among internal audio; if that also returns nothing, the page is set to "silent".
 */
package com.android.deskclock.timer;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.database.Cursor;
import android.net.Uri;

import app.util3.Logger2;

public final class RingtoneQueryHandler extends AsyncQueryHandler {
    private Activity activity;
    private boolean fallbackAttempted;
    final TimerPage page;

    RingtoneQueryHandler(final TimerPage outerInstance, final Activity activity) {
        super(activity.getContentResolver());
        this.page = outerInstance;
        this.activity = activity;
    }

    @Override
    protected final void onQueryComplete(final int token, final Object cookie, final Cursor cursor) {
        super.onQueryComplete(token, cookie, cursor);
        if (activity == null) {
            Logger2.e("TimerPage", "onQueryComplete -> mActivity is null");
            return;
        }
        if (token != 1) {
            Logger2.e("TimerPage", "onQueryComplete -> token is not QUERY_RINGTONE_TOKEN");
            return;
        }

        final TimerPage timerPage = page;
        if (cursor != null && cursor.moveToFirst()) {
            // Column 0 of the ringtone projection is read as the row id and appended to the
            // internal media path, e.g. id 42 gives ".../audio/media/42".
            final String string = "content://media/internal/audio/media/" + cursor.getInt(0);
            TimerPage.setRingtoneUri(timerPage, string);
            // The cursor is closed on every branch once it has been read, because onQueryComplete
            // hands it to this handler.
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // fallbackAttempted is never reset, so this handler makes at most one retry; any later
            // empty result falls through to silent.
            if (fallbackAttempted) {
                Logger2.e("SyncQueryRingtone", "We have no choice but to set the default to be silent");
                TimerPage.setRingtoneUri(timerPage, "silent");
            } else {
                Logger2.e("SyncQueryRingtone", "Configure exception in SystemProperties");
                // Marked before the retry, whose result may come back before startQuery returns.
                fallbackAttempted = true;
                startQuery(1, 0, Uri.parse("content://media/internal/audio/media"), TimerPage.getRingtoneProjection(), "_display_name= ?", new String[]{"Timer_Beep.ogg"}, null);
            }
        }
    }
}
