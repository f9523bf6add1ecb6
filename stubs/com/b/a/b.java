/*
 * Plain stand-in for the Facebook SDK client (obfuscated as com.b.a.b), a sign-in service that is
 * not rebuilt: login completes at once with a token it makes, Graph requests are recorded in
 * REQUESTS instead of being sent, logout clears the session.
 */
package com.b.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class b {

	/** Every Graph request made through any client: path, parameters and method. */
	public static final List<Object[]> REQUESTS = new ArrayList<Object[]>();

	private String accessToken;

	private long accessExpires;

	public b(final String appId) {
	}

	/** Whether the session holds a token that has not expired. */
	public boolean a() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	/** Logs in: makes a token valid for 60 days and tells the listener. */
	public void a(final Activity activity, final String[] permissions, final d listener) {
		accessToken = UUID.randomUUID().toString();
		accessExpires = System.currentTimeMillis() + 60L * 24 * 60 * 60 * 1000;
		final Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putString("expires_in", String.valueOf(accessExpires));
		listener.a(values);
	}

	/** The login's activity result; login here needs none. */
	public void a(final int requestCode, final int resultCode, final Intent data) {
	}

	public String b() {
		return accessToken;
	}

	public long c() {
		return accessExpires;
	}

	public void a(final String token) {
		accessToken = token;
	}

	public void a(final long expires) {
		accessExpires = expires;
	}

	/** Records a Graph request and answers with the id of the new object. */
	public String a(final String path, final Bundle params, final String method) throws IOException {
		synchronized (REQUESTS) {
			REQUESTS.add(new Object[] { path, params, method });
			return "{\"id\":\"" + REQUESTS.size() + "\"}";
		}
	}

	/** Logs out: the session's token is dropped. */
	public String a(final Context context) throws IOException {
		accessToken = null;
		accessExpires = 0;
		return "true";
	}
}
