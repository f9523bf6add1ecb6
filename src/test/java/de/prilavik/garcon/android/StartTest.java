package de.prilavik.garcon.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import de.prilavik.garcon.stub.OrderServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start of the app: splash, session lookup, and where it leads. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private OrderServer server;

	@Before
	public void startServer() throws Exception {
		server = AppTestSupport.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void freshInstallLandsOnCheckIn() throws Exception {
		final ActivityController<GarconActivity> controller = Robolectric.buildActivity(GarconActivity.class).setup();
		final GarconActivity activity = controller.get();
		AppTestSupport.waitFor(() -> shadowOf(activity).getNextStartedActivity() != null || activity.isFinishing());
		assertEquals(true, activity.isFinishing());
	}
}
