/*
 * Sends FacebookRequest objects one after another on the AsyncTask background thread by calling
 * poster.facebook.a with each path, bundle and method. execute must be given a FacebookRequest
 * array, since doInBackground casts its argument to that type.
 */
package de.prilavik.garcon.android.facebook;

import android.os.AsyncTask;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

final class GraphRequestTask extends AsyncTask {
	final FacebookPoster poster;

	GraphRequestTask(FacebookPoster poster) {
		this.poster = poster;
	}

	@Override
	protected final Object doInBackground(Object[] objects) {
		return sendRequests((FacebookRequest[]) objects);
	}

	private Void sendRequests(FacebookRequest... requests) {
		for (final FacebookRequest request : requests) {
			StringBuilder debug;
			debug = new StringBuilder("facebook request: ").append(request.path).append(" | ").append(request.params.toString());
			// An IOException ends only this request; the loop goes on with the next one, and the
			// task result stays null.
			try {
				poster.facebook.a(request.path, request.params, request.method);
			} catch (FileNotFoundException ignored) {
			} catch (MalformedURLException ignored) {
			} catch (IOException ignored) {
			}
		}
		return null;
	}
}
