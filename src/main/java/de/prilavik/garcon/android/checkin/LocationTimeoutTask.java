package de.prilavik.garcon.android.checkin;

import android.location.Location;

final class LocationTimeoutTask implements Runnable {

    final LocationFinder finder;

    LocationTimeoutTask(LocationFinder finder) {
        this.finder = finder;
    }

    @Override
    public final void run() {
        // Listeners are removed before reporting, so lastLocation cannot change afterwards. With
        // no listener set, nothing is reported.
        finder.locationManager.removeUpdates(finder.networkListener);
        finder.locationManager.removeUpdates(finder.gpsListener);
        if (finder.listener != null) {
            if (finder.lastLocation != null) {
                LocationCallback cb = finder.listener;
                Location loc = finder.lastLocation;
                "gps".equals(finder.provider);
                String prov = finder.provider;
                cb.onLocation(loc);
            } else {
                finder.listener.onFailure();
            }
        }
    }
}
