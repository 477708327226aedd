/*
 * Handles the two answers to an app-update dialog on behalf of an AppMarketUpdater. Each handler
 * reads the updater's activity reference and only logs when it yields null. Otherwise it refreshes
 * the updater's new version code. Cancel adds one to a cancel count stored in the
 * "setting_activity" preferences when the check was automatic, and on the settings screen it shows
 * the update badge if a newer version exists. Confirm resets that count to 0.
 */
package app.util3;

import android.app.Activity;
import android.content.SharedPreferences;

import com.android.deskclock.AlarmClockSettingActivity;
import com.hihonor.deskclock.R;
import com.hihonor.uikit.hweventbadge.widget.HwEventBadge;

import app.download.UpdateCallback;

final class AppMarketCallback extends UpdateCallback {
    /**
     * Updater whose activity reference, version code and auto-check flag both handlers read
     * through AppMarketUpdater's static accessors.
     */
    final AppMarketUpdater updater;

    AppMarketCallback(AppMarketUpdater updater) {
        this.updater = updater;
    }

    @Override
    public final void onCancelClicked() {
        Logger2.d("AppMarketUpdateUtil", "interactionCallback onUpdateDialogCancelClick");
        if (AppMarketUpdater.getActivityReference(updater).get() == null) {
            Logger2.error("AppMarketUpdateUtil", "onUpdateDialogCancelClick, mActivityReference.get() is null");
        } else {
            Activity activity = (Activity) AppMarketUpdater.getActivityReference(updater).get();
            AppMarketUpdater.refreshNewVersionCode(updater);

            if (AppMarketUpdater.isAutoCheck(updater)) {
                SharedPreferences preferences = DeskUtils.getMigratedPreferences(activity, "setting_activity");
                // The count starts at 0 when the key is absent, so the first automatic cancel
                // stores 1; manual checks leave it unchanged.
                int cancelCount = preferences.getInt("cancle_count_key", 0) + 1;
                preferences.edit().putInt("cancle_count_key", cancelCount).apply();
            }

            if (activity instanceof AlarmClockSettingActivity) {
                AlarmClockSettingActivity settingActivity = (AlarmClockSettingActivity) activity;
                if (AppMarketUpdater.hasNewVersion(activity)) {
                    // The badge change is posted to the UI thread, and setCount(1) marks a single
                    // pending update.
                    settingActivity.runOnUiThread(() -> ((HwEventBadge) settingActivity.findViewById(R.id.update_tip)).setCount(1));
                    Logger2.d("AppMarketUpdateUtil", "onUpdateDialogCancelClick redDot updated for SettingActivity");
                }
            }

        }
    }

    @Override
    public final void onUpdateClicked() {
        Logger2.d("AppMarketUpdateUtil", "interactionCallback onUpdateDialogConfirmClick");
        if (AppMarketUpdater.getActivityReference(updater).get() == null) {
            Logger2.error("AppMarketUpdateUtil", "onUpdateDialogConfirmClick, mActivityReference.get() is null");
        } else {
            Activity activity = (Activity) AppMarketUpdater.getActivityReference(updater).get();
            AppMarketUpdater.refreshNewVersionCode(updater);
            SharedPreferences preferences = DeskUtils.getMigratedPreferences(activity, "setting_activity");
            // Confirming clears the count that onCancelClicked increments.
            preferences.edit().putInt("cancle_count_key", 0).apply();
        }
    }
}
