/*
 * Handles taps on a retry-style dialog that has two buttons. Confirm closes the dialog and
 * restarts the download with the stored activity, update info, force flag and callback, passing
 * true as the fourth argument. Cancel closes the dialog and reports interaction end code 3010. A
 * tap on any other view does nothing.
 */
package app.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import app.updater.sdk.UpdateManager;
import app.info.AppInfo;
import app.download.UpdateCallback;

final class AlternateClickListener extends DebouncedClickListener {
    final Button confirmButton;
    final RetryDialogArgs params;
    final AlertDialog dialog;
    final Button cancelButton;

    AlternateClickListener(Button confirm, RetryDialogArgs params,
                           AlertDialog alertDialog, Button cancel) {
        super();
        this.confirmButton = confirm;
        this.params = params;
        this.dialog = alertDialog;
        this.cancelButton = cancel;
    }

    @Override
    public final void onDebouncedClick(View view) {
        int i;
        AlertDialog mAlertDialog = this.dialog;
        RetryDialogArgs args = this.params;
        // Buttons are matched by identity, so this listener must be attached to the same Button
        // instances given to the constructor.
        if (this.confirmButton == view) {
            UpdateDialogs.dismissDialog(mAlertDialog);
            AppInfo appInfo = args.appInfo;
            boolean isForce = this.params.force;
            Activity activity = args.activity;
            UpdateCallback task = args.task;
            UpdateDialogs.doDownload(activity, isForce, appInfo, true, task);
        } else if (this.cancelButton == view) {
            UpdateDialogs.dismissDialog(mAlertDialog);
            // 3010 is reported only for cancel; the confirm path leaves end reporting to the
            // download flow.
            i = 3010;
            UpdateManager.onInteractionEnd(i);
        }
    }
}
