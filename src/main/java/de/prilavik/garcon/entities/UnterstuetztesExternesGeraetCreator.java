/*
 * Restores UnterstuetztesExternesGeraet objects from a Parcel through their parcel constructor,
 * and allocates arrays of them for Parcel array reads.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Klasse erzeugt eine Deserialisierung der entsprechenden Klasse
 */
final class UnterstuetztesExternesGeraetCreator implements Parcelable.Creator<UnterstuetztesExternesGeraet> {
    UnterstuetztesExternesGeraetCreator() {
    }

    @Override
    public UnterstuetztesExternesGeraet createFromParcel(Parcel source) {
        // The constructor reads every field from the parcel's current position.
        return new UnterstuetztesExternesGeraet(source, (byte) 0);
    }

    @Override
    public UnterstuetztesExternesGeraet[] newArray(int size) {
        return new UnterstuetztesExternesGeraet[size];
    }
}
