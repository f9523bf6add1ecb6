/*
 * Runs a camera preview on a SurfaceView and turns each decoded QR code into text that
 * QrCodeScanTask evaluates. The camera can open only once the preview surface exists: onResume
 * opens it directly when the surface survived, and otherwise surfaceCreated does. After the driver
 * opens, the scan handler is created and the flash menu item is set up from the camera's report.
 * onPause tears this down in reverse, quitting the handler before closing the driver. A decode
 * pauses the scan helper, starts the task and marks the found points on the captured bitmap.
 */
package de.prilavik.garcon.android;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import de.prilavik.garcon.android.bvb.R;
import de.prilavik.garcon.android.api.GarconApi;
import de.prilavik.garcon.android.facebook.FacebookPoster;
import de.prilavik.garcon.android.hardware.CameraController;
import de.prilavik.garcon.android.hardware.CodeFinderView;
import de.prilavik.garcon.android.hardware.ScanHelper;
import de.prilavik.garcon.android.hardware.CameraManager;

import java.io.IOException;

/**
 * Scans QR codes with the camera and evaluates the decoded text.
 */
public class QRCodeScanActivity extends AbstractGarconActivity implements SurfaceHolder.Callback {

	static final String TAG = QRCodeScanActivity.class.getName();

	private CameraController cameraController;

	private ScanHelper scanHelper;

	/**
	 * True from surfaceCreated until surfaceDestroyed; it tells onResume whether it may open the
	 * camera itself or must wait for the callback.
	 */
	private boolean surfaceReady;

	/**
	 * Null until the camera has opened, and set back to null on pause so the next open creates a
	 * fresh handler.
	 */
	QrCodeScanHandler scanHandler;

	private CodeFinderView finderView;

	GarconApi api;

	FacebookPoster facebookPoster;

	/**
	 * Set only in initCamera; the invalidateOptionsMenu call there rebuilds the menu so the flash
	 * item matches it.
	 */
	private boolean flashAvailable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.qrcode_main);

		// The camera manager is set up here before any getInstance call in the lifecycle methods
		// below.
		CameraManager.init(getApplication());

		this.finderView = (CodeFinderView) findViewById(R.id.code_finder_view);
		this.cameraController = new CameraController(this);
		this.scanHelper = new ScanHelper(this);
		this.surfaceReady = false;
		this.scanHandler = null;
		this.api = new GarconApi(this);
		this.facebookPoster = new FacebookPoster(this);

		getSupportActionBar().setTitle(R.string.qrscanner_name);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(android.support.v4.view.Menu menu) {
		if (this.flashAvailable) {
			// The id 101 is the one matched in onOptionsItemSelected to toggle the torch.
			android.support.v4.view.MenuItem item = menu.add(0, 101, 0, R.string.menuitem_flash);
			item.setShowAsAction(android.support.v4.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
			item.setIcon(android.R.drawable.ic_lock_idle_low_battery);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(android.support.v4.view.MenuItem item) {
		switch (item.getItemId()) {
			case 101: {
				if (!CameraManager.getInstance().isTorchOn()) {
					CameraManager.getInstance().turnTorchOn();
				} else {
					CameraManager.getInstance().turnTorchOff();
				}
				break;
			}

			case android.R.id.home: {
				onBackPressed();
				break;
			}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.camera_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (this.surfaceReady) {
			// The activity was paused but not stopped, so the surface still exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the camera.
			surfaceHolder.addCallback(this);
			// Older Android versions need push-buffer surfaces for a camera preview; newer ones
			// set this automatically.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		this.scanHelper.start();
		this.cameraController.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (this.scanHandler != null) {
			// The handler is stopped and dropped before the camera driver is closed.
			this.scanHandler.quitSynchronously();
			this.scanHandler = null;
		}

		this.cameraController.pause();
		CameraManager.getInstance().closeDriver();
	}

	@Override
	protected void onDestroy() {
		this.cameraController.shutdown();
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard keeps a repeated callback from opening the camera a second time.
		if (!this.surfaceReady) {
			this.surfaceReady = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// After this the next onResume cannot open the camera directly and installs the callback
		// again.
		this.surfaceReady = false;

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// do nothing
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Hardware focus and camera keys are consumed so they trigger nothing else while
			// scanning.
			case KeyEvent.KEYCODE_FOCUS:
			case KeyEvent.KEYCODE_CAMERA:
				// consume focus and camera keys
				return true;
			default: {
				return super.onKeyDown(keyCode, event);
			}
		}
	}

	/**
	 * The NewApi lint check is suppressed for invalidateOptionsMenu. Any IOException or
	 * RuntimeException while opening is swallowed, which leaves scanHandler null and getHandler
	 * returning null.
	 */
	@SuppressLint("NewApi")
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.getInstance().openDriver(surfaceHolder);
			this.flashAvailable = CameraManager.getInstance().hasFlash();
			invalidateOptionsMenu();

			if (this.scanHandler == null) {
				this.scanHandler = new QrCodeScanHandler(this);
			}
		} catch (IOException ioe) {
			// camera could not be opened
		} catch (RuntimeException e) {
			// camera could not be opened
		}
	}

	public final CodeFinderView getFinderView() {
		return this.finderView;
	}

	public final void drawViewfinder() {
		this.finderView.drawViewfinder();
	}

	/**
	 * A barcode has been decoded: its text is evaluated and its result points are drawn.
	 * 
	 * @param rawResult
	 *        The decoded result.
	 * @param barcode
	 *        A bitmap of the camera data which was decoded.
	 */
	public final void handleDecode(com.google.zxing.Result rawResult, Bitmap barcode) {
		this.cameraController.onActivity();

		// ZXing sorts the raw result into a typed result; only its display text is passed on.
		com.google.zxing.client.result.ParsedResult parsedResult = com.google.zxing.client.result.ResultParser.parseResult(rawResult);
		String result = parsedResult.getDisplayResult();

		// Scanning stays paused once a code is handed to the task; in the code here only onResume
		// starts the helper again.
		this.scanHelper.pause();
		new QrCodeScanTask(this).execute(result);
		drawResultPoints(barcode, rawResult);
	}

	/**
	 * Draws a frame and the result points onto the bitmap.
	 * 
	 * @param barcode
	 *        A bitmap of the captured image.
	 * @param rawResult
	 *        The decoded results which contains the points to draw.
	 */
	private void drawResultPoints(Bitmap barcode, com.google.zxing.Result rawResult) {
		com.google.zxing.ResultPoint[] points = rawResult.getResultPoints();
		if (points != null && points.length > 0) {
			Canvas canvas = new Canvas(barcode);
			Paint paint = new Paint();
			paint.setColor(getResources().getColor(R.color.scanner_color_frame));
			paint.setStrokeWidth(3.0f);
			paint.setStyle(Paint.Style.STROKE);
			// The frame is inset by 2 pixels on each side, so a 640 by 480 bitmap gets the
			// rectangle from (2, 2) to (638, 478).
			Rect border = new Rect(2, 2, barcode.getWidth() - 2, barcode.getHeight() - 2);
			canvas.drawRect(border, paint);

			paint.setColor(getResources().getColor(R.color.scanner_color_indicator));
			paint.setStrokeWidth(10.0f);
			for (com.google.zxing.ResultPoint point : points) {
				canvas.drawPoint(point.getX(), point.getY(), paint);
			}
		}
	}

	/**
	 * Null before the camera has opened, after a failed open and after onPause.
	 */
	public final Handler getHandler() {
		return this.scanHandler;
	}

	@Override
	public void onBackPressed() {
		Intent callerIntent = getIntent();
		// When this screen was opened from check-in, back and the up arrow both return to
		// CheckInActivity with the selection extras; either way this screen finishes.
		boolean fromCheckin = callerIntent.getBooleanExtra("de.prilavik.garcon.intent.intent_scanlocation", false);
		if (fromCheckin) {
			Intent checkinIntent = new Intent(this, CheckInActivity.class);
			this.addSelectionExtras(checkinIntent);
			this.startActivity(checkinIntent);
		}

		finish();
	}
}
