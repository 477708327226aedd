/*
 * Feeds location fixes into MuslimDataService. Each new location is first stored as the last known
 * one and then handled. Provider enable, disable and status callbacks are deliberately empty, so
 * only actual fixes trigger work.
 */
package com.android.deskclock.alarmclock;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

public final class MuslimLocationListener implements LocationListener {
    final MuslimDataService service;

    public MuslimLocationListener(MuslimDataService service) {
        this.service = service;
    }

    @Override
    public final void onLocationChanged(Location location) {
        MuslimDataService.setLastLocation(this.service, location);
        MuslimDataService.handleLocation(this.service, location);
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
