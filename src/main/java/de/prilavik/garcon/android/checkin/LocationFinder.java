/*
 * Runs a short, one-shot position lookup over the network and GPS providers and reports the
 * outcome through a LocationCallback. start seeds lastLocation with a cached fix, subscribes the
 * enabled providers and schedules LocationTimeoutTask for two seconds later. updateLocation can
 * run that task early once a good enough fix arrives. The task unsubscribes both listeners and
 * calls onLocation or onFailure, while stop cancels everything without a callback. Fields are
 * package-visible because the task reads them directly.
 */
package de.prilavik.garcon.android.checkin;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;

public class LocationFinder {

    static final String TAG = LocationFinder.class.getSimpleName();
    private Context context;
    LocationCallback listener;
    LocationManager locationManager;
    LocationListener networkListener;
    LocationListener gpsListener;
    Location lastLocation;
    /**
     * Provider of the first live fix since start; null while lastLocation holds only a cached fix
     * or nothing.
     */
    String provider;
    Handler handler;
    boolean networkEnabled;
    boolean gpsEnabled;
    Runnable timeoutTask;

    // Called by the location listeners when a provider reports a new position
    void updateLocation(Location location, String newProvider) {
        if (location != null) {
            if (provider == null) {
                lastLocation = location;
                provider = newProvider;
                new StringBuilder("Position erstmalig richtig bestimmt ").append(location).append(" mit ").append(newProvider);
                // A GPS fix, or a network fix while GPS is disabled, counts as final: the delayed
                // timeout is cancelled and run at once.
                if (LocationManager.GPS_PROVIDER.equals(newProvider) || LocationManager.NETWORK_PROVIDER.equals(newProvider) && networkEnabled && !gpsEnabled) {
                    handler.removeCallbacks(timeoutTask);
                    handler.post(timeoutTask);
                }
            } else if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
                lastLocation = location;
                provider = newProvider;
                new StringBuilder("Position von Netzwerk \u00fcberstimmt ").append(location).append(" mit ").append(newProvider);
                if (networkEnabled && !gpsEnabled) {
                    handler.removeCallbacks(timeoutTask);
                    handler.post(timeoutTask);
                }
            } else if (LocationManager.GPS_PROVIDER.equals(provider) && LocationManager.GPS_PROVIDER.equals(newProvider)) {
                lastLocation = location;
                provider = newProvider;
                new StringBuilder("Position von GPS \u00fcberstimmt ").append(location).append(" mit ").append(newProvider);
                handler.removeCallbacks(timeoutTask);
                handler.post(timeoutTask);
            }
        }
    }

    public LocationFinder(Context context, LocationCallback listener) {
        this.context = context;
        this.listener = listener;
        // The Handler binds to the constructing thread's Looper, so the timeout task and the
        // callbacks run on that thread.
        handler = new Handler();
        timeoutTask = new LocationTimeoutTask(this);

        locationManager = (LocationManager)this.context.getSystemService(Context.LOCATION_SERVICE);
        networkListener = new NetworkLocationListener(this);
        gpsListener = new GpsLocationListener(this);
    }

    public final void start() {
        networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        lastLocation = null;
        provider = null;

        if (gpsEnabled) {
            lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            new StringBuilder("last known GPS location ").append(lastLocation);
        }

        if ((lastLocation == null) && (networkEnabled)) {
            lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            new StringBuilder("last known network location ").append(lastLocation);
        }
        if (networkEnabled) {
            // At most one update every 500 ms, and only after at least 1 m of movement.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 500L, 1.0F, networkListener);
        }
        if (gpsEnabled) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500L, 1.0F, gpsListener);
        }
        // With no provider enabled nothing was cached, so the task runs at once and reports
        // onFailure.
        if ((!gpsEnabled) && (!networkEnabled))
            handler.post(timeoutTask);
        else
            handler.postDelayed(timeoutTask, 2000L);
    }

    public final void stop() {
        handler.removeCallbacks(timeoutTask);
        locationManager.removeUpdates(gpsListener);
        locationManager.removeUpdates(networkListener);
    }

    public final Location getLastLocation() {
        return lastLocation;
    }
}
