/*
 * Lets the user check in by finding nearby locations from the device position. onResume shows a
 * waiting message and starts the LocationFinder, and onPause stops it. The finder reports back
 * through the LocationCallback methods, and both onLocation and onFailure start a CheckInLoadTask,
 * passing either the coordinates or null. The grid starts disabled, and setGridEnabled switches
 * it. Once a location is selected, the Up button and Back both return to HomeActivity with that
 * selection.
 */
package de.prilavik.garcon.android;

import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.Menu;
import android.support.v4.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import de.prilavik.garcon.android.api.GarconApi;
import de.prilavik.garcon.android.bvb.R;
import de.prilavik.garcon.android.checkin.LocationCallback;
import de.prilavik.garcon.android.checkin.LocationFinder;
import de.prilavik.garcon.android.model.GeoLocation;

public class CheckInActivity extends AbstractGarconActivity implements LocationCallback {
	/**
	 * Uses the simple name, unlike the base class, which uses the fully qualified name.
	 */
	static final String className = CheckInActivity.class.getSimpleName();

	AsyncTask loadTask;

	GarconApi api;

	Button reloadButton;

	GridView locationGrid;

	View emptyView;

	TextView emptyText;

	LocationFinder locationFinder;

	/**
	 * Opens the menu card for the current selection and closes this activity.
	 */
	final void openKarte() {
		// Finishes after starting the menu card, so Back from there does not return to check-in.
		startActivity(this.addSelectionExtras(new Intent(this, KarteActivity.class)));
		finish();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature((long) Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.checkin_main);

		setProgressBarIndeterminateVisibility(Boolean.TRUE);

		locationFinder = new LocationFinder(this, this);
		locationGrid = (GridView) findViewById(R.id.checkin_location_gridview);
		emptyView = findViewById(R.id.checkin_empty);
		reloadButton = (Button) findViewById(R.id.checkin_reload);
		reloadButton.setOnClickListener(new CheckInLocateClickListener(this));
		emptyText = (TextView) findViewById(R.id.checkin_emptyText);

		locationGrid.setOnItemClickListener(new CheckInItemClickListener(this));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.checkin_name);

		// The grid stays unresponsive to taps until setGridEnabled(true) is called.
		setGridEnabled(false);

		api = new GarconApi(this);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		final MenuItem item = menu.add(Menu.NONE, 1, Menu.NONE, R.string.menuitem_information);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		item.setIcon(R.drawable.m_info);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// By this point super.onBackPressed has already run; if a location is selected, the user
		// is also sent home with that selection.
		if (location != null) {
			this.openHome();
		} else {
			this.finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		// Id 1 is the information item added in onCreateOptionsMenu.
		case 1: {
			final Intent info = new Intent(this, InformationActivity.class);
			startActivity(this.addSelectionExtras(info));
			break;
		}
		case android.R.id.home: {
			// When no location is selected yet, Up does nothing here, since there is no home
			// screen to return to.
			if (location != null) {
				this.openHome();
			}
			break;
		}
		}
		return super.onOptionsItemSelected(item);
	}

	private void openHome() {
		final Intent home = new Intent(this, HomeActivity.class);
		// CLEAR_TOP removes the activities above an existing HomeActivity, so the user returns to
		// it instead of stacking a second copy.
		home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(this.addSelectionExtras(home));
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The Up button appears only once a location has been selected.
		getSupportActionBar().setDisplayHomeAsUpEnabled(location != null);

		// Each resume resets the screen to the waiting state: grid and reload button hidden,
		// message shown, then a new position lookup starts.
		locationGrid.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		reloadButton.setVisibility(View.GONE);

		emptyText.setText(getResources().getString(R.string.checkin_determine_gps_position));
		locationFinder.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping here keeps position updates from arriving while the activity is not in the
		// foreground.
		locationFinder.stop();
	}

	final void setGridEnabled(final boolean enabled) {
		locationGrid.setEnabled(enabled);
	}

	@Override
	public final void onLocation(Location location) {
		loadTask = new CheckInLoadTask(this);
		loadTask.execute(new GeoLocation[] { new GeoLocation(location.getLatitude(), location.getLongitude()) });
	}

	@Override
	public final void onFailure() {
		loadTask = new CheckInLoadTask(this);
		// When no position is found, the same load task runs with a single null GeoLocation.
		loadTask.execute(new GeoLocation[] { null });
	}
}
