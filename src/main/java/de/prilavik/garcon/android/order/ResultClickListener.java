/*
 * Click listener for the Ok button of the order-success dialog; it holds the submitting task and
 * does nothing on click.
 */
package de.prilavik.garcon.android.order;

import android.content.DialogInterface;

final class ResultClickListener implements DialogInterface.OnClickListener {
	final OrderSubmitTask owner;
	
	ResultClickListener(OrderSubmitTask orderSubmitTask) {
		owner = orderSubmitTask;
	}
	
	@Override
   public void onClick(DialogInterface dialog, int which) {
   }
}
