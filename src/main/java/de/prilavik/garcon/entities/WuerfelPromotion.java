/*
 * Converts a dice promotion entity between org.json objects and Android parcels: on top of the
 * inherited promotion data it holds eight optional prices, a price count and a logo URI. fromJson
 * and toJson share key names and the yyyy-MM-dd-HH:mm:ssZ date pattern, and delegate sizes, event
 * and device configuration to the nested types' own converters. The parcel format opens with the
 * fully qualified class name, then gives each nullable field a presence byte while the
 * price-override flag, position and price count are written without one. The private Parcel
 * constructor mirrors writeToParcel from the id onward, and CREATOR reaches it through the
 * package-private marker overload.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WuerfelPromotion extends Promotion implements Parcelable, Serializable {

   /**
    * Each price is null until set from JSON or a parcel; BigDecimal keeps the exact decimal digits
    * and scale.
    */
   private BigDecimal preis01;
   private BigDecimal preis02;
   private BigDecimal preis03;
   private BigDecimal preis04;
   private BigDecimal preis05;
   private BigDecimal preis06;
   private BigDecimal preis07;
   private BigDecimal preis08;
   /**
    * Plain int, so it is 0 whenever the JSON omits it.
    */
   private int anzahlPreise;
   /**
    * Null when absent or when the source string is not a valid URI.
    */
   private java.net.URI logo;

   public WuerfelPromotion() {
   }

   /**
    * Each price getter returns null for a price that was never supplied.
    */
   public final BigDecimal getPreis01() {
      return preis01;
   }

   public final BigDecimal getPreis02() {
      return preis02;
   }

   public final BigDecimal getPreis03() {
      return preis03;
   }

   public final BigDecimal getPreis04() {
      return preis04;
   }

   public final BigDecimal getPreis05() {
      return preis05;
   }

   public final BigDecimal getPreis06() {
      return preis06;
   }

   public final BigDecimal getPreis07() {
      return preis07;
   }

   public final BigDecimal getPreis08() {
      return preis08;
   }

   public final int getAnzahlPreise() {
      return anzahlPreise;
   }

   public final java.net.URI getLogo() {
      return logo;
   }

   /**
    * Fills the entity key by key, skipping keys that are missing or JSON null, and returns null if
    * any JSONException occurs along the way.
    */
   public static WuerfelPromotion fromJson(JSONObject json) {
      WuerfelPromotion result = new WuerfelPromotion();
      try {

         if (!json.isNull("id")) {
            result.setId(json.getLong("id"));
         }
         if (!json.isNull("erstellung")) {
            java.util.Date date;
            try {
               // A fresh formatter per parse; an unparseable text sets the creation time to null
               // and parsing continues.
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
         if (!json.isNull("typ")) {
            // valueOf throws IllegalArgumentException for a name that is not a PromotionType
            // constant, and that exception is not caught by the JSONException handler below.
            result.setType(PromotionType.valueOf(json.getString("typ")));
         }
         if (!json.isNull("name")) {
            result.setName(json.getString("name"));
         }
         if (!json.isNull("ueberschreibtPreis")) {
            // The value is read as text and parsed with Boolean.parseBoolean, so only "true" in
            // any letter case gives true; "yes" or "1" give false.
            result.setOverridesPrice(Boolean.parseBoolean(json.getString("ueberschreibtPreis")));
         }
         if (!json.isNull("position")) {
            result.setPosition(json.getInt("position"));
         }
         if (!json.isNull("preis01")) {
            // Prices are parsed from their string form; a non-numeric text throws
            // NumberFormatException, which also escapes the JSONException handler.
            result.preis01 = new BigDecimal(json.getString("preis01"));
         }
         if (!json.isNull("preis02")) {
            result.preis02 = new BigDecimal(json.getString("preis02"));
         }
         if (!json.isNull("preis03")) {
            result.preis03 = new BigDecimal(json.getString("preis03"));
         }
         if (!json.isNull("preis04")) {
            result.preis04 = new BigDecimal(json.getString("preis04"));
         }
         if (!json.isNull("preis05")) {
            result.preis05 = new BigDecimal(json.getString("preis05"));
         }
         if (!json.isNull("preis06")) {
            result.preis06 = new BigDecimal(json.getString("preis06"));
         }
         if (!json.isNull("preis07")) {
            result.preis07 = new BigDecimal(json.getString("preis07"));
         }
         if (!json.isNull("preis08")) {
            result.preis08 = new BigDecimal(json.getString("preis08"));
         }
         if (!json.isNull("anzahlPreise")) {
            result.anzahlPreise = json.getInt("anzahlPreise");
         }
         if (!json.isNull("logo")) {
            try {
               // A malformed logo URI is ignored and leaves logo null.
               result.logo = new java.net.URI(json.getString("logo"));
            } catch (URISyntaxException e) {

            }
         }
         if (!json.isNull("artikelGroessen")) {
            JSONArray sizeArr = json.getJSONArray("artikelGroessen");
            for (int i = 0; i < sizeArr.length(); i++) {
               // Sizes are appended to the list returned by getSizes(), so that list must already
               // exist on a freshly constructed object.
               result.getSizes().add(ArtikelGroesse.fromJson(sizeArr.getJSONObject(i)));
            }
         }
         if (!json.isNull("event")) {
            result.setEvent(Event.fromJson(json.getJSONObject("event")));
         }
         if (!json.isNull("geraetKonfig")) {
            result.setDeviceConfig(GeraetKonfig.fromJson(json.getJSONObject("geraetKonfig")));
         }
      } catch (JSONException ex) {
         // Any JSONException discards the partial object and returns null.
         result = null;
      }
      return result;
   }

   @Override
   public JSONObject toJson() {
      JSONObject json = new JSONObject();
      try {

         // Android's org.json removes a key when given a null value, so a null id, location id,
         // name or price is omitted rather than written as null.
         json.put("id", getId());
         if (getCreated() != null) {
            json.put("erstellung", new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").format(getCreated()));
         }
         json.put("locationId", getLocationId());
         if (getType() != null) {
            // The type is stored by constant name, which is what PromotionType.valueOf expects in
            // fromJson.
            json.put("typ", getType().name());
         }
         json.put("name", getName());
         json.put("ueberschreibtPreis", isOverridesPrice());
         json.put("position", getPosition());
         // BigDecimal is a Number, so it is emitted as a JSON number in its decimal string form.
         json.put("preis01", preis01);
         json.put("preis02", preis02);
         json.put("preis03", preis03);
         json.put("preis04", preis04);
         json.put("preis05", preis05);
         json.put("preis06", preis06);
         json.put("preis07", preis07);
         json.put("preis08", preis08);
         json.put("anzahlPreise", anzahlPreise);
         json.put("logo", logo);
         // Every size element is cast to ArtikelGroesse; an element of another type throws
         // ClassCastException.
         if(getSizes() != null){
            JSONArray sizeArr = new JSONArray();
            for(int i=0; i<getSizes().size();i++){
               sizeArr.put(((ArtikelGroesse) getSizes().get(i)).toJson());
            }
            json.put("artikelGroessen", sizeArr);
         }
         if(getEvent() != null){
            json.put("event", getEvent().toJson());
         }
         if(getDeviceConfig() != null){
            json.put("geraetKonfig", getDeviceConfig().toJson());
         }
      } catch (JSONException ex) {
         json = null;
      }
      return json;
   }

   /**
    * The creator builds instances through the package-private marker constructor below.
    */
   public static final Parcelable.Creator CREATOR = new WuerfelPromotionCreator();

   /**
    * The byte is ignored; this overload only gives the creator in the same package access to the
    * private Parcel constructor.
    */
   WuerfelPromotion(Parcel in, byte marker) {
      this(in);
   }

   /**
    * Reads from the id presence byte onward, in writeToParcel's order, so the class-name string
    * writeToParcel puts first must already have been consumed before this runs.
    */
   private WuerfelPromotion(Parcel in) {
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
         this.setType(PromotionType.valueOf(in.readString()));
      }
      if (in.readByte() == 1) {
         this.setName(in.readString());
      }
      // The override flag and position have no presence byte: the flag byte is read directly as a
      // boolean and the position is always a full int.
      this.setOverridesPrice(in.readByte() == 1);
      this.setPosition(in.readInt());
      if (in.readByte() == 1) {
         // Prices come back from their string form, so scale survives: "2.50" gives scale 2, and
         // exponent forms such as "1E+3" are accepted too.
         this.preis01 = new BigDecimal(in.readString());
      }
      if (in.readByte() == 1) {
         this.preis02 = new BigDecimal(in.readString());
      }
      if (in.readByte() == 1) {
         this.preis03 = new BigDecimal(in.readString());
      }
      if (in.readByte() == 1) {
         this.preis04 = new BigDecimal(in.readString());
      }
      if (in.readByte() == 1) {
         this.preis05 = new BigDecimal(in.readString());
      }
      if (in.readByte() == 1) {
         this.preis06 = new BigDecimal(in.readString());
      }
      if (in.readByte() == 1) {
         this.preis07 = new BigDecimal(in.readString());
      }
      if (in.readByte() == 1) {
         this.preis08 = new BigDecimal(in.readString());
      }
      // Always present as a raw int, matching the unconditional writeInt in writeToParcel.
      this.anzahlPreise = in.readInt();
      if (in.readByte() == 1) {
         try {
            // A stored logo string that fails to parse as a URI leaves logo null.
            this.logo = new java.net.URI(in.readString());
         } catch (URISyntaxException e) {
            this.logo = null;
         }
      }
      if (in.readByte() == 1) {
         // readTypedList fills the list already returned by getSizes(), which must be non-null
         // after construction.
         in.readTypedList(this.getSizes(), ArtikelGroesse.CREATOR);
      }
      if (in.readByte() == 1) {
         // The class loaders of Event and GeraetKonfig are passed so the nested Parcelable classes
         // can be resolved.
         this.setEvent(in.readParcelable(Event.class.getClassLoader()));
      }
      if (in.readByte() == 1) {
         this.setDeviceConfig(in.readParcelable(GeraetKonfig.class.getClassLoader()));
      }
   }

   @Override
   public void writeToParcel(Parcel dest, int parcelableFlag) {
      // The fully qualified class name comes first and the Parcel constructor does not read it, so
      // whoever reads this parcel must take the string off before constructing.
      dest.writeString("de.prilavik.garcon.entities.WuerfelPromotion");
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
      if (this.getLocationId() != null) {
         dest.writeByte((byte) 1);
         dest.writeLong(this.getLocationId());
      } else {
         dest.writeByte((byte) 0);
      }
      if (this.getType() != null) {
         dest.writeByte((byte) 1);
         dest.writeString(this.getType().name());
      } else {
         dest.writeByte((byte) 0);
      }
      if (this.getName() != null) {
         dest.writeByte((byte) 1);
         dest.writeString(this.getName());
      } else {
         dest.writeByte((byte) 0);
      }
      if (this.isOverridesPrice()) {
         dest.writeByte((byte) 1);
      } else {
         dest.writeByte((byte) 0);
      }
      // Position is written unconditionally as an int, since it is a primitive value.
      dest.writeInt(this.getPosition());
      if (this.preis01 != null) {
         dest.writeByte((byte) 1);
         // Prices are written via toString rather than as doubles, so digits and scale reach the
         // reader unchanged, for example 2.50 stays "2.50".
         dest.writeString(this.preis01.toString());
      } else {
         dest.writeByte((byte) 0);
      }
      if (this.preis02 != null) {
         dest.writeByte((byte) 1);
         dest.writeString(this.preis02.toString());
      } else {
         dest.writeByte((byte) 0);
      }
      if (this.preis03 != null) {
         dest.writeByte((byte) 1);
         dest.writeString(this.preis03.toString());
      } else {
         dest.writeByte((byte) 0);
      }
      if (this.preis04 != null) {
         dest.writeByte((byte) 1);
         dest.writeString(this.preis04.toString());
      } else {
         dest.writeByte((byte) 0);
      }
      if (this.preis05 != null) {
         dest.writeByte((byte) 1);
         dest.writeString(this.preis05.toString());
      } else {
         dest.writeByte((byte) 0);
      }
      if (this.preis06 != null) {
         dest.writeByte((byte) 1);
         dest.writeString(this.preis06.toString());
      } else {
         dest.writeByte((byte) 0);
      }
      if (this.preis07 != null) {
         dest.writeByte((byte) 1);
         dest.writeString(this.preis07.toString());
      } else {
         dest.writeByte((byte) 0);
      }
      if (this.preis08 != null) {
         dest.writeByte((byte) 1);
         dest.writeString(this.preis08.toString());
      } else {
         dest.writeByte((byte) 0);
      }
      dest.writeInt(this.anzahlPreise);
      if (this.logo != null) {
         dest.writeByte((byte) 1);
         dest.writeString(this.logo.toString());
      } else {
         dest.writeByte((byte) 0);
      }
      // A null or empty size list writes only flag 0; the reader then leaves the list as
      // construction created it.
      if (this.getSizes() != null && !this.getSizes().isEmpty()) {
         dest.writeByte((byte) 1);
         dest.writeTypedList(this.getSizes());
      } else {
         dest.writeByte((byte) 0);
      }
      if (this.getEvent() != null) {
         dest.writeByte((byte) 1);
         dest.writeParcelable(this.getEvent(), parcelableFlag);
      } else {
         dest.writeByte((byte) 0);
      }
      if (this.getDeviceConfig() != null) {
         dest.writeByte((byte) 1);
         dest.writeParcelable(this.getDeviceConfig(), parcelableFlag);
      } else {
         dest.writeByte((byte) 0);
      }
   }

   @Override
   public int describeContents() {
      return 0;
   }

}
