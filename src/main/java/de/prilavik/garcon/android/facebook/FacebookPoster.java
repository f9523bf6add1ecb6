/*
 * Wraps a com.b.a.b instance and the app preferences for posting to Facebook. login hands a
 * FacebookLoginCallback to facebook.a, and that callback stores the values restoreSession reads
 * back later. postMessage and postLocation both call restoreSession first, then give a
 * FacebookRequest to a GraphRequestTask, either directly or through PostLocationTask. logout runs
 * LoginTask, which clears the stored token and expiry when it succeeds. The is...Enabled methods
 * only read preference flags.
 */
package de.prilavik.garcon.android.facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.b.a.d;

import de.prilavik.garcon.android.bvb.R;
import de.prilavik.garcon.android.preferences.AppPreferences;
import de.prilavik.garcon.entities.Bestellung;
import de.prilavik.garcon.entities.Location;

public class FacebookPoster {

	com.b.a.b facebook = new com.b.a.b("YOUR_FACEBOOK_APP_ID");

	/**
	 * Holds a single element whose text joins both permission names with a comma.
	 */
	private String[] permissions = {"publish_stream,offline_access"};
	
	final Activity activity;

	AppPreferences preferences;
	
	public FacebookPoster(Activity activity) {
		this.activity = activity;
		preferences = new AppPreferences(PreferenceManager.getDefaultSharedPreferences(activity));
	}

	public final void login(final d listener) {
		// Login starts only while facebook.a() returns false; otherwise this call does nothing and
		// the listener is not called.
		if(!facebook.a()) {
			facebook.a(activity, permissions, new FacebookLoginCallback(this, listener));
		}
	}

	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		facebook.a(requestCode, resultCode, data);
	}

	public final void postLocation(final Location location) {
		restoreSession();
		new PostLocationTask(this, location).execute();
	}
	
	public final void postMessage(final String message) {
		restoreSession();
		
		Bundle params = new Bundle();
		params.putString("message", message);
		new GraphRequestTask(this).execute(new FacebookRequest[]{new FacebookRequest("me/feed", params, "POST")});
	}

	public final void logout() {
		new LoginTask(this).execute();
	}

	public final boolean isEnabled() {
		return preferences.isFacebookEnabled();
	}

	public final boolean isPostPromotionEnabled() {
		return preferences.isFacebookPostPromotionEnabled();
	}

	public final boolean isCheckinEnabled() {
		return preferences.isFacebookCheckinEnabled();
	}

	public final boolean isPostOrderEnabled() {
		return preferences.isFacebookPostOrderEnabled();
	}

	private void restoreSession() {
		// The stored expiry is set before the stored token. If facebook.a() is still false
		// afterwards, a login with FacebookAuthListener starts, and the caller's request task is
		// started right after without waiting for that login.
		if (!facebook.a()) {
			facebook.a(preferences.getFacebookSessionExpire());
			facebook.a(preferences.getFacebookAccessToken());

			if (!facebook.a()) {
				login(new FacebookAuthListener(activity));
			}
		}
	}

	public final String buildOrderMessage(Bestellung bestellung) {
		String groessenName = bestellung.getSize().getName();
		String tischName = bestellung.getTable().getTischnummer();
		Resources resources = activity.getResources();
		String message;
		// The promotion text takes the promotion, table and size names in that order; the plain
		// order text takes only the size and the table.
		if (bestellung.getPromotion() != null) {
			String promotionName = bestellung.getPromotion().getName();
			message = String.format(resources.getString(R.string.einstellungen_facebook_promotion_post), promotionName, tischName, groessenName);
		} else {
			message = String.format(resources.getString(R.string.einstellungen_facebook_bestellung_post), groessenName, tischName);
		}
		return message;
	}
}
