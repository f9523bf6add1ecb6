package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;

/**
 * Finds the parcel reader of an entity class by its name, as written in front of a polymorphic
 * entity's parcel (see Promotion.writeToParcel).
 */
public final class Entity {

	private Entity() {
	}

	/**
	 * Returns a creator for the named class that reads the fields following the class name
	 * through the class's package-private (Parcel, byte) constructor.
	 */
	public static Parcelable.Creator getParcelableCreator(final String className) {
		final Class<?> entityClass;
		final Constructor<?> constructor;
		try {
			entityClass = Class.forName(className);
			constructor = entityClass.getDeclaredConstructor(Parcel.class, byte.class);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("No parcelable entity: " + className, e);
		}
		constructor.setAccessible(true);
		return new Parcelable.Creator<Object>() {
			@Override
			public Object createFromParcel(final Parcel in) {
				try {
					return constructor.newInstance(in, (byte) 0);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}

			@Override
			public Object[] newArray(final int size) {
				return (Object[]) Array.newInstance(entityClass, size);
			}
		};
	}
}
