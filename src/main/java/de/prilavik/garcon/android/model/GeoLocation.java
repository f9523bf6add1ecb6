package de.prilavik.garcon.android.model;

/**
 * A position as the server takes it: latitude (breitengrad) and longitude (laengengrad) in degrees.
 */
public final class GeoLocation {

	private final double breitengrad;
	private final double laengengrad;

	public GeoLocation(double breitengrad, double laengengrad) {
		this.breitengrad = breitengrad;
		this.laengengrad = laengengrad;
	}

	public final double getBreitengrad() {
		return this.breitengrad;
	}

	public final double getLaengengrad() {
		return this.laengengrad;
	}
}
