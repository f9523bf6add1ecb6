/*
 * Holds one order as flat strings, amounts, dates and enum values plus several nested entity
 * objects, and converts it between JSON, an Android Parcel and Java serialization. fromJson reads
 * a fixed set of keys, each only when present and not JSON null, and toJson writes the same keys
 * with the same date pattern. writeToParcel puts a presence byte before every nullable field, and
 * the private Parcel constructor reads them back, so both must visit the fields in exactly the
 * same order. The id and creation date come from the base class through getId, setId, getCreated
 * and setCreated.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bestellung.
 *
 *         An order of an article, convertible to JSON and Parcel.
 */

public class Bestellung extends GarconBaseEntity implements Parcelable, Serializable {
    /**
     * Android looks up a public static field named CREATOR to rebuild parcelled objects, so this
     * field must keep that name and stay public and static.
     */
    public static final Parcelable.Creator<Bestellung> CREATOR = new BestellungCreator();
    /**
     * The fields through externalOrderId are plain values copied from the order's JSON keys.
     * Several of them, such as locale, articleName, userEmail and orderTime, have no accessor here
     * and are filled only by fromJson or the parcel constructor.
     */
    private String deviceId;
    /**
     * Dates are kept as Date instants. JSON carries them as text in the pattern
     * yyyy-MM-dd-HH:mm:ssZ, and the parcel carries them as epoch milliseconds.
     */
    private Date firstActionTime;
    private Date lastActionTime;
    /**
     * Amounts are BigDecimal so the decimal text from JSON or the parcel is kept exactly,
     * including its scale: "4.50" stays 4.50 rather than becoming 4.5.
     */
    private BigDecimal price;
    private String locale;
    private String inAppId;
    /**
     * Enum fields travel by constant name in both JSON and parcel and are rebuilt with valueOf, so
     * renaming a constant makes data that carries the old name unreadable.
     */
    private OrderStatus status;
    /**
     * All three flags default to false, and that is also what they stay when fromJson finds no key
     * for them.
     */
    private boolean facebookPlaces;
    private boolean facebookOrder;
    private boolean facebookPromo;
    private String articleName;
    private URI articleIcon;
    private String sizeName;
    private BigDecimal sizePrice;
    private String sizeNumber;
    private String eventName;
    private PromotionType promotionType;
    private String promotionName;
    private String tableNumber;
    private LocationScope tableLocation;
    private String userEmail;
    private Date referenceTime;
    private OutputStatus deviceStatus;
    private Date orderTime;
    private String externalOrderId;
    /**
     * Nested entities are serialized through their own toJson, fromJson and parcel code. A null
     * reference is left out of the JSON and marked absent in the parcel.
     */
    private ArtikelGroesse size;
    private Promotion promotion;
    private Tisch table;
    private LocationNutzer editor;
    private TischIdentifier tableIdentifier;
    private Location location;
    private GeraetKonfig deviceConfig;

    /**
     * Reads a Bestellung from a parcel; used by the parcel creator.
     */
    Bestellung(Parcel source, byte ignored) {
        // The unused byte only gives this overload a signature distinct from the private
        // one-argument constructor, so classes in the package can call it while the parsing
        // constructor itself stays private.
        this(source);
    }

    /**
     * Instantiates a new Bestellung.
     */
    public Bestellung() {
    }

    /**
     * Getter for property 'deviceId'.
     *
     * @return Value for property 'deviceId'.
     */
    public final String getDeviceId() {
        return deviceId;
    }

    /**
     * Getter for property 'price'.
     *
     * @return Value for property 'price'.
     */
    public final BigDecimal getPrice() {
        return price;
    }

    /**
     * Getter for property 'inAppId'.
     *
     * @return Value for property 'inAppId'.
     */
    public final String getInAppId() {
        return inAppId;
    }

    /**
     * Getter for property 'status'.
     *
     * @return Value for property 'status'.
     */
    public final OrderStatus getStatus() {
        return status;
    }

    /**
     * Is facebookPlaces boolean.
     *
     * @return Value for property 'facebookPlaces'.
     */
    public final boolean isFacebookPlaces() {
        return facebookPlaces;
    }

    /**
     * Is facebookOrder boolean.
     *
     * @return Value for property 'facebookOrder'.
     */
    public final boolean isFacebookOrder() {
        return facebookOrder;
    }

    /**
     * Is facebookPromo boolean.
     *
     * @return Value for property 'facebookPromo'.
     */
    public final boolean isFacebookPromo() {
        return facebookPromo;
    }

    /**
     * Getter for property 'size'.
     *
     * @return Value for property 'size'.
     */
    public final ArtikelGroesse getSize() {
        return size;
    }

    /**
     * Getter for property 'promotion'.
     *
     * @return Value for property 'promotion'.
     */
    public final Promotion getPromotion() {
        return promotion;
    }

    /**
     * Getter for property 'table'.
     *
     * @return Value for property 'table'.
     */
    public final Tisch getTable() {
        return table;
    }

    /**
     * Getter for property 'tableIdentifier'.
     *
     * @return Value for property 'tableIdentifier'.
     */
    public final TischIdentifier getTableIdentifier() {
        return tableIdentifier;
    }

    /**
     * Getter for property 'location'.
     *
     * @return Value for property 'location'.
     */
    public final Location getLocation() {
        return location;
    }

    /**
     * Setter for property 'deviceId'.
     *
     * @param deviceId Value to set for property 'deviceId'.
     */
    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Setter for property 'price'.
     *
     * @param price Value to set for property 'price'.
     */
    public final void setPrice(BigDecimal price) {
        // The amount is kept as given. toJson puts this BigDecimal itself and the parcel writes
        // its toString, so the scale set here is the one other readers see.
        this.price = price;
    }

    /**
     * Setter for property 'inAppId'.
     *
     * @param inAppId Value to set for property 'inAppId'.
     */
    public final void setInAppId(String inAppId) {
        this.inAppId = inAppId;
    }

    /**
     * Setter for property 'status'.
     *
     * @param status Value to set for property 'status'.
     */
    public final void setStatus(OrderStatus status) {
        // A null status is left out of toJson and written as an absent marker in the parcel; a
        // non-null one is stored by its constant name.
        this.status = status;
    }

    /**
     * Setter for property 'facebookPlaces'.
     *
     * @param facebookPlaces Value to set for property 'facebookPlaces'.
     */
    public final void setFacebookPlaces(boolean facebookPlaces) {
        this.facebookPlaces = facebookPlaces;
    }

    /**
     * Setter for property 'facebookOrder'.
     *
     * @param facebookOrder Value to set for property 'facebookOrder'.
     */
    public final void setFacebookOrder(boolean facebookOrder) {
        this.facebookOrder = facebookOrder;
    }

    /**
     * Setter for property 'facebookPromo'.
     *
     * @param facebookPromo Value to set for property 'facebookPromo'.
     */
    public final void setFacebookPromo(boolean facebookPromo) {
        this.facebookPromo = facebookPromo;
    }

    /**
     * Setter for property 'size'.
     *
     * @param size Value to set for property 'size'.
     */
    public final void setSize(ArtikelGroesse size) {
        this.size = size;
    }

    /**
     * Setter for property 'promotion'.
     *
     * @param promotion Value to set for property 'promotion'.
     */
    public final void setPromotion(Promotion promotion) {
        this.promotion = promotion;
    }

    /**
     * Setter for property 'table'.
     *
     * @param table Value to set for property 'table'.
     */
    public final void setTable(Tisch table) {
        this.table = table;
    }

    /**
     * Setter for property 'tableIdentifier'.
     *
     * @param tableIdentifier Value to set for property 'tableIdentifier'.
     */
    public final void setTableIdentifier(TischIdentifier tableIdentifier) {
        this.tableIdentifier = tableIdentifier;
    }

    /**
     * Setter for property 'location'.
     *
     * @param location Value to set for property 'location'.
     */
    public final void setLocation(Location location) {
        this.location = location;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }

    /**
     * Builds an order from a JSON object. A key is read only when isNull reports it present and
     * not null, so a missing key leaves its field null or false. Any JSONException, for example an
     * "id" holding text instead of a number, makes the whole method return null and discards the
     * partly filled object. Other exceptions are not caught here and reach the caller. These
     * include NumberFormatException from a malformed amount and IllegalArgumentException from an
     * unknown enum name.
     */
    public static Bestellung fromJson(JSONObject json) {
        Bestellung bestellung = new Bestellung();
        try {
            if (!json.isNull("id")) {
                bestellung.setId(json.getLong("id"));
            }
            if (!json.isNull("erstellung")) {
                Date date;
                try {
                    // A new SimpleDateFormat is created for each field because that class holds
                    // mutable parsing state and is not thread-safe. The Z letter parses an offset
                    // such as +0100, so the instant comes out right in any device time zone. Text
                    // that does not match only prints a stack trace and sets the created date to
                    // null.
                    date = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").parse(json.getString("erstellung"));
                } catch (ParseException e) {
                    e.printStackTrace();
                    date = null;
                }
                bestellung.setCreated(date);
            }
            if (!json.isNull("handyId")) {
                bestellung.deviceId = json.getString("handyId");
            }

            if (!json.isNull("zeitpunktErsteAktion")) {
                Date date;
                try {
                    // The same pattern and failure rule apply as for the creation date:
                    // unparseable text leaves firstActionTime null rather than failing the whole
                    // order.
                    date = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").parse(json.getString("zeitpunktErsteAktion"));
                } catch (ParseException e) {
                    e.printStackTrace();
                    date = null;
                }
                bestellung.firstActionTime = date;
            }
            if (!json.isNull("zeitpunktLetzteAktion")) {
                Date date;
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").parse(json.getString("zeitpunktLetzteAktion"));
                } catch (ParseException e) {
                    e.printStackTrace();
                    date = null;
                }
                bestellung.lastActionTime = date;
            }
            if (!json.isNull("preis")) {
                // getString returns a JSON number as its text, so both 4.5 and "4.5" become a
                // BigDecimal. Text that is not a decimal throws NumberFormatException, which the
                // JSONException handler does not catch.
                bestellung.price = new BigDecimal(json.getString("preis"));
            }
            if (!json.isNull("locale")) {
                bestellung.locale = json.getString("locale");
            }
            if (!json.isNull("inAppId")) {
                bestellung.inAppId = json.getString("inAppId");
            }
            if (!json.isNull("status")) {
                // valueOf needs the exact constant name, letter case included; an unknown name
                // throws IllegalArgumentException out of this method.
                bestellung.status = OrderStatus.valueOf(json.getString("status"));
            }
            if (!json.isNull("facebookOrte")) {
                // The flag is read as text, and parseBoolean accepts only "true" in any letter
                // case. A JSON true or "TRUE" sets it, while "yes" or 1 leaves it false.
                bestellung.facebookPlaces = Boolean.parseBoolean(json.getString("facebookOrte"));
            }
            if (!json.isNull("facebookBestellung")) {
                bestellung.facebookOrder = Boolean.parseBoolean(json.getString("facebookBestellung"));
            }
            if (!json.isNull("facebookPromo")) {
                bestellung.facebookPromo = Boolean.parseBoolean(json.getString("facebookPromo"));
            }
            if (!json.isNull("artikelName")) {
                bestellung.articleName = json.getString("artikelName");
            }
            if (!json.isNull("artikelIcon")) {
                try {
                    // An icon string that is not a valid URI is dropped silently. articleIcon
                    // stays null while the rest of the order still loads.
                    bestellung.articleIcon = new URI(json.getString("artikelIcon"));
                } catch (URISyntaxException e) {
                    // do nothing
                }
            }
            if (!json.isNull("artikelGroesseName")) {
                bestellung.sizeName = json.getString("artikelGroesseName");
            }
            if (!json.isNull("artikelGroessePreis")) {
                bestellung.sizePrice = new BigDecimal(json.getString("artikelGroessePreis"));
            }
            if (!json.isNull("artikelGroesseNummer")) {
                bestellung.sizeNumber = json.getString("artikelGroesseNummer");
            }
            if (!json.isNull("eventName")) {
                bestellung.eventName = json.getString("eventName");
            }
            if (!json.isNull("promotionTyp")) {
                bestellung.promotionType = PromotionType.valueOf(json.getString("promotionTyp"));
            }
            if (!json.isNull("promotionName")) {
                bestellung.promotionName = json.getString("promotionName");
            }
            if (!json.isNull("tischTischnummer")) {
                bestellung.tableNumber = json.getString("tischTischnummer");
            }
            if (!json.isNull("tischAufstellungsOrt")) {
                bestellung.tableLocation = LocationScope.valueOf(json.getString("tischAufstellungsOrt"));
            }
            if (!json.isNull("locationNutzerEmail")) {
                bestellung.userEmail = json.getString("locationNutzerEmail");
            }
            if (!json.isNull("referenzZeitpunkt")) {
                Date date;
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").parse(json.getString("referenzZeitpunkt"));
                } catch (ParseException e) {
                    e.printStackTrace();
                    date = null;
                }
                bestellung.referenceTime = date;
            }
            if (!json.isNull("geraeteStatus")) {
                bestellung.deviceStatus = OutputStatus.valueOf(json.getString("geraeteStatus"));
            }
            if (!json.isNull("zeitpunktBestellung")) {
                Date date;
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").parse(json.getString("zeitpunktBestellung"));
                } catch (ParseException e) {
                    e.printStackTrace();
                    date = null;
                }
                bestellung.orderTime = date;
            }
            if (!json.isNull("tischExtBestellungID")) {
                bestellung.externalOrderId = json.getString("tischExtBestellungID");
            }
            if (!json.isNull("artikelGroesse")) {
                // Each nested object is parsed by its own fromJson. getJSONObject throws
                // JSONException if the value is present but not an object, and that makes the
                // whole order null.
                bestellung.size = ArtikelGroesse.fromJson(json.getJSONObject("artikelGroesse"));
            }
            if (!json.isNull("promotion")) {
                bestellung.promotion = Promotion.fromJson(json.getJSONObject("promotion"));
            }
            if (!json.isNull("tisch")) {
                bestellung.table = Tisch.fromJson(json.getJSONObject("tisch"));
            }
            if (!json.isNull("bearbeiter")) {
                bestellung.editor = LocationNutzer.fromJson(json.getJSONObject("bearbeiter"));
            }
            if (!json.isNull("tischIdentifier")) {
                bestellung.tableIdentifier = TischIdentifier.fromJson(json.getJSONObject("tischIdentifier"));
            }
            if (!json.isNull("location")) {
                bestellung.location = Location.fromJson(json.getJSONObject("location"));
            }
            if (!json.isNull("geraetKonfig")) {
                bestellung.deviceConfig = GeraetKonfig.fromJson(json.getJSONObject("geraetKonfig"));
            }
        } catch (JSONException e) {
            return null;
        }
        return bestellung;
    }

    /**
     * Writes the order with the same keys fromJson reads. Plain values are put even when null, and
     * org.json's put removes the key for a null value, so such keys are missing from the output
     * and fromJson leaves them unset. Enums and dates are guarded explicitly because name() and
     * format would throw on null. A JSONException from any put returns null instead of a partial
     * object.
     */
    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", getId());
            if (getCreated() != null) {
                // Formatting uses the device's default time zone but writes its offset through Z,
                // so fromJson in another zone recovers the same instant.
                json.put("erstellung", new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").format(getCreated()));
            }
            json.put("handyId", deviceId);
            if (firstActionTime != null) {
                json.put("zeitpunktErsteAktion", new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").format(firstActionTime));
            }
            if (lastActionTime != null) {
                json.put("zeitpunktLetzteAktion", new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").format(lastActionTime));
            }
            json.put("preis", price);
            json.put("locale", locale);
            json.put("inAppId", inAppId);
            if (status != null) {
                json.put("status", status.name());
            }
            // The three flags are always written, as JSON booleans, because primitives have no
            // null state. fromJson reads them back through getString and parseBoolean.
            json.put("facebookOrte", facebookPlaces);
            json.put("facebookBestellung", facebookOrder);
            json.put("facebookPromo", facebookPromo);
            json.put("artikelName", articleName);
            json.put("artikelIcon", articleIcon);
            json.put("artikelGroesseName", sizeName);
            json.put("artikelGroessePreis", sizePrice);
            json.put("artikelGroesseNummer", sizeNumber);
            json.put("eventName", eventName);
            if (promotionType != null) {
                json.put("promotionTyp", promotionType.name());
            }
            json.put("promotionName", promotionName);
            json.put("tischTischnummer", tableNumber);
            if (tableLocation != null) {
                json.put("tischAufstellungsOrt", tableLocation.name());
            }
            json.put("locationNutzerEmail", userEmail);
            if (referenceTime != null) {
                json.put("referenzZeitpunkt", new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").format(referenceTime));
            }
            if (deviceStatus != null) {
                json.put("geraeteStatus", deviceStatus.name());
            }
            if (orderTime != null) {
                json.put("zeitpunktBestellung", new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").format(orderTime));
            }
            json.put("tischExtBestellungID", externalOrderId);
            if (size != null) {
                // Nested entities are written as nested objects from their own toJson, under the
                // same keys fromJson hands to each type's fromJson.
                json.put("artikelGroesse", size.toJson());
            }
            if (promotion != null) {
                json.put("promotion", promotion.toJson());
            }
            if (table != null) {
                json.put("tisch", table.toJson());
            }
            if (editor != null) {
                json.put("bearbeiter", editor.toJson());
            }
            if (tableIdentifier != null) {
                json.put("tischIdentifier", tableIdentifier.toJson());
            }
            if (location != null) {
                json.put("location", location.toJson());
            }
            if (deviceConfig != null) {
                json.put("geraetKonfig", deviceConfig.toJson());
            }
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    /**
     * Flattens the order into the parcel in a fixed order. Every nullable field gets a presence
     * byte, 1 or 0, followed by the value only when the byte is 1. For example, an order with id 7
     * and no creation date starts with byte 1, long 7, byte 0. Dates are written as epoch
     * milliseconds, amounts and URIs as their toString text, and enums by name. Nested entities go
     * through writeParcelable with the same flags. The private constructor reads in this exact
     * order, so any field added, removed or moved here must change there at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The null check means getId returns a boxed value. Any id, including 0, is written with a
        // marker of 1.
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
        if (this.deviceId != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.deviceId);
        } else {
            dest.writeByte((byte) 0);
        }
        if (this.firstActionTime != null) {
            dest.writeByte((byte) 1);
            dest.writeLong(this.firstActionTime.getTime());
        } else {
            dest.writeByte((byte) 0);
        }
        if (this.lastActionTime != null) {
            dest.writeByte((byte) 1);
            dest.writeLong(this.lastActionTime.getTime());
        } else {
            dest.writeByte((byte) 0);
        }
        if (this.price != null) {
            dest.writeByte((byte) 1);
            // toString keeps the digits and scale exactly, so new BigDecimal on the reading side
            // restores the same value.
            dest.writeString(this.price.toString());
        } else {
            dest.writeByte((byte) 0);
        }
        if (this.locale != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.locale);
        } else {
            dest.writeByte((byte) 0);
        }
        if (this.inAppId != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.inAppId);
        } else {
            dest.writeByte((byte) 0);
        }
        if (this.status != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.status.name());
        } else {
            dest.writeByte((byte) 0);
        }
        // The flags are written as a single byte with no separate presence marker, since a boolean
        // is never null.
        if (this.facebookPlaces) {
            dest.writeByte((byte) 1);
        } else {
            dest.writeByte((byte) 0);
        }
        if (this.facebookOrder) {
            dest.writeByte((byte) 1);
        } else {
            dest.writeByte((byte) 0);
        }
        if (this.facebookPromo) {
            dest.writeByte((byte) 1);
        } else {
            dest.writeByte((byte) 0);
        }
        if (this.articleName != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.articleName);
        } else {
            dest.writeByte((byte) 0);
        }
        if (this.articleIcon != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.articleIcon.toString());
        } else {
            dest.writeByte((byte) 0);
        }
        if (this.sizeName != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.sizeName);
        } else {
            dest.writeByte((byte) 0);
        }
        if (this.sizePrice != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.sizePrice.toString());
        } else {
            dest.writeByte((byte) 0);
        }
        if (this.sizeNumber != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.sizeNumber);
        } else {
            dest.writeByte((byte) 0);
        }
        if (this.eventName != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.eventName);
        } else {
            dest.writeByte((byte) 0);
        }
        if (this.promotionType != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.promotionType.name());
        } else {
            dest.writeByte((byte) 0);
        }
        if (this.promotionName != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.promotionName);
        } else {
            dest.writeByte((byte) 0);
        }
        if (this.tableNumber != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.tableNumber);
        } else {
            dest.writeByte((byte) 0);
        }
        if (this.tableLocation != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.tableLocation.name());
        } else {
            dest.writeByte((byte) 0);
        }
        if (this.userEmail != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.userEmail);
        } else {
            dest.writeByte((byte) 0);
        }
        if (this.referenceTime != null) {
            dest.writeByte((byte) 1);
            dest.writeLong(this.referenceTime.getTime());
        } else {
            dest.writeByte((byte) 0);
        }
        if (this.deviceStatus != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.deviceStatus.name());
        } else {
            dest.writeByte((byte) 0);
        }
        if (this.orderTime != null) {
            dest.writeByte((byte) 1);
            // Only the millisecond instant is written. The time zone the date was parsed in is not
            // carried, but the point in time is.
            dest.writeLong(this.orderTime.getTime());
        } else {
            dest.writeByte((byte) 0);
        }
        if (this.externalOrderId != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.externalOrderId);
        } else {
            dest.writeByte((byte) 0);
        }
        if (this.size != null) {
            dest.writeByte((byte) 1);
            // writeParcelable records the class name ahead of the object's own data, and
            // readParcelable needs that name to find the matching creator.
            dest.writeParcelable(this.size, flags);
        } else {
            dest.writeByte((byte) 0);
        }
        if (this.promotion != null) {
            dest.writeByte((byte) 1);
            dest.writeParcelable(this.promotion, flags);
        } else {
            dest.writeByte((byte) 0);
        }
        if (this.table != null) {
            dest.writeByte((byte) 1);
            dest.writeParcelable(this.table, flags);
        } else {
            dest.writeByte((byte) 0);
        }
        if (this.editor != null) {
            dest.writeByte((byte) 1);
            dest.writeParcelable(this.editor, flags);
        } else {
            dest.writeByte((byte) 0);
        }
        if (this.tableIdentifier != null) {
            dest.writeByte((byte) 1);
            dest.writeParcelable(this.tableIdentifier, flags);
        } else {
            dest.writeByte((byte) 0);
        }
        if (this.location != null) {
            dest.writeByte((byte) 1);
            dest.writeParcelable(this.location, flags);
        } else {
            dest.writeByte((byte) 0);
        }
        if (this.deviceConfig != null) {
            dest.writeByte((byte) 1);
            dest.writeParcelable(this.deviceConfig, flags);
        } else {
            dest.writeByte((byte) 0);
        }
    }

    /**
     * Rebuilds an order by reading the parcel in the order writeToParcel wrote it. A field is set
     * only when its presence byte equals 1. Any other byte leaves the field at its default and
     * reads no value, so the read position stays aligned only while the writer uses the same
     * layout.
     */
    private Bestellung(Parcel source) {
        this();
        if (source.readByte() == 1) {
            this.setId(source.readLong());
        }
        if (source.readByte() == 1) {
            this.setCreated(new Date(source.readLong()));
        }
        if (source.readByte() == 1) {
            this.deviceId = source.readString();
        }
        if (source.readByte() == 1) {
            this.firstActionTime = new Date(source.readLong());
        }
        if (source.readByte() == 1) {
            this.lastActionTime = new Date(source.readLong());
        }
        if (source.readByte() == 1) {
            // The amount text here is the toString output of writeToParcel, so new BigDecimal
            // brings back the same value and scale.
            this.price = new BigDecimal(source.readString());
        }
        if (source.readByte() == 1) {
            this.locale = source.readString();
        }
        if (source.readByte() == 1) {
            this.inAppId = source.readString();
        }
        if (source.readByte() == 1) {
            // valueOf throws IllegalArgumentException if the parcel holds a name that OrderStatus
            // does not declare.
            this.status = OrderStatus.valueOf(source.readString());
        }
        // Each flag consumes exactly one byte: 1 means true and anything else false, matching the
        // single byte writeToParcel writes.
        this.facebookPlaces = source.readByte() == 1;
        this.facebookOrder = source.readByte() == 1;
        this.facebookPromo = source.readByte() == 1;
        if (source.readByte() == 1) {
            this.articleName = source.readString();
        }
        if (source.readByte() == 1) {
            try {
                // Unlike fromJson, a bad URI here explicitly resets articleIcon to null, which is
                // also its default.
                this.articleIcon = new URI(source.readString());
            } catch (URISyntaxException e) {
                this.articleIcon = null;
            }
        }
        if (source.readByte() == 1) {
            this.sizeName = source.readString();
        }
        if (source.readByte() == 1) {
            this.sizePrice = new BigDecimal(source.readString());
        }
        if (source.readByte() == 1) {
            this.sizeNumber = source.readString();
        }
        if (source.readByte() == 1) {
            this.eventName = source.readString();
        }
        if (source.readByte() == 1) {
            this.promotionType = PromotionType.valueOf(source.readString());
        }
        if (source.readByte() == 1) {
            this.promotionName = source.readString();
        }
        if (source.readByte() == 1) {
            this.tableNumber = source.readString();
        }
        if (source.readByte() == 1) {
            this.tableLocation = LocationScope.valueOf(source.readString());
        }
        if (source.readByte() == 1) {
            this.userEmail = source.readString();
        }
        if (source.readByte() == 1) {
            this.referenceTime = new Date(source.readLong());
        }
        if (source.readByte() == 1) {
            this.deviceStatus = OutputStatus.valueOf(source.readString());
        }
        if (source.readByte() == 1) {
            this.orderTime = new Date(source.readLong());
        }
        if (source.readByte() == 1) {
            this.externalOrderId = source.readString();
        }
        if (source.readByte() == 1) {
            // Each nested entity is read with its own class's loader so the creator for that type
            // can be found. The result type is inferred from the field being assigned.
            this.size = source.readParcelable(ArtikelGroesse.class.getClassLoader());
        }
        if (source.readByte() == 1) {
            this.promotion = source.readParcelable(Promotion.class.getClassLoader());
        }
        if (source.readByte() == 1) {
            this.table = source.readParcelable(Tisch.class.getClassLoader());
        }
        if (source.readByte() == 1) {
            this.editor = source.readParcelable(LocationNutzer.class.getClassLoader());
        }
        if (source.readByte() == 1) {
            this.tableIdentifier = source.readParcelable(TischIdentifier.class.getClassLoader());
        }
        if (source.readByte() == 1) {
            this.location = source.readParcelable(Location.class.getClassLoader());
        }
        if (source.readByte() == 1) {
            this.deviceConfig = source.readParcelable(GeraetKonfig.class.getClassLoader());
        }
    }
}
