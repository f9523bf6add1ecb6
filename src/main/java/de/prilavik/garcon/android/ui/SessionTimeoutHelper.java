/*
 * Saves the pause time and, on a later call, sends the user back to GarconActivity once more than
 * two hours have passed since that pause. Both calls read the default shared preferences through
 * AppPreferences.
 */
package de.prilavik.garcon.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import de.prilavik.garcon.android.GarconActivity;
import de.prilavik.garcon.android.preferences.AppPreferences;

public final class SessionTimeoutHelper {

	private Activity activity;

	public SessionTimeoutHelper(Activity activity) {
		this.activity = activity;
	}

	public final void recordPauseTime() {
		AppPreferences prefs = createPreferences();
		prefs.saveOnPauseTime();
	}

	public final void redirectIfSessionExpired() {
		AppPreferences prefs = createPreferences();
		long onPauseTime = prefs.getOnPauseTime();
		long twoHours = 7200000L;

		boolean redirect = false;

		// A pause at 1,000,000 ms triggers the redirect once the clock passes 7,201,000 ms.
		// Clearing the time first means the next check reads the current time instead, so it does
		// not redirect again.
		if (onPauseTime + twoHours < System.currentTimeMillis()) {
			prefs.clearOnPauseTime();
			redirect = true;
		}

		if (redirect) {
			Intent intent = new Intent(activity, GarconActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}

	private AppPreferences createPreferences() {
		return new AppPreferences(PreferenceManager.getDefaultSharedPreferences(activity));
	}
}
