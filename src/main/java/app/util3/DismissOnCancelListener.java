/*
 * Cancel handler that calls dismiss on the wrapped DialogCallback, then dismisses the cancelled
 * dialog itself.
 */
package app.util3;

import android.content.DialogInterface;

public final class DismissOnCancelListener implements DialogInterface.OnCancelListener {
    public final DialogCallback target;

    public DismissOnCancelListener(DialogCallback target) {
        this.target = target;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        target.dismiss();
        dialog.dismiss();
    }
}
