/*
 * Plain stand-in for the Moai game engine's log (com.ziplinegames.moai, not served; a whole engine
 * is not rebuilt): writes to the Android log.
 */
package com.ziplinegames.moai;

import android.util.Log;

public class MoaiLog {

	public static void i(final String message) {
		Log.i("MoaiLog", message);
	}
}
