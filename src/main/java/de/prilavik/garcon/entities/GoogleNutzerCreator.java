/*
 * Rebuilds GoogleNutzer objects from a Parcel through their parcel constructor, and creates
 * GoogleNutzer arrays on request.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Klasse erzeugt eine Deserialisierung der entsprechenden Klasse
 */
final class GoogleNutzerCreator implements Parcelable.Creator<GoogleNutzer> {
    GoogleNutzerCreator() {
    }

    @Override
    public GoogleNutzer createFromParcel(Parcel source) {
        return new GoogleNutzer(source, (byte) 0);
    }

    @Override
    public GoogleNutzer[] newArray(int size) {
        // Each slot starts null.
        return new GoogleNutzer[size];
    }
}
