/*
 * Closes the dialog on a button click; DialogFactory sets it on the Ok button of info dialogs.
 */
package de.prilavik.garcon.android.ui;

import android.content.DialogInterface;

final class InfoDismissListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
