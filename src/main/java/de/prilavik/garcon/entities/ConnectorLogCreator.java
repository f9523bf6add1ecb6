/*
 * Restores ConnectorLog objects from a Parcel using ConnectorLog's parcel constructor, and creates
 * ConnectorLog arrays for array reads.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Klasse erzeugt eine Deserialisierung der entsprechenden Klasse
 */
final class ConnectorLogCreator implements Parcelable.Creator<ConnectorLog> {
    ConnectorLogCreator() {
    }

    @Override
    public ConnectorLog createFromParcel(Parcel source) {
        // Reading starts at the parcel's current position.
        return new ConnectorLog(source, (byte) 0);
    }

    @Override
    public ConnectorLog[] newArray(int size) {
        return new ConnectorLog[size];
    }
}
