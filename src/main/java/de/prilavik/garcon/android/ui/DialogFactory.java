/*
 * Builds the app's standard dialogs and toasts, and tests whether a touch falls on a view. Info
 * and error dialogs share one layout: a title resource, the message, an icon and a single "Ok"
 * button. The variant with a listener attaches it as a dismiss listener, so it runs whenever the
 * dialog closes, by the button or otherwise.
 */
package de.prilavik.garcon.android.ui;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import de.prilavik.garcon.android.bvb.R;

public final class DialogFactory {

	public static void showToast(Context context, int messageId) {
		Toast.makeText(context, messageId, Toast.LENGTH_LONG).show();
	}

	public static Dialog createInfoDialog(Context context, String message) {
		Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(R.string.meldung_hinweis);
		alert.setMessage(message);
		alert.setIcon(R.drawable.dialog_hinweis);

		alert.setPositiveButton("Ok", new InfoDismissListener());
		return alert.create();
	}

	public static Dialog createErrorDialog(Context context, int messageId) {
		Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(R.string.meldung_fehler);
		alert.setMessage(messageId);
		alert.setIcon(R.drawable.dialog_fehler);

		// With a null listener the button still closes the dialog, as AlertDialog buttons do by
		// default.
		alert.setPositiveButton("Ok", null);
		return alert.create();
	}

	public static Dialog createErrorDialogWithListener(Context context, String message, final DialogInterface.OnDismissListener listener) {
		Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(R.string.meldung_fehler);
		alert.setMessage(message);
		alert.setIcon(R.drawable.dialog_fehler);
		alert.setPositiveButton("Ok", new ErrorDismissListener());

		AlertDialog dialog = alert.create();
		if (listener != null) {
			dialog.setOnDismissListener(listener);
		}
		return dialog;
	}

	public static boolean isTouchInsideView(View view, MotionEvent event, int yOffset) {

		int[] screenLocation = new int[2];
		view.getLocationOnScreen(screenLocation);
		float x = screenLocation[0];
		float y = screenLocation[1] + yOffset;
		int height = view.getMeasuredHeight();
		int width = view.getMeasuredWidth();

		float eventX = event.getX();
		float eventY = event.getY();
		// The screen position plus yOffset is compared with the event's own coordinates, using
		// strict bounds. A view at (10, 100) sized 50 by 20 with offset 0 accepts x between 10 and
		// 60 and y between 100 and 120, with both ends excluded.
		return eventX > x && eventX < (x + width)
				&& eventY > y && eventY < (y + height);
	}
}
