/*
 * Recreates WuerfelPromotion objects from a Parcel that starts with one string, which is dropped
 * before the promotion's parcel constructor reads the remaining fields.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Klasse erzeugt eine Deserialisierung der entsprechenden Klasse
 */
final class WuerfelPromotionCreator implements Parcelable.Creator<WuerfelPromotion> {
    WuerfelPromotionCreator() {
    }

    /**
     * The string is discarded without any check, so any string in that spot is accepted.
     */
    @Override
    public WuerfelPromotion createFromParcel(Parcel source) {
        // vorangestellte Typkennung überspringen
        source.readString();
        return new WuerfelPromotion(source, (byte) 0);
    }

    @Override
    public WuerfelPromotion[] newArray(int size) {
        return new WuerfelPromotion[size];
    }
}
