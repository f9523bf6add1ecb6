/*
 * A Promotion that carries a BigDecimal factor, together with Promotion's id, creation date,
 * location id, type, name, price-override flag, position, item sizes, event and device
 * configuration. fromJson and toJson convert it to and from a JSONObject with German key names,
 * and nest ArtikelGroesse, Event and GeraetKonfig through their own converters. writeToParcel
 * writes a class-name tag and then every field in a fixed order. The private constructor reads
 * from the id flag onward, so the tag must already have been read off the parcel when it runs.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HappyHourFaktorPromotion extends Promotion implements Parcelable, Serializable {

    /**
     * Android looks up this field by name when it rebuilds a HappyHourFaktorPromotion from a
     * Parcel.
     */
    public static final Creator CREATOR = new HappyHourFaktorPromotionCreator();
    /**
     * Kept as a BigDecimal and carried as its string form, so scale survives: 1.50 travels as
     * "1.50" and comes back with two decimals.
     */
    private BigDecimal faktor;

    // Lets the creator reach the private parcel constructor.
    HappyHourFaktorPromotion(Parcel in, byte marker) {
        this(in);
    }

    public HappyHourFaktorPromotion() {
        super();
    }

    private HappyHourFaktorPromotion(Parcel in) {
        this();
        if (in.readByte() == 1)
            setId(in.readLong());
        if (in.readByte() == 1)
            setCreated(new Date(in.readLong()));
        if (in.readByte() == 1)
            setLocationId(in.readLong());
        if (in.readByte() == 1)
            setType(PromotionType.valueOf(in.readString()));
        if (in.readByte() == 1)
            setName(in.readString());
        // The override flag is a bare byte, not a presence marker, and position follows as a plain
        // int with no flag.
        setOverridesPrice(in.readByte() == 1);
        setPosition(in.readInt());
        // new BigDecimal accepts the exact text that toString produced, including exponent forms
        // such as 1E+3.
        if (in.readByte() == 1)
            faktor = new BigDecimal(in.readString());
        // Fills the list returned by getSizes in place, so that list must exist. A 0 flag, which
        // is written for both null and empty lists, leaves the list as it is.
        if (in.readByte() == 1)
            in.readTypedList(getSizes(), ArtikelGroesse.CREATOR);
        // Event and device configuration are rebuilt through their own class loaders, in the same
        // order writeToParcel wrote them.
        if (in.readByte() == 1)
            setEvent(in.readParcelable(Event.class.getClassLoader()));
        if (in.readByte() == 1)
            setDeviceConfig(in.readParcelable(GeraetKonfig.class.getClassLoader()));
    }

    public static HappyHourFaktorPromotion fromJson(JSONObject json) {
        HappyHourFaktorPromotion promotion = new HappyHourFaktorPromotion();
        try {
            // Each key is applied only when it is present and not JSON null, so missing fields
            // keep the defaults of a new promotion.
            if (!json.isNull("id"))
                promotion.setId(json.getLong("id"));
            if (!json.isNull("erstellung")) {
                Date date = null;
                // An erstellung that cannot be parsed prints the trace and leaves created null,
                // while the rest of the promotion is still read.
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").parse(json
                            .getString("erstellung"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                promotion.setCreated(date);
            }
            if (!json.isNull("locationId"))
                promotion.setLocationId(json.getLong("locationId"));
            // valueOf needs the exact enum name, and an unknown typ throws
            // IllegalArgumentException, which is not a JSONException and propagates to the caller.
            if (!json.isNull("typ"))
                promotion.setType(PromotionType.valueOf(json.getString("typ")));
            if (!json.isNull("name"))
                promotion.setName(json.getString("name"));
            // toJson writes a boolean and this reads it back as text: only "true", in any case,
            // gives true, and any other text gives false.
            if (!json.isNull("ueberschreibtPreis"))
                promotion.setOverridesPrice(Boolean.parseBoolean(json
                        .getString("ueberschreibtPreis")));
            if (!json.isNull("position"))
                promotion.setPosition(json.getInt("position"));
            if (!json.isNull("faktor"))
                promotion.faktor = new BigDecimal(json.getString("faktor"));
            // Appends to the list from getSizes in array order, after any entries it already
            // holds.
            if (!json.isNull("artikelGroessen")) {
                JSONArray array = json.getJSONArray("artikelGroessen");
                for (int i = 0; i < array.length(); i++) {
                    promotion.getSizes().add(ArtikelGroesse.fromJson(array.getJSONObject(i)));
                }
            }
            if (!json.isNull("event"))
                promotion.setEvent(Event.fromJson(json.getJSONObject("event")));
            if (!json.isNull("geraetKonfig"))
                promotion.setDeviceConfig(GeraetKonfig.fromJson(json.getJSONObject("geraetKonfig")));
        } catch (JSONException e) {
            // A JSONException anywhere throws away the half-built promotion and returns null.
            promotion = null;
        }
        return promotion;
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", getId());
            if (getCreated() != null)
                json.put("erstellung", new SimpleDateFormat(
                        "yyyy-MM-dd-HH:mm:ssZ").format(getCreated()));
            json.put("locationId", getLocationId());
            if (getType() != null)
                json.put("typ", getType().name());
            json.put("name", getName());
            json.put("ueberschreibtPreis", isOverridesPrice());
            // Position is always written, as a JSON number, and fromJson reads it back with
            // getInt.
            json.put("position", getPosition());
            // Written as a Number; fromJson reads it back through getString, so numeric and
            // quoted forms both parse.
            json.put("faktor", faktor);
            // A list that is not null but empty still produces an empty artikelGroessen array,
            // unlike the parcel, which writes flag 0 for it.
            if (getSizes() != null) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < getSizes().size(); i++) {
                    // The cast expects every element to be an ArtikelGroesse, and each element's
                    // toJson supplies the array entry.
                    array.put(((ArtikelGroesse) getSizes().get(i)).toJson());
                }
                json.put("artikelGroessen", array);
            }
            if (getEvent() != null)
                json.put("event", getEvent().toJson());
            if (getDeviceConfig() != null)
                json.put("geraetKonfig", getDeviceConfig().toJson());
        } catch (JSONException e) {
            // Any JSONException, including one from a nested converter, makes the whole result
            // null.
            json = null;
        }
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Type tag written ahead of the fields
        dest.writeString("de.prilavik.garcon.entities.HappyHourFaktorPromotion");
        if (getId() != null) {
            dest.writeByte((byte) 1);
            dest.writeLong(getId());
        } else {
            dest.writeByte((byte) 0);
        }
        if (getCreated() != null) {
            dest.writeByte((byte) 1);
            dest.writeLong(getCreated().getTime());
        } else {
            dest.writeByte((byte) 0);
        }
        if (getLocationId() != null) {
            dest.writeByte((byte) 1);
            dest.writeLong(getLocationId());
        } else {
            dest.writeByte((byte) 0);
        }
        if (getType() != null) {
            dest.writeByte((byte) 1);
            dest.writeString(getType().name());
        } else {
            dest.writeByte((byte) 0);
        }
        if (getName() != null) {
            dest.writeByte((byte) 1);
            dest.writeString(getName());
        } else {
            dest.writeByte((byte) 0);
        }
        // The price-override state is written as a bare byte, 1 or 0, which the constructor reads
        // as the value itself.
        if (isOverridesPrice()) {
            dest.writeByte((byte) 1);
        } else {
            dest.writeByte((byte) 0);
        }
        dest.writeInt(getPosition());
        if (faktor != null) {
            dest.writeByte((byte) 1);
            dest.writeString(faktor.toString());
        } else {
            dest.writeByte((byte) 0);
        }
        // Null and empty lists both get flag 0, so after a round trip neither can be told apart
        // from the other.
        if (getSizes() != null && !getSizes().isEmpty()) {
            dest.writeByte((byte) 1);
            // writeTypedList writes the count and then each element, and the reader needs
            // ArtikelGroesse.CREATOR to rebuild them.
            dest.writeTypedList(getSizes());
        } else {
            dest.writeByte((byte) 0);
        }

        if (getEvent() != null) {
            dest.writeByte((byte) 1);
            dest.writeParcelable(getEvent(), flags);
        } else {
            dest.writeByte((byte) 0);
        }
        if (getDeviceConfig() != null) {
            dest.writeByte((byte) 1);
            // Device configuration is written last, to match the constructor's final read.
            dest.writeParcelable(getDeviceConfig(), flags);
        } else {
            dest.writeByte((byte) 0);
        }
    }
}
