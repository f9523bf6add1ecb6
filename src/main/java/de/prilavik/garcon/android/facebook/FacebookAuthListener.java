/*
 * Reports the outcome of calls made through the d interface to the user. Both error overloads, one
 * taking e and one taking a_2, show an alert titled "Error" with the object's localized message.
 * The Bundle overload shows a short toast, and the overload without arguments does nothing.
 */
package de.prilavik.garcon.android.facebook;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.b.a.a_2;
import com.b.a.d;
import com.b.a.e;

public class FacebookAuthListener implements d {

	private final Context context;

	public FacebookAuthListener(Context context) {
		this.context = context;
	}
	
	@Override
	public final void a(e error) {
		Builder alert = new AlertDialog.Builder(context);
		alert.setMessage(error.getLocalizedMessage());
		alert.setTitle("Error");
		alert.create().show();
	}

	@Override
	public final void a(a_2 exception) {
		Builder alert = new AlertDialog.Builder(context);
		alert.setMessage(exception.getLocalizedMessage());
		alert.setTitle("Error");
		alert.create().show();
	}

	@Override
	public void a(Bundle values) {
		Toast.makeText(context, "Mit Facebook verbunden.", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void a() {
		
	}
	
}
