/*
 * Home menu whose buttons each get their own click listener object. In single-location mode the
 * check-in button is removed and the settings button moves into its place.
 * startActivityAndMaybeFinish opens the next screen with the current location and table attached,
 * and can also close this screen. In debuggable builds, an extra menu item opens the debug
 * settings.
 */
package de.prilavik.garcon.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.Menu;
import android.support.v4.view.MenuItem;
import android.widget.Button;
import android.widget.TableRow;

import de.prilavik.garcon.android.bvb.R;
import de.prilavik.garcon.android.ui.AppUtil;

public class HomeActivity extends AbstractGarconActivity {
	private static final String className = HomeActivity.class.getSimpleName();

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.start_main);

		final Button karte = (Button) this.findViewById(R.id.b_start_karte);
		karte.setOnClickListener(new HomeKarteClickListener(this));

		final Button checkIn = (Button) this.findViewById(R.id.b_start_checkin);
		checkIn.setOnClickListener(new HomeCheckInClickListener(this));

		final Button locationInfo = (Button) this.findViewById(R.id.b_start_locationinfo);
		locationInfo.setOnClickListener(new HomeLocationInfoClickListener(this));

		final Button order = (Button) this.findViewById(R.id.b_start_bestellungen);
		order.setOnClickListener(new HomeBestellungenClickListener(this));

		final Button settings = (Button) this.findViewById(R.id.b_start_fb_integration);
		settings.setOnClickListener(new HomeEinstellungenClickListener(this));

		final Button info = (Button) this.findViewById(R.id.b_start_info);
		info.setOnClickListener(new HomeInformationClickListener(this));

		// In single-location mode, check-in is hidden and settings moves into its slot in row 2.
		// Settings must be removed from row 3 first, because a view can have only one parent and
		// addView would otherwise throw.
		if (this.isSingleLocationMode()) {
			checkIn.setVisibility(Button.GONE);
			TableRow row2 = (TableRow) this.findViewById(R.id.tableRow2);
			TableRow row3 = (TableRow) this.findViewById(R.id.tableRow3);
			row2.removeView(checkIn);
			row3.removeView(settings);
			row2.addView(settings);
		} else {
			checkIn.setVisibility(Button.VISIBLE);
		}
	}

	/**
	 * Adds the current selection to the intent before starting it; pass finish as true when Back
	 * should not return to this screen.
	 */
	final void startActivityAndMaybeFinish(final Context context, final Class<?> clazz, final boolean finish) {
		final Intent nextActivity = new Intent(context, clazz);

		this.addSelectionExtras(nextActivity);

		startActivity(nextActivity);

		if (finish) {
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {

		// The debug menu entry is added only for debuggable builds, so release users never see
		// option id 1.
		if (AppUtil.isDebuggable(this)) {
			menu.add(Menu.NONE, 1, Menu.NONE, "Debugmenü");
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case 1: {
			// Passes false, so this screen stays open on the back stack under the debug settings.
			this.startActivityAndMaybeFinish(this, EinstellungenDebugActivity.class, false);
			break;
		}
		}
		return super.onOptionsItemSelected(item);
	}
}
