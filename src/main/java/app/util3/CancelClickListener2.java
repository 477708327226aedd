/*
 * Button handler that calls cancel on the wrapped DialogCallback, then dismisses the clicked
 * dialog, whatever button index it receives.
 */
package app.util3;

import android.content.DialogInterface;

public final class CancelClickListener2 implements DialogInterface.OnClickListener {
    public final DialogCallback target;

    public CancelClickListener2(DialogCallback target) {
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        target.cancel();
        dialog.dismiss();
    }
}
