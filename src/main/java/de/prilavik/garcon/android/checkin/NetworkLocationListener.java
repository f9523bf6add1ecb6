/*
 * Forwards each fix of the network provider to LocationFinder.updateLocation, tagged with the
 * network provider name.
 */
package de.prilavik.garcon.android.checkin;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Passes each fix of the network provider to the finder.
 */
final class NetworkLocationListener implements LocationListener {

    final LocationFinder finder;

    NetworkLocationListener(LocationFinder finder) {
        this.finder = finder;
    }

    @Override
    public final void onLocationChanged(Location location) {
        finder.updateLocation(location, LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Status and on or off changes of the provider are not passed on; the finder only gets fixes.
     */
    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }
}
