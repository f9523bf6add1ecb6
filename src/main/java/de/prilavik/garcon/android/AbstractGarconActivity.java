/*
 * Base activity that most Garcon screens extend: it shares one image cache, turns a 48dp touch
 * target into pixels, and carries the selected location and table between screens as intent
 * extras. Each resume first checks the session timeout, then reloads location and table from the
 * launching intent. Subclasses call addSelectionExtras on their outgoing intents so that the next
 * activity can read the same selection back in its own onResume.
 */
package de.prilavik.garcon.android;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;

import de.prilavik.garcon.android.preferences.AppPreferences;
import de.prilavik.garcon.android.ui.AppUtil;
import de.prilavik.garcon.android.ui.ImageCache;
import de.prilavik.garcon.android.ui.SessionTimeoutHelper;
import de.prilavik.garcon.entities.Location;
import de.prilavik.garcon.entities.Tisch;

public class AbstractGarconActivity extends FragmentActivity {
	/**
	 * Static, so every activity in the process shares one cache; it is created lazily by the first
	 * onCreate and lives as long as the process does.
	 */
	private static ImageCache imageCache;

	private SessionTimeoutHelper sessionTimeoutHelper;

	private static String className = AbstractGarconActivity.class.getName();

	/**
	 * Stays 0 until onCreate runs, so subclasses must not read it earlier.
	 */
	protected int touchTargetSize = 0;

	protected Location location;

	protected Tisch table;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Converts 48 density-independent pixels to physical pixels, e.g. 96 px on a screen with a
		// density factor of 2.0.
		touchTargetSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());

		// The application context is used so that the shared static cache does not keep this
		// activity alive after it is destroyed.
		if (imageCache == null) {
			imageCache = new ImageCache(getApplicationContext());
		}

		sessionTimeoutHelper = new SessionTimeoutHelper(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The time recorded here is what redirectIfSessionExpired in onResume compares against, so
		// the two calls must stay paired.
		sessionTimeoutHelper.recordPauseTime();
	}

	/**
	 * Called when the activity will start interacting with the user. At this
	 * point the activity is at the top of the activity stack, with user input
	 * going to it.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		imageCache.setFitWidth(false);

		// Runs before the extras are read, so an expired session can redirect away before this
		// screen loads its selection.
		sessionTimeoutHelper.redirectIfSessionExpired();

		// Read again on every resume; either field is null when the launching intent did not carry
		// the extra.
		table = getIntent().getParcelableExtra("de.prilavik.garcon.intent.Tisch");
		location = getIntent().getParcelableExtra("de.prilavik.garcon.intent.Location");

		AppUtil.getValidCachedQrcode(this.getAppPreferences(), location);
	}

	protected static ImageCache getImageCache() {
		return imageCache;
	}

	/**
	 * Falls back to an empty string if the package manager cannot find this app's own package.
	 */
	protected final String getVersionName() {
		String version;
		try {
			version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (final PackageManager.NameNotFoundException e) {
			version = "";
		}
		return version;
	}

	protected final String getVersionCode() {
		String version;
		try {
			version = String.valueOf(this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode);
		} catch (final PackageManager.NameNotFoundException e) {
			version = "";
		}
		return version;
	}

	/**
	 * Copies only the non-null selection fields into the given intent and returns that same
	 * intent, so the call can wrap the intent inside startActivity.
	 */
	protected final Intent addSelectionExtras(final Intent intent) {

		if (location != null) {
			intent.putExtra("de.prilavik.garcon.intent.Location", (Parcelable) location);
		}
		if (table != null) {
			intent.putExtra("de.prilavik.garcon.intent.Tisch", (Parcelable) table);
		}

		return intent;
	}

	/**
	 * Builds a new wrapper around the default shared preferences on every call, so values are
	 * always read from storage and never cached here.
	 */
	protected final AppPreferences getAppPreferences() {
		return new AppPreferences(PreferenceManager.getDefaultSharedPreferences(this));
	}

	protected final void setSingleLocationMode(boolean singleLocationMode) {
		this.getAppPreferences().setSingleLocationMode(singleLocationMode);
	}

	protected final boolean isSingleLocationMode() {
		return this.getAppPreferences().isSingleLocationMode();
	}
}
