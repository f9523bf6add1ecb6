/*
 * Location converts a location record to and from JSON and to and from an Android Parcel. fromJson
 * builds a fresh instance and fills each field only when its key is present and not JSON null,
 * handing nested objects and arrays to the matching entity's own fromJson. toJson does the reverse
 * and returns null if any put fails. writeToParcel and the private Parcel constructor must handle
 * the fields in exactly the same order: nullable values get a presence byte (1 or 0) before them,
 * and primitives are written with no flag. The id and creation date live in GarconBaseEntity and
 * are reached through getId/setId and getCreated/setCreated.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is both Parcelable and Serializable, but the shown code only implements the Parcel and
 * JSON paths by hand. toJson overrides the base entity's version.
 */
public class Location extends GarconBaseEntity implements Parcelable, Serializable {

	private String name;

	private String facebookId;

	/**
	 * Date fields travel as text in the yyyy-MM-dd-HH:mm:ssZ pattern in JSON and as epoch
	 * milliseconds in a Parcel. They stay null when absent or when the text cannot be parsed.
	 */
	private Date gueltigVon;

	private Date gueltigBis;

	/**
	 * A primitive with default 0, so a missing JSON key reads back as 0. It is always written to
	 * JSON and to the Parcel without a presence flag.
	 */
	private float laengengrad;

	private float breitengrad;

	private String wlanSSID;

	/**
	 * URI fields are built from strings. When the string fails URI syntax, the field ends up null
	 * rather than raising an error.
	 */
	private URI homepage;

	private String locale;

	private String adresse;

	private String telefon;

	private String oeffnungszeiten;

	private URI bild;

	private URI karteRessource;

	private String email;

	private String calendarId;

	private URI facebookUrl;

	private String beschreibung;

	private URI logo;

	/**
	 * Boolean fields default to false and take a single byte in the Parcel: 1 for true, 0 for
	 * false.
	 */
	private boolean sichtbarInLocationliste;

	private int qrCodeCacheZeit;

	/**
	 * Stored by enum constant name. FileFormat.valueOf throws IllegalArgumentException for an
	 * unknown name, and that is not a JSONException, so it escapes fromJson and the Parcel
	 * constructor.
	 */
	private FileFormat qrCodeAusgabe;

	private boolean testLocation;

	private float entfernung;

	private String connectorResource;

	private String connectorInstallationsSchluessel;

	private Date connectorInstSchluesselGueltigBis;

	private String connectorResourcePool;

	private String connectorID;

	private int monatspreis;

	private Date abgerechnetBis;

	private boolean gekuendigt;

	private int bestellungInaktivitaetspuffer;

	private boolean versteckeSichtbar;

	private String branding;

	private Mandant mandant;

	private KarteCache karteCache;

	private GeraetKonfig geraetKonfig;

	private QrCodeTemplate qrCodeTemplate;

	private ConnectorAccount connectorAccount;

	private ThekenAnsichtKonfiguration thekenAnsichtKonfiguration;

	/**
	 * Raw lists that start empty and are only ever appended to by this class. toJson casts every
	 * element, so each list must hold only its element type or a ClassCastException follows.
	 */
	private List hauptKategorien = new ArrayList<HauptKategorie>();

	private List tische = new ArrayList<Tisch>();

	private List nutzer = new ArrayList<LocationNutzer>();

	public final String getName() {
		return name;
	}

	public final String getFacebookId() {
		return facebookId;
	}

	public final float getLaengengrad() {
		return laengengrad;
	}

	public final float getBreitengrad() {
		return breitengrad;
	}

	public final String getWlanSSID() {
		return wlanSSID;
	}

	public final URI getHomepage() {
		return homepage;
	}

	public final String getLocale() {
		return locale;
	}

	public final String getAdresse() {
		return adresse;
	}

	public final String getTelefon() {
		return telefon;
	}

	public final String getOeffnungszeiten() {
		return oeffnungszeiten;
	}

	public final URI getBild() {
		return bild;
	}

	public final URI getKarteRessource() {
		return karteRessource;
	}

	public final String getEmail() {
		return email;
	}

	public final URI getFacebookUrl() {
		return facebookUrl;
	}

	public final String getBeschreibung() {
		return beschreibung;
	}

	public final URI getLogo() {
		return logo;
	}

	public final int getQrCodeCacheZeit() {
		return qrCodeCacheZeit;
	}

	public final float getEntfernung() {
		return entfernung;
	}

	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * Used by fromJson and, through this(), by the Parcel constructor, so the list fields always
	 * start as empty ArrayLists.
	 */
	public Location() {
	}

	/**
	 * Returns null when any JSONException occurs, so callers must check the result. Keys missing
	 * from the input leave Java defaults: null, 0 or false.
	 */
	public static Location fromJson(JSONObject json) {
		Location location = new Location();
		try {
			// isNull is true both for a missing key and for an explicit JSON null, so either one
			// skips the field.
			if (!json.isNull("id")) {
				location.setId(json.getLong("id"));
			}
			if (!json.isNull("erstellung")) {
				String dateAsString = json.getString("erstellung");
				// A new formatter is built per field and uses the default locale and time zone. Z
				// expects a numeric offset such as +0100 at the end of the text.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
				Date date = null;
				try {
					date = sdf.parse(dateAsString);
				} catch (ParseException e) {
					// On a parse failure the trace is printed and date stays null, so
					// setCreated(null) still runs and the creation date is cleared.
					e.printStackTrace();
				}
				location.setCreated(date);
			}
			if (!json.isNull("name")) {
				location.name = json.getString("name");
			}
			if (!json.isNull("facebookId")) {
				location.facebookId = json.getString("facebookId");
			}
			if (!json.isNull("gueltigVon")) {
				String dateAsString = json.getString("gueltigVon");
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
				Date date = null;
				try {
					date = sdf.parse(dateAsString);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				location.gueltigVon = date;
			}
			if (!json.isNull("gueltigBis")) {
				String dateAsString = json.getString("gueltigBis");
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
				Date date = null;
				try {
					date = sdf.parse(dateAsString);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				location.gueltigBis = date;
			}
			if (!json.isNull("laengengrad")) {
				// getString renders a JSON number as text, so both 8.5 and "8.5" become 8.5f. A
				// non-numeric string throws NumberFormatException, which is not caught here.
				location.laengengrad = Float.valueOf(json.getString("laengengrad"));
			}
			if (!json.isNull("breitengrad")) {
				location.breitengrad = Float.valueOf(json.getString("breitengrad"));
			}
			if (!json.isNull("wlanSSID")) {
				location.wlanSSID = json.getString("wlanSSID");
			}
			if (!json.isNull("homepage")) {
				URI uri = null;
				try {
					// A syntax error is swallowed and homepage is set to null. A valid string is
					// kept as given.
					uri = new URI(json.getString("homepage"));
				} catch (URISyntaxException e) {
				}
				location.homepage = uri;
			}
			if (!json.isNull("locale")) {
				location.locale = json.getString("locale");
			}
			if (!json.isNull("adresse")) {
				location.adresse = json.getString("adresse");
			}
			if (!json.isNull("telefon")) {
				location.telefon = json.getString("telefon");
			}
			if (!json.isNull("oeffnungszeiten")) {
				location.oeffnungszeiten = json.getString("oeffnungszeiten");
			}
			if (!json.isNull("bild")) {
				URI uri = null;
				try {
					uri = new URI(json.getString("bild"));
				} catch (URISyntaxException e) {
				}
				location.bild = uri;
			}
			if (!json.isNull("karteRessource")) {
				URI uri = null;
				try {
					uri = new URI(json.getString("karteRessource"));
				} catch (URISyntaxException e) {
				}
				location.karteRessource = uri;
			}
			if (!json.isNull("email")) {
				location.email = json.getString("email");
			}
			if (!json.isNull("calendarId")) {
				location.calendarId = json.getString("calendarId");
			}
			if (!json.isNull("facebookUrl")) {
				URI uri = null;
				try {
					uri = new URI(json.getString("facebookUrl"));
				} catch (URISyntaxException e) {
				}
				location.facebookUrl = uri;
			}
			if (!json.isNull("beschreibung")) {
				location.beschreibung = json.getString("beschreibung");
			}
			if (!json.isNull("logo")) {
				URI uri = null;
				try {
					uri = new URI(json.getString("logo"));
				} catch (URISyntaxException e) {
				}
				location.logo = uri;
			}
			if (!json.isNull("sichtbarInLocationliste")) {
				// parseBoolean yields true only for "true" in any letter case; "yes" or "1" give
				// false. Going through getString lets a JSON boolean true work too.
				location.sichtbarInLocationliste = Boolean.parseBoolean(json
						.getString("sichtbarInLocationliste"));
			}
			if (!json.isNull("qrCodeCacheZeit")) {
				// getInt accepts a number or a numeric string, truncating 5.9 to 5. Anything else
				// throws JSONException, and the whole result becomes null.
				location.qrCodeCacheZeit = json.getInt("qrCodeCacheZeit");
			}
			if (!json.isNull("qrCodeAusgabe")) {
				// valueOf needs the exact constant name that toJson writes with name().
				location.qrCodeAusgabe = FileFormat.valueOf(json.getString("qrCodeAusgabe"));
			}
			if (!json.isNull("testLocation")) {
				location.testLocation = Boolean.parseBoolean(json.getString("testLocation"));
			}
			if (!json.isNull("entfernung")) {
				location.entfernung = Float.valueOf(json.getString("entfernung"));
			}
			if (!json.isNull("connectorResource")) {
				location.connectorResource = json.getString("connectorResource");
			}
			if (!json.isNull("connectorInstallationsSchluessel")) {
				location.connectorInstallationsSchluessel = json
						.getString("connectorInstallationsSchluessel");
			}
			if (!json.isNull("connectorInstSchluesselGueltigBis")) {
				String dateAsString = json.getString("connectorInstSchluesselGueltigBis");
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
				Date date = null;
				try {
					date = sdf.parse(dateAsString);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				location.connectorInstSchluesselGueltigBis = date;
			}
			if (!json.isNull("connectorResourcePool")) {
				location.connectorResourcePool = json.getString("connectorResourcePool");
			}
			if (!json.isNull("connectorID")) {
				location.connectorID = json.getString("connectorID");
			}
			if (!json.isNull("monatspreis")) {
				location.monatspreis = json.getInt("monatspreis");
			}
			if (!json.isNull("abgerechnetBis")) {
				String dateAsString = json.getString("abgerechnetBis");
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
				Date date = null;
				try {
					date = sdf.parse(dateAsString);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				location.abgerechnetBis = date;
			}
			if (!json.isNull("gekuendigt")) {
				location.gekuendigt = Boolean.parseBoolean(json.getString("gekuendigt"));
			}
			if (!json.isNull("bestellungInaktivitaetspuffer")) {
				location.bestellungInaktivitaetspuffer = json
						.getInt("bestellungInaktivitaetspuffer");
			}
			if (!json.isNull("versteckeSichtbar")) {
				location.versteckeSichtbar = Boolean.parseBoolean(json
						.getString("versteckeSichtbar"));
			}
			if (!json.isNull("branding")) {
				location.branding = json.getString("branding");
			}
			// Each array element is passed to HauptKategorie.fromJson, and the result is appended
			// as returned. A non-object element throws JSONException and aborts the parse.
			if (!json.isNull("hauptKategorien")) {
				JSONArray hauptKategorieArray = json.getJSONArray("hauptKategorien");
				for (int i = 0; i < hauptKategorieArray.length(); i++) {
					location.hauptKategorien.add(HauptKategorie.fromJson(hauptKategorieArray
							.getJSONObject(i)));
				}
			}
			if (!json.isNull("tische")) {
				JSONArray tischArray = json.getJSONArray("tische");
				for (int i = 0; i < tischArray.length(); i++) {
					location.tische.add(Tisch.fromJson(tischArray.getJSONObject(i)));
				}
			}
			if (!json.isNull("nutzer")) {
				JSONArray nutzerArray = json.getJSONArray("nutzer");
				for (int i = 0; i < nutzerArray.length(); i++) {
					location.nutzer.add(LocationNutzer.fromJson(nutzerArray.getJSONObject(i)));
				}
			}
			// Nested objects are delegated to their own fromJson. A value that is not a JSONObject
			// throws JSONException.
			if (!json.isNull("mandant")) {
				location.mandant = Mandant.fromJson(json.getJSONObject("mandant"));
			}
			if (!json.isNull("karteCache")) {
				location.karteCache = KarteCache.fromJson(json.getJSONObject("karteCache"));
			}
			if (!json.isNull("geraetKonfig")) {
				location.geraetKonfig = GeraetKonfig.fromJson(json
						.getJSONObject("geraetKonfig"));
			}
			if (!json.isNull("qrCodeTemplate")) {
				location.qrCodeTemplate = QrCodeTemplate.fromJson(json
						.getJSONObject("qrCodeTemplate"));
			}
			if (!json.isNull("connectorAccount")) {
				location.connectorAccount = ConnectorAccount.fromJson(json
						.getJSONObject("connectorAccount"));
			}
			if (!json.isNull("thekenAnsichtKonfiguration")) {
				location.thekenAnsichtKonfiguration = ThekenAnsichtKonfiguration
						.fromJson(json.getJSONObject("thekenAnsichtKonfiguration"));
			}
		} catch (JSONException e) {
			// Discards the partly filled instance, so the caller never sees half-parsed data.
			location = null;
		}

		return location;
	}

	@Override
	public JSONObject toJson() {
		JSONObject jLocation = new JSONObject();
		try {
			// getId returns an object that may be null. In that case the put removes the key, so
			// the result has no "id" rather than "id": null.
			jLocation.put("id", this.getId());
			if (this.getCreated() != null) {
				// Same pattern as fromJson, so the text reads back through fromJson unchanged,
				// apart from sub-second precision, which the pattern omits.
				jLocation.put("erstellung",
						new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").format(this.getCreated()));
			}
			jLocation.put("name", this.name);
			jLocation.put("facebookId", this.facebookId);
			if (this.gueltigVon != null) {
				jLocation.put("gueltigVon",
						new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").format(this.gueltigVon));
			}
			if (this.gueltigBis != null) {
				jLocation.put("gueltigBis",
						new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").format(this.gueltigBis));
			}
			// put with a float goes through put(double). NaN or an infinite value makes org.json
			// throw JSONException, and the whole method then returns null.
			jLocation.put("laengengrad", this.laengengrad);
			jLocation.put("breitengrad", this.breitengrad);
			jLocation.put("wlanSSID", this.wlanSSID);
			jLocation.put("homepage", this.homepage);
			jLocation.put("locale", this.locale);
			jLocation.put("adresse", this.adresse);
			jLocation.put("telefon", this.telefon);
			jLocation.put("oeffnungszeiten", this.oeffnungszeiten);
			jLocation.put("bild", this.bild);
			jLocation.put("karteRessource", this.karteRessource);
			jLocation.put("email", this.email);
			jLocation.put("calendarId", this.calendarId);
			jLocation.put("facebookUrl", this.facebookUrl);
			jLocation.put("beschreibung", this.beschreibung);
			jLocation.put("logo", this.logo);
			jLocation.put("sichtbarInLocationliste", this.sichtbarInLocationliste);
			jLocation.put("qrCodeCacheZeit", this.qrCodeCacheZeit);
			if (this.qrCodeAusgabe != null) {

				// Writes the constant name, the form FileFormat.valueOf expects in fromJson.
				jLocation.put("qrCodeAusgabe", this.qrCodeAusgabe.name());
			}
			jLocation.put("testLocation", this.testLocation);
			jLocation.put("entfernung", this.entfernung);
			jLocation.put("connectorResource", this.connectorResource);
			jLocation.put("connectorInstallationsSchluessel", this.connectorInstallationsSchluessel);
			if (this.connectorInstSchluesselGueltigBis != null) {
				jLocation.put("connectorInstSchluesselGueltigBis", new SimpleDateFormat(
						"yyyy-MM-dd-HH:mm:ssZ").format(this.connectorInstSchluesselGueltigBis));
			}
			jLocation.put("connectorResourcePool", this.connectorResourcePool);
			jLocation.put("connectorID", this.connectorID);
			jLocation.put("monatspreis", this.monatspreis);
			if (this.abgerechnetBis != null) {
				jLocation.put("abgerechnetBis",
						new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").format(this.abgerechnetBis));
			}
			jLocation.put("gekuendigt", this.gekuendigt);
			jLocation.put("bestellungInaktivitaetspuffer", this.bestellungInaktivitaetspuffer);
			jLocation.put("versteckeSichtbar", this.versteckeSichtbar);
			jLocation.put("branding", this.branding);
			// Unlike writeToParcel, an empty list still yields an empty array here, for example
			// "tische": [].
			if (this.hauptKategorien != null) {
				JSONArray hauptKategorieArray = new JSONArray();
				for (int i = 0; i < this.hauptKategorien.size(); i++) {
					// Each element is cast and serialised with its own toJson. A null element
					// result is put into the array as is.
					hauptKategorieArray.put(((HauptKategorie) this.hauptKategorien.get(i)).toJson());
				}
				jLocation.put("hauptKategorien", hauptKategorieArray);
			}
			if (this.tische != null) {
				JSONArray tischArray = new JSONArray();
				for (int i = 0; i < this.tische.size(); i++) {
					tischArray.put(((Tisch) this.tische.get(i)).toJson());
				}
				jLocation.put("tische", tischArray);
			}
			if (this.nutzer != null) {
				JSONArray nutzerArray = new JSONArray();
				for (int i = 0; i < this.nutzer.size(); i++) {
					nutzerArray.put(((LocationNutzer) this.nutzer.get(i)).toJson());
				}
				jLocation.put("nutzer", nutzerArray);
			}
			if (this.mandant != null) {
				jLocation.put("mandant", this.mandant.toJson());
			}
			if (this.karteCache != null) {
				jLocation.put("karteCache", this.karteCache.toJson());
			}
			if (this.geraetKonfig != null) {
				jLocation.put("geraetKonfig", this.geraetKonfig.toJson());
			}
			if (this.qrCodeTemplate != null) {
				jLocation.put("qrCodeTemplate", this.qrCodeTemplate.toJson());
			}
			if (this.connectorAccount != null) {
				jLocation.put("connectorAccount", this.connectorAccount.toJson());
			}
			if (this.thekenAnsichtKonfiguration != null) {
				jLocation.put("thekenAnsichtKonfiguration",
						this.thekenAnsichtKonfiguration.toJson());
			}
		} catch (JSONException e) {
			// Any put failure discards the whole object, so callers must handle null.
			jLocation = null;
		}
		return jLocation;
	}

	/**
	 * Gives callers inside this package access to the Parcel-reading constructor. The marker byte
	 * is ignored and only makes the signature differ from the private one.
	 */
	Location(Parcel in, byte marker) {
		this(in);
	}

	/**
	 * Must read in exactly the order writeToParcel writes. Adding, removing or reordering a field
	 * on one side shifts every later read and corrupts the rest of the object.
	 */
	private Location(Parcel in) {
		this();
		// Each optional value is preceded by a flag byte. 1 means the value follows; any other
		// byte means nothing follows and the field keeps its default.
		if (in.readByte() == 1) {
			this.setId(in.readLong());
		}
		if (in.readByte() == 1) {
			this.setCreated(new Date(in.readLong()));
		}
		if (in.readByte() == 1) {
			name = in.readString();
		}
		if (in.readByte() == 1) {
			facebookId = in.readString();
		}
		if (in.readByte() == 1) {
			gueltigVon = new Date(in.readLong());
		}
		if (in.readByte() == 1) {
			gueltigBis = new Date(in.readLong());
		}
		// The coordinates are read with no flag byte, mirroring the unconditional writeFloat
		// calls.
		laengengrad = in.readFloat();
		breitengrad = in.readFloat();
		if (in.readByte() == 1) {
			wlanSSID = in.readString();
		}
		if (in.readByte() == 1) {
			try {
				// The string came from URI.toString, so re-parsing normally succeeds. A failure
				// still leaves homepage null.
				homepage = new URI(in.readString());
			} catch (URISyntaxException e) {
				homepage = null;
			}
		}
		if (in.readByte() == 1) {
			this.locale = in.readString();
		}
		if (in.readByte() == 1) {
			adresse = in.readString();
		}
		if (in.readByte() == 1) {
			telefon = in.readString();
		}
		if (in.readByte() == 1) {
			oeffnungszeiten = in.readString();
		}
		if (in.readByte() == 1) {
			try {
				bild = new URI(in.readString());
			} catch (URISyntaxException e) {
				bild = null;
			}
		}
		if (in.readByte() == 1) {
			try {
				karteRessource = new URI(in.readString());
			} catch (URISyntaxException e) {
				karteRessource = null;
			}
		}
		if (in.readByte() == 1) {
			email = in.readString();
		}
		if (in.readByte() == 1) {
			calendarId = in.readString();
		}
		if (in.readByte() == 1) {
			try {
				facebookUrl = new URI(in.readString());
			} catch (URISyntaxException e) {
				facebookUrl = null;
			}
		}
		if (in.readByte() == 1) {
			beschreibung = in.readString();
		}
		if (in.readByte() == 1) {
			try {
				logo = new URI(in.readString());
			} catch (URISyntaxException e) {
				logo = null;
			}
		}
		// A boolean is one byte: 1 gives true, and every other value gives false.
		sichtbarInLocationliste = in.readByte() == 1;
		qrCodeCacheZeit = in.readInt();
		if (in.readByte() == 1) {
			// The name written by qrCodeAusgabe.name() is turned back into the constant.
			qrCodeAusgabe = FileFormat.valueOf(in.readString());
		}
		testLocation = in.readByte() == 1;
		entfernung = in.readFloat();
		if (in.readByte() == 1) {
			connectorResource = in.readString();
		}
		if (in.readByte() == 1) {
			connectorInstallationsSchluessel = in.readString();
		}
		if (in.readByte() == 1) {
			connectorInstSchluesselGueltigBis = new Date(in.readLong());
		}
		if (in.readByte() == 1) {
			connectorResourcePool = in.readString();
		}
		if (in.readByte() == 1) {
			connectorID = in.readString();
		}
		monatspreis = in.readInt();
		if (in.readByte() == 1) {
			abgerechnetBis = new Date(in.readLong());
		}
		gekuendigt = in.readByte() == 1;
		bestellungInaktivitaetspuffer = in.readInt();
		versteckeSichtbar = in.readByte() == 1;
		if (in.readByte() == 1) {
			branding = in.readString();
		}
		if (in.readByte() == 1) {
			// Fills the list that started empty. When the flag is 0, because the list was empty or
			// null at write time, the field stays an empty ArrayList.
			in.readTypedList(hauptKategorien, HauptKategorie.CREATOR);
		}
		if (in.readByte() == 1) {
			in.readTypedList(tische, Tisch.CREATOR);
		}
		if (in.readByte() == 1) {
			in.readTypedList(nutzer, LocationNutzer.CREATOR);
		}
		if (in.readByte() == 1) {
			// Uses the class loader of the expected type so that readParcelable can find the class
			// named in the stream.
			mandant = in.readParcelable(Mandant.class.getClassLoader());
		}
		if (in.readByte() == 1) {
			karteCache = in.readParcelable(KarteCache.class.getClassLoader());
		}
		if (in.readByte() == 1) {
			geraetKonfig = in.readParcelable(GeraetKonfig.class.getClassLoader());
		}
		if (in.readByte() == 1) {
			qrCodeTemplate = in.readParcelable(QrCodeTemplate.class.getClassLoader());
		}
		if (in.readByte() == 1) {
			connectorAccount = in.readParcelable(ConnectorAccount.class.getClassLoader());
		}
		if (in.readByte() == 1) {
			thekenAnsichtKonfiguration = in.readParcelable(ThekenAnsichtKonfiguration.class
					.getClassLoader());
		}
	}

	/**
	 * Raw Creator used by the Android Parcel framework. createFromParcel goes through the private
	 * constructor, and newArray just allocates an array of the given size.
	 */
	public static final Creator CREATOR = new Creator() {
		public Location createFromParcel(Parcel in) {
			return new Location(in);
		}

		public Location[] newArray(int size) {
			return new Location[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// getId returns a boxed value, so it is checked for null before writeLong unboxes it.
		if (this.getId() != null) {
			dest.writeByte((byte) 1);
			dest.writeLong(this.getId());
		}
		else {
			dest.writeByte((byte) 0);
		}
		if (this.getCreated() != null) {
			dest.writeByte((byte) 1);
			dest.writeLong(this.getCreated().getTime());
		}
		else {
			dest.writeByte((byte) 0);
		}
		if (name != null) {
			dest.writeByte((byte) 1);
			dest.writeString(name);
		}
		else {
			dest.writeByte((byte) 0);
		}
		if (facebookId != null) {
			dest.writeByte((byte) 1);
			dest.writeString(facebookId);
		}
		else {
			dest.writeByte((byte) 0);
		}
		if (gueltigVon != null) {
			dest.writeByte((byte) 1);
			dest.writeLong(gueltigVon.getTime());
		}
		else {
			dest.writeByte((byte) 0);
		}
		if (gueltigBis != null) {
			dest.writeByte((byte) 1);
			dest.writeLong(gueltigBis.getTime());
		}
		else {
			dest.writeByte((byte) 0);
		}
		// The coordinates have no presence byte and are always written, as the constructor
		// expects.
		dest.writeFloat(laengengrad);
		dest.writeFloat(breitengrad);
		if (wlanSSID != null) {
			dest.writeByte((byte) 1);
			dest.writeString(wlanSSID);
		}
		else {
			dest.writeByte((byte) 0);
		}
		if (homepage != null) {
			dest.writeByte((byte) 1);
			dest.writeString(homepage.toString());
		}
		else {
			dest.writeByte((byte) 0);
		}
		if (this.locale != null) {
			dest.writeByte((byte) 1);
			dest.writeString(this.locale);
		}
		else {
			dest.writeByte((byte) 0);
		}
		if (adresse != null) {
			dest.writeByte((byte) 1);
			dest.writeString(adresse);
		}
		else {
			dest.writeByte((byte) 0);
		}
		if (telefon != null) {
			dest.writeByte((byte) 1);
			dest.writeString(telefon);
		}
		else {
			dest.writeByte((byte) 0);
		}
		if (oeffnungszeiten != null) {
			dest.writeByte((byte) 1);
			dest.writeString(oeffnungszeiten);
		}
		else {
			dest.writeByte((byte) 0);
		}
		if (bild != null) {
			dest.writeByte((byte) 1);
			dest.writeString(bild.toString());
		}
		else {
			dest.writeByte((byte) 0);
		}
		if (karteRessource != null) {
			dest.writeByte((byte) 1);
			dest.writeString(karteRessource.toString());
		}
		else {
			dest.writeByte((byte) 0);
		}
		if (email != null) {
			dest.writeByte((byte) 1);
			dest.writeString(email);
		}
		else {
			dest.writeByte((byte) 0);
		}
		if (calendarId != null) {
			dest.writeByte((byte) 1);
			dest.writeString(calendarId);
		}
		else {
			dest.writeByte((byte) 0);
		}
		if (facebookUrl != null) {
			dest.writeByte((byte) 1);
			dest.writeString(facebookUrl.toString());
		}
		else {
			dest.writeByte((byte) 0);
		}
		if (beschreibung != null) {
			dest.writeByte((byte) 1);
			dest.writeString(beschreibung);
		}
		else {
			dest.writeByte((byte) 0);
		}
		if (logo != null) {
			dest.writeByte((byte) 1);
			dest.writeString(logo.toString());
		}
		else {
			dest.writeByte((byte) 0);
		}
		// A boolean is stored as the same 1 or 0 byte the constructor tests.
		if (sichtbarInLocationliste) {
			dest.writeByte((byte) 1);
		}
		else {
			dest.writeByte((byte) 0);
		}
		dest.writeInt(qrCodeCacheZeit);
		if (qrCodeAusgabe != null) {
			dest.writeByte((byte) 1);
			dest.writeString(qrCodeAusgabe.name());
		}
		else {
			dest.writeByte((byte) 0);
		}
		if (testLocation) {
			dest.writeByte((byte) 1);
		}
		else {
			dest.writeByte((byte) 0);
		}
		dest.writeFloat(entfernung);
		if (connectorResource != null) {
			dest.writeByte((byte) 1);
			dest.writeString(connectorResource);
		}
		else {
			dest.writeByte((byte) 0);
		}
		if (connectorInstallationsSchluessel != null) {
			dest.writeByte((byte) 1);
			dest.writeString(connectorInstallationsSchluessel);
		}
		else {
			dest.writeByte((byte) 0);
		}
		if (connectorInstSchluesselGueltigBis != null) {
			dest.writeByte((byte) 1);
			dest.writeLong(connectorInstSchluesselGueltigBis.getTime());
		}
		else {
			dest.writeByte((byte) 0);
		}
		if (connectorResourcePool != null) {
			dest.writeByte((byte) 1);
			dest.writeString(connectorResourcePool);
		}
		else {
			dest.writeByte((byte) 0);
		}
		if (connectorID != null) {
			dest.writeByte((byte) 1);
			dest.writeString(connectorID);
		}
		else {
			dest.writeByte((byte) 0);
		}
		// Plain ints are written with no flag, matching the unconditional readInt calls.
		dest.writeInt(monatspreis);
		if (abgerechnetBis != null) {
			dest.writeByte((byte) 1);
			dest.writeLong(abgerechnetBis.getTime());
		}
		else {
			dest.writeByte((byte) 0);
		}
		if (gekuendigt) {
			dest.writeByte((byte) 1);
		}
		else {
			dest.writeByte((byte) 0);
		}
		dest.writeInt(bestellungInaktivitaetspuffer);
		if (versteckeSichtbar) {
			dest.writeByte((byte) 1);
		}
		else {
			dest.writeByte((byte) 0);
		}
		if (branding != null) {
			dest.writeByte((byte) 1);
			dest.writeString(branding);
		}
		else {
			dest.writeByte((byte) 0);
		}
		// Lists get flag 1 only when non-empty. Two tables write byte 1 followed by a typed list
		// of count 2, while an empty or null list writes just byte 0 and reads back as an empty
		// list.
		if (hauptKategorien != null && !hauptKategorien.isEmpty()) {
			dest.writeByte((byte) 1);
			dest.writeTypedList(hauptKategorien);
		}
		else {
			dest.writeByte((byte) 0);
		}
		if (tische != null && !tische.isEmpty()) {
			dest.writeByte((byte) 1);
			dest.writeTypedList(tische);
		}
		else {
			dest.writeByte((byte) 0);
		}
		if (nutzer != null && !nutzer.isEmpty()) {
			dest.writeByte((byte) 1);
			dest.writeTypedList(nutzer);
		}
		else {
			dest.writeByte((byte) 0);
		}
		if (mandant != null) {
			dest.writeByte((byte) 1);
			// writeParcelable records the class name before the object's data, which
			// readParcelable in the constructor relies on.
			dest.writeParcelable(mandant, flags);
		}
		else {
			dest.writeByte((byte) 0);
		}
		if (karteCache != null) {
			dest.writeByte((byte) 1);
			dest.writeParcelable(karteCache, flags);
		}
		else {
			dest.writeByte((byte) 0);
		}
		if (geraetKonfig != null) {
			dest.writeByte((byte) 1);
			dest.writeParcelable(geraetKonfig, flags);
		}
		else {
			dest.writeByte((byte) 0);
		}
		if (qrCodeTemplate != null) {
			dest.writeByte((byte) 1);
			dest.writeParcelable(qrCodeTemplate, flags);
		}
		else {
			dest.writeByte((byte) 0);
		}
		if (connectorAccount != null) {
			dest.writeByte((byte) 1);
			dest.writeParcelable(connectorAccount, flags);
		}
		else {
			dest.writeByte((byte) 0);
		}
		// The last field written; the constructor reads it last, so anything added later must go
		// after it on both sides.
		if (thekenAnsichtKonfiguration != null) {
			dest.writeByte((byte) 1);
			dest.writeParcelable(thekenAnsichtKonfiguration, flags);
		}
		else {
			dest.writeByte((byte) 0);
		}
	}
}
