/*
 * Opens the notification settings of one notification channel, using a fixed package and channel
 * ID, when a dialog button is clicked. It does nothing if the activity is null.
 */
package app.util3;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.android.deskclock.AlarmClockSettingActivity;

final class OpenChannelSettingsListener implements DialogInterface.OnClickListener {

    final AlarmClockSettingActivity activity;

    OpenChannelSettingsListener(AlarmClockSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Context context = this.activity;
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, "com.hihonor.deskclock");
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, "channel_reminder_in_advance");
            // The same values are also put under the plain app_package and app_uid keys, in
            // addition to the standard Settings extras.
            intent.putExtra("app_package", "com.hihonor.deskclock");
            intent.putExtra("app_uid", "channel_reminder_in_advance");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // A device without this settings screen throws ActivityNotFoundException, which is
                // caught and logged so the click cannot crash the app.
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger2.d("locald_digit", "start permission activity error");
            }
        }
    }
}
