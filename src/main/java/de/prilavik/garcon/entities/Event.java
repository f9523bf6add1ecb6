/*
 * An event bound to a location, with a name, a position, a list of promotions and an optional
 * embedded Location, plus the base id, creation time and location id. fromJson builds the nested
 * promotions and location through their own fromJson methods, and toJson calls their toJson in
 * turn. writeToParcel and the private parcel constructor carry the same nested objects as a typed
 * list and a parcelable, in one fixed shared order.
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

public class Event extends GarconLocationBoundBaseEntity implements Parcelable, Serializable {

	Event(Parcel in, byte marker) {
		this(in);
	}

	private Event(Parcel in) {

		this();
		if (in.readByte() == 1) {
			setId(in.readLong());
		}

		if (in.readByte() == 1) {
			setCreated(new Date(in.readLong()));
		}
		if (in.readByte() == 1) {
			setLocationId(in.readLong());
		}
		if (in.readByte() == 1) {
			name = in.readString();
		}
		position = in.readInt();
		// Only a 1 byte means a list follows. An empty list is written as 0, so the field keeps
		// its fresh empty ArrayList.
		if (in.readByte() == 1) {

			// Fills the list created by the field initializer, using the Promotion creator for
			// each element.
			in.readTypedList(promotions, Promotion.CREATOR);
		}
		if (in.readByte() == 1) {

			// The class loader of Location lets the parcel resolve the nested object's class by
			// name.
			location = in.readParcelable(Location.class.getClassLoader());
		}

	}

	public static final Parcelable.Creator CREATOR = new EventCreator();

	private String name;

	private int position;

	private List promotions = new ArrayList();

	private Location location;

	public Event() {
		super();
	}

	/**
	 * Any JSONException makes the whole event null, including one from a promotions entry that is
	 * not a JSON object.
	 */
	public static Event fromJson(JSONObject json) {

		Event event = new Event();
		try {
			if (!json.isNull("id")) {
				event.setId(json.getLong("id"));
			}
			if (!json.isNull("erstellung")) {
				Date date = null;
				try {
					String dateString = json.getString("erstellung");
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd-HH:mm:ssZ");
					date = sdf.parse(dateString);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				event.setCreated(date);
			}
			if (!json.isNull("locationId")) {
				event.setLocationId(json.getLong("locationId"));
			}
			if (!json.isNull("name")) {
				event.name = json.getString("name");
			}
			if (!json.isNull("position")) {
				event.position = json.getInt("position");
			}
			if (!json.isNull("promotions")) {

				JSONArray jsonArray = json.getJSONArray("promotions");
				// Each array entry goes through Promotion.fromJson in array order; for example, a
				// two-entry array adds two promotions at indices 0 and 1.
				for (int i = 0; i < jsonArray.length(); i++) {

					event.promotions.add(Promotion.fromJson(jsonArray.getJSONObject(i)));

				}
			}
			if (!json.isNull("location")) {
				event.location = Location.fromJson(json.getJSONObject("location"));
			}
		} catch (JSONException e) {
			event = null;
		}
		return event;
	}

	@Override
	public final JSONObject toJson() {

		JSONObject json = new JSONObject();
		try {
			json.put("id", getId());
			if (getCreated() != null) {
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd-HH:mm:ssZ");
				json.put("erstellung", sdf.format(getCreated()));
			}
			json.put("locationId", getLocationId());
			json.put("name", name);
			json.put("position", position);
			// An empty list is still written, as an empty JSON array under "promotions".
			if (promotions != null) {

				JSONArray jsonArray = new JSONArray();
				for (int i = 0; i < promotions.size(); i++) {

					jsonArray.put(((Promotion) promotions.get(i)).toJson());

				}
				json.put("promotions", jsonArray);
			}
			if (location != null) {
				json.put("location", location.toJson());
			}
		} catch (JSONException e) {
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

		if (getId() != null) {
			dest.writeByte((byte) (1));
			dest.writeLong(getId());
		} else {
			dest.writeByte((byte) (0));
		}

		if (getCreated() != null) {
			dest.writeByte((byte) (1));
			dest.writeLong(getCreated().getTime());
		} else {
			dest.writeByte((byte) (0));
		}
		if (getLocationId() != null) {
			dest.writeByte((byte) (1));
			dest.writeLong(getLocationId());
		} else {
			dest.writeByte((byte) (0));
		}

		if (name != null) {
			dest.writeByte((byte) (1));
			dest.writeString(name);
		} else {
			dest.writeByte((byte) (0));
		}

		dest.writeInt(position);

		// Both a null list and an empty list write a 0 byte, so the reader cannot tell them apart
		// and keeps its empty list.
		if (promotions != null && !promotions.isEmpty()) {
			dest.writeByte((byte) (1));
			dest.writeTypedList(promotions);
		} else {
			dest.writeByte((byte) (0));
		}

		if (location != null) {
			dest.writeByte((byte) (1));

			dest.writeParcelable(location, flags);
		} else {
			dest.writeByte((byte) (0));
		}

	}

}
