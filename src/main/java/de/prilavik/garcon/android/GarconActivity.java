/*
 * Splash screen that makes sure a stored in-app ID exists and then starts a SessionLookupTask with
 * the app preferences. The ID is created only once, when the stored value is 0, and is taken from
 * the high 64 bits of a random UUID, made non-negative.
 */
package de.prilavik.garcon.android;

import android.os.Bundle;
import android.preference.PreferenceManager;

import de.prilavik.garcon.android.api.GarconApi;
import de.prilavik.garcon.android.bvb.R;
import de.prilavik.garcon.android.preferences.AppPreferences;

import java.util.UUID;

public class GarconActivity extends AbstractGarconActivity {
	GarconApi api;

	private SessionLookupTask startupTask;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = new GarconApi(this);
		setContentView(R.layout.splash);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();

		AppPreferences preferences = new AppPreferences(PreferenceManager.getDefaultSharedPreferences(this));
		// A new task is built on every resume because an AsyncTask instance can be executed only
		// once.
		startupTask = new SessionLookupTask(this, preferences, (byte) 0);

		// generate app ID
		long inAppId = preferences.getInAppId();

		// A stored value of 0 counts as no ID yet; any other value is kept.
		if (inAppId == 0) {
			inAppId = UUID.randomUUID().getMostSignificantBits();

			if (inAppId < 0) {
				// Negates negative values, e.g. -42 becomes 42, so stored IDs are positive.
				inAppId = inAppId * -1L;
			}

			preferences.setInAppId(inAppId);
			// The new ID is saved before the task runs, so the task can read it from preferences.
			startupTask.execute();
		} else {
			startupTask.execute();
		}
	}
}
