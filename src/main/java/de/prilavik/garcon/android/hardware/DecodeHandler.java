/*
 * Runs on the looper of the thread it was made on: each qrcode_decode message, as CameraManager
 * sends it, brings one frame, whose central square is cut out, binarized and read with one reused
 * QRCodeReader. Whatever the outcome, one answer goes to the activity's handler, unless that
 * handler is null.
 */
package de.prilavik.garcon.android.hardware;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import de.prilavik.garcon.android.QRCodeScanActivity;
import de.prilavik.garcon.android.bvb.R;

import java.util.Map;

/**
 * Decodes the finder rectangle of a preview frame and answers the activity's handler with
 * qrcode_decode_succeeded (the Result, and the grey image as "barcode_bitmap") or
 * qrcode_decode_failed.
 */
final class DecodeHandler extends Handler {

	private final QRCodeScanActivity activity;

	private final Map<DecodeHintType, Object> hints;

	private final QRCodeReader reader = new QRCodeReader();

	DecodeHandler(QRCodeScanActivity activity, Map<DecodeHintType, Object> hints) {
		this.activity = activity;
		this.hints = hints;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case R.id.qrcode_decode:
				decode((byte[]) message.obj, message.arg1, message.arg2);
				break;
			case R.id.qrcode_quit:
				// Ends the message loop of the thread this handler runs on; later messages are not
				// handled.
				Looper.myLooper().quit();
				break;
			default:
				break;
		}
	}

	private void decode(byte[] data, int width, int height) {
		// The same square the overlay frames: for 640x480 the side is 480, left 80, top 0.
		Rect rect = CameraManager.getFramingRect(width, height);
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
				rect.width(), rect.height(), false);
		Result result = null;
		try {
			result = this.reader.decode(new BinaryBitmap(new HybridBinarizer(source)), this.hints);
		} catch (ReaderException e) {
			// no code in this frame
		} finally {
			// Reset in finally so a failed frame leaves no state in the reader for the next one.
			this.reader.reset();
		}

		Handler target = this.activity.getHandler();
		if (target == null) {
			// With no handler the result is dropped and nothing is sent.
			return;
		}
		if (result == null) {
			Message.obtain(target, R.id.qrcode_decode_failed).sendToTarget();
			return;
		}
		byte[] grey = source.getMatrix();
		int[] pixels = new int[grey.length];
		for (int i = 0; i < grey.length; i++) {
			// Each grey byte is masked to 0 to 255, as Java bytes are signed, and copied into red,
			// green and blue: 0x80 becomes 0xFF808080.
			pixels[i] = 0xFF000000 | (grey[i] & 0xFF) * 0x010101;
		}
		Bitmap bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, rect.width(), 0, 0, rect.width(), rect.height());
		Bundle bundle = new Bundle();
		bundle.putParcelable("barcode_bitmap", bitmap);
		Message answer = Message.obtain(target, R.id.qrcode_decode_succeeded, result);
		answer.setData(bundle);
		answer.sendToTarget();
	}
}
