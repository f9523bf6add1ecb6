/*
 * Gives typed access to the default shared preferences under fixed keys. Getters fall back to
 * defaults when a key is absent: false for the Facebook and page flags, 0 for ids and times, null
 * for strings, and true for the map cache. Each setter opens its own editor and calls commit,
 * which writes synchronously before returning.
 */
package de.prilavik.garcon.android.preferences;

import android.content.SharedPreferences;

public final class AppPreferences {
	private final SharedPreferences prefs;

	public AppPreferences(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	public final boolean isFacebookEnabled() {
		return prefs.getBoolean("enable_facebook", false);
	}

	public final boolean isFacebookCheckinEnabled() {
		return prefs.getBoolean("fb_use_checkin", false);
	}

	public final boolean isFacebookPostOrderEnabled() {
		return prefs.getBoolean("fb_post_order", false);
	}

	public final boolean isFacebookPostPromotionEnabled() {
		return prefs.getBoolean("fb_post_promotion", false);
	}

	public final long getInAppId() {
		return prefs.getLong("i_in_app_id", 0);
	}

	public final void setInAppId(long inAppId) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("i_in_app_id", inAppId);
		editor.commit();
	}

	public final String getCachedQrcode() {
		return prefs.getString("i_cached_qrcode", null);
	}

	public final void setCachedQrcode(String cachedQrcode) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("i_cached_qrcode", cachedQrcode);
		// The timestamp goes into the same commit as the code, so the age that
		// AppUtil.getValidCachedQrcode checks starts at the last write, including a write of null.
		editor.putLong("i_cached_qrcode_time", System.currentTimeMillis());
		editor.commit();
	}

	public final long getCachedQrcodeTime() {
		return prefs.getLong("i_cached_qrcode_time", 0);
	}

	public final void saveOnPauseTime() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("i_cached_onpause_time", System.currentTimeMillis());
		editor.commit();
	}

	public final void clearOnPauseTime() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("i_cached_onpause_time");
		editor.commit();
	}

	public final long getOnPauseTime() {
		// An absent pause time reads as the current time, so SessionTimeoutHelper sees no elapsed
		// time before any pause was saved or after clearOnPauseTime.
		return prefs.getLong("i_cached_onpause_time", System.currentTimeMillis());
	}

	public final long getFacebookSessionExpire() {
		// LoginTask writes 0 here after a successful logout, the same value that is returned when
		// nothing was ever stored.
		return prefs.getLong("fb_session_expire", 0);
	}

	public final void setFacebookSessionExpire(long sessionExpire) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("fb_session_expire", sessionExpire);
		editor.commit();
	}

	public final String getFacebookAccessToken() {
		// Null when no token was stored or after a logout; FacebookLoginCallback writes it after a
		// successful login.
		return prefs.getString("fb_access_token", null);
	}

	public final void setFacebookAccessToken(String accessToken) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("fb_access_token", accessToken);
		editor.commit();
	}

	public final boolean isMapCacheEnabled() {
		return prefs.getBoolean("karte_cache_delete", true);
	}

	/** Base URL of the order service; the setting points the app at another server. */
	public final String getServiceUrl() {
		return prefs.getString("service_url", "https://order-service.example/");
	}

	public final boolean isPageVibrateEnabled() {
		return prefs.getBoolean("page_vibrate", false);
	}
	
	public final void setSingleLocationMode(boolean singleLocationMode) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("i_single_location_mode", singleLocationMode);
		editor.commit();
	}
	
	public final boolean isSingleLocationMode() {
		return prefs.getBoolean("i_single_location_mode", false);
	}
}
