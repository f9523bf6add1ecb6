/*
 * Holds a named, positioned group of Kategorie entries with an optional Location, bound to a
 * location id through its base class. toJson and fromJson map these values to keys such as
 * kategorien and location, and hand each nested entry to that type's own converter. writeToParcel
 * and the private Parcel constructor use the same field order, with a presence byte before each
 * optional value. The category list is created empty by the constructor, and both readers fill it
 * in place.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HauptKategorie extends GarconLocationBoundBaseEntity implements
		Parcelable, Serializable {

	private String name;
	private int position;

	/**
	 * Created empty by the constructor; fromJson and the Parcel constructor add to this list
	 * rather than replace it.
	 */
	private List<Kategorie> kategorien;

	private Location location;

	public HauptKategorie() {
		super();
		this.kategorien = new ArrayList<Kategorie>();
	}

	public final String getName() {
		return name;
	}

	/**
	 * Returns the live list, so any change the caller makes appears in later toJson and
	 * writeToParcel output.
	 */
	public final List<Kategorie> getKategorien() {
		return kategorien;
	}

	@Override
	public final JSONObject toJson() {
		JSONObject json = new JSONObject();

		try {
			// A null id makes put remove the key, so fromJson on the result leaves the id unset.
			json.put("id", getId());
			if (getCreated() != null) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
				json.put("erstellung", sdf.format(getCreated()));
			}
			json.put("locationId", getLocationId());

			json.put("name", name);
			json.put("position", position);

			if (kategorien != null) {
				JSONArray kategorienArray = new JSONArray();
				for (int i = 0; i < kategorien.size(); i++) {
					// Each Kategorie also serializes its own HauptKategorie when one is set, so
					// that whole object is embedded inside the array entry.
					kategorienArray.put(kategorien.get(i).toJson());
				}
				json.put("kategorien", kategorienArray);
			}
			if (location != null) {
				json.put("location", location.toJson());
			}

		} catch (JSONException e) {
			json = null;
		}

		return json;
	}

	/**
	 * Returns null on a JSONException; a missing key keeps the constructor default, so name stays
	 * null and position stays 0.
	 */
	public static HauptKategorie fromJson(JSONObject json) {
		HauptKategorie hauptKategorie = new HauptKategorie();

		try {

			if (!json.isNull("id")) {
				hauptKategorie.setId(json.getLong("id"));
			}

			if (!json.isNull("erstellung")) {
				Date date = null;
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
					date = sdf.parse(json.getString("erstellung"));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				hauptKategorie.setCreated(date);
			}

			if (!json.isNull("locationId")) {
				hauptKategorie.setLocationId(json.getLong("locationId"));
			}

			if (!json.isNull("name")) {
				hauptKategorie.name = json.getString("name");
			}
			if (!json.isNull("position")) {
				hauptKategorie.position = json.getInt("position");
			}

			if (!json.isNull("kategorien")) {
				JSONArray kategorienArray = json.getJSONArray("kategorien");
				for (int i = 0; i < kategorienArray.length(); i++) {
					// If Kategorie.fromJson returns null for a broken entry, that null is added to
					// the list as it is.
					hauptKategorie.kategorien.add(Kategorie.fromJson(kategorienArray.getJSONObject(i)));
				}
			}

			if (!json.isNull("location")) {
				hauptKategorie.location = Location.fromJson(json.getJSONObject("location"));
			}

		} catch (JSONException e) {
			hauptKategorie = null;
		}
		return hauptKategorie;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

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
		if (name != null) {
			dest.writeByte((byte) 1);
			dest.writeString(name);
		} else {
			dest.writeByte((byte) 0);
		}
		dest.writeInt(position);

		// An empty list and a null list are both written as a single 0 byte, and the reader then
		// keeps its freshly created empty list.
		if (kategorien != null && !kategorien.isEmpty()) {
			dest.writeByte((byte) 1);
			dest.writeTypedList(kategorien);
		} else {
			dest.writeByte((byte) 0);
		}
		if (location != null) {
			dest.writeByte((byte) 1);
			dest.writeParcelable(location, flags);
		} else {
			dest.writeByte((byte) 0);
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static final Parcelable.Creator CREATOR = new HauptKategorieCreator();

	// Zugang für den Creator zum privaten Parcel-Konstruktor
	HauptKategorie(Parcel in, byte dummy) {
		this(in);
	}

	@SuppressWarnings("unchecked")
	private HauptKategorie(Parcel in) {
		// Reads id, created, locationId, name, position, categories and location, in the order
		// writeToParcel writes them.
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
			this.name = in.readString();
		}
		this.position = in.readInt();

		if (in.readByte() == 1) {
			// Fills the existing list in place; when the flag is 0 the list stays empty.
			in.readTypedList(kategorien, Kategorie.CREATOR);
		}
		if (in.readByte() == 1) {
			this.location = in.readParcelable(Location.class
					.getClassLoader());
		}
	}
}
