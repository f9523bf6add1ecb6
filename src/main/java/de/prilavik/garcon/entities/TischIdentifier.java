/*
 * Converts a table-identifier entity between org.json objects and Android parcels, covering the
 * inherited id, creation time and location id as well as its own key, validity dates, picture URI,
 * date string and nested Tisch. fromJson and toJson use the same JSON keys and the date pattern
 * yyyy-MM-dd-HH:mm:ssZ, while the parcel path stores dates as epoch milliseconds instead of text.
 * CREATOR hands each parcel to the package-private marker constructor, which delegates to the
 * private Parcel constructor. In the parcel every nullable field sits behind a presence byte, 1
 * meaning a value follows and 0 meaning none.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Table identifier with a one-time key, a validity window and a picture URI. The Parcel
 * constructor and writeToParcel must list the same fields in the same order.
 */
public class TischIdentifier extends GarconLocationBoundBaseEntity implements Parcelable, Serializable {
   /**
    * Nested table, carried as a nested JSON object by toJson/fromJson and as a nested Parcelable
    * in the parcel.
    */
   private Tisch tisch;
   private String einmalSchluessel;
   /**
    * Both validity dates are Date objects in memory, pattern-formatted text in JSON and epoch
    * milliseconds in a parcel.
    */
   private java.util.Date gueltigVon;
   private java.util.Date gueltigBis;
   /**
    * Stays null when the source string in JSON or a parcel is not a valid URI.
    */
   private java.net.URI bild;
   /**
    * Copied verbatim through JSON and parcels; nothing in this class derives it from gueltigVon.
    */
   private String gueltigVonString;

   public final String getEinmalSchluessel() {
      return einmalSchluessel;
   }

   public final void setEinmalSchluessel(String einmalSchluessel) {
      this.einmalSchluessel = einmalSchluessel;
   }

   /**
    * Builds an entity field by field; a key that is missing or holds JSON null leaves that field
    * at its default, so partial JSON yields a partially filled object.
    */
   public static TischIdentifier fromJson(JSONObject json) {
      TischIdentifier result = new TischIdentifier();
      try {


         // isNull is true both for an absent key and for an explicit JSON null, so either case
         // skips the field.
         if (!json.isNull("id")) {
            result.setId(json.getLong("id"));
         }
         if (!json.isNull("erstellung")) {
            java.util.Date date;
            try {
               // A new formatter is created per parse, so no SimpleDateFormat instance, which is
               // not thread-safe, is shared between calls.
               date = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").parse(json.getString("erstellung"));
            } catch (ParseException e) {
               e.printStackTrace();
               date = null;
            }
            result.setCreated(date);
         }
         if (!json.isNull("locationId")) {
            result.setLocationId(json.getLong("locationId"));
         }
         if (!json.isNull("gueltigVon")) {
            java.util.Date date;
            try {
               date = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").parse(json.getString("gueltigVon"));
            } catch (ParseException e) {
               e.printStackTrace();
               date = null;
            }
            result.gueltigVon = date;
         }
         if (!json.isNull("gueltigBis")) {
            java.util.Date date;
            try {
               date = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").parse(json.getString("gueltigBis"));
            } catch (ParseException e) {
               e.printStackTrace();
               date = null;
            }
            result.gueltigBis = date;
         }
         if (!json.isNull("einmalSchluessel")) {
            result.setEinmalSchluessel(json.getString("einmalSchluessel"));
         }
         if (!json.isNull("bild")) {
            try {
               // An invalid URI string is swallowed here and leaves bild null rather than failing
               // the whole conversion.
               result.bild = new java.net.URI(json.getString("bild"));
            } catch (URISyntaxException e) {

            }
         }
         if (!json.isNull("gueltigVonString")) {
            result.gueltigVonString = json.getString("gueltigVonString");
         }
         if (!json.isNull("tisch")) {
            // The nested object goes through Tisch.fromJson, so its own parsing rules apply to the
            // table.
            result.tisch = Tisch.fromJson(json.getJSONObject("tisch"));
         }
      } catch (JSONException ex) {
         result = null;
      }
      return result;

   }

   public TischIdentifier() {
   }

   @Override
   public JSONObject toJson() {
      JSONObject json = new JSONObject();
      try {

         // With Android's org.json, putting a null value removes the key, so a null id or
         // locationId simply leaves that key out.
         json.put("id", getId());
         if (getCreated() != null) {
            json.put("erstellung", new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").format(getCreated()));
         }
         json.put("locationId", getLocationId());
         if (gueltigVon != null) {
            json.put("gueltigVon", new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").format(gueltigVon));
         }
         if (gueltigBis != null) {
            json.put("gueltigBis", new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").format(gueltigBis));
         }
         json.put("einmalSchluessel", einmalSchluessel);
         // The URI object is stored as is; when the JSON is rendered to text it appears as its
         // string form.
         json.put("bild", bild);
         json.put("gueltigVonString", gueltigVonString);
         if (tisch != null) {
            json.put("tisch", tisch.toJson());
         }
      } catch (JSONException ex) {
         // On a JSONException the caller receives null instead of a half-filled object.
         json = null;
      }
      return json;
   }

   public static final Parcelable.Creator CREATOR = new TischIdentifierCreator();

   /**
    * The byte argument is ignored; this package-private overload lets the creator in the same
    * package reach the private Parcel constructor.
    */
   TischIdentifier(Parcel in, byte marker) {
      this(in);
   }

   /**
    * Reads the presence byte first and only then the value. Example: an object with only id 5 set
    * yields flag 1, the long 5, then eight 0 flags, and every later field stays null on the way
    * back.
    */
   private TischIdentifier(Parcel in) {
      this();
      if (in.readByte() == 1) {
         this.setId(in.readLong());
      }
      if (in.readByte() == 1) {
         this.setCreated(new java.util.Date(in.readLong()));
      }
      if (in.readByte() == 1) {
         this.setLocationId(in.readLong());
      }
      if (in.readByte() == 1) {
         this.gueltigVon = new java.util.Date(in.readLong());
      }
      if (in.readByte() == 1) {
         this.gueltigBis = new java.util.Date(in.readLong());
      }
      if (in.readByte() == 1) {
         this.einmalSchluessel = in.readString();
      }
      if (in.readByte() == 1) {
         try {
            // A stored string that no longer parses as a URI leaves bild null instead of aborting
            // the unparcel.
            this.bild = new java.net.URI(in.readString());
         } catch (URISyntaxException e) {
            this.bild = null;
         }
      }
      if (in.readByte() == 1) {
         this.gueltigVonString = in.readString();
      }
      if (in.readByte() == 1) {
         // Tisch's class loader is passed so the nested Parcelable class can be resolved when it
         // is read back.
         this.tisch = in.readParcelable(Tisch.class.getClassLoader());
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
         // Dates travel as getTime() milliseconds and are rebuilt with new Date(millis), so
         // timezone and formatting play no part here.
         dest.writeLong(this.getCreated().getTime());
      } else {
         dest.writeByte((byte) 0);
      }
      if (this.getLocationId() != null) {
         dest.writeByte((byte) 1);
         dest.writeLong(this.getLocationId());
      } else {
         dest.writeByte((byte) 0);
      }
      if (this.gueltigVon != null) {
         dest.writeByte((byte) 1);
         dest.writeLong(this.gueltigVon.getTime());
      } else {
         dest.writeByte((byte) 0);
      }
      if (this.gueltigBis != null) {
         dest.writeByte((byte) 1);
         dest.writeLong(this.gueltigBis.getTime());
      } else {
         dest.writeByte((byte) 0);
      }
      if (this.einmalSchluessel != null) {
         dest.writeByte((byte) 1);
         dest.writeString(this.einmalSchluessel);
      } else {
         dest.writeByte((byte) 0);
      }
      if (this.bild != null) {
         dest.writeByte((byte) 1);
         dest.writeString(this.bild.toString());
      } else {
         dest.writeByte((byte) 0);
      }
      if (this.gueltigVonString != null) {
         dest.writeByte((byte) 1);
         dest.writeString(this.gueltigVonString);
      } else {
         dest.writeByte((byte) 0);
      }
      if (this.tisch != null) {
         dest.writeByte((byte) 1);
         // writeParcelable records the nested object's class along with its data, which
         // readParcelable in the Parcel constructor relies on.
         dest.writeParcelable(this.tisch, parcelableFlag);
      } else {
         dest.writeByte((byte) 0);
      }
   }

   @Override
   public int describeContents() {
      return 0;
   }

}
