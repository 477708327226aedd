/*
 * A dialog click listener whose handler has an empty body, so a click runs no code of its own.
 */
package alarmclock.util;

import android.content.DialogInterface;

/**
 * Click listener that does nothing.
 */
public final class AlarmsNoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
