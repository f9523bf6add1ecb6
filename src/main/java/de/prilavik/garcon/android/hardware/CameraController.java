package de.prilavik.garcon.android.hardware;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Finishes the scan activity after five minutes without activity, so the camera does not run on.
 */
public final class CameraController implements Runnable {

	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Activity activity;

	private final Handler handler = new Handler(Looper.getMainLooper());

	public CameraController(Activity activity) {
		this.activity = activity;
	}

	/** Starts the period anew. */
	public void onActivity() {
		this.handler.removeCallbacks(this);
		this.handler.postDelayed(this, INACTIVITY_DELAY_MS);
	}

	public void resume() {
		onActivity();
	}

	public void pause() {
		this.handler.removeCallbacks(this);
	}

	public void shutdown() {
		pause();
	}

	@Override
	public void run() {
		this.activity.finish();
	}
}
