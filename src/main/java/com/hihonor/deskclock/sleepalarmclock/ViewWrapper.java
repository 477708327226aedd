/*
 * Holds one target view for MireTia click callbacks, adding no behaviour.
 */
package com.hihonor.deskclock.sleepalarmclock;

import android.view.View;

import app.miretia.MireTiaClickCallback;

final class ViewWrapper implements MireTiaClickCallback {
    final View view;

    ViewWrapper(View targetView) {
        view = targetView;
    }
}
