/*
 * Holds three optional strings and moves them only through Android parcels; this class has no JSON
 * form. Each string is preceded by a presence byte, and the private Parcel constructor reads the
 * three in the same order writeToParcel writes them, reached via the package-private marker
 * overload that CREATOR uses.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserLease implements Parcelable, Serializable {
   private String leaseId;
   private String leaseStatus;
   private String leaseNote;

   public UserLease() {

   }

   public static final Parcelable.Creator CREATOR = new UserLeaseCreator();

   UserLease(Parcel in, byte marker) {
      this(in);
   }

   /**
    * For example, a lease with only leaseStatus set is written as 0, 1, the status string, 0, and
    * read back with leaseId and leaseNote still null.
    */
   private UserLease(Parcel in) {
      this();
      if (in.readByte() == 1) {
         this.leaseId = in.readString();
      }
      if (in.readByte() == 1) {
         this.leaseStatus = in.readString();
      }
      if (in.readByte() == 1) {
         this.leaseNote = in.readString();
      }
   }

   @Override
   public void writeToParcel(Parcel dest, int parcelableFlag) {
      if (this.leaseId != null) {
         dest.writeByte((byte) 1);
         dest.writeString(this.leaseId);
      } else {
         dest.writeByte((byte) 0);
      }
      if (this.leaseStatus != null) {
         dest.writeByte((byte) 1);
         dest.writeString(this.leaseStatus);
      } else {
         dest.writeByte((byte) 0);
      }
      if (this.leaseNote != null) {
         dest.writeByte((byte) 1);
         dest.writeString(this.leaseNote);
      } else {
         dest.writeByte((byte) 0);
      }
   }

   @Override
   public int describeContents() {
      return 0;
   }

}
