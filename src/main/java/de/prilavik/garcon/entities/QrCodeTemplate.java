/*
 * Converts a template record between a JSON object with German keys, this object and an Android
 * Parcel. fromJson fills a fresh instance key by key, and toJson writes the same keys back, using
 * the same date pattern for the creation time. writeToParcel and the private Parcel constructor
 * must stay in lockstep: each optional value is preceded by a 1 or 0 presence byte, and the reader
 * consumes bytes in exactly the order the writer produced them. The two position lists are raw
 * lists that the JSON and Parcel code treat as holding GarconPoint elements.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class QrCodeTemplate.
 * 
 */
public class QrCodeTemplate extends GarconBaseEntity implements Parcelable, Serializable {

	private String blobKey;
	private String name;
	private boolean visibleInLocationScreen;
	private float fontSize;
	/**
	 * Read from and written to the "seitenLaengeQrCode" key, not a key named after the field.
	 */
	private float pageLength;
	private GarconPoint pageFormat;
	/**
	 * Both lists start empty, so fromJson and the Parcel constructor can append to them without a
	 * null check.
	 */
	private List qrCodePositions = new ArrayList();
	private List informationPositions = new ArrayList();

	// Methoden
	/**
	 * Creates a template from a JSON-Object.
	 * 
	 * @param json
	 *            The JSON-Object.
	 * @return The Template, or null if the JSON-Object could not be read.
	 */
	public static QrCodeTemplate fromJson(JSONObject json) {
		QrCodeTemplate template = new QrCodeTemplate();
		// A JSONException anywhere discards the partly filled template and returns null instead.
		try {
			// BaseEntity
			if (!json.isNull("id")) {
				template.setId(json.getLong("id"));
			}
			if (!json.isNull("erstellung")) {
				Date created = null;
				// A string that does not match the pattern leaves created as null rather than
				// failing the whole template.
				try {
					// Z reads and writes a zone offset such as +0100. The pattern stops at
					// seconds, so milliseconds do not survive a JSON round trip.
					DateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
					created = df.parse(json.getString("erstellung"));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				template.setCreated(created);
			}

			// QrCodeTemplate
			if (!json.isNull("blobKey")) {
				template.blobKey = json.getString("blobKey");
			}
			if (!json.isNull("name")) {
				template.name = json.getString("name");
			}
			if (!json.isNull("sichtbarInLocationScreen")) {
				// Values are read as strings and then parsed: only a case-insensitive "true" gives
				// true, and any other text gives false.
				template.visibleInLocationScreen = Boolean.parseBoolean(json.getString("sichtbarInLocationScreen"));
			}
			if (!json.isNull("schriftgroesse")) {
				// A non-numeric string raises NumberFormatException, which reaches the caller
				// because only JSONException is caught here.
				template.fontSize = Float.valueOf(json.getString("schriftgroesse"));
			}
			if (!json.isNull("seitenLaengeQrCode")) {
				template.pageLength = Float.valueOf(json.getString("seitenLaengeQrCode"));
			}
			if (!json.isNull("seitenformat")) {
				template.pageFormat = GarconPoint.fromJson(json.getJSONObject("seitenformat"));
			}
			if (!json.isNull("qrCodePositionen")) {
				JSONArray qrCodePositionArray = json.getJSONArray("qrCodePositionen");
				// Positions are appended in array order, so the list index matches the JSON array
				// index.
				for (int i = 0; i < qrCodePositionArray.length(); i++) {
					template.qrCodePositions.add(GarconPoint.fromJson(qrCodePositionArray.getJSONObject(i)));
				}
			}
			if (!json.isNull("informationPositionen")) {
				JSONArray informationPositionArray = json.getJSONArray("informationPositionen");
				for (int i = 0; i < informationPositionArray.length(); i++) {
					template.informationPositions.add(GarconPoint.fromJson(informationPositionArray.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			template = null;
		}

		return template;
	}

	/**
	 * Converts the current template to JSON.
	 * 
	 * @return The template converted to a JSON-Object.
	 */
	@Override
	public final JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			// BaseEntity
			json.put("id", getId());
			if (getCreated() != null) {
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
				json.put("erstellung", df.format(getCreated()));
			}

			// QrCodeTemplate
			json.put("blobKey", blobKey);
			json.put("name", name);
			// The floats are widened to double, and a NaN or infinite value makes put throw
			// JSONException, so the whole result becomes null.
			json.put("sichtbarInLocationScreen", visibleInLocationScreen);
			json.put("schriftgroesse", fontSize);
			json.put("seitenLaengeQrCode", pageLength);
			if (pageFormat != null) {
				json.put("seitenformat", pageFormat.toJson());
			}
			// A null list leaves the key out, while an empty list writes an empty array.
			if (qrCodePositions != null) {
				JSONArray qrCodePositionArray = new JSONArray();
				for (int i = 0; i < qrCodePositions.size(); i++) {
					// The cast throws ClassCastException if the raw list holds anything other than
					// a GarconPoint.
					qrCodePositionArray.put(((GarconPoint) qrCodePositions.get(i)).toJson());
				}
				json.put("qrCodePositionen", qrCodePositionArray);
			}
			if (informationPositions != null) {
				JSONArray informationPositionArray = new JSONArray();
				for (int i = 0; i < informationPositions.size(); i++) {
					informationPositionArray.put(((GarconPoint) informationPositions.get(i)).toJson());
				}
				json.put("informationPositionen", informationPositionArray);
			}
		} catch (JSONException e) {
			json = null;
		}

		return json;
	}

	/**
	 * @see android.os.Parcelable.Creator
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public QrCodeTemplate createFromParcel(Parcel parcel) {
			return new QrCodeTemplate(parcel);
		}

		public QrCodeTemplate[] newArray(int size) {
			return new QrCodeTemplate[size];
		}
	};

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void writeToParcel(Parcel dest, int flags) {
		// The field order written here (id, created, blobKey, name, flag, two floats, pageFormat,
		// two lists) is the order the Parcel constructor reads.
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

		if (blobKey != null) {
			dest.writeByte((byte) 1);
			dest.writeString(blobKey);
		} else {
			dest.writeByte((byte) 0);
		}

		if (name != null) {
			dest.writeByte((byte) 1);
			dest.writeString(name);
		} else {
			dest.writeByte((byte) 0);
		}

		// The boolean is written as a single byte with no presence flag, since it cannot be null.
		if (visibleInLocationScreen) {
			dest.writeByte((byte) 1);
		} else {
			dest.writeByte((byte) 0);
		}

		// Both floats are written without a presence byte, because primitives always have a value.
		dest.writeFloat(fontSize);

		dest.writeFloat(pageLength);

		if (pageFormat != null) {
			dest.writeByte((byte) 1);
			dest.writeParcelable(pageFormat, flags);
		} else {
			dest.writeByte((byte) 0);
		}

		// An empty list is written as a bare 0, and the reader then keeps its own fresh empty
		// list, so empty and null lists both come back as empty.
		if (qrCodePositions != null && !qrCodePositions.isEmpty()) {
			dest.writeByte((byte) 1);
			// writeTypedList requires every element to be Parcelable, which the reader rebuilds
			// through GarconPoint.CREATOR.
			dest.writeTypedList(qrCodePositions);
		} else {
			dest.writeByte((byte) 0);
		}

		if (informationPositions != null && !informationPositions.isEmpty()) {
			dest.writeByte((byte) 1);
			dest.writeTypedList(informationPositions);
		} else {
			dest.writeByte((byte) 0);
		}
	}

	/**
	 * Ignores the marker byte and delegates to the private Parcel constructor, giving package code
	 * access to it.
	 */
	QrCodeTemplate(Parcel in, byte marker) {
		this(in);
	}

	/**
	 * Instantiates a new QrCodeTemplate.
	 * 
	 * @param in
	 *            The Parcel.
	 */
	private QrCodeTemplate(Parcel in) {
		// this() runs first so the field initialisers create the empty lists that readTypedList
		// fills further down.
		this();

		if (in.readByte() == 1) {
			setId(in.readLong());
		}

		if (in.readByte() == 1) {
			setCreated(new Date(in.readLong()));
		}

		if (in.readByte() == 1) {
			blobKey = in.readString();
		}

		if (in.readByte() == 1) {
			name = in.readString();
		}

		visibleInLocationScreen = in.readByte() == 1;

		fontSize = in.readFloat();

		pageLength = in.readFloat();

		if (in.readByte() == 1) {
			// GarconPoint's class loader lets the Parcel find the class whose name writeParcelable
			// recorded.
			pageFormat = in.readParcelable(GarconPoint.class.getClassLoader());
		}

		if (in.readByte() == 1) {
			in.readTypedList(qrCodePositions, GarconPoint.CREATOR);
		}

		if (in.readByte() == 1) {
			in.readTypedList(informationPositions, GarconPoint.CREATOR);
		}
	}

	/**
	 * Instantiates a new QrCodeTemplate.
	 */
	public QrCodeTemplate() {
		super();
	}
}
