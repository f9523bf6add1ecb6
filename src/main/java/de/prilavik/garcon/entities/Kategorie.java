/*
 * Holds a named, positioned category with an orderable flag, an optional BeschreibungsArt, a list
 * of Artikel, an optional parent HauptKategorie and an optional GeraetKonfig. toJson and fromJson
 * map these values to German keys and hand nested entities to their own converters. writeToParcel
 * writes a presence byte before each optional value and a bare byte for the flag. The private
 * Parcel constructor reads the values back in that exact order. The article list is created empty
 * by the constructor, and both readers fill it in place.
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

public class Kategorie extends GarconLocationBoundBaseEntity implements
		Parcelable, Serializable {

	/**
	 * Created empty by the constructor, and getArtikel returns this live list.
	 */
	private List<Artikel> artikel;

	private String name;
	private int position;
	/**
	 * Written as a JSON boolean, and in the Parcel as a bare 1 or 0 byte with no presence byte,
	 * because a primitive cannot be null.
	 */
	private boolean bestellbar;
	/**
	 * Stored by constant name in both formats, so data holding a name that BeschreibungsArt no
	 * longer has makes valueOf throw IllegalArgumentException.
	 */
	private BeschreibungsArt karteZweiteZeile;

	private GeraetKonfig geraetKonfig;
	/**
	 * Link to the parent group; toJson and writeToParcel embed the whole HauptKategorie, including
	 * that object's own kategorien list.
	 */
	private HauptKategorie hauptKategorie;

	public Kategorie() {
		super();
		this.artikel = new ArrayList<Artikel>();
	}

	public final String getName() {
		return name;
	}

	public final boolean isBestellbar() {
		return bestellbar;
	}

	public final List<Artikel> getArtikel() {
		return artikel;
	}

	@Override
	public final JSONObject toJson() {
		JSONObject json = new JSONObject();

		try {
			json.put("id", getId());
			if (getCreated() != null) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
				json.put("erstellung", sdf.format(getCreated()));
			}
			json.put("locationId", getLocationId());

			// A null name makes put remove the key, so the output simply has no name entry.
			json.put("name", name);
			json.put("position", position);
			json.put("bestellbar", bestellbar);
			if (karteZweiteZeile != null) {
				json.put("karteZweiteZeile", karteZweiteZeile.name());
			}

			if (artikel != null) {
				JSONArray artikelArray = new JSONArray();
				for (int i = 0; i < artikel.size(); i++) {
					artikelArray.put(artikel.get(i).toJson());
				}
				json.put("artikel", artikelArray);
			}
			if (hauptKategorie != null) {
				json.put("hauptKategorie", hauptKategorie.toJson());
			}
			if (geraetKonfig != null) {
				json.put("geraetKonfig", geraetKonfig.toJson());
			}

		} catch (JSONException e) {
			json = null;
		}

		return json;
	}

	/**
	 * Returns null on a JSONException; a missing key keeps the default, for example position 0 and
	 * bestellbar false.
	 */
	public static Kategorie fromJson(JSONObject json) {
		Kategorie kategorie = new Kategorie();

		try {

			if (!json.isNull("id")) {
				kategorie.setId(json.getLong("id"));
			}
			if (!json.isNull("erstellung")) {
				Date date = null;
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
					date = sdf.parse(json.getString("erstellung"));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				kategorie.setCreated(date);

			}
			if (!json.isNull("locationId")) {
				kategorie.setLocationId(json.getLong("locationId"));
			}
			if (!json.isNull("name")) {
				kategorie.name = json.getString("name");
			}
			if (!json.isNull("position")) {
				kategorie.position = json.getInt("position");
			}
			if (!json.isNull("bestellbar")) {
				// Parsing the text form means both a JSON true and the string "TRUE" give true,
				// and any other text gives false.
				kategorie.bestellbar = Boolean.parseBoolean(json
						.getString("bestellbar"));
			}
			if (!json.isNull("karteZweiteZeile")) {
				kategorie.karteZweiteZeile = BeschreibungsArt.valueOf(json
						.getString("karteZweiteZeile"));
			}
			if (!json.isNull("artikel")) {
				JSONArray artikelArray = json.getJSONArray("artikel");
				for (int i = 0; i < artikelArray.length(); i++) {
					// If Artikel.fromJson returns null for an entry, that null is still added to
					// the list.
					kategorie.artikel.add(Artikel.fromJson(artikelArray.getJSONObject(i)));
				}
			}
			if (!json.isNull("hauptKategorie")) {
				kategorie.hauptKategorie = HauptKategorie.fromJson(json
						.getJSONObject("hauptKategorie"));
			}
			if (!json.isNull("geraetKonfig")) {
				kategorie.geraetKonfig = GeraetKonfig.fromJson(json
						.getJSONObject("geraetKonfig"));
			}
		} catch (JSONException e) {
			kategorie = null;
		}
		return kategorie;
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
		if (bestellbar) {
			dest.writeByte((byte) 1);
		} else {
			dest.writeByte((byte) 0);
		}
		if (karteZweiteZeile != null) {
			dest.writeByte((byte) 1);
			dest.writeString(karteZweiteZeile.name());
		} else {
			dest.writeByte((byte) 0);
		}
		// An empty list is written as a lone 0 byte, so the reader keeps its freshly created empty
		// list.
		if (artikel != null && !artikel.isEmpty()) {
			dest.writeByte((byte) 1);
			dest.writeTypedList(artikel);
		} else {
			dest.writeByte((byte) 0);
		}
		if (hauptKategorie != null) {
			dest.writeByte((byte) 1);
			dest.writeParcelable(hauptKategorie, flags);
		} else {
			dest.writeByte((byte) 0);
		}
		if (geraetKonfig != null) {
			dest.writeByte((byte) 1);
			dest.writeParcelable(geraetKonfig, flags);
		} else {
			dest.writeByte((byte) 0);
		}

	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static final Parcelable.Creator CREATOR = new KategorieCreator();

	// Zugang für den Creator zum privaten Parcel-Konstruktor
	Kategorie(Parcel in, byte dummy) {
		this(in);
	}

	@SuppressWarnings("unchecked")
	private Kategorie(Parcel in) {
		// Starting from the no-arg constructor provides the empty article list that readTypedList
		// fills below.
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

		// Read with no presence check, because writeToParcel always writes exactly one byte for
		// this flag.
		this.bestellbar = in.readByte() == 1;

		if (in.readByte() == 1) {
			this.karteZweiteZeile = BeschreibungsArt.valueOf(in.readString());
		}
		if (in.readByte() == 1) {
			in.readTypedList(artikel, Artikel.CREATOR);
		}
		if (in.readByte() == 1) {
			// readParcelable needs a class loader to find the stored type's creator, so the
			// parent's own class loader is passed.
			this.hauptKategorie = in
					.readParcelable(HauptKategorie.class.getClassLoader());
		}

		if (in.readByte() == 1) {
			this.geraetKonfig = in
					.readParcelable(GeraetKonfig.class.getClassLoader());
		}
	}
}
