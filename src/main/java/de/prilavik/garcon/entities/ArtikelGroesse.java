/*
 * Models one orderable size of an article: its price, number, position, where it may be ordered,
 * an optional nested article and a list of promotions. Like Artikel, it converts to and from JSON
 * with German keys and to and from Android parcels, and the parcel constructor must read in the
 * order writeToParcel writes. Artikel's JSON and parcel code calls into this class for each size,
 * and this class calls back into Artikel for a nested article.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArtikelGroesse extends GarconLocationBoundBaseEntity implements Parcelable, Serializable {

    /**
     * Kept as a BigDecimal, so the price text is held exactly, with no binary floating-point
     * rounding.
     */
    private BigDecimal price;
    private LocationScope orderableAtLocation;
    private int position;
    private String name;
    private String number;
    private Artikel article;
    /**
     * Starts empty so parsing and parcel reading can append to it; setPromotions replaces the
     * list.
     */
    private List promotions = new ArrayList();

    public ArtikelGroesse() {
    }

    public final BigDecimal getPrice() {
        return price;
    }

    public final LocationScope getOrderableAtLocation() {
        return orderableAtLocation;
    }

    public final int getPosition() {
        return position;
    }

    public final String getName() {
        return name;
    }

    public final String getNumber() {
        return number;
    }

    public final Artikel getArticle() {
        return article;
    }

    public final List<Promotion> getPromotions() {
        return promotions;
    }

    public final void setPrice(BigDecimal price) {
        this.price = price;
    }

    public final void setOrderableAtLocation(LocationScope orderableAtLocation) {
        this.orderableAtLocation = orderableAtLocation;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setNumber(String number) {
        this.number = number;
    }

    public final void setArticle(Artikel article) {
        this.article = article;
    }

    public final void setPromotions(List promotions) {
        this.promotions = promotions;
    }

    /**
     * Sets only present, non-null keys; any JSONException makes the whole call return null.
     */
    public static ArtikelGroesse fromJson(JSONObject jsonObject) {
        ArtikelGroesse entity = new ArtikelGroesse();
        try {
            if (!jsonObject.isNull("id")) {
                entity.setId(jsonObject.getLong("id"));
            }
            if (!jsonObject.isNull("erstellung")) {
                Date erstellungDate;
                try {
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
            if (!jsonObject.isNull("preis")) {
                // Reading through getString lets either a JSON number or a JSON string become a
                // decimal; the number 4.5 gives the text "4.5" and so a BigDecimal of scale 1.
                entity.price = new BigDecimal(jsonObject.getString("preis"));
            }
            if (!jsonObject.isNull("bestellbarFuerOrt")) {
                // valueOf needs the exact enum constant name; toJson writes name(), so values it
                // produced read back.
                entity.orderableAtLocation = LocationScope.valueOf(jsonObject.getString("bestellbarFuerOrt"));
            }
            if (!jsonObject.isNull("position")) {
                entity.position = jsonObject.getInt("position");
            }
            if (!jsonObject.isNull("name")) {
                entity.name = jsonObject.getString("name");
            }
            if (!jsonObject.isNull("nummer")) {
                entity.number = jsonObject.getString("nummer");
            }
            if (!jsonObject.isNull("artikel")) {
                // The nested article is null when its own parsing hits a JSONException.
                entity.article = Artikel.fromJson(jsonObject.getJSONObject("artikel"));
            }
            if (!jsonObject.isNull("promotions")) {
                JSONArray promotionsArray = jsonObject.getJSONArray("promotions");
                for (int i = 0; i < promotionsArray.length(); i++) {
                    // Promotions are appended to the existing list in array order.
                    entity.promotions.add(Promotion.fromJson(promotionsArray.getJSONObject(i)));
                }
            }
            return entity;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * A null price or other null value removes its key. The location scope is written by its
     * constant name, and promotions are always written as an array, empty when there are none.
     */
    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", getId());
            if (getCreated() != null) {
                json.put("erstellung", new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").format(getCreated()));
            }
            json.put("locationId", getLocationId());
            json.put("preis", price);
            if (orderableAtLocation != null) {
                json.put("bestellbarFuerOrt", orderableAtLocation.name());
            }
            json.put("position", position);
            json.put("name", name);
            json.put("nummer", number);
            if (article != null) {
                json.put("artikel", article.toJson());
            }
            if (promotions != null) {
                JSONArray promotionsArray = new JSONArray();
                for (int i = 0; i < promotions.size(); i++) {
                    promotionsArray.put(((Promotion) promotions.get(i)).toJson());
                }
                json.put("promotions", promotionsArray);
            }
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Uses the same presence-byte layout as Artikel. The price travels as its string form and is
     * rebuilt with new BigDecimal, keeping value and scale, so 2.50 stays 2.50; the enum travels
     * by name and the position is written with no flag.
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
        if (price != null) {
            dest.writeByte((byte) 1);
            dest.writeString(price.toString());
        } else {
            dest.writeByte((byte) 0);
        }
        if (orderableAtLocation != null) {
            dest.writeByte((byte) 1);
            dest.writeString(orderableAtLocation.name());
        } else {
            dest.writeByte((byte) 0);
        }
        dest.writeInt(position);
        if (name != null) {
            dest.writeByte((byte) 1);
            dest.writeString(name);
        } else {
            dest.writeByte((byte) 0);
        }
        if (number != null) {
            dest.writeByte((byte) 1);
            dest.writeString(number);
        } else {
            dest.writeByte((byte) 0);
        }
        // writeParcelable writes the class name before the article data, which lets readParcelable
        // find Artikel's CREATOR.
        if (article != null) {
            dest.writeByte((byte) 1);
            dest.writeParcelable(article, flags);
        } else {
            dest.writeByte((byte) 0);
        }
        // An empty list is flagged 0 like null, and the reader keeps its own empty list.
        if (promotions != null && !promotions.isEmpty()) {
            dest.writeByte((byte) 1);
            dest.writeTypedList(promotions);
        } else {
            dest.writeByte((byte) 0);
        }
    }

    /**
     * Artikel's readTypedList uses this CREATOR to rebuild each size.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return new ArtikelGroesse(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new ArtikelGroesse[size];
        }
    };

    /**
     * The marker byte is never read; this overload only exposes the private parcel constructor
     * inside the package.
     */
    ArtikelGroesse(Parcel in, byte marker) {
        this(in);
    }

    /**
     * Mirrors writeToParcel field by field; a 0 flag leaves the field at its default.
     */
    private ArtikelGroesse(Parcel in) {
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
            price = new BigDecimal(in.readString());
        }
        if (in.readByte() == 1) {
            orderableAtLocation = LocationScope.valueOf(in.readString());
        }
        position = in.readInt();
        if (in.readByte() == 1) {
            name = in.readString();
        }
        if (in.readByte() == 1) {
            number = in.readString();
        }
        if (in.readByte() == 1) {
            // Artikel's class loader is passed so the parcel can resolve the nested article's
            // class.
            article = in.readParcelable(Artikel.class.getClassLoader());
        }
        if (in.readByte() == 1) {
            // Fills the list made by the field initializer with promotions rebuilt through
            // Promotion.CREATOR.
            in.readTypedList(promotions, Promotion.CREATOR);
        }
    }
}
