/*
 * Restores ThekenAnsichtKonfiguration objects from a Parcel through their parcel constructor, and
 * allocates arrays of them so a Parcel can read typed arrays.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Klasse erzeugt eine Deserialisierung der entsprechenden Klasse
 */
final class ThekenAnsichtKonfigurationCreator implements Parcelable.Creator<ThekenAnsichtKonfiguration> {
    ThekenAnsichtKonfigurationCreator() {
    }

    @Override
    public ThekenAnsichtKonfiguration createFromParcel(Parcel source) {
        // All field reads happen in the constructor.
        return new ThekenAnsichtKonfiguration(source, (byte) 0);
    }

    @Override
    public ThekenAnsichtKonfiguration[] newArray(int size) {
        return new ThekenAnsichtKonfiguration[size];
    }
}
