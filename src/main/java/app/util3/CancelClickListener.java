/*
 * Dialog button listener: a click calls cancel on the DialogCallback, then dismisses the dialog it
 * came from; the button index is ignored.
 */
package app.util3;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final DialogCallback controller;

    public CancelClickListener(DialogCallback dialogCallback) {
        this.controller = dialogCallback;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.controller.cancel();
        dialogInterface.dismiss();
    }
}
