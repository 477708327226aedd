/*
 * Handles the two buttons of the update prompt. Cancel closes the dialog, tells the callback and
 * reports end code 3009. Update tells the callback first, then picks a route. Market-listed apps
 * open the market's details page, reporting 3007 or 3008. Other apps are routed by network state:
 * no connection ends with 3003, Wi-Fi starts the download at once, and any other connection shows
 * a download warning dialog instead.
 */
package app.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.hihonor.deskclock.R;

import app.download.UpdateCallback;
import app.info.AppInfo;
import app.reflect.ReflectionHelper;
import app.updater.sdk.UpdateManager;

final class UpdateClickListener extends DebouncedClickListener {
    final DialogArgs params;

    final Button cancelButton;

    final AlertDialog dialog;

    final Button updateButton;

    UpdateClickListener(DialogArgs Params, Button cancel, AlertDialog alertDialog, Button update) {
        super();
        this.params = Params;
        this.cancelButton = cancel;
        this.dialog = alertDialog;
        this.updateButton = update;
    }

    @Override
    public final void onDebouncedClick(View view) {
        DialogArgs args = this.params;
        AlertDialog mAlertDialog = this.dialog;
        if (this.cancelButton == view) {
            UpdateDialogs.dismissDialog(mAlertDialog);
            args.task.onCancelClicked();
            UpdateManager.onInteractionEnd(3009);
        } else if (this.updateButton == view) {
            UpdateCallback task = args.task;
            task.onUpdateClicked();
            String valueOf;
            AppInfo appInfo = args.appInfo;
            boolean inAppMarket = appInfo.isInAppMarket();
            ReflectionHelper.logInfo("DialogManager", "inAppMarket=" + inAppMarket);
            Context context = args.context;
            boolean isForce = this.params.force;
            Activity activity = args.activity;
            int intResultCode;
            // For market-listed apps, 3008 means the market app is missing or could not be
            // launched, and 3007 means the details page was started.
            if (inAppMarket) {
                String appPackage = appInfo.getPackageName();
                String appName = this.params.appName;
                String channel = appInfo.getPkgChannel();
                ReflectionHelper.logInfo("CommonUtils", "trySkipAppMarketDetail context:" + activity);
                if (!CommonUtils.isMarketInstalled(activity)) {
                    valueOf = "failed to skip app market";
                    intResultCode = 3008;
                } else {
                    try {
                        // Placeholders are positional: package, app name, caller package, channel.
                        // Appending an empty string turns a null channel into the text "null".
                        Uri fromParts = Uri.parse(String.format("market://details?id=%1$s&appName=%2$s&caller=%3$s&channel=%4$s&sceneType=0401&launch_type=3&downloadType=3", appPackage, appName, activity.getPackageName(), channel + ""));
                        Intent intent = new Intent("android.intent.action.VIEW", fromParts);
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.setComponent(null);
                        intent.setSelector(null);
                        intent.setPackage("com.hihonor.appmarket");
                        if (activity.isFinishing()) {
                            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, added only when the host
                            // activity is already finishing.
                            intent.addFlags(268435456);
                        }
                        activity.startActivity(intent);
                        valueOf = "successfully skip app market";
                        intResultCode = 3007;
                    } catch (Throwable th) {
                        ReflectionHelper.logWarning("CommonUtils", "trySkipAppMarketDetail() error" + th);
                        valueOf = "failed to skip app market";
                        intResultCode = 3008;
                    }
                }
                ReflectionHelper.logInfo("DialogManager", valueOf);
                // On failure the dialog stays open and the user sees a failure message. On success
                // the dialog is closed.
                if (3008 == intResultCode) {
                    UpdateManager.notifyUser(context, context.getString(R.string.update_message_update_fail), isForce, task);
                } else if (3007 == intResultCode) {
                    UpdateDialogs.dismissDialog(mAlertDialog);
                }
            } else {
                // 0 means not connected and 1 means Wi-Fi, per getNetworkTypeCode. Codes 2 to 5
                // take the warning-dialog branch.
                int status = AppSignatureUtils.getNetworkTypeCode(context);

                if (status == 0) {
                    UpdateManager.notifyUser(context, context.getString(R.string.app_list_net_not_connect_des), isForce, task);
                    UpdateDialogs.dismissDialog(mAlertDialog);
                    intResultCode = 3003;
                } else if (status == 0 || status == 1) {
                    UpdateDialogs.dismissDialog(mAlertDialog);
                    UpdateDialogs.doDownload(activity, isForce, appInfo, false, task);
                    // Both download branches return early, so no end code is reported here for
                    // them.
                    return;
                } else {
                    UpdateDialogs.dismissDialog(mAlertDialog);
                    UpdateDialogs.showDownloadWarningDialog(activity, task, appInfo, isForce);
                    return;
                }
            }
            // Reached only from the market route or the no-connection case.
            UpdateManager.onInteractionEnd(intResultCode);
        }
    }
}
