/* Plain stand-in for the BugSense crash-report service: it logs what it would send. */
package com.bugsense.trace;

import android.content.Context;
import android.util.Log;

public final class BugSenseHandler {

	private BugSenseHandler() {
	}

	public static void sendException(final Exception exception) {
		Log.e("BugSense", "crash report", exception);
	}

	public static void flush(final Context context) {
		Log.i("BugSense", "flush");
	}
}
