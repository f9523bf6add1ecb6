/*
 * Ends a LocationFinder lookup: unregisters both listeners, then reports lastLocation through
 * onLocation, or onFailure when it is null; nothing is reported when the callback is null.
 */
package de.prilavik.garcon.android.checkin;

final class LocationTimeoutTask implements Runnable {

    final LocationFinder finder;

    LocationTimeoutTask(LocationFinder finder) {
        this.finder = finder;
    }

    @Override
    public final void run() {
        finder.locationManager.removeUpdates(finder.networkListener);
        finder.locationManager.removeUpdates(finder.gpsListener);
        if (finder.listener != null) {
            if (finder.lastLocation != null) {
                finder.listener.onLocation(finder.lastLocation);
            } else {
                finder.listener.onFailure();
            }
        }
    }
}
