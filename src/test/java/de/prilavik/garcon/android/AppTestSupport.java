package de.prilavik.garcon.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import de.prilavik.garcon.stub.OrderServer;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** Starts the order server stand-in with its sample data and points the app's setting at it. */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	public static OrderServer startServer() throws Exception {
		final OrderServer server = OrderServer.start(0, new File("stubs/garcon-sample.json"));
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("service_url", server.getBaseUrl()).commit();
		return server;
	}

	/**
	 * Runs the main looper, its clock going on with the real one, until the condition holds, while
	 * background tasks talk to the server.
	 */
	public static void waitFor(final Callable<Boolean> condition) throws Exception {
		final long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call()) {
				return;
			}
			assertTrue("condition not reached in time", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
