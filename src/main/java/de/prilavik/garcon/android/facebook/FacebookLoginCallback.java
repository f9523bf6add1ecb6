/*
 * Sits between the login call in FacebookPoster and an optional caller listener of type d. Each
 * callback is passed on unchanged when a listener is present, and the Bundle overload first saves
 * the values of facebook.b() and facebook.c() into the preferences.
 */
package de.prilavik.garcon.android.facebook;

import android.os.Bundle;

import com.b.a.a_2;
import com.b.a.d;
import com.b.a.e;

final class FacebookLoginCallback implements d {
	final FacebookPoster poster;
	final d listener;

	FacebookLoginCallback(FacebookPoster poster, final d listener) {
		this.poster = poster;
		this.listener = listener;
	}
	
	@Override
	public final void a(e error) {
		if (listener != null) {
			listener.a(error);
		}
	}

	@Override
	public final void a(a_2 exception) {
		if (listener != null) {
			listener.a(exception);
		}
	}

	@Override
	public final void a(Bundle values) {
		// Saved before the listener runs, so that restoreSession can load them again on a later
		// start.
		poster.preferences.setFacebookAccessToken(poster.facebook.b());
		poster.preferences.setFacebookSessionExpire(poster.facebook.c());
		
		if(listener != null) {
			listener.a(values);
		}
	}

	@Override
	public final void a() {
		if (listener != null) {
			listener.a();
		}
	}

	
}
