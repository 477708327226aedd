/*
 * Click listener that dismisses the dialog returned by AppMarketUpdater.getDialog for the owner,
 * then calls clearDialog, whichever button was pressed.
 */
package app.util3;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final AppMarketUpdater owner;

    DismissDialogListener(AppMarketUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppMarketUpdater resumeMonitor = this.owner;
        AppMarketUpdater.getDialog(resumeMonitor).dismiss();
        AppMarketUpdater.clearDialog(resumeMonitor);
    }
}
