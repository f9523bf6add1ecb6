/*
 * Models a menu article bound to a location and converts it between JSON objects keyed by German
 * field names and Android parcels; it is also marked Serializable. fromJson and toJson use the
 * same keys. The article's sizes are ArtikelGroesse entities, and each size may carry an article
 * of its own, so JSON parsing and output recurse through both classes. Parcel writing and reading
 * must visit the fields in one fixed order, with a presence byte before each optional field, so
 * writeToParcel and the private parcel constructor have to change together.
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
 * The id, creation time and location id live in the base class and are reached only through its
 * getters and setters; the fields below hold the article's own data.
 */
public class Artikel extends GarconLocationBoundBaseEntity implements Parcelable, Serializable {

    private String name;
    private String shortDescription;
    private String longDescription;
    private URI image;
    private URI icon;
    private int position;
    private Date validFrom;
    private Date validUntil;
    private String secondLineText;
    private URI resource;
    /**
     * Raw list of whatever element values the "zutaten" JSON array held; it stays null until
     * fromJson, a setter or the parcel constructor fills it.
     */
    private List ingredients;
    /**
     * Starts as an empty list rather than null, so fromJson and the parcel constructor can append
     * to it directly.
     */
    private List sizes = new ArrayList();
    private Kategorie category;

    public Artikel() {
    }


    public final String getName() {
        return name;
    }

    public final String getLongDescription() {
        return longDescription;
    }

    public final URI getImage() {
        return image;
    }

    public final URI getIcon() {
        return icon;
    }

    public final String getSecondLineText() {
        return secondLineText;
    }

    public final URI getResource() {
        return resource;
    }

    public final List getIngredients() {
        return ingredients;
    }

    public final List<ArtikelGroesse> getSizes() {
        return sizes;
    }

    public final void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public final void setImage(URI image) {
        this.image = image;
    }

    public final void setIngredients(List ingredients) {
        this.ingredients = ingredients;
    }

    /**
     * Sets only the keys that are present and non-null; absent keys leave fields at their defaults
     * (null, or 0 for position). A JSONException anywhere, such as a key whose value has the wrong
     * type, makes the whole call return null. A bad date or URI only leaves that one field null,
     * and parsing goes on.
     */
    public static Artikel fromJson(JSONObject jsonObject) {
        Artikel entity = new Artikel();
        try {
            if (!jsonObject.isNull("id")) {
                entity.setId(jsonObject.getLong("id"));
            }
            if (!jsonObject.isNull("erstellung")) {
                Date erstellungDate;
                try {
                    // The pattern expects the date, a hyphen, the time, then an RFC 822 zone
                    // offset such as +0100; a new formatter is built for each parse, so no
                    // SimpleDateFormat state is shared.
                    erstellungDate = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").parse(jsonObject.getString("erstellung"));
                } catch (ParseException e) {
                    e.printStackTrace();
                    erstellungDate = null;
                }
                entity.setCreated(erstellungDate);
            }
            if (!jsonObject.isNull("locationId")) {
                entity.setLocationId(jsonObject.getLong("locationId"));
            }
            if (!jsonObject.isNull("name")) {
                entity.name = jsonObject.getString("name");
            }
            if (!jsonObject.isNull("kurzBeschreibung")) {
                entity.shortDescription = jsonObject.getString("kurzBeschreibung");
            }
            if (!jsonObject.isNull("langBeschreibung")) {
                entity.longDescription = jsonObject.getString("langBeschreibung");
            }
            // An unparsable URI is swallowed, which leaves image null instead of failing the whole
            // article.
            if (!jsonObject.isNull("bild")) {
                try {
                    entity.image = new URI(jsonObject.getString("bild"));
                } catch (URISyntaxException ignored) {
                }
            }
            if (!jsonObject.isNull("icon")) {
                try {
                    entity.icon = new URI(jsonObject.getString("icon"));
                } catch (URISyntaxException ignored) {
                }
            }
            if (!jsonObject.isNull("position")) {
                entity.position = jsonObject.getInt("position");
            }
            if (!jsonObject.isNull("gueltigVon")) {
                Date gueltigVonDate;
                try {
                    gueltigVonDate = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").parse(jsonObject.getString("gueltigVon"));
                } catch (ParseException e) {
                    e.printStackTrace();
                    gueltigVonDate = null;
                }
                entity.validFrom = gueltigVonDate;
            }
            if (!jsonObject.isNull("gueltigBis")) {
                Date gueltigBisDate;
                try {
                    gueltigBisDate = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").parse(jsonObject.getString("gueltigBis"));
                } catch (ParseException e) {
                    e.printStackTrace();
                    gueltigBisDate = null;
                }
                entity.validUntil = gueltigBisDate;
            }
            if (!jsonObject.isNull("anzeigeTextZweiteZeile")) {
                entity.secondLineText = jsonObject.getString("anzeigeTextZweiteZeile");
            }
            if (!jsonObject.isNull("artikelRessource")) {
                try {
                    entity.resource = new URI(jsonObject.getString("artikelRessource"));
                } catch (URISyntaxException ignored) {
                }
            }
            if (!jsonObject.isNull("zutaten")) {
                JSONArray zutatenArray = jsonObject.getJSONArray("zutaten");
                List zutatenList = new ArrayList();
                // Elements are copied as JSONArray.get returns them, so they may be strings,
                // numbers or nested JSON objects.
                for (int i = 0; i < zutatenArray.length(); ++i) {
                    zutatenList.add(zutatenArray.get(i));
                }
                entity.ingredients = zutatenList;
            }
            if (!jsonObject.isNull("artikelGroessen")) {
                JSONArray sizesArray = jsonObject.getJSONArray("artikelGroessen");
                for (int i = 0; i < sizesArray.length(); ++i) {
                    // Each size is parsed by ArtikelGroesse.fromJson, which may in turn parse a
                    // nested article; sizes are appended to the existing list in array order.
                    entity.sizes.add(ArtikelGroesse.fromJson(sizesArray.getJSONObject(i)));
                }
            }
            if (!jsonObject.isNull("kategorie")) {
                entity.category = Kategorie.fromJson(jsonObject.getJSONObject("kategorie"));
            }
            return entity;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Writes the keys that fromJson reads. JSONObject.put with a null value removes the key, so
     * null strings and URIs are left out. Dates are written only when set, using the pattern
     * fromJson parses, so a round trip keeps them only to the second.
     */
    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // The id and the location id are boxed values from the base class, so each is omitted
            // when null.
            json.put("id", getId());
            if (getCreated() != null) {
                json.put("erstellung", new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").format(getCreated()));
            }
            json.put("locationId", getLocationId());
            json.put("name", name);
            json.put("kurzBeschreibung", shortDescription);
            json.put("langBeschreibung", longDescription);
            json.put("bild", image);
            json.put("icon", icon);
            json.put("position", position);
            if (validFrom != null) {
                json.put("gueltigVon", new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").format(validFrom));
            }
            if (validUntil != null) {
                json.put("gueltigBis", new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").format(validUntil));
            }
            json.put("anzeigeTextZweiteZeile", secondLineText);
            json.put("artikelRessource", resource);
            // Ingredients are emitted only when the list is non-empty, whereas sizes below are
            // emitted even as an empty array.
            if ((ingredients != null) && (ingredients.size() > 0)) {
                json.put("zutaten", new JSONArray(ingredients));
            }
            if (sizes != null) {
                JSONArray sizeArray = new JSONArray();
                for (int i = 0; i < sizes.size(); i++) {
                    sizeArray.put(((ArtikelGroesse) sizes.get(i)).toJson());
                }
                json.put("artikelGroessen", sizeArray);
            }
            if (category != null) {
                json.put("kategorie", category.toJson());
            }
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * No file descriptors are written, so the contents bitmask is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each nullable field goes out as a presence byte (1 present, 0 absent) followed by its value;
     * dates go as epoch milliseconds and URIs as strings. Position is the only field written with
     * no flag. For an article with only an id and a name set, the stream is 1, id, 0, 0, 1, name,
     * four 0 flags, the position int, then seven more 0 flags.
     */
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
        if (shortDescription != null) {
            dest.writeByte((byte) 1);
            dest.writeString(shortDescription);
        } else {
            dest.writeByte((byte) 0);
        }
        if (longDescription != null) {
            dest.writeByte((byte) 1);
            dest.writeString(longDescription);
        } else {
            dest.writeByte((byte) 0);
        }
        if (image != null) {
            dest.writeByte((byte) 1);
            dest.writeString(image.toString());
        } else {
            dest.writeByte((byte) 0);
        }
        if (icon != null) {
            dest.writeByte((byte) 1);
            dest.writeString(icon.toString());
        } else {
            dest.writeByte((byte) 0);
        }
        dest.writeInt(position);
        if (validFrom != null) {
            dest.writeByte((byte) 1);
            dest.writeLong(validFrom.getTime());
        } else {
            dest.writeByte((byte) 0);
        }
        if (validUntil != null) {
            dest.writeByte((byte) 1);
            dest.writeLong(validUntil.getTime());
        } else {
            dest.writeByte((byte) 0);
        }
        if (secondLineText != null) {
            dest.writeByte((byte) 1);
            dest.writeString(secondLineText);
        } else {
            dest.writeByte((byte) 0);
        }
        if (resource != null) {
            dest.writeByte((byte) 1);
            dest.writeString(resource.toString());
        } else {
            dest.writeByte((byte) 0);
        }
        // An empty list is flagged 0 like null; the reader then keeps its own empty list, so the
        // result is the same.
        if (sizes != null && !sizes.isEmpty()) {
            dest.writeByte((byte) 1);
            dest.writeTypedList(sizes);
        } else {
            dest.writeByte((byte) 0);
        }
        if (category != null) {
            dest.writeByte((byte) 1);
            dest.writeParcelable(category, flags);
        } else {
            dest.writeByte((byte) 0);
        }
        // writeList stores each element through Parcel's generic value writing, so elements must
        // be of a type Parcel can write.
        if (ingredients != null) {
            dest.writeByte((byte) 1);
            dest.writeList(ingredients);
        } else {
            dest.writeByte((byte) 0);
        }
    }

    /**
     * Android looks up this static CREATOR field to rebuild an article from a parcel, as
     * readParcelable does for an article nested in a size.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return new Artikel(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new Artikel[size];
        }
    };

    /**
     * The marker byte is never read; this overload only lets code in the same package reach the
     * private parcel constructor.
     */
    Artikel(Parcel in, byte marker) {
        this(in);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering only one side shifts
     * every later read. A 0 flag leaves the field at its default.
     */
    private Artikel(Parcel in) {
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
        if (in.readByte() == 1) {
            shortDescription = in.readString();
        }
        if (in.readByte() == 1) {
            longDescription = in.readString();
        }
        if (in.readByte() == 1) {
            try {
                // A stored URI string that does not parse becomes null, matching the leniency of
                // fromJson.
                image = new URI(in.readString());
            } catch (URISyntaxException e) {
                image = null;
            }
        }
        if (in.readByte() == 1) {
            try {
                icon = new URI(in.readString());
            } catch (URISyntaxException e) {
                icon = null;
            }
        }
        position = in.readInt();
        if (in.readByte() == 1) {
            validFrom = new Date(in.readLong());
        }
        if (in.readByte() == 1) {
            validUntil = new Date(in.readLong());
        }
        if (in.readByte() == 1) {
            secondLineText = in.readString();
        }
        if (in.readByte() == 1) {
            try {
                resource = new URI(in.readString());
            } catch (URISyntaxException e) {
                resource = null;
            }
        }
        if (in.readByte() == 1) {
            // Fills the list made by the field initializer, so a 0 flag still leaves an empty list
            // rather than null.
            in.readTypedList(sizes, ArtikelGroesse.CREATOR);
        }
        if (in.readByte() == 1) {
            category = in.readParcelable(Kategorie.class.getClassLoader());
        }
        if (in.readByte() == 1) {
            // Unlike sizes, ingredients stay null when the flag is 0.
            ingredients = in.readArrayList(Artikel.class.getClassLoader());
        }
    }
}
