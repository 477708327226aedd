/*
 * Receives download and install events for one update and turns each one into a status code on the
 * update manager. Every event except progress is also logged. The final update result decides what
 * the user sees next. A result of 7 brings back the download warning dialog. A result of 0 or 3
 * records the version being updated and shows an "updating" message. Any other result shows a
 * failure message. The activity, update info, force flag and callback are captured once at
 * construction.
 */
package app.update;

import android.app.Activity;
import android.provider.Settings;

import com.hihonor.deskclock.R;

import app.download.ActivityResult;
import app.download.DownloadEventListener;
import app.download.DownloadTask;
import app.download.UpdateCallback;
import app.info.AppInfo;
import app.reflect.ReflectionHelper;
import app.updater.sdk.UpdateManager;

final class DownloadStatusListener implements DownloadEventListener {
    final Activity activity;
    final boolean force;
    final AppInfo appInfo;
    final UpdateCallback task;

    DownloadStatusListener(Activity activity, UpdateCallback task, AppInfo appInfo, boolean isForce) {
        this.activity = activity;
        this.force = isForce;
        this.appInfo = appInfo;
        this.task = task;
    }

    @Override
    public final void onServiceShutdown() {
        ReflectionHelper.logInfo("DialogManager", "onServiceShutdown");
        // -1 marks that the service went away, as opposed to the 2003-2013 codes used for download
        // and install stages.
        UpdateManager.setStatus(-1);
    }

    @Override
    public final void onDownloadPause(DownloadTask downloadTask) {
        ReflectionHelper.logInfo("DialogManager", "onDownloadPause");
        UpdateManager.setStatus(2007);
    }

    @Override
    public final void onDownloadStart(DownloadTask downloadTask) {
        ReflectionHelper.logInfo("DialogManager", "onDownloadStart");
        UpdateManager.setStatus(2003);
    }

    @Override
    public final void onInstallFail(DownloadTask downloadTask) {
        ReflectionHelper.logInfo("DialogManager", "onInstallFail");
        UpdateManager.setStatus(2013);
    }

    @Override
    public final void onInstallStart(DownloadTask downloadTask) {
        ReflectionHelper.logInfo("DialogManager", "onInstallStart");
        UpdateManager.setStatus(2011);
    }

    @Override
    public final void onDownloadSuccess(DownloadTask downloadTask) {
        UpdateManager.setStatus(2005);
        ReflectionHelper.logInfo("DialogManager", "onDownloadSuccess");
    }

    @Override
    public final void onDownloadInstallCancel(DownloadTask downloadTask) {
        ReflectionHelper.logInfo("DialogManager", "onDownloadInstallCancel");
        UpdateManager.setStatus(2008);
    }

    @Override
    public final void onDownloadWaiting(DownloadTask downloadTask) {
        ReflectionHelper.logInfo("DialogManager", "onDownloadWaiting");
        UpdateManager.setStatus(2009);
    }

    @Override
    public final void onDownloadFail(DownloadTask downloadTask) {
        UpdateManager.setStatus(2006);
        ReflectionHelper.logInfo("DialogManager", "onDownloadFail");
    }

    @Override
    public final void onDownloadProgress(DownloadTask downloadTask) {
        // Only the status is updated here, with no log line, unlike every other event.
        UpdateManager.setStatus(2004);
    }

    @Override
    public final void onInstallSuccess(DownloadTask downloadTask) {
        ReflectionHelper.logInfo("DialogManager", "onInstallSuccess");
        UpdateManager.setStatus(2012);
    }

    @Override
    public final void onUpdateResult(ActivityResult activityResult) {
        int resultCode = activityResult.getResultCode();
        ReflectionHelper.logInfo("DialogManager", "onCall resultCode=" + resultCode);
        UpdateCallback task = this.task;
        AppInfo appInfo = this.appInfo;
        boolean isForce = this.force;
        Activity currentActivity = this.activity;
        // Code 7 re-shows the warning dialog, posted through ConfigUpdateThread, but only while
        // the activity has not started finishing.
        if (resultCode == 7 && (currentActivity != null ? !currentActivity.isFinishing() : Settings.canDrawOverlays(currentActivity))) {
            ConfigUpdateThread.post(() -> UpdateDialogs.showDownloadWarningDialog(currentActivity, task, appInfo, isForce));
        } else if (resultCode == 0 || 3 == resultCode) {
            // 0 and 3 are both treated as an update in progress: the version code is remembered
            // before the user is told.
            UpdateManager.setUpdatingVersion(appInfo.getVersionCode());
            String string = currentActivity.getApplicationContext().getString(R.string.update_message_updating);
            UpdateManager.notifyUser(currentActivity.getApplicationContext(), string, isForce, task);
        } else {
            // Any other code, including unknown ones, is reported to the user as an update
            // failure.
            UpdateManager.notifyUser(currentActivity.getApplicationContext(), currentActivity.getApplicationContext().getString(R.string.update_message_update_fail), isForce, task);
        }
    }
}
