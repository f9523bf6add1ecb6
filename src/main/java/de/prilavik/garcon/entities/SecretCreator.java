/*
 * Restores Secret objects from a Parcel through Secret's parcel constructor, and creates Secret
 * arrays on request.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Klasse erzeugt eine Deserialisierung der entsprechenden Klasse
 */
final class SecretCreator implements Parcelable.Creator<Secret> {
    SecretCreator() {
    }

    @Override
    public Secret createFromParcel(Parcel source) {
        return new Secret(source, (byte) 0);
    }

    @Override
    public Secret[] newArray(int size) {
        // Slots start null.
        return new Secret[size];
    }
}
