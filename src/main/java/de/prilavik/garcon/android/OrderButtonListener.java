/*
 * Each click starts a new load task for the orders screen and stores it in the activity's loadTask
 * field, replacing any earlier reference.
 */
package de.prilavik.garcon.android;

import android.view.View;

final class OrderButtonListener implements View.OnClickListener {
	final BestellungenActivity activity;

	OrderButtonListener(BestellungenActivity bestellungenActivity) {
		activity = bestellungenActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.loadTask = new BestellungenLoadTask(activity);
		activity.loadTask.execute(new Void[0]);
	}
}
