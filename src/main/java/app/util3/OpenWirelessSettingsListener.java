/*
 * On click, dismisses and clears the owner's dialog through AppMarketUpdater's static accessors,
 * then opens the system wireless settings from the stored activity.
 */
package app.util3;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class OpenWirelessSettingsListener implements DialogInterface.OnClickListener {
    final AppMarketUpdater owner;
    final Activity activity;

    OpenWirelessSettingsListener(AppMarketUpdater owner, final Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppMarketUpdater unpauseMonitor = this.owner;
        AppMarketUpdater.getDialog(unpauseMonitor).dismiss();
        AppMarketUpdater.clearDialog(unpauseMonitor);
        // Dismiss and clear run before the launch, so no dialog remains when the user comes back
        // from settings.
        Intent mIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        activity.startActivity(mIntent);
    }
}
