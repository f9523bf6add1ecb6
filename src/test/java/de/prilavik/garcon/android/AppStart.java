package de.prilavik.garcon.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.prilavik.garcon.stub.OrderServer;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (mvn test -Dtest=AppStart): starts the order server stand-in with its
 * sample data, launches the launcher activity under Robolectric with the service URL on that
 * server, follows the screens the app opens, and prints the screen reached and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		final OrderServer server = AppTestSupport.startServer();
		try {
			Activity activity = Robolectric.buildActivity(GarconActivity.class).setup().get();
			while (true) {
				final Activity current = activity;
				// the screen is reached when it has been quiet for 3 s: no task running, nothing due on the looper
				final long[] quiet = { System.currentTimeMillis() + 3000 };
				AppTestSupport.waitFor(() -> {
					if (((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0
							|| !shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero()) {
						quiet[0] = System.currentTimeMillis() + 3000;
					}
					return shadowOf(current).peekNextStartedActivity() != null || System.currentTimeMillis() > quiet[0];
				});
				final Intent next = shadowOf(current).getNextStartedActivity();
				if (next == null) {
					break;
				}
				System.out.println("-> " + next.getComponent().getShortClassName());
				activity = Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			}
			System.out.println("Screen: " + activity.getClass().getSimpleName() + " \""
					+ (activity.getActionBar() != null ? activity.getActionBar().getTitle() : activity.getTitle()) + "\"");
			printTexts(activity.getWindow().getDecorView());
		} finally {
			server.stop();
		}
	}

	private static void printTexts(final View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
