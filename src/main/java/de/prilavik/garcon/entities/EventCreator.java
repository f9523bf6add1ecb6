/*
 * Rebuilds Event objects from a Parcel through Event's parcel constructor, and allocates Event
 * arrays of the requested size.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Klasse erzeugt eine Deserialisierung der entsprechenden Klasse
 */
final class EventCreator implements Parcelable.Creator<Event> {
    EventCreator() {
    }

    @Override
    public Event createFromParcel(Parcel source) {
        return new Event(source, (byte) 0);
    }

    @Override
    public Event[] newArray(int size) {
        // A negative size throws NegativeArraySizeException.
        return new Event[size];
    }
}
