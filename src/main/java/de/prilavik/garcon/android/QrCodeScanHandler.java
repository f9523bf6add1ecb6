/*
 * Runs the QR-code scan loop on the UI thread by exchanging messages with a separate decode
 * thread. The constructor starts that thread and the camera preview, then requests the first
 * frame. A failed decode requests another frame at once, and a successful one hands the result to
 * the activity. The state field gates the loop: restartPreview acts only from SUCCESS, auto focus
 * repeats only in PREVIEW, and quitSynchronously sets DONE and waits for the decode thread to end.
 */
package de.prilavik.garcon.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import de.prilavik.garcon.android.bvb.R;
import de.prilavik.garcon.android.hardware.CameraDisplay;
import de.prilavik.garcon.android.hardware.CameraManager;
import de.prilavik.garcon.android.hardware.DecodeThread;

/**
 * Scan handler handle events during scanning.
 */
public final class QrCodeScanHandler extends Handler {

    private static final String TAG = QrCodeScanHandler.class.getSimpleName();

    private final QRCodeScanActivity activity;

    private final DecodeThread decodeThread;

    private ScanState state;

    /**
     * Creates a new QrCode scan handler.
     * 
     * @param activity The activity hosting the scanner.
     */
    public QrCodeScanHandler(QRCodeScanActivity activity) {
        this.activity = activity;
        this.decodeThread = new DecodeThread(activity, new CameraDisplay(activity.getFinderView()));
        this.decodeThread.start();
        // Starting in SUCCESS lets the restartPreview call below pass its check and move to
        // PREVIEW.
        this.state = ScanState.SUCCESS;

        // Start ourselves capturing previews and decoding.
        CameraManager.getInstance().startPreview();
        this.restartPreview();
    }

    @Override
    public final void handleMessage(Message message) {

        switch (message.what) {

            case R.id.qrcode_restart_preview:
                this.restartPreview();
                break;

            case R.id.qrcode_return_scan_result:
                this.activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
                this.activity.finish();
                break;

            case R.id.qrcode_launch_product_query:
                String url = (String) message.obj;

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                this.activity.startActivity(intent);
                break;

            case R.id.qrcode_decode_succeeded:
                // Leaving PREVIEW stops the auto-focus loop. A later restart message, such as the
                // delayed one after a failed table lookup, can then start scanning again.
                this.state = ScanState.SUCCESS;
                Bundle bundle = message.getData();
                Bitmap barcode = (bundle == null ? null : (Bitmap) bundle.getParcelable("barcode_bitmap"));
                this.activity.handleDecode((com.google.zxing.Result) message.obj, barcode);
                break;

            case R.id.qrcode_decode_failed:
                // We're decoding as fast as possible, so when one decode fails,
                // start another.
                this.state = ScanState.PREVIEW;
                CameraManager.getInstance().requestPreviewFrame(this.decodeThread.getHandler());
                break;

            case R.id.qrcode_auto_focus:
                // When one auto focus pass finishes, start another.
                if (this.state == ScanState.PREVIEW) {
                    // In SUCCESS or DONE no new focus pass is requested, and that ends the loop.
                    CameraManager.getInstance().requestAutoFocus(this);
                }
                break;

            default:
                break;

        }

    }

    /**
     * Stop the scanner immediately.
     */
    public final void quitSynchronously() {
        this.state = ScanState.DONE;
        CameraManager.getInstance().stopPreview();
        // The quit message goes to the decode thread's handler, and join then blocks until that
        // thread has ended. An interrupt during the wait is ignored.
        Message.obtain(this.decodeThread.getHandler(), R.id.qrcode_quit).sendToTarget();
        try {
            this.decodeThread.join();
        } catch (InterruptedException e) {
            // continue
        }

        // Be absolutely sure we don't send any queued up messages
        this.removeMessages(R.id.qrcode_decode_succeeded);
        // This runs after the join because until then the decode thread could still post these
        // results.
        this.removeMessages(R.id.qrcode_decode_failed);
    }

    /**
     * Restart the scanner.
     */
    private void restartPreview() {
        // From PREVIEW or DONE the call does nothing, so a restart message during scanning or
        // after quitSynchronously requests no frames.
        if (this.state == ScanState.SUCCESS) {
            this.state = ScanState.PREVIEW;
            CameraManager.getInstance().requestPreviewFrame(this.decodeThread.getHandler());
            CameraManager.getInstance().requestAutoFocus(this);
            this.activity.drawViewfinder();
        }
    }

}
