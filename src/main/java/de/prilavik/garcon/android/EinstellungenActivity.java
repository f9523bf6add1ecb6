/*
 * Preference screen that is built from an XML resource and handles the Facebook option. It extends
 * PreferenceActivity instead of the shared base class, so it records the pause time and checks
 * session expiry itself in onPause and onResume. Changes to the Facebook checkbox go to a
 * dedicated listener, and results returned by other activities are passed on to the
 * FacebookPoster.
 */
package de.prilavik.garcon.android;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.view.MenuItem;

import de.prilavik.garcon.android.bvb.R;
import de.prilavik.garcon.android.facebook.FacebookPoster;
import de.prilavik.garcon.android.ui.SessionTimeoutHelper;

public class EinstellungenActivity extends PreferenceActivity {
	CheckBoxPreference facebookPreference;

	FacebookPoster facebookHelper;

	private SessionTimeoutHelper sessionTimeoutHelper;

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// lade die XML-Datei
		this.addPreferencesFromResource(R.xml.einstellungen_main);

		sessionTimeoutHelper = new SessionTimeoutHelper(this);

		this.setTitle(R.string.einstellungen_name);

		// getActionBar exists only from API level 11, so on API 10 and lower there is no Up button
		// and the screen relies on Back.
		if (Build.VERSION.SDK_INT > 10) {
			this.getActionBar().setDisplayHomeAsUpEnabled(true);
		}

		facebookHelper = new FacebookPoster(this);
		// The cast and the listener assume the XML contains a checkbox preference with the key
		// "enable_facebook"; findPreference returns null if it does not.
		facebookPreference = (CheckBoxPreference) this.findPreference("enable_facebook");
		facebookPreference.setOnPreferenceChangeListener(new EinstellungenPreferenceChangeListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: {
			this.finish();
			break;
		}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Passes every result through to the Facebook helper whatever the request code, so any
		// request codes it uses are matched inside the helper.
		facebookHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sessionTimeoutHelper.recordPauseTime();
	}

	@Override
	protected void onResume() {
		super.onResume();
		sessionTimeoutHelper.redirectIfSessionExpired();
	}
}
