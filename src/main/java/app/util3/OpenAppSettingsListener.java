/*
 * Opens the system app-details settings screen for this app's own package when a dialog button is
 * clicked. It does nothing if no activity was given.
 */
package app.util3;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * this is a application setting listener
 */
final class OpenAppSettingsListener implements DialogInterface.OnClickListener {

    final Activity activity;

    OpenAppSettingsListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Context context = this.activity;
        if (context != null) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(),
                    null));
            // NEW_TASK launches the settings screen in its own task. If no activity handles the
            // intent, the failure is only logged rather than thrown.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger2.d("locald_digit", "start permission activity error");
            }
        }
    }
}
