/*
 * Parcelable creator that rebuilds Kategorie objects through their package-private two-argument
 * Parcel constructor and allocates Kategorie arrays of a requested size.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

final class KategorieCreator implements Parcelable.Creator {
      @Override
      public final Object createFromParcel(Parcel parcel) {
         return new Kategorie(parcel, (byte)0);
      }

      @Override
      public final Object[] newArray(int size) {
         return new Kategorie[size];
      }
   }
