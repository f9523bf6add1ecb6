package de.prilavik.garcon.android.facebook;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Logs out of Facebook on a background thread. The result is true only when no IOException was
 * thrown.
 */
final class LoginTask extends AsyncTask {
	final FacebookPoster poster;

	LoginTask(FacebookPoster poster) {
		this.poster = poster;
	}

	@Override
	protected final Object doInBackground(Object[] ignored) {
		return logout();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// On true the stored token and expiry are reset to null and 0. On false the stored values
		// stay as they were.
		if ((Boolean) result) {
			poster.preferences.setFacebookAccessToken(null);
			poster.preferences.setFacebookSessionExpire(0);
		}
	}

	private Boolean logout() {
		try {
			poster.facebook.a(poster.activity);
			return true;
		} catch (MalformedURLException ignored) {
		} catch (IOException ignored) {
		}
		return false;
	}
}
