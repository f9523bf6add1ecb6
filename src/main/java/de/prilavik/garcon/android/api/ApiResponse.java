package de.prilavik.garcon.android.api;

import java.util.Map;

/**
 * Bekommt das Ergebnis des Servers und bildet es auf das Java-Objekt ab
 * 
 * 
 */
public final class ApiResponse {
	
	/**
	 * Gibt den Status-Code des Requests an
	 */
	int statusCode = 200;
	
	/**
	 * Gibt den Inhalt des Bodys an
	 */
	String body = null;
	
	/**
	 * Map fuer die Header
	 */
	private Map headers;

	/**
	 * Standardkonstruktor
	 */
	private ApiResponse() {

	}
	
	/**
	 * Erzeugt einen ApiResponse mit einem bestimmten Status und Body
	 */
	public static ApiResponse of(int statusCode, String body) {
		return of(statusCode, body, null);
	}
	
	/**
	 * Erzeugt einen ApiResponse mit einem bestimmten Status, Body
	 * und Headers
	 */
	public static ApiResponse of(int statusCode, String body, Map headers) {
		ApiResponse response = new ApiResponse();
		response.statusCode = statusCode;
		response.body = body;
		response.headers = headers;
		return response;
	}

	public final int getStatusCode( ) {
		return statusCode;
	}

	public final String getBody( ) {
		return body;
	}

	public final String getHeader(String key) {
		// Throws NullPointerException for responses built without headers, such as the 500 and 403
		// ones created on errors. Keys match ignoring case, because GarconApi.extractHeaders builds
		// a case-insensitive map.
		return (String) headers.get(key);
	}
}
