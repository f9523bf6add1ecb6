/*
 * Recreates ConnectorDownload objects from parcel data through their parcel constructor, and
 * allocates ConnectorDownload arrays of a given length.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Klasse erzeugt eine Deserialisierung der entsprechenden Klasse
 */
final class ConnectorDownloadCreator implements Parcelable.Creator<ConnectorDownload> {
    ConnectorDownloadCreator() {
    }

    @Override
    public ConnectorDownload createFromParcel(Parcel source) {
        return new ConnectorDownload(source, (byte) 0);
    }

    @Override
    public ConnectorDownload[] newArray(int size) {
        // Returns an array of nulls, and nothing is read from any parcel here.
        return new ConnectorDownload[size];
    }
}
