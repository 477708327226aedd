/*
 * Holds the activity, callback, update info and force flag that the retry dialog's buttons use to
 * restart a download.
 */
package app.update;

import android.app.Activity;

import app.download.UpdateCallback;
import app.info.AppInfo;

final class RetryDialogArgs {
    final AppInfo appInfo;
    final Activity activity;
    final boolean force;
    final UpdateCallback task;

    RetryDialogArgs(Activity activity, UpdateCallback task, AppInfo appInfo, boolean isForce) {
        this.task = task;
        this.activity = activity;
        this.force = isForce;
        this.appInfo = appInfo;
    }

}
