package de.prilavik.garcon.android.hardware;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import de.prilavik.garcon.android.bvb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The overlay over the camera preview: it darkens everything outside the finder rectangle, frames
 * it and, while scanning, draws a line across it and the points the decoder found.
 */
public final class CodeFinderView extends View {

	private static final int MAX_POINTS = 20;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final List<ResultPoint> possiblePoints = new ArrayList<ResultPoint>();

	private boolean scanning;

	public CodeFinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Back to the live finder, as when scanning restarts. */
	public void drawViewfinder() {
		setScanning(true);
	}

	/** May be called from the decode thread. */
	public void addPossibleResultPoint(ResultPoint point) {
		synchronized (this.possiblePoints) {
			this.possiblePoints.add(point);
			if (this.possiblePoints.size() > MAX_POINTS) {
				this.possiblePoints.remove(0);
			}
		}
		postInvalidate();
	}

	void setScanning(boolean scanning) {
		this.scanning = scanning;
		synchronized (this.possiblePoints) {
			this.possiblePoints.clear();
		}
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		Rect frame = CameraManager.getFramingRect(width, height);

		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setColor(getResources().getColor(R.color.scanner_color_mask));
		canvas.drawRect(0, 0, width, frame.top, this.paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, this.paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, this.paint);
		canvas.drawRect(0, frame.bottom, width, height, this.paint);

		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setStrokeWidth(3.0f);
		this.paint.setColor(getResources().getColor(R.color.scanner_color_frame));
		canvas.drawRect(frame, this.paint);
		if (!this.scanning) {
			return;
		}

		this.paint.setColor(getResources().getColor(R.color.scanner_color_laser));
		canvas.drawLine(frame.left, frame.centerY(), frame.right, frame.centerY(), this.paint);

		// The points are in the coordinates of the finder rectangle of the preview frame.
		CameraManager cameraManager = CameraManager.getInstance();
		Rect preview = cameraManager == null ? null : cameraManager.getFramingRectInPreview();
		if (preview == null) {
			return;
		}
		float scale = frame.width() / (float) preview.width();
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setColor(getResources().getColor(R.color.scanner_color_indicator));
		synchronized (this.possiblePoints) {
			for (ResultPoint point : this.possiblePoints) {
				canvas.drawCircle(frame.left + point.getX() * scale, frame.top + point.getY() * scale, 6.0f, this.paint);
			}
		}
	}
}
