/*
 * Holds one account's connection settings (user name, password, domain, resource pool and count,
 * XMPP host and port) along with the id and creation time from the base class. It converts them to
 * and from JSON and to and from an Android Parcel. fromJson reads the same keys and date pattern
 * that toJson writes. The private parcel constructor must read the fields in exactly the order
 * writeToParcel writes them.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectorAccount extends GarconBaseEntity implements Parcelable, Serializable {

	/**
	 * Package-visible entry to the private parcel constructor, so same-package code can rebuild an
	 * account from a parcel; the marker byte is ignored.
	 */
	ConnectorAccount(Parcel in, byte marker) {
		this(in);
	}

	private ConnectorAccount(Parcel in) {

		this();
		if (in.readByte() == 1) {
			setId(in.readLong());
		}

		if (in.readByte() == 1) {
			setCreated(new Date(in.readLong()));
		}
		if (in.readByte() == 1) {
			username = in.readString();
		}
		if (in.readByte() == 1) {
			password = in.readString();
		}
		if (in.readByte() == 1) {
			domain = in.readString();
		}
		if (in.readByte() == 1) {
			resourcePool = in.readString();
		}
		// resourceCount and the port have no presence byte, so each int is read directly. Any
		// change to the write order in writeToParcel shifts every field read after it.
		resourceCount = in.readInt();
		if (in.readByte() == 1) {
			xmppServer = in.readString();
		}
		xmppServerPort = in.readInt();

	}

	public static final Parcelable.Creator CREATOR = new ConnectorAccountCreator();

	private String username;

	private String password;

	private String domain;

	private String resourcePool;

	private int resourceCount;

	private String xmppServer;

	private int xmppServerPort;

	public ConnectorAccount() {
		super();
	}

	/**
	 * Copies each key that is present and not JSON null and leaves the rest at their defaults. Any
	 * JSONException, such as a non-numeric "id", makes the whole result null instead of a partly
	 * filled account.
	 */
	public static ConnectorAccount fromJson(JSONObject json) {

		ConnectorAccount account = new ConnectorAccount();
		try {
			if (!json.isNull("id")) {
				account.setId(json.getLong("id"));
			}
			if (!json.isNull("erstellung")) {
				Date date = null;
				try {
					String dateString = json.getString("erstellung");
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd-HH:mm:ssZ");
					// A string that does not match the pattern, for example one without the zone
					// offset, throws ParseException, which is only printed. Created is then set to
					// null and loading continues.
					date = sdf.parse(dateString);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				account.setCreated(date);
			}
			if (!json.isNull("benutzername")) {
				account.username = json.getString("benutzername");
			}
			if (!json.isNull("passwort")) {
				account.password = json.getString("passwort");
			}
			if (!json.isNull("domain")) {
				account.domain = json.getString("domain");
			}
			if (!json.isNull("resourcePool")) {
				account.resourcePool = json.getString("resourcePool");
			}
			if (!json.isNull("resourceCount")) {
				account.resourceCount = json.getInt("resourceCount");
			}
			if (!json.isNull("xmppServer")) {
				account.xmppServer = json.getString("xmppServer");
			}
			if (!json.isNull("xmppServerPort")) {
				account.xmppServerPort = json.getInt("xmppServerPort");
			}
		} catch (JSONException e) {
			account = null;
		}
		return account;
	}

	/**
	 * A null string field is passed to put, which drops that key, so fromJson leaves the field
	 * null on the way back. A new formatter is built on each call, so no SimpleDateFormat instance
	 * is shared between threads.
	 */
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
			json.put("benutzername", username);
			json.put("passwort", password);
			json.put("domain", domain);
			json.put("resourcePool", resourcePool);
			json.put("resourceCount", resourceCount);
			json.put("xmppServer", xmppServer);
			json.put("xmppServerPort", xmppServerPort);
		} catch (JSONException e) {
			json = null;
		}
		return json;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Each nullable value is written as a 1 byte followed by the value, or as a lone 0 byte when
	 * null. The date is written as epoch milliseconds.
	 */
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

		if (username != null) {
			dest.writeByte((byte) (1));
			dest.writeString(username);
		} else {
			dest.writeByte((byte) (0));
		}

		if (password != null) {
			dest.writeByte((byte) (1));
			dest.writeString(password);
		} else {
			dest.writeByte((byte) (0));
		}

		if (domain != null) {
			dest.writeByte((byte) (1));
			dest.writeString(domain);
		} else {
			dest.writeByte((byte) (0));
		}

		if (resourcePool != null) {
			dest.writeByte((byte) (1));
			dest.writeString(resourcePool);
		} else {
			dest.writeByte((byte) (0));
		}

		dest.writeInt(resourceCount);

		if (xmppServer != null) {
			dest.writeByte((byte) (1));
			dest.writeString(xmppServer);
		} else {
			dest.writeByte((byte) (0));
		}

		dest.writeInt(xmppServerPort);
	}

}
