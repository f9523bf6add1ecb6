/*
 * Rebuilds HappyHourFaktorPromotion objects from a Parcel that begins with a leading string, which
 * is discarded before the parcel constructor runs.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Klasse erzeugt eine Deserialisierung der entsprechenden Klasse
 */
final class HappyHourFaktorPromotionCreator implements Parcelable.Creator<HappyHourFaktorPromotion> {
    HappyHourFaktorPromotionCreator() {
    }

    /**
     * Without the string read, the constructor would begin at that string and every following
     * field read would be shifted.
     */
    @Override
    public HappyHourFaktorPromotion createFromParcel(Parcel source) {
        // vorangestellte Typkennung überspringen
        source.readString();
        return new HappyHourFaktorPromotion(source, (byte) 0);
    }

    @Override
    public HappyHourFaktorPromotion[] newArray(int size) {
        return new HappyHourFaktorPromotion[size];
    }
}
