package de.prilavik.garcon.android.facebook;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Runs the client call with the activity on a background thread. The result is true only when no
 * IOException was thrown.
 */
final class LoginTask extends AsyncTask {
	final FacebookPoster poster;

	LoginTask(FacebookPoster poster) {
		this.poster = poster;
	}

	@Override
	protected final Object doInBackground(Object[] ignored) {
		return extendAccessToken();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// On true the stored token and expiry are reset to null and 0. On false the stored values
		// stay as they were.
		if ((Boolean) result) {
			poster.preferences.setFacebookAccessToken(null);
			poster.preferences.setFacebookSessionExpire(0);
		} else {
			String tag;
			tag = FacebookPoster.TAG;
		}
	}

	private Boolean extendAccessToken() {
		try {
			poster.facebook.a(poster.activity);
			return true;
		} catch (MalformedURLException ignored) {
			String tag;
			tag = FacebookPoster.TAG;
		} catch (IOException ignored) {
			String tag;
			tag = FacebookPoster.TAG;
		}
		return false;
	}
}
