package alarmclock.util;

import android.app.ActivityOptions;

/**
 * Allows background activity starts for the creator of a pending intent.
 */
public final class ActivityOptionsHelper {
    /**
     * Needs non-null options; the mode applies to the pending intent's creator.
     */
    public static ActivityOptions withBackgroundActivityStart(ActivityOptions activityOptions) {
        return activityOptions.setPendingIntentCreatorBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED);
    }
}
