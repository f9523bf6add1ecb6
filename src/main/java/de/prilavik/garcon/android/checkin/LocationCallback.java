/*
 * Receives a lookup's outcome: a position through onLocation, otherwise onFailure.
 */
package de.prilavik.garcon.android.checkin;

import android.location.Location;

public abstract interface LocationCallback {

    void onLocation(Location loc);

    void onFailure();
}
