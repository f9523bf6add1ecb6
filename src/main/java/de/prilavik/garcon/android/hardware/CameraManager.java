package de.prilavik.garcon.android.hardware;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import de.prilavik.garcon.android.bvb.R;

import java.io.IOException;

/**
 * Owns the camera: opens and closes it, runs the preview and hands single preview frames and auto
 * focus passes to the handlers that asked for them.
 */
public final class CameraManager implements Camera.PreviewCallback, Camera.AutoFocusCallback {

	private static CameraManager instance;

	private final Context context;

	private Camera camera;

	private Camera.Size previewSize;

	private boolean previewing;

	private Handler previewHandler;

	private Handler autoFocusHandler;

	private CameraManager(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		if (instance == null) {
			instance = new CameraManager(context);
		}
	}

	public static CameraManager getInstance() {
		return instance;
	}

	/**
	 * The finder rectangle: the central square over the shorter side of the given area.
	 */
	static Rect getFramingRect(int width, int height) {
		int side = Math.min(width, height);
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	/** The finder rectangle in preview coordinates, null while the camera is closed. */
	Rect getFramingRectInPreview() {
		return this.previewSize == null ? null : getFramingRect(this.previewSize.width, this.previewSize.height);
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		if (this.camera == null) {
			this.camera = Camera.open();
			if (this.camera == null) {
				throw new IOException("no camera");
			}
			this.previewSize = this.camera.getParameters().getPreviewSize();
		}
		this.camera.setPreviewDisplay(holder);
	}

	public void closeDriver() {
		if (this.camera != null) {
			this.camera.release();
			this.camera = null;
			this.previewSize = null;
			this.previewing = false;
		}
	}

	public void startPreview() {
		if (this.camera != null && !this.previewing) {
			this.camera.startPreview();
			this.previewing = true;
		}
	}

	public void stopPreview() {
		if (this.camera != null && this.previewing) {
			this.camera.setOneShotPreviewCallback(null);
			this.camera.stopPreview();
			this.previewing = false;
		}
		this.previewHandler = null;
		this.autoFocusHandler = null;
	}

	/**
	 * The next preview frame goes to the handler as message qrcode_decode with the width in arg1,
	 * the height in arg2 and the bytes in obj.
	 */
	public void requestPreviewFrame(Handler handler) {
		if (this.camera != null && this.previewing) {
			this.previewHandler = handler;
			this.camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		Handler handler = this.previewHandler;
		if (handler != null && this.previewSize != null) {
			this.previewHandler = null;
			handler.obtainMessage(R.id.qrcode_decode, this.previewSize.width, this.previewSize.height, data).sendToTarget();
		}
	}

	/** When the auto focus pass ends, the handler gets qrcode_auto_focus after 1.5 seconds. */
	public void requestAutoFocus(Handler handler) {
		if (this.camera != null && this.previewing) {
			this.autoFocusHandler = handler;
			try {
				this.camera.autoFocus(this);
			} catch (RuntimeException e) {
				// the camera has no auto focus
			}
		}
	}

	@Override
	public void onAutoFocus(boolean success, Camera cam) {
		Handler handler = this.autoFocusHandler;
		if (handler != null) {
			this.autoFocusHandler = null;
			handler.sendEmptyMessageDelayed(R.id.qrcode_auto_focus, 1500L);
		}
	}

	public boolean hasFlash() {
		return this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
	}

	public boolean isTorchOn() {
		return this.camera != null && Camera.Parameters.FLASH_MODE_TORCH.equals(this.camera.getParameters().getFlashMode());
	}

	public void turnTorchOn() {
		setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
	}

	public void turnTorchOff() {
		setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	}

	private void setFlashMode(String mode) {
		if (this.camera != null) {
			Camera.Parameters parameters = this.camera.getParameters();
			parameters.setFlashMode(mode);
			this.camera.setParameters(parameters);
		}
	}
}
