/*
 * Plain stand-in for the Moai game engine (com.ziplinegames.moai, not served; a whole engine is not
 * rebuilt). It draws nothing: it keeps the host activity and every value handed to it (the game's
 * settings, the connection type, the last level event) so a run can read them, and a run plays the
 * player's part by calling the host activity's public methods.
 */
package com.ziplinegames.moai;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class Moai {

	public enum ConnectionType {
		CONNECTION_NONE, CONNECTION_WIFI, CONNECTION_WWAN
	}

	public enum InputDevice {
		INPUT_DEVICE
	}

	public enum InputSensor {
		SENSOR_LEVEL
	}

	private static final Map<String, Object> values = new HashMap<String, Object>();

	private static Activity activity;

	/** Starts a game for the activity; values of an earlier game are dropped. */
	public static void init(final Activity host) {
		activity = host;
		values.clear();
		MoaiLog.i("Moai init: " + host.getClass().getSimpleName());
	}

	/** The activity hosting the game, or null once detached. */
	public static Activity getActivity() {
		return activity;
	}

	public static void detach() {
		MoaiLog.i("Moai detach");
		activity = null;
	}

	public static void pause(final boolean paused) {
		values.put("paused", Boolean.valueOf(paused));
	}

	public static void setValue(final String key, final Object value) {
		values.put(key, value);
	}

	public static Object getValue(final String key) {
		return values.get(key);
	}

	public static void setConnectionType(final int connectionType) {
		values.put("connectionType", Integer.valueOf(connectionType));
	}

	public static void enqueueLevelEvent(final int device, final int sensor, final float x, final float y, final float z) {
		values.put("level", new float[] { x, y, z });
	}
}
