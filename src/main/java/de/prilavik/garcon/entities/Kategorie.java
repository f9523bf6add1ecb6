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

/**
 * toJson and writeToParcel embed hauptKategorie in full, and HauptKategorie embeds its kategorien;
 * a Kategorie reachable from its own hauptKategorie makes both recurse without end.
 */
public class Kategorie extends GarconLocationBoundBaseEntity implements
		Parcelable, Serializable {

	private List<Artikel> artikel;

	private String name;
	private int position;
	private boolean bestellbar;
	private BeschreibungsArt karteZweiteZeile;

	private GeraetKonfig geraetKonfig;
	private HauptKategorie hauptKategorie;

	public Kategorie() {
		super();
		// The list always exists; fromJson and the Parcel constructor fill it in place.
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
		JSONObject o = new JSONObject();

		try {
			o.put("id", getId());
			if (getCreated() != null) {
				// Seconds precision with a zone offset such as +0100; milliseconds are dropped.
				SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
				o.put("erstellung", f.format(getCreated()));
			}
			o.put("locationId", getLocationId());

			o.put("name", name);
			o.put("position", position);
			o.put("bestellbar", bestellbar);
			if (karteZweiteZeile != null) {
				o.put("karteZweiteZeile", karteZweiteZeile.name());
			}

			if (artikel != null) {
				JSONArray a = new JSONArray();
				for (int i = 0; i < artikel.size(); i++) {
					a.put(artikel.get(i).toJson());
				}
				o.put("artikel", a);
			}
			if (hauptKategorie != null) {
				o.put("hauptKategorie", hauptKategorie.toJson());
			}
			if (geraetKonfig != null) {
				o.put("geraetKonfig", geraetKonfig.toJson());
			}

		} catch (JSONException e) {
			o = null;
		}

		return o;
	}

	public static Kategorie fromJson(JSONObject json) {
		Kategorie o = new Kategorie();

		try {

			if (!json.isNull("id")) {
				o.setId(new Long(json.getLong("id")));
			}
			if (!json.isNull("erstellung")) {
				Date d = null;
				try {
					SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
					d = f.parse(json.getString("erstellung"));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				o.setCreated(d);

			}
			if (!json.isNull("locationId")) {
				o.setLocationId(new Long(json.getLong("locationId")));
			}
			if (!json.isNull("name")) {
				o.name = json.getString("name");
			}
			if (!json.isNull("position")) {
				o.position = json.getInt("position");
			}
			if (!json.isNull("bestellbar")) {
				// Read as text, so only "true" in any case gives true; the JSON boolean written by
				// toJson reads as "true" or "false".
				o.bestellbar = Boolean.parseBoolean(json
						.getString("bestellbar"));
			}
			if (!json.isNull("karteZweiteZeile")) {
				// A name not in BeschreibungsArt throws IllegalArgumentException, which is not
				// caught here.
				o.karteZweiteZeile = BeschreibungsArt.valueOf(json
						.getString("karteZweiteZeile"));
			}
			if (!json.isNull("artikel")) {
				JSONArray a = json.getJSONArray("artikel");
				for (int i = 0; i < a.length(); i++) {
					o.artikel.add(Artikel.fromJson(a.getJSONObject(i)));
				}
			}
			if (!json.isNull("hauptKategorie")) {
				// HauptKategorie.fromJson returns null on a JSONException instead of throwing, so
				// hauptKategorie may end up null.
				o.hauptKategorie = HauptKategorie.fromJson(json
						.getJSONObject("hauptKategorie"));
			}
			if (!json.isNull("geraetKonfig")) {
				o.geraetKonfig = GeraetKonfig.fromJson(json
						.getJSONObject("geraetKonfig"));
			}
		} catch (JSONException e) {
			o = null;
		}
		return o;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Flag byte 1 then the value, or 0 alone; order must match the private Parcel constructor.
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
		// Always one byte without a flag, read back as a boolean.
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
		// Empty is written as 0 and reads back as the empty list from this().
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
		// Must run first so artikel exists before readTypedList fills it.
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

		this.bestellbar = in.readByte() == 1;

		if (in.readByte() == 1) {
			// Same valueOf rule: an unknown name throws IllegalArgumentException.
			this.karteZweiteZeile = BeschreibungsArt.valueOf(in.readString());
		}
		if (in.readByte() == 1) {
			in.readTypedList(artikel, Artikel.CREATOR);
		}
		if (in.readByte() == 1) {
			this.hauptKategorie = (HauptKategorie) in
					.readParcelable(HauptKategorie.class.getClassLoader());
		}

		if (in.readByte() == 1) {
			this.geraetKonfig = (GeraetKonfig) in
					.readParcelable(GeraetKonfig.class.getClassLoader());
		}
	}
}
