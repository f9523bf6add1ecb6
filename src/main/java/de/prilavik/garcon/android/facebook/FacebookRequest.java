/*
 * Holds the path, parameter bundle and HTTP method of one request that GraphRequestTask sends.
 */
package de.prilavik.garcon.android.facebook;

import android.os.Bundle;

final class FacebookRequest {
	String path;
	Bundle params;
	String method;

	public FacebookRequest(String path, Bundle params, String method) {
		this.path = path;
		this.params = params;
		this.method = method;
	}
}
