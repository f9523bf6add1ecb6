/*
 * Models a customer account with contact data, contract and billing terms, payment account details
 * and a blocking date, and converts it between the server's JSON and an Android Parcel. fromJson
 * copies each key only when it is present and not JSON null, parses booleans from their text form
 * and dates with one shared pattern, and returns null if any JSONException occurs. toJson writes
 * the same keys back, leaving out null dates and a null salutation, while the Parcel path stores
 * each nullable field behind a presence byte and writes the ints directly.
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

/**
 * Most fields travel under a JSON key that differs from their Java name. fromJson and toJson must
 * keep the same key for each field. The Parcel layout is positional, so the constructor and
 * writeToParcel must list fields in identical order.
 */
public class Mandant extends GarconBaseEntity implements Parcelable, Serializable {
    // Id aus GarconBaseEntity
    // Erstellung aus GarconBaseEntity
    private String email;
    /**
     * Travels under JSON key 'freigeschaltet'; the Parcel stores it as a single value byte with no
     * presence flag.
     */
    private boolean enabled;
    private String calendarRefreshToken;
    private String testDeviceId;
    private String userId;
    /**
     * Stored by constant name in both JSON and Parcel, so renaming an Anrede constant makes stored
     * names unreadable.
     */
    private Anrede salutation;
    private String firstName;
    private String lastName;
    private String company;
    private String street;
    private String postalCode;
    private String city;
    private String state;
    private String country;
    private String notification;
    private String phone;
    private String customerNumber;
    /**
     * Primitive, so an absent JSON key leaves it at 0 and cannot be told apart from an explicit 0;
     * billingDay and minContractDuration behave the same.
     */
    private int maxLocations;
    /**
     * Travels under 'agbZustimmung' and uses the same text pattern as the creation time.
     */
    private Date termsAcceptedAt;
    private int billingDay;
    private int minContractDuration;
    private Date earliestCancellation;
    private Date contractDate;
    /**
     * Travels under 'abzurechnen'; like enabled, it is read from JSON as text and compared with
     * "true".
     */
    private boolean billable;
    private String accountBrand;
    /**
     * The account fields and currency are kept as strings and passed through JSON unchanged under
     * their keys.
     */
    private String accountNumber;
    private String accountMonth;
    private String accountYear;
    private String currency;
    private String paymentReferenceId;
    /**
     * Travels under 'sperrenAm'; when null, toJson leaves the key out and the Parcel writes only a
     * 0 flag.
     */
    private Date blockedAt;

    /**
     * Package-private route to the private Parcel constructor; the extra byte only distinguishes
     * the two signatures.
     */
    Mandant(Parcel in, byte unused) {
        this(in);
    }

    public Mandant() {
    }

    /**
     * A flag byte of 1 means a value follows and 0 means the field was null, except for the three
     * booleans, whose single byte is the value.
     */
    private Mandant(Parcel in) {
        this();
        if (in.readByte() == 1) {
            this.setId(in.readLong());
        }
        if (in.readByte() == 1) {
            this.setCreated(new Date(in.readLong()));
        }
        if (in.readByte() == 1) {
            this.email = in.readString();
        }

        // Any byte other than 1 yields false, so the writer's 0 and 1 round-trip exactly.
        this.enabled = in.readByte() == 1;

        if (in.readByte() == 1) {
            this.calendarRefreshToken = in.readString();
        }
        if (in.readByte() == 1) {
            this.testDeviceId = in.readString();
        }
        if (in.readByte() == 1) {
            this.userId = in.readString();
        }
        if (in.readByte() == 1) {
            // Rebuilds the enum from the name written by writeToParcel; valueOf requires an exact
            // constant name.
            this.salutation = Anrede.valueOf(in.readString());
        }
        if (in.readByte() == 1) {
            this.firstName = in.readString();
        }
        if (in.readByte() == 1) {
            this.lastName = in.readString();
        }
        if (in.readByte() == 1) {
            this.company = in.readString();
        }
        if (in.readByte() == 1) {
            this.street = in.readString();
        }
        if (in.readByte() == 1) {
            this.postalCode = in.readString();
        }
        if (in.readByte() == 1) {
            this.city = in.readString();
        }
        if (in.readByte() == 1) {
            this.state = in.readString();
        }
        if (in.readByte() == 1) {
            this.country = in.readString();
        }
        if (in.readByte() == 1) {
            this.notification = in.readString();
        }
        if (in.readByte() == 1) {
            this.phone = in.readString();
        }
        if (in.readByte() == 1) {
            this.customerNumber = in.readString();
        }
        // No flag byte precedes the ints, so maxLocations, billingDay and minContractDuration are
        // read as raw four-byte values and an unset value comes back as 0.
        this.maxLocations = in.readInt();
        if (in.readByte() == 1) {
            // Dates travel as epoch milliseconds, so the exact instant survives the Parcel, unlike
            // the JSON text form, which keeps only whole seconds.
            this.termsAcceptedAt = new Date(in.readLong());
        }
        this.billingDay = in.readInt();
        this.minContractDuration = in.readInt();
        if (in.readByte() == 1) {
            this.earliestCancellation = new Date(in.readLong());
        }
        if (in.readByte() == 1) {
            this.contractDate = new Date(in.readLong());
        }
        this.billable = in.readByte() == 1;

        if (in.readByte() == 1) {
            this.accountBrand = in.readString();
        }
        if (in.readByte() == 1) {
            this.accountNumber = in.readString();
        }
        if (in.readByte() == 1) {
            this.accountMonth = in.readString();
        }
        if (in.readByte() == 1) {
            this.accountYear = in.readString();
        }
        if (in.readByte() == 1) {
            this.currency = in.readString();
        }
        if (in.readByte() == 1) {
            this.paymentReferenceId = in.readString();
        }
        if (in.readByte() == 1) {
            this.blockedAt = new Date(in.readLong());
        }
    }

    //region Json
    public static Mandant fromJson(JSONObject json) {
        // Starts from a default object and fills only keys that are present and not JSON null,
        // since isNull is true for both; absent keys leave null, false or 0.
        Mandant mandant = new Mandant();
        try {
            if (!json.isNull("id")) {
                mandant.setId(json.getLong("id"));
            }
            if (!json.isNull("erstellung")) {
                Date erstellung;
                try {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
                    // The pattern expects a numeric zone offset for Z, such as +0100; a string
                    // that fails to parse sets only this date to null and reading continues with
                    // the next key.
                    erstellung = formatter.parse(json.getString("erstellung"));
                } catch (ParseException e) {
                    erstellung = null;
                    e.printStackTrace();
                }

                mandant.setCreated(erstellung);
            }
            if (!json.isNull("email")) {
                mandant.email = json.getString("email");
            }
            if (!json.isNull("freigeschaltet")) {
                // getString also accepts a JSON boolean and returns its text; parseBoolean ignores
                // case, so true, "true" and "TRUE" give true while "yes" or "1" give false.
                mandant.enabled = Boolean.parseBoolean(json.getString("freigeschaltet"));
            }
            if (!json.isNull("calendarRefreshToken")) {
                mandant.calendarRefreshToken = json.getString("calendarRefreshToken");
            }
            if (!json.isNull("testHandyId")) {
                // testDeviceId travels as 'testHandyId' in both directions.
                mandant.testDeviceId = json.getString("testHandyId");
            }
            if (!json.isNull("userId")) {
                mandant.userId = json.getString("userId");
            }
            if (!json.isNull("anrede")) {
                // An unknown name makes valueOf throw IllegalArgumentException, which is not a
                // JSONException and so is not handled by this method's catch.
                mandant.salutation = Anrede.valueOf(json.getString("anrede"));
            }
            if (!json.isNull("vorname")) {
                mandant.firstName = json.getString("vorname");
            }
            // The 'name' key fills lastName only; toJson writes lastName back under 'name'.
            if (!json.isNull("name")) {
                mandant.lastName = json.getString("name");
            }
            if (!json.isNull("firma")) {
                mandant.company = json.getString("firma");
            }
            if (!json.isNull("strasse")) {
                mandant.street = json.getString("strasse");
            }
            if (!json.isNull("plz")) {
                mandant.postalCode = json.getString("plz");
            }
            if (!json.isNull("stadt")) {
                mandant.city = json.getString("stadt");
            }
            if (!json.isNull("bundesland")) {
                mandant.state = json.getString("bundesland");
            }
            if (!json.isNull("land")) {
                mandant.country = json.getString("land");
            }
            if (!json.isNull("benachrichtigung")) {
                mandant.notification = json.getString("benachrichtigung");
            }
            if (!json.isNull("telefon")) {
                mandant.phone = json.getString("telefon");
            }
            if (!json.isNull("kundennummer")) {
                mandant.customerNumber = json.getString("kundennummer");
            }
            if (!json.isNull("maxLocations")) {
                // getInt also converts numeric strings, so "5" becomes 5, while text such as
                // "five" raises JSONException and the whole result becomes null.
                mandant.maxLocations = json.getInt("maxLocations");
            }
            if (!json.isNull("agbZustimmung")) {
                Date agbZustimmung;
                try {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
                    // Each date key builds its own formatter with the same pattern, so all dates
                    // share one text form.
                    agbZustimmung = formatter.parse(json.getString("agbZustimmung"));
                } catch (ParseException e) {
                    agbZustimmung = null;
                    e.printStackTrace();
                }

                mandant.termsAcceptedAt = agbZustimmung;
            }
            if (!json.isNull("abrechnungstag")) {
                mandant.billingDay = json.getInt("abrechnungstag");
            }
            if (!json.isNull("mindestvertragslaufzeit")) {
                // Like maxLocations, a non-numeric value here fails the whole read.
                mandant.minContractDuration = json.getInt("mindestvertragslaufzeit");
            }
            if (!json.isNull("fruehsteKuendigung")) {
                Date fruehsteKuendigung;
                try {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
                    fruehsteKuendigung = formatter.parse(json.getString("fruehsteKuendigung"));
                } catch (ParseException e) {
                    fruehsteKuendigung = null;
                    e.printStackTrace();
                }

                mandant.earliestCancellation = fruehsteKuendigung;
            }
            if (!json.isNull("vertragsabschluss")) {
                Date vertragsabschluss;
                try {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
                    vertragsabschluss = formatter.parse(json.getString("vertragsabschluss"));
                } catch (ParseException e) {
                    vertragsabschluss = null;
                    e.printStackTrace();
                }

                mandant.contractDate = vertragsabschluss;
            }
            if (!json.isNull("abzurechnen")) {
                // Parsed like 'freigeschaltet': only a case-insensitive "true" sets billable.
                mandant.billable = Boolean.parseBoolean(json.getString("abzurechnen"));
            }
            if (!json.isNull("accountBrand")) {
                mandant.accountBrand = json.getString("accountBrand");
            }
            if (!json.isNull("accountNumber")) {
                mandant.accountNumber = json.getString("accountNumber");
            }
            if (!json.isNull("accountMonth")) {
                mandant.accountMonth = json.getString("accountMonth");
            }
            if (!json.isNull("accountYear")) {
                mandant.accountYear = json.getString("accountYear");
            }
            if (!json.isNull("waehrung")) {
                mandant.currency = json.getString("waehrung");
            }
            if (!json.isNull("paymentReferenceID")) {
                // The JSON key spells the suffix in capitals, unlike the field name; toJson uses
                // the same spelling, and both must stay in step.
                mandant.paymentReferenceId = json.getString("paymentReferenceID");
            }
            if (!json.isNull("sperrenAm")) {
                Date sperrenAm;
                try {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
                    sperrenAm = formatter.parse(json.getString("sperrenAm"));
                } catch (ParseException e) {
                    sperrenAm = null;
                    e.printStackTrace();
                }

                mandant.blockedAt = sperrenAm;
            }
        } catch(JSONException e) {
            // Any JSONException discards everything read so far; callers receive null instead of a
            // partial Mandant.
            mandant = null;
        }
        return mandant;
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // A null id leaves the key out, because put removes a key whose value is null; the
            // string fields below behave the same, and fromJson treats an absent key like JSON
            // null.
            json.put("id", this.getId());

            if(this.getCreated() != null) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
                // The pattern has no milliseconds, so a round trip through JSON keeps only whole
                // seconds, in the default time zone with its numeric offset.
                json.put("erstellung", formatter.format(this.getCreated()));
            }

            json.put("email", this.email);
            // Booleans are written as JSON booleans, which fromJson reads back through getString
            // and parseBoolean.
            json.put("freigeschaltet", this.enabled);
            json.put("calendarRefreshToken", this.calendarRefreshToken);
            json.put("testHandyId", this.testDeviceId);
            json.put("userId", this.userId);
            if (this.salutation != null) {
                // Written by constant name, the form Anrede.valueOf expects when reading.
                json.put("anrede", this.salutation.name());
            }
            json.put("vorname", this.firstName);
            json.put("name", this.lastName);
            json.put("firma", this.company);
            json.put("strasse", this.street);
            json.put("plz", this.postalCode);
            json.put("stadt", this.city);
            json.put("bundesland", this.state);
            json.put("land", this.country);
            json.put("benachrichtigung", this.notification);
            json.put("telefon", this.phone);
            json.put("kundennummer", this.customerNumber);
            // Ints are always written, so an unset count reaches the server as 0.
            json.put("maxLocations", this.maxLocations);
            if (this.termsAcceptedAt != null) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
                json.put("agbZustimmung", formatter.format(this.termsAcceptedAt));
            }
            json.put("abrechnungstag", this.billingDay);
            json.put("mindestvertragslaufzeit", this.minContractDuration);
            if (this.earliestCancellation != null) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
                json.put("fruehsteKuendigung", formatter.format(this.earliestCancellation));
            }
            if (this.contractDate != null) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
                json.put("vertragsabschluss", formatter.format(this.contractDate));
            }
            json.put("abzurechnen", this.billable);
            json.put("accountBrand", this.accountBrand);
            json.put("accountNumber", this.accountNumber);
            json.put("accountMonth", this.accountMonth);
            json.put("accountYear", this.accountYear);
            json.put("waehrung", this.currency);
            json.put("paymentReferenceID", this.paymentReferenceId);
            if (this.blockedAt != null) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
                json.put("sperrenAm", formatter.format(this.blockedAt));
            }
        } catch(JSONException e) {
            // Any JSONException turns the whole result into null, mirroring fromJson.
            json = null;
        }
        return json;
    }
    //endregion

    //region Parcelable
    public static final Creator CREATOR = new MandantCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * For example, a Mandant with only email set writes 0 for id, 0 for created, then 1 and the
     * email string, then 0 for enabled, and so on through blockedAt.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (this.getId() != null) {
            dest.writeByte((byte) 1);
            dest.writeLong(this.getId());
        } else {
            dest.writeByte((byte) 0);
        }

        if (this.getCreated() != null) {
            dest.writeByte((byte) 1);
            // Dates go in as epoch milliseconds from getTime, which the reader wraps back into a
            // Date.
            dest.writeLong(this.getCreated().getTime());
        } else {
            dest.writeByte((byte) 0);
        }

        if (this.email != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.email);
        } else {
            dest.writeByte((byte) 0);
        }

        // No presence byte here: the single byte carries the value itself.
        if (this.enabled) {
            dest.writeByte((byte) 1);
        } else {
            dest.writeByte((byte) 0);
        }

        if (this.calendarRefreshToken != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.calendarRefreshToken);
        } else {
            dest.writeByte((byte) 0);
        }

        if (this.testDeviceId != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.testDeviceId);
        } else {
            dest.writeByte((byte) 0);
        }

        if (this.userId != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.userId);
        } else {
            dest.writeByte((byte) 0);
        }

        if (this.salutation != null) {
            dest.writeByte((byte) 1);
            // The enum goes in as its name so the reader can rebuild it with valueOf.
            dest.writeString(this.salutation.name());
        } else {
            dest.writeByte((byte) 0);
        }

        if (this.firstName != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.firstName);
        } else {
            dest.writeByte((byte) 0);
        }

        if (this.lastName != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.lastName);
        } else {
            dest.writeByte((byte) 0);
        }

        if (this.company != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.company);
        } else {
            dest.writeByte((byte) 0);
        }

        if (this.street != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.street);
        } else {
            dest.writeByte((byte) 0);
        }

        if (this.postalCode != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.postalCode);
        } else {
            dest.writeByte((byte) 0);
        }

        if (this.city != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.city);
        } else {
            dest.writeByte((byte) 0);
        }

        if (this.state != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.state);
        } else {
            dest.writeByte((byte) 0);
        }

        if (this.country != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.country);
        } else {
            dest.writeByte((byte) 0);
        }

        if (this.notification != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.notification);
        } else {
            dest.writeByte((byte) 0);
        }

        if (this.phone != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.phone);
        } else {
            dest.writeByte((byte) 0);
        }

        if (this.customerNumber != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.customerNumber);
        } else {
            dest.writeByte((byte) 0);
        }

        // Written without a flag byte; the reader takes this int straight after customerNumber's
        // entry.
        dest.writeInt(this.maxLocations);

        if (this.termsAcceptedAt != null) {
            dest.writeByte((byte) 1);
            dest.writeLong(this.termsAcceptedAt.getTime());
        } else {
            dest.writeByte((byte) 0);
        }

        // billingDay and minContractDuration follow termsAcceptedAt's entry back to back, neither
        // with a flag.
        dest.writeInt(this.billingDay);

        dest.writeInt(this.minContractDuration);

        if (this.earliestCancellation != null) {
            dest.writeByte((byte) 1);
            dest.writeLong(this.earliestCancellation.getTime());
        } else {
            dest.writeByte((byte) 0);
        }

        if (this.contractDate != null) {
            dest.writeByte((byte) 1);
            dest.writeLong(this.contractDate.getTime());
        } else {
            dest.writeByte((byte) 0);
        }

        // billable's single value byte sits between contractDate's entry and the account strings.
        if (this.billable) {
            dest.writeByte((byte) 1);
        } else {
            dest.writeByte((byte) 0);
        }

        if (this.accountBrand != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.accountBrand);
        } else {
            dest.writeByte((byte) 0);
        }

        if (this.accountNumber != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.accountNumber);
        } else {
            dest.writeByte((byte) 0);
        }

        if (this.accountMonth != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.accountMonth);
        } else {
            dest.writeByte((byte) 0);
        }

        if (this.accountYear != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.accountYear);
        } else {
            dest.writeByte((byte) 0);
        }

        if (this.currency != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.currency);
        } else {
            dest.writeByte((byte) 0);
        }

        if (this.paymentReferenceId != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.paymentReferenceId);
        } else {
            dest.writeByte((byte) 0);
        }

        // blockedAt closes the layout, so a field appended here must also be read after blockedAt
        // in the constructor.
        if (this.blockedAt != null) {
            dest.writeByte((byte) 1);
            dest.writeLong(this.blockedAt.getTime());
        } else {
            dest.writeByte((byte) 0);
        }
    }
    //endregion
}
