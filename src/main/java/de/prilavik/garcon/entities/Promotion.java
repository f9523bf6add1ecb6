/*
 * Represents a promotion with a type, name, price-override flag, position, list of article sizes,
 * an event and a device configuration, on top of the id, creation date and location id held by its
 * superclass. fromJson reads a JSONObject with German keys and, for three of the type values,
 * hands the whole object to a subclass parser instead of finishing the plain instance. toJson
 * writes the same keys back. writeToParcel starts the stream with a class name that
 * PromotionCreator reads to choose the creator for the rest, followed by presence-flagged fields.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Diese Instanz stellt die Promotion Entity dar
 */
public class Promotion extends GarconLocationBoundBaseEntity implements Parcelable, Serializable
{

	///////////////////////////////////////////////////////////////////////
	// STATIC MEMBERS
	///////////////////////////////////////////////////////////////////////

	public static final Parcelable.Creator CREATOR = new PromotionCreator();


	///////////////////////////////////////////////////////////////////////
	// NON-STATIC MEMBERS
	///////////////////////////////////////////////////////////////////////

	/** Name der Aktion */
	private String name;
	/** Typ der Aktion. bsp: HAPPY_HOUR_FAKTOR,HAPPY_HOUR_PREIS, WUERFEL */
	private PromotionType type;
	/** Kennzeichnet ob es sich hier um eine ueberschreibene Aktion handelt */
	private boolean overridesPrice;
	/**
	 * Written to the parcel as a plain int with no presence byte, so it is always part of the
	 * stream.
	 */
	private int position;
	/**
	 * Starts as an empty list and has no setter here. fromJson appends to it, and getSizes returns
	 * this same list, so a caller's changes show up in toJson and the parcel.
	 */
	private List sizes = new ArrayList();
	private Event event;
	private GeraetKonfig deviceConfig;


	///////////////////////////////////////////////////////////////////////
	// CONSTRUCTORS AND CREATORS
	///////////////////////////////////////////////////////////////////////

	public Promotion()
	{
		super();
	}


	///////////////////////////////////////////////////////////////////////
	// METHODS
	///////////////////////////////////////////////////////////////////////
	public final PromotionType getType()
	{
		return this.type;
	}
	public final String getName()
	{
		return this.name;
	}
	public final boolean isOverridesPrice()
	{
		return this.overridesPrice;
	}
	public final int getPosition()
	{
		return this.position;
	}
	/**
	 * Returns the live list itself. Adding or removing through it changes this promotion.
	 */
	public final List getSizes()
	{
		return this.sizes;
	}
	public final Event getEvent()
	{
		return this.event;
	}
	public final GeraetKonfig getDeviceConfig()
	{
		return this.deviceConfig;
	}
	public final void setType(final PromotionType type)
	{
		this.type = type;
	}
	public final void setName(final String name)
	{
		this.name = name;
	}
	public final void setOverridesPrice(final boolean overridesPrice)
	{
		this.overridesPrice = overridesPrice;
	}
	public final void setPosition(final int position)
	{
		this.position = position;
	}
	public final void setEvent(final Event value)
	{
		this.event = value;
	}
	public final void setDeviceConfig(final GeraetKonfig value)
	{
		this.deviceConfig = value;
	}
	/**
	 * Creates and returns a Promotion (or the subclass named by "typ"); null if the json is invalid
	 */
	public static Promotion fromJson(JSONObject jsonObject)
	{
		// Returns a subclass instance for the three typ values checked below; no typ yields a plain
		// Promotion, and a typ that is not a PromotionType yields null.
		final Promotion promotion = new Promotion();
		// Only the two exception types caught below abort parsing. A ParseException on the date is
		// handled inline and does not.
		try
		{
			// Keys that are missing or hold JSON null are skipped, leaving the field at its
			// default: null, false, 0 or an empty list.
			if (!jsonObject.isNull("id"))
			{
				promotion.setId(jsonObject.getLong("id"));
			}
			if (!jsonObject.isNull("erstellung"))
			{
				Date erstellung = null;
				try
				{
					// A fresh formatter is built on every call, so none is shared between threads.
					// The pattern ends in Z, which expects a numeric offset such as +0200 after
					// the seconds.
					erstellung = new java.text.SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").parse(jsonObject.getString("erstellung"));
				}
				catch (final java.text.ParseException e)
				{
					e.printStackTrace();
				}
				// On a parse failure erstellung is still null here, so the created date ends up
				// null instead of the whole parse failing.
				promotion.setCreated(erstellung);
			}
			if (!jsonObject.isNull("locationId"))
			{
				promotion.setLocationId(jsonObject.getLong("locationId"));
			}
			if (!jsonObject.isNull("typ"))
			{
				// An unknown typ name makes valueOf throw IllegalArgumentException, handled below.
				promotion.type = PromotionType.valueOf(jsonObject.getString("typ"));
				// For these three types the id, date and location already set on promotion are
				// discarded, and the caller gets whatever the matching subclass parser returns for
				// the same jsonObject.
				if (promotion.type.equals(PromotionType.WUERFEL))
				{
					return WuerfelPromotion.fromJson(jsonObject);
				}
				else if (promotion.type.equals(PromotionType.HAPPY_HOUR_FAKTOR))
				{
					return HappyHourFaktorPromotion.fromJson(jsonObject);
				}
				else if (promotion.type.equals(PromotionType.HAPPY_HOUR_PREIS))
				{
					return HappyHourPreisPromotion.fromJson(jsonObject);
				}
			}
			if (!jsonObject.isNull("name"))
			{
				promotion.name = jsonObject.getString("name");
			}
			if (!jsonObject.isNull("ueberschreibtPreis"))
			{
				// Boolean.parseBoolean yields true only for the text "true" in any letter case.
				// Any other text gives false.
				promotion.overridesPrice = Boolean.parseBoolean(jsonObject.getString("ueberschreibtPreis"));
			}
			if (!jsonObject.isNull("position"))
			{
				promotion.position = jsonObject.getInt("position");
			}
			if (!jsonObject.isNull("artikelGroessen"))
			{
				final JSONArray jsonArray = jsonObject.getJSONArray("artikelGroessen");
				for (int i = 0; i < jsonArray.length(); i++)
				{
					// Appends in array order whatever ArtikelGroesse.fromJson returns for each
					// element.
					promotion.sizes.add(ArtikelGroesse.fromJson(jsonArray.getJSONObject(i)));
				}
			}
			if (!jsonObject.isNull("event"))
			{
				promotion.setEvent(Event.fromJson(jsonObject.getJSONObject("event")));
			}
			if (!jsonObject.isNull("geraetKonfig"))
			{
				promotion.setDeviceConfig(GeraetKonfig.fromJson(jsonObject.getJSONObject("geraetKonfig")));
			}
		}
		catch (final JSONException e)
		{
			// Any JSONException, such as a key holding a value of the wrong type, makes the whole
			// result null.
			return null;
		}
		catch (final IllegalArgumentException e)
		{
			// Also reached by PromotionType.valueOf for an unknown typ name, so such input gives
			// null, not a partial promotion.
			return null;
		}
		return promotion;
	}
	/**
	 * Creates and returns a json object of this instance
	 */
	@Override
	public JSONObject toJson()
	{
		final JSONObject jsonObject = new JSONObject();
		try
		{
			// put with a null value removes the key in org.json, so a null id, name, event and the
			// like simply leaves that key out.
			jsonObject.put("id", this.getId());
			if (getCreated() != null)
			{
				// Uses the same pattern fromJson parses, so a created date written here can be
				// read back by fromJson.
				jsonObject.put("erstellung", new java.text.SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").format(this.getCreated()));
			}
			jsonObject.put("locationId", this.getLocationId());


			if (this.type != null)
			{
				jsonObject.put("typ", this.type.name());
			}
			jsonObject.put("name", this.name);
			jsonObject.put("ueberschreibtPreis", this.overridesPrice);
			jsonObject.put("position", this.position);
			// An empty list still writes an empty array. Elements are cast to ArtikelGroesse and
			// converted with their own toJson.
			if (this.sizes != null)
			{
				final JSONArray jsonArray = new JSONArray();
				for (int i = 0; i < this.sizes.size(); i++)
				{
					jsonArray.put(((ArtikelGroesse) sizes.get(i)).toJson());
				}
				jsonObject.put("artikelGroessen", jsonArray);
			}
			if (this.event != null)
			{
				jsonObject.put("event", this.event.toJson());
			}
			if (this.deviceConfig != null)
			{
				jsonObject.put("geraetKonfig", this.deviceConfig.toJson());
			}
		}
		catch (final JSONException e)
		{
			// A JSONException while building makes toJson return null, not a half-filled object.
			return null;
		}
		return jsonObject;
	}


	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(android.os.Parcel out, int flags)
	{
		// PromotionCreator reads this class name back and passes it to Entity.getParcelableCreator.
		// Promotion has no (Parcel, byte) constructor, so that call throws for a plain Promotion;
		// only the subclasses, which write their own class name, can be read back.
		out.writeString("de.prilavik.garcon.entities.Promotion");
		// After the class name, each nullable field is written as a presence byte, then its value
		// when present. Whatever creator reads the rest must consume the fields in exactly this
		// order.
		if (this.getId() != null)
		{
			out.writeByte((byte) 1);
			out.writeLong(this.getId());
		}
		else
		{
			out.writeByte((byte) 0);
		}
		if (this.getCreated() != null)
		{
			out.writeByte((byte) 1);
			out.writeLong(this.getCreated().getTime());
		}
		else
		{
			out.writeByte((byte) 0);
		}
		if (this.getLocationId() != null)
		{
			out.writeByte((byte) 1);
			out.writeLong(getLocationId());
		}
		else
		{
			out.writeByte((byte) 0);
		}

		if (this.type != null)
		{
			out.writeByte((byte) 1);
			out.writeString(this.type.name());
		}
		else
		{
			out.writeByte((byte) 0);
		}
		if (this.name != null)
		{
			out.writeByte((byte) 1);
			out.writeString(this.name);
		}
		else
		{
			out.writeByte((byte) 0);
		}
		// The flag is encoded as the presence-style byte itself, 1 for true and 0 for false, with
		// no value after it.
		if (this.overridesPrice)
		{
			out.writeByte((byte) 1);
		}
		else
		{
			out.writeByte((byte) 0);
		}
		out.writeInt(this.position);
		// A null list and an empty list both write a single 0, so the parcel cannot tell them
		// apart. Only a list with elements is followed by writeTypedList.
		if ((sizes != null) && (!sizes.isEmpty()))
		{
			out.writeByte((byte) 1);
			out.writeTypedList(sizes);
		}
		else
		{
			out.writeByte((byte) 0);
		}
		if (this.event != null)
		{
			out.writeByte((byte) 1);
			// writeParcelable stores the object's class name before its contents, so the reading
			// side can find the matching creator.
			out.writeParcelable(this.event, flags);
		}
		else
		{
			out.writeByte((byte) 0);
		}
		if (this.deviceConfig != null)
		{
			out.writeByte((byte) 1);
			out.writeParcelable(this.deviceConfig, flags);
		}
		else
		{
			out.writeByte((byte) 0);
		}
	}

	private static class PromotionCreator implements Parcelable.Creator<Promotion>
	{
		public Promotion createFromParcel(Parcel in)
		{
			// Consumes the class name that writeToParcel puts first, which leaves the parcel at
			// the id presence byte.
			final String instancename = in.readString();
			// The creator returned for that name reads the remaining fields from the current
			// parcel position, and its result is cast to Promotion.
			return (Promotion) Entity.getParcelableCreator(instancename).createFromParcel(in);
		}

		public Promotion[] newArray(int size)
		{
			// Returns an array of nulls of the requested length.
			return new Promotion[size];
		}
	}
}
