/*
 * Dialog button listener that calls confirm on the DialogCallback and then dismisses the dialog;
 * the button index is ignored.
 */
package app.util3;

import android.content.DialogInterface;

public final class OkClickListener implements DialogInterface.OnClickListener {
    public final DialogCallback controller;

    public OkClickListener(DialogCallback dialogCallback) {
        this.controller = dialogCallback;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.controller.confirm();
        dialogInterface.dismiss();
    }
}
