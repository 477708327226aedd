/*
 * Ignores every click; an AlertDialog button still dismisses its dialog by default.
 */
package app.util3;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    public NoOpDialogListener() {
    }
}
