/*
 * Converts an external-device entity with a key, a label, a selection flag and a list of
 * configuration fields to JSON, and moves it through Android parcels. toJson writes the inherited
 * id and creation time plus every own field, turning each list element into nested JSON through
 * its own toJson. CREATOR reaches the private Parcel constructor via the package-private marker
 * overload, and that constructor must read fields in exactly the order writeToParcel writes them.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnterstuetztesExternesGeraet extends GarconBaseEntity implements Parcelable, Serializable {
   private String geraeteSchluessel;
   private String geraeteBezeichnung;
   /**
    * Primitive, so it defaults to false and needs no null handling in either format.
    */
   private boolean auswahlAktiv;

   /**
    * Raw list that the code treats as holding KonfigurationsFeld elements: toJson casts each
    * entry, so any other element type throws ClassCastException.
    */
   private List konfigurationsfelder = new ArrayList();

   public UnterstuetztesExternesGeraet() {

   }

   @Override
   public JSONObject toJson() {
      JSONObject json = new JSONObject();
      try {

         json.put("id", getId());
         if (getCreated() != null) {
            json.put("erstellung", new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").format(getCreated()));
         }
         json.put("geraeteSchluessel", geraeteSchluessel);
         json.put("geraeteBezeichnung", geraeteBezeichnung);
         json.put("auswahlAktiv", auswahlAktiv);
         // Each field becomes a nested object in a JSON array; an empty list still produces an
         // empty array under the key.
         if (konfigurationsfelder != null) {
            JSONArray feldArr = new JSONArray();
            for (int i = 0; i < konfigurationsfelder.size(); i++) {
               feldArr.put(((KonfigurationsFeld) konfigurationsfelder.get(i)).toJson());
            }
            json.put("konfigurationsfelder", feldArr);
         }
      } catch (JSONException ex) {
         // A JSONException makes the whole result null rather than a partial object.
         json = null;
      }
      return json;
   }

   public static final Parcelable.Creator CREATOR = new UnterstuetztesExternesGeraetCreator();

   /**
    * The byte is ignored; it only lets the package's creator call the private Parcel constructor.
    */
   UnterstuetztesExternesGeraet(Parcel in, byte marker) {
      this(in);
   }

   private UnterstuetztesExternesGeraet(Parcel in) {
      this();
      if (in.readByte() == 1) {
         this.setId(in.readLong());
      }
      if (in.readByte() == 1) {
         this.setCreated(new java.util.Date(in.readLong()));
      }
      if (in.readByte() == 1) {
         this.geraeteSchluessel = in.readString();
      }
      if (in.readByte() == 1) {
         this.geraeteBezeichnung = in.readString();
      }
      // The flag is a bare byte with no presence marker, because a boolean is never null: 1 reads
      // as true, anything else as false.
      this.auswahlAktiv = in.readByte() == 1;
      if (in.readByte() == 1) {
         // readTypedList fills the empty list created by the field initializer, so the list is
         // never null after unparceling.
         in.readTypedList(this.konfigurationsfelder, KonfigurationsFeld.CREATOR);
      }
   }

   @Override
   public void writeToParcel(Parcel dest, int parcelableFlag) {
      if (this.getId() != null) {
         dest.writeByte((byte) 1);
         dest.writeLong(this.getId());
      } else {
         dest.writeByte((byte) 0);
      }
      if (this.getCreated() != null) {
         dest.writeByte((byte) 1);
         dest.writeLong(this.getCreated().getTime());
      } else {
         dest.writeByte((byte) 0);
      }
      if (this.geraeteSchluessel != null) {
         dest.writeByte((byte) 1);
         dest.writeString(this.geraeteSchluessel);
      } else {
         dest.writeByte((byte) 0);
      }
      if (this.geraeteBezeichnung != null) {
         dest.writeByte((byte) 1);
         dest.writeString(this.geraeteBezeichnung);
      } else {
         dest.writeByte((byte) 0);
      }
      if (this.auswahlAktiv) {
         dest.writeByte((byte) 1);
      } else {
         dest.writeByte((byte) 0);
      }
      // Null and empty lists both write flag 0 and no list, and the reader then keeps its empty
      // initial list, so both come back as an empty list.
      if (this.konfigurationsfelder != null && !this.konfigurationsfelder.isEmpty()) {
         dest.writeByte((byte) 1);
         dest.writeTypedList(this.konfigurationsfelder);
      } else {
         dest.writeByte((byte) 0);
      }
   }

   @Override
   public int describeContents() {
      return 0;
   }

}
