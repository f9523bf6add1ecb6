/*
 * Developer settings screen that binds four preference entries from an XML resource to their own
 * click listeners and sets a fixed title.
 */
package de.prilavik.garcon.android;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import de.prilavik.garcon.android.bvb.R;

@SuppressWarnings("deprecation")
public class EinstellungenDebugActivity extends PreferenceActivity {
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.einstellungen_debug);

		// Each key must exist in the XML, because findPreference returns null for an unknown key
		// and the chained call would then throw.
		findPreference("karte_cache_delete").setOnPreferenceClickListener(new DebugCacheClearClickListener(this));
		findPreference("checkin_delete_action").setOnPreferenceClickListener(new DebugResetPreferencesClickListener(this));
		findPreference("acra_test_action").setOnPreferenceClickListener(new DebugCrashTestClickListener(this));
		findPreference("invalid_secret_activity").setOnPreferenceClickListener(new DebugInvalidSecretClickListener(this));

		this.setTitle("Debug Einstellungen");
	}
}
