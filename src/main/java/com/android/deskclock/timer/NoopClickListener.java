/*
 * Dialog button listener whose onClick does nothing for any button.
 */
package com.android.deskclock.timer;

import android.content.DialogInterface;

final class NoopClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }

    public NoopClickListener() {
    }
}
