/*
 * Static helpers for the UI: lookups of the package version and debug flag, a key built lazily
 * from com.a.a.a.a_2, SHA-1 hex digests of strings, and an age check for the QR code cached in
 * AppPreferences.
 */
package de.prilavik.garcon.android.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Log;

import de.prilavik.garcon.android.ByteConstants;
import de.prilavik.garcon.android.preferences.AppPreferences;
import de.prilavik.garcon.entities.Location;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class AppUtil {
	private static String cachedKey;

	public static String getAppVersionName(Context context) {
		// Stays "Error" when the package manager cannot find this package.
		String version = "Error";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = info.versionName;
		} catch (NameNotFoundException ignored) {
		}
		return version;
	}

	public static boolean isDebuggable(Context context) {
		boolean debuggable = false;
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo appinfo = pm.getApplicationInfo(context.getPackageName(), 0);

			// True when the debuggable bit is set in the application flags; stays false if the
			// lookup fails.
			debuggable = (0 != (appinfo.flags &= ApplicationInfo.FLAG_DEBUGGABLE));

		} catch (NameNotFoundException ignored) {
		}
		return debuggable;
	}

	public static String getKey() {
		// The key is built once and kept in the static field. If the call throws, the field stays
		// null, so the next call tries again.
		if (cachedKey == null) {
			com.a.a.a.a_2 cipher = new com.a.a.a.a_2(ByteConstants.data, "CIPHER_SECRET_PLACEHOLDER_1", "CIPHER_SECRET_PLACEHOLDER_2");
			try {
				cachedKey = cipher.a("8U3SSjJYNwdfgQstr1EmckHzKY8PSySOyScFDrWq1EYFkmTeb39ap8Hfo1OP0TiUA+HoLrMuiK9DGnbXusp9HZtDQO6r1rjOzWjYsMv7bro=");
			} catch (com.a.a.a.b e) {
				Log.e("GarconUtil", e.getMessage());
				throw new RuntimeException(e);
			}
		}
		return cachedKey;
	}

	public static String sha1Hex(String s) {
		String hexDigest = null;
		try {
			MessageDigest mdigest = MessageDigest.getInstance("SHA-1");
			byte[] buffer = s.getBytes("UTF-8");
			mdigest.update(buffer, 0, buffer.length);
			buffer = mdigest.digest();
			StringBuilder builder = new StringBuilder();
			// Each byte becomes two uppercase hex digits, so the 20-byte SHA-1 digest gives 40
			// characters. On either exception the method returns null.
			for (byte b : buffer) {
				builder.append(String.format("%02X", b));
			}
			hexDigest = builder.toString();
		} catch (NoSuchAlgorithmException e) {
			Log.e("GarconUtil", "", e);
		} catch (UnsupportedEncodingException e) {
			Log.e("GarconUtil", "", e);
		}
		return hexDigest;
	}

	public static String getValidCachedQrcode(AppPreferences prefs, Location location) {
		String cachedQrcode = prefs.getCachedQrcode();

		long cachedQrcodeTime = prefs.getCachedQrcodeTime();
		if (cachedQrcode != null) {
			// The location's cache time is given in minutes; two hours if none is set
			long delay = 7200000L;
			if (location != null && location.getQrCodeCacheZeit() != 0) {
				delay = 60000L * location.getQrCodeCacheZeit();
			}
			// With a cache time of 30 the delay is 1,800,000 ms, so a code stored at time T is
			// dropped once the clock passes T + 1,800,000. Dropping it writes null together with a
			// new timestamp.
			long invalidationTime = cachedQrcodeTime + delay;

			if (System.currentTimeMillis() > invalidationTime) {
				prefs.setCachedQrcode(null);
				cachedQrcode = null;
			}
		}
		return cachedQrcode;
	}
}
