/*
 * Reports interaction end code 3012 whenever the dialog it is attached to is dismissed, by any
 * route.
 */
package app.update;

import android.content.DialogInterface;

import app.updater.sdk.UpdateManager;

public final class DismissReport3012Listener implements DialogInterface.OnDismissListener {

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        UpdateManager.onInteractionEnd(3012);
    }
}
