/*
 * Runs an app-market update check for an activity, either automatically in the background or at
 * the user's request, and reacts to the market's answer. A check starts at startAutoCheck or
 * startCheckUpdate. It passes through checkUpdateFromAppMarket onto a thread pool via
 * UpdateManager, and the answer comes back to handleMarketResponse, which takes the instance as an
 * explicit argument. The activity is held only weakly, so each entry point re-reads the reference
 * and gives up when it is gone. The latest market version code is stored in the "setting_activity"
 * preferences, where the static hasNewVersion can read it without an instance.
 */
package app.util3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.updater.sdk.UpdateManager;
import app.reflect.ReflectionHelper;
import com.android.deskclock.AlarmClockSettingActivity;
import com.hihonor.deskclock.R;
import com.hihonor.deskclock.ui.NotchAdapterActivity;
import app.download.ActivityResult;
import app.download.UpdateCallback;
import app.update.ThreadPools;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class AppMarketUpdater {
    /**
     * Set by checkUpdateFromAppMarket before each check: true for background checks, false for
     * user-started ones.
     */
    private boolean autoCheck;
    /**
     * Last successful market response; setNewVersionCodeToSp reads its version code from here.
     */
    private ActivityResult appResponseInfo;
    /**
     * Kept so that classes in this package can reach and clear the no-network dialog through
     * getDialog and clearDialog.
     */
    private AlertDialog alertDialog;

    /**
     * Weak, so a pending check does not keep a finished activity alive.
     */
    private WeakReference<Activity> activityReference;

    /**
     * Handed to UpdateManager together with a successful response; it is built with this instance
     * so it can reach back into it.
     */
    UpdateCallback updateCallback;

    public AppMarketUpdater(NotchAdapterActivity notchadapteractivity) {
        updateCallback = new AppMarketCallback(this);
        activityReference = new WeakReference<>(notchadapteractivity);
    }

    // 无网络弹框
    public static void showNetNotConnDialog(AppMarketUpdater appmarketupdateutil) {
        // Shows a modal dialog that back and outside touches cannot cancel, so the user must pick
        // the network-settings button or cancel; the dialog is stored on the instance for the
        // button listeners and accessors.
        if (appmarketupdateutil.activityReference.get() == null) {
            Logger2.logError("AppMarketUpdateUtil", "showNetNotConnDialog, activityReference.get() is null");
            return;
        }
        Activity activity = (Activity) appmarketupdateutil.activityReference.get();
        // The dialog theme is looked up by name at runtime, so it only resolves where the platform
        // provides that style.
        AlertDialog.Builder builder =
                new AlertDialog.Builder(activity,
                        activity.getResources()
                                .getIdentifier("androidhnext:style/Theme.Magic.Dialog.Alert", null, null));
        builder.setTitle(activity.getString(R.string.menu_check_update));
        builder.setMessage(activity.getString(R.string.alert_net_disconnect));
        builder.setPositiveButton(activity.getString(R.string.check_net_setting),
                new OpenWirelessSettingsListener(appmarketupdateutil, activity)
        );

        builder.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogListener(appmarketupdateutil));
        appmarketupdateutil.alertDialog = builder.create();
        appmarketupdateutil.alertDialog.setCancelable(false);
        appmarketupdateutil.alertDialog.setCanceledOnTouchOutside(false);
        appmarketupdateutil.alertDialog.show();
    }

    /**
     * Any non-zero result code counts as no new version. In that case only a manual check with a
     * live activity gets a toast, posted to the UI thread because the answer may arrive on a pool
     * thread. A zero code first stores the response and saves its version code, so hasNewVersion
     * reflects it even when no prompt follows.
     */
    public static void handleMarketResponse(AppMarketUpdater appmarketupdateutil, boolean autoCheck1,
                                            Activity activity1, ActivityResult appResponseInfo1) {
        Logger2.logInfo("AppMarketUpdateUtil", "checkUpdateFromAppMarket, appResponseInfo by market: " +
                appResponseInfo1.toString());
        if (appResponseInfo1.getResultCode() != 0) {
            if (activity1 == null || activity1.isFinishing()) {
                Logger2.logError("AppMarketUpdateUtil",
                        "showNoNewVersion, activity is null or finishing. ");
            } else if (autoCheck1) {
                Logger2.logInfo("AppMarketUpdateUtil", "showNoNewVersion, isAuto return. ");
            } else {
                activity1.runOnUiThread(() -> Toast.makeText(activity1, R.string.update_no_new_version, Toast.LENGTH_SHORT).show());
            }
        } else {
            appmarketupdateutil.appResponseInfo = appResponseInfo1;
            appmarketupdateutil.setNewVersionCodeToSp();

            // Automatic checks stop prompting once the stored cancel count reaches 3; for example,
            // a count of 3 logs a warning and shows nothing, while a manual check ignores the
            // count.
            if (autoCheck1 && DeskUtils.getMigratedPreferences(activity1, "setting_activity")
                    .getInt("cancle_count_key", 0) >= 3) {
                Logger2.logWarn("AppMarketUpdateUtil", "checkUpdateFromAppMarket, auto cancle count over limit");
            } else {
                // The second argument is true only for manual checks.
                UpdateManager.handleUpdateWithAppMarket(activity1, !autoCheck1, appResponseInfo1, appmarketupdateutil.updateCallback);
            }
        }
    }

    /**
     * These static package-private accessors expose private state to other classes in this
     * package, which receive the instance explicitly.
     */
    static WeakReference getActivityReference(AppMarketUpdater appmarketupdateutil) {
        return appmarketupdateutil.activityReference;
    }

    static boolean isAutoCheck(AppMarketUpdater appmarketupdateutil) {
        return appmarketupdateutil.autoCheck;
    }

    static AlertDialog getDialog(AppMarketUpdater appmarketupdateutil) {
        return appmarketupdateutil.alertDialog;
    }

    static void clearDialog(AppMarketUpdater appmarketupdateutil) {
        appmarketupdateutil.alertDialog = null;
    }

    static void refreshNewVersionCode(AppMarketUpdater appmarketupdateutil) {
        appmarketupdateutil.setNewVersionCodeToSp();
    }

    private void checkUpdateFromAppMarket(Activity activity, boolean isAutoCheck) {
        // The mode is recorded first because the callback built next is given it.
        autoCheck = isAutoCheck;

        ActivityCallbackAdapter callback =
                new ActivityCallbackAdapter(AppMarketUpdater.this, autoCheck, activity);
        ReflectionHelper.logInfo("UpdateSDKImpl", "checkUpdateFromAppMarket " + String.valueOf(160019301) + ", inner");
        // Without an activity or an application context, no market query is made; the callback
        // instead gets a result built with code 2 at once, on the caller's thread.
        if (activity != null && activity.getApplicationContext() != null) {
            // The market query runs on the shared thread pool so the caller's thread is not
            // blocked.
            ThreadPools.execute(() -> UpdateManager.checkUpdate(activity, callback));
        } else {
            ReflectionHelper.logInfo("UpdateSDKImpl", "context is invalid");
            callback.onCheckResult(new ActivityResult(2));
        }
    }

    /**
     * Returns true only when the stored code is strictly greater than 170005103. For example,
     * 170005104 gives true, while 0 gives false; 0 is what is read when nothing was stored or when
     * the context is null.
     */
    public static boolean hasNewVersion(Context context) {
        long newVerssionCode = 0;
        if (context != null) {
            newVerssionCode = DeskUtils.getMigratedPreferences(context, "setting_activity")
                    .getLong("market_new_version_code_sp", 0);
        }
        boolean ret = (newVerssionCode > 170005103L);
        Logger2.logInfo("AppMarketUpdateUtil",
                "hasNewVersion, newVersionCode: " + newVerssionCode + ", BuildConfig VERSION: 170005103, res: " + ret);
        return ret;
    }

    /**
     * Saves the version code of the last response. A missing response, or a code that fails to
     * parse, stores 0 (Long.parseLong also throws NumberFormatException on null), which makes
     * hasNewVersion false.
     */
    private void setNewVersionCodeToSp() {
        if (activityReference.get() == null) {
            Logger2.logError("AppMarketUpdateUtil", "setNewVersionCodeToSp, mActivityReference.get() is null");
            return;
        }
        Activity activity = (Activity) activityReference.get();
        long newVersionCode = 0;
        if (appResponseInfo != null) {
            String versionCodeStr = appResponseInfo.getVersionCode();
            try {
                newVersionCode = Long.parseLong(versionCodeStr);
            } catch (NumberFormatException e) {
                Logger2.logError("AppMarketUpdateUtil", "getVersionCode, long parse exception ");
            }
        }
        Logger2.logInfo("AppMarketUpdateUtil", "setNewVersionCode: " + newVersionCode);
        DeskUtils.getMigratedPreferences(activity, "setting_activity")
                .edit()
                .putLong("market_new_version_code_sp", newVersionCode)
                .apply();
    }

    /**
     * Records the current time under "update_apk_time" with a synchronous commit, then starts an
     * automatic check; the preferences come from the given context, while the check uses the held
     * activity.
     */
    public final void startAutoCheck(Context context) {
        if (activityReference.get() == null) {
            return;
        }
        Activity activity = (Activity) activityReference.get();
        long now = System.currentTimeMillis();
        if (!TextUtils.isEmpty("update_apk_time")) {
            DeskUtils.getMigratedPreferences(context, "setting_activity")
                    .edit()
                    .putLong("update_apk_time", now)
                    .commit();
        }
        checkUpdateFromAppMarket(activity, true);
    }

    /**
     * Starts a user-requested check. With no network (a status below 0) it shows the no-network
     * dialog on the UI thread and stops. Otherwise it toasts that checking has begun and queries
     * the market only when DeskUtils.isInstalledSystemApp passes; if it fails, it just logs.
     */
    public final void startCheckUpdate(AlarmClockSettingActivity alarmclocksettingactivity) {
        if (activityReference.get() == null) {
            Logger2.logError("AppMarketUpdateUtil", "startCheckUpdate, mActivityReference.get() null.");
            return;
        }
        Activity activity = (Activity) activityReference.get();
        if (DeskUtils.checkNetworkStatus(alarmclocksettingactivity) < 0) {
            activity.runOnUiThread(() -> showNetNotConnDialog(this));
            return;
        }
        Toast.makeText(activity, activity.getString(R.string.update_checking_now), Toast.LENGTH_SHORT).show();
        if (DeskUtils.isInstalledSystemApp(alarmclocksettingactivity)) {
            checkUpdateFromAppMarket(activity, false);
        } else {
            Logger2.logError("AppMarketUpdateUtil", "startCheckUpdate, market APP is not installed.");
        }
    }
}
