/*
 * Runs an Android looper on its own thread and builds a DecodeHandler there from the activity and
 * a hint map holding the given result point callback. Other threads get that handler through
 * getHandler, which blocks on the latch until run has created it.
 */
package de.prilavik.garcon.android.hardware;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import de.prilavik.garcon.android.QRCodeScanActivity;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes preview frames. Its handler takes qrcode_decode and qrcode_quit.
 */
public final class DecodeThread extends Thread {

	private final QRCodeScanActivity activity;

	private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

	/**
	 * Counted down once in run, after the handler field is set, which releases every caller
	 * waiting in getHandler.
	 */
	private final CountDownLatch handlerReady = new CountDownLatch(1);

	private Handler handler;

	public DecodeThread(QRCodeScanActivity activity, ResultPointCallback resultPointCallback) {
		this.activity = activity;
		this.hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
	}

	/** Waits until the thread runs its looper, then returns its handler. */
	public Handler getHandler() {
		try {
			this.handlerReady.await();
		} catch (InterruptedException e) {
			// continue
		}
		return this.handler;
	}

	@Override
	public void run() {
		// Looper.prepare must precede building the handler, because a Handler binds to the looper
		// of the thread that creates it; loop then blocks this thread while processing messages.
		Looper.prepare();
		this.handler = new DecodeHandler(this.activity, this.hints);
		this.handlerReady.countDown();
		Looper.loop();
	}
}
