/*
 * Runs when the dialog is cancelled: calls the callback's dismiss, not its cancel, then dismisses
 * the dialog itself.
 */
package app.util3;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final DialogCallback controller;

    public CancelListener(DialogCallback dialogCallback) {
        this.controller = dialogCallback;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        this.controller.dismiss();
        dialogInterface.dismiss();
    }
}
