/*
 * Holds a promotion's shared fields plus a fixed price, and converts it to and from JSON and an
 * Android Parcel. toJson and fromJson map each value to a German key such as festpreis or
 * artikelGroessen. The sizes, the event and the device configuration go through their own toJson
 * and fromJson methods. In the Parcel form, a class-name string comes first, then a presence byte
 * before each nullable value, and the private Parcel constructor reads the values back after that
 * string.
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

/**
 * Round-trips through JSON via toJson and fromJson, and through a Parcel whose write and read
 * order must match field for field.
 */
public class HappyHourPreisPromotion extends Promotion implements Parcelable,
		Serializable {

	/**
	 * Price for this promotion kind; when null it leaves no festpreis key in JSON and only a 0
	 * presence byte in the Parcel.
	 */
	private BigDecimal fixedPrice;

	public HappyHourPreisPromotion() {
		super();
	}

	@Override
	public final JSONObject toJson() {
		// Passing a null value to put removes the key instead of writing JSON null, so an unset
		// id, name or fixedPrice is simply absent and fromJson's isNull checks skip it.
		JSONObject result = new JSONObject();

		try {
			result.put("id", this.getId());

			if (getCreated() != null) {
				// The pattern keeps seconds and a numeric zone offset such as +0100 but no
				// milliseconds, so a created time with 750 ms comes back from fromJson with 0 ms.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
				result.put("erstellung", sdf.format(getCreated()));
			}
			result.put("locationId", getLocationId());
			if (getType() != null) {
				result.put("typ", getType().name());
			}
			result.put("name", getName());
			result.put("ueberschreibtPreis", isOverridesPrice());
			result.put("position", getPosition());
			result.put("festpreis", fixedPrice);

			if (getSizes() != null) {
				JSONArray sizesArray = new JSONArray();
				for (int i = 0; i < getSizes().size(); i++) {
					// Each size entry is cast to ArtikelGroesse, so any other element type in the
					// list throws ClassCastException here.
					sizesArray.put(((ArtikelGroesse) getSizes().get(i)).toJson());
				}
				result.put("artikelGroessen", sizesArray);
			}
			if (getEvent() != null) {
				result.put("event", getEvent().toJson());
			}
			if (getDeviceConfig() != null) {
				result.put("geraetKonfig", getDeviceConfig().toJson());
			}

		} catch (JSONException e) {
			// The partly filled object is discarded, and the caller gets null rather than
			// incomplete JSON.
			result = null;
		}

		return result;
	}

	/**
	 * Returns null on a JSONException, for example when artikelGroessen is not an array; an
	 * unknown typ name from valueOf propagates out as an unchecked exception.
	 */
	public static HappyHourPreisPromotion fromJson(JSONObject json) {
		HappyHourPreisPromotion promotion = new HappyHourPreisPromotion();

		try {

			if (!json.isNull("id")) {
				promotion.setId(json.getLong("id"));
			}
			if (!json.isNull("erstellung")) {
				Date date = null;
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
					date = sdf.parse(json.getString("erstellung"));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// A malformed timestamp is only logged, so created becomes null while the
				// remaining keys still load.
				promotion.setCreated(date);
			}

			if (!json.isNull("locationId")) {
				promotion.setLocationId(json.getLong("locationId"));
			}

			if (!json.isNull("typ")) {
				promotion.setType(PromotionType.valueOf(json.getString("typ")));
			}

			if (!json.isNull("name")) {
				promotion.setName(json.getString("name"));
			}

			if (!json.isNull("ueberschreibtPreis")) {
				// The value is read as text and then parsed, so both the boolean true written by
				// toJson and the string "true" in any letter case give true, and any other text
				// gives false.
				promotion.setOverridesPrice(Boolean.parseBoolean(json
						.getString("ueberschreibtPreis")));
			}

			if (!json.isNull("position")) {
				promotion.setPosition(json.getInt("position"));
			}
			if (!json.isNull("festpreis")) {
				// A festpreis whose text is not a decimal number throws NumberFormatException,
				// which the JSONException handler below does not catch.
				promotion.fixedPrice = new BigDecimal(json.getString("festpreis"));
			}

			if (!json.isNull("artikelGroessen")) {
				JSONArray sizesArray = json.getJSONArray("artikelGroessen");
				for (int i = 0; i < sizesArray.length(); i++) {
					// Appends to the list the new instance already holds, keeping array order.
					promotion.getSizes().add(
							ArtikelGroesse.fromJson(sizesArray.getJSONObject(i)));
				}
			}
			if (!json.isNull("event")) {
				promotion.setEvent(Event.fromJson(json.getJSONObject("event")));
			}
			if (!json.isNull("geraetKonfig")) {
				promotion.setDeviceConfig(GeraetKonfig.fromJson(json
						.getJSONObject("geraetKonfig")));
			}
		} catch (JSONException e) {
			promotion = null;
		}

		return promotion;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor begins at the id presence byte, so this string must already be
		// consumed when that constructor runs.
		dest.writeString(HappyHourPreisPromotion.class.getName());

		// Each nullable value is written as a 1 byte followed by the value, or as a lone 0 byte;
		// the constructor tests for this with readByte() == 1.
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
		// The price flag and the position are primitives, so they are always written, with no
		// presence byte of their own.
		if (isOverridesPrice()) {
			dest.writeByte((byte) 1);
		} else {
			dest.writeByte((byte) 0);
		}
		dest.writeInt(getPosition());
		if (fixedPrice != null) {
			dest.writeByte((byte) 1);
			dest.writeString(fixedPrice.toString());
		} else {
			dest.writeByte((byte) 0);
		}

		// An empty list is written like a null one, as a single 0 byte, so after reading both
		// cases leave the sizes list as the no-arg constructor made it.
		if (getSizes() != null && !getSizes().isEmpty()) {
			dest.writeByte((byte) 1);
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
			dest.writeParcelable(getDeviceConfig(), flags);
		} else {
			dest.writeByte((byte) 0);
		}

	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static final Parcelable.Creator CREATOR = new HappyHourPreisPromotionCreator();

	// Zugang für den Creator zum privaten Parcel-Konstruktor
	HappyHourPreisPromotion(Parcel in, byte dummy) {
		this(in);
	}

	private HappyHourPreisPromotion(Parcel in) {
		// Starting from the no-arg constructor lets every field whose presence byte is 0 keep its
		// default value.
		this();
		if (in.readByte() == 1) {
			this.setId(in.readLong());
		}
		if (in.readByte() == 1) {
			this.setCreated(new Date(in.readLong()));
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
		this.setOverridesPrice(in.readByte() == 1);
		this.setPosition(in.readInt());
		if (in.readByte() == 1) {
			this.fixedPrice = new BigDecimal(in.readString());
		}
		if (in.readByte() == 1) {
			in.readTypedList(this.getSizes(), ArtikelGroesse.CREATOR);
		}
		if (in.readByte() == 1) {
			// readParcelable needs a class loader to find the stored type's creator, so each
			// nested entity supplies its own class's loader.
			this.setEvent(in.readParcelable(Event.class
					.getClassLoader()));
		}
		if (in.readByte() == 1) {
			this.setDeviceConfig(in
					.readParcelable(GeraetKonfig.class.getClassLoader()));
		}

	}

}
