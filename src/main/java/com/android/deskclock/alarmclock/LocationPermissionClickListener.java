/*
 * Click handler for the controller's location prompt. When location permission is already granted,
 * it opens the system location source settings. Otherwise it requests the first two location
 * permissions from the controller's activity with request code 109.
 */
package com.android.deskclock.alarmclock;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import app.util3.Logger2;
import app.util3.PermissionUtils;

final class LocationPermissionClickListener implements View.OnClickListener {

    LocationPermissionClickListener(MuslimAlarmController muslimAlarmController) {
        this.host = muslimAlarmController;
    }

    final MuslimAlarmController host;

    @Override public final void onClick(View view) {
        if (PermissionUtils.hasLocationPermission(MuslimAlarmController.getContext(host))) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            try {
                MuslimAlarmController.getContext(host).startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger2.error("MuslimClock", "start LOCATION_SOURCE_SETTINGS Exception");
            }
        } else {
            PermissionUtils.requestPermissions(MuslimAlarmController.getActivity(host),
                    new String[]{PermissionUtils.getLocationPermissions()[0], PermissionUtils.getLocationPermissions()[1]},
                    109);
        }
    }
}
