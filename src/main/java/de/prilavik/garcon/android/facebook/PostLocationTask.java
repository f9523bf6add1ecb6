/*
 * Posts a place to "me/feed" in two steps. doInBackground builds a bundle whose "place" entry is
 * the location's Facebook id, and onPostExecute, running on the UI thread, hands that bundle to a
 * new GraphRequestTask as one POST request.
 */
package de.prilavik.garcon.android.facebook;

import android.os.AsyncTask;
import android.os.Bundle;

import de.prilavik.garcon.entities.Location;

final class PostLocationTask extends AsyncTask {
	final FacebookPoster poster;
	final Location location;

	PostLocationTask(FacebookPoster poster, Location location) {
		this.poster = poster;
		this.location = location;
	}

	@Override
	protected final Object doInBackground(Object[] objects) {
		final Bundle params = new Bundle();
		final String facebookId = location.getFacebookId();

		params.putString("place", facebookId);
		return params;
	}

	@Override
	protected final void onPostExecute(Object result) {
		final Bundle params = (Bundle) result;
		new GraphRequestTask(poster).execute(new FacebookRequest[]{new FacebookRequest("me/feed", params, "POST")});
	}
}
