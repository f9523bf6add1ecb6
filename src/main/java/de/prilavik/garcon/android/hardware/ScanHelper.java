package de.prilavik.garcon.android.hardware;

import de.prilavik.garcon.android.QRCodeScanActivity;

/**
 * Switches the finder view between scanning and holding still while a decoded text is evaluated.
 */
public final class ScanHelper {

	private final QRCodeScanActivity activity;

	public ScanHelper(QRCodeScanActivity activity) {
		this.activity = activity;
	}

	public void start() {
		this.activity.getFinderView().setScanning(true);
	}

	public void pause() {
		this.activity.getFinderView().setScanning(false);
	}
}
