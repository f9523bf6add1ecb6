package de.prilavik.garcon.android.hardware;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * Shows the points the decoder finds while it looks for a code in the finder view.
 */
public final class CameraDisplay implements ResultPointCallback {

	private final CodeFinderView finderView;

	public CameraDisplay(CodeFinderView finderView) {
		this.finderView = finderView;
	}

	@Override
	public void foundPossibleResultPoint(ResultPoint point) {
		this.finderView.addPossibleResultPoint(point);
	}
}
