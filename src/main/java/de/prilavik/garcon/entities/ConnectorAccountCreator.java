/*
 * Deserializes ConnectorAccount from a Parcel by leaving all field reads to ConnectorAccount's
 * parcel constructor, while newArray only allocates.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Klasse erzeugt eine Deserialisierung der entsprechenden Klasse
 */
final class ConnectorAccountCreator implements Parcelable.Creator<ConnectorAccount> {
    ConnectorAccountCreator() {
    }

    @Override
    public ConnectorAccount createFromParcel(Parcel source) {
        // The creator keeps no state, so one instance can serve every read.
        return new ConnectorAccount(source, (byte) 0);
    }

    @Override
    public ConnectorAccount[] newArray(int size) {
        return new ConnectorAccount[size];
    }
}
