/*
 * Holds the inputs for the update dialog's click handling: callback, update info, host activity
 * and context, the app name sent in the market link, and whether the update is forced.
 */
package app.update;

import android.app.Activity;
import android.content.Context;

import app.download.UpdateCallback;
import app.info.AppInfo;

final class DialogArgs {
    final Activity activity;
    final String appName;
    final AppInfo appInfo;
    final UpdateCallback task;
    final Context context;
    final boolean force;

    DialogArgs(UpdateCallback updateCallback, AppInfo appInfo,
               Activity activity, String appName,
               Context context, boolean isForce) {
        this.task = updateCallback;
        this.appInfo = appInfo;
        this.activity = activity;
        this.appName = appName;
        this.context = context;
        this.force = isForce;
    }

}
