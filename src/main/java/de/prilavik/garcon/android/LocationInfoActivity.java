/*
 * Shows the details of the current location and offers actions that hand off to other apps: phone,
 * mail, map, route and a Facebook page. onCreate only binds views and gives each action button a
 * listener built with this activity. onResume fills the views from the location each time the
 * screen becomes visible, so changed data shows on return. It hides or shows each view and enables
 * each button by whether the matching field is filled. The action methods check the same fields
 * again and show a toast when no installed app can take the intent.
 */
package de.prilavik.garcon.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import de.prilavik.garcon.android.bvb.R;
import de.prilavik.garcon.android.preferences.AppPreferences;
import de.prilavik.garcon.android.ui.LocaleFormatter;
import de.prilavik.garcon.android.ui.DialogFactory;
import de.prilavik.garcon.entities.Location;

import java.net.URI;
import java.util.Date;

public class LocationInfoActivity extends AbstractGarconActivity {

	static final String TAG = LocationInfoActivity.class.getSimpleName();

	private TextView nameView;

	private TextView addressView;

	private TextView phoneView;

	private TextView websiteView;

	private TextView openingHoursHeaderView;

	private TextView openingHoursView;

	private TextView wlanAvailableView;

	private TextView wlanSsidView;

	private TextView checkinInfoView;

	private TextView descriptionView;

	private TextView contactView;

	private ImageView logoImageView;

	private ImageView wlanIconView;

	private ImageButton callButton;

	private ImageButton mailButton;

	private ImageButton mapButton;

	private ImageButton routeButton;

	private ImageButton facebookButton;

	private View logoFrameView;

	/**
	 * Built in onResume only when the location has a Facebook id and a Facebook URL; while it is
	 * null openFacebookPage does nothing.
	 */
	Intent facebookIntent;

	private LocaleFormatter localeFormatter;

	/**
	 * Dials through a "tel:" URI built from the raw phone string, so a number of 0301234 becomes
	 * "tel:0301234". If no app handles it, a toast is shown in place of a crash.
	 */
	void callLocation() {
		if (location != null && location.getTelefon() != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("tel:" + location.getTelefon()));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				DialogFactory.showToast(getApplicationContext(), R.string.location_error_no_activity);
			}
		}
	}

	/**
	 * Sends a message to the location's single address with a subject from resources and an empty
	 * body. The chooser lets the user pick the app each time.
	 */
	void mailLocation() {
		if (location != null && location.getEmail() != null) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("plain/text");
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { location.getEmail() });
			intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.mailAction_subject));
			intent.putExtra(Intent.EXTRA_TEXT, "");
			try {
				startActivity(Intent.createChooser(intent, getResources().getString(R.string.mailAction_chooser)));
			} catch (ActivityNotFoundException e) {
				DialogFactory.showToast(getApplicationContext(), R.string.location_error_no_activity);
			}
		}
	}

	/**
	 * Builds a geo URI from getBreitengrad and getLaengengrad in that order, at zoom 16; values
	 * 52.5 and 13.4 give "geo:52.5,13.4?z=16".
	 */
	void showOnMap() {
		if (location != null) {
			String geoUri = "geo:" + location.getBreitengrad() + "," + location.getLaengengrad() + "?z=16";
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				DialogFactory.showToast(getApplicationContext(), R.string.location_error_no_activity);
			}
		}
	}

	void showRoute() {
		if (location != null) {
			String destination = "daddr=" + location.getBreitengrad() + "," + location.getLaengengrad();
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?" + destination));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				DialogFactory.showToast(getApplicationContext(), R.string.location_error_no_activity);
			}
		}
	}

	/**
	 * No ActivityNotFoundException handling here; onResume enables the button only after the
	 * package manager has found an activity for this intent.
	 */
	void openFacebookPage() {
		if (this.facebookIntent != null) {
			startActivity(this.facebookIntent);
		}
	}

	/**
	 * Views are only looked up here; their content is set in onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_main);
		this.nameView = (TextView) findViewById(R.id.tv_location_name);
		this.addressView = (TextView) findViewById(R.id.tv_location_address);
		this.phoneView = (TextView) findViewById(R.id.tv_location_phone);
		this.websiteView = (TextView) findViewById(R.id.tv_location_website);
		this.openingHoursHeaderView = (TextView) findViewById(R.id.tv_location_opening_hours_header);
		this.openingHoursView = (TextView) findViewById(R.id.tv_location_opening_hours);
		this.logoImageView = (ImageView) findViewById(R.id.iv_location_logo);
		this.logoFrameView = findViewById(R.id.location_frame_logo);
		this.wlanAvailableView = (TextView) findViewById(R.id.tv_location_wlan_available);
		this.wlanIconView = (ImageView) findViewById(R.id.location_wlan_kennzeichen);
		this.wlanSsidView = (TextView) findViewById(R.id.tv_location_wlan_ssid);
		this.checkinInfoView = (TextView) findViewById(R.id.location_checkin_info);
		this.descriptionView = (TextView) findViewById(R.id.tv_location_beschreibung);
		this.contactView = (TextView) findViewById(R.id.tv_location_kontakt);

		this.callButton = (ImageButton) findViewById(R.id.b_lokation_call);
		this.callButton.setOnClickListener(new LocationInfoClickListener(this));
		this.mailButton = (ImageButton) findViewById(R.id.b_lokation_mail);
		this.mailButton.setOnClickListener(new LocationInfoSecondClickListener(this));
		this.mapButton = (ImageButton) findViewById(R.id.b_lokation_map);
		this.mapButton.setOnClickListener(new LocationInfoThirdClickListener(this));
		this.routeButton = (ImageButton) findViewById(R.id.b_lokation_route);
		this.routeButton.setOnClickListener(new LocationInfoFourthClickListener(this));
		this.facebookButton = (ImageButton) findViewById(R.id.b_lokation_facebook_page);
		this.facebookButton.setOnClickListener(new LocationInfoFifthClickListener(this));

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.locationinfo_name);
	}

	@Override
	public boolean onOptionsItemSelected(android.support.v4.view.MenuItem item) {
		switch (item.getItemId()) {
			// The up arrow closes this screen; the item is still passed on to the superclass
			// afterwards.
			case android.R.id.home: {
				finish();
				break;
			}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// With no location nothing is filled in, and the views keep whatever the layout or an
		// earlier resume left.
		if (location != null) {
			this.localeFormatter = new LocaleFormatter(LocaleFormatter.findLocale(location.getLocale()));
			Location loc = location;

			// These four views start hidden on every resume. The contact header comes back only if
			// the address, website or phone branch below shows something, and the check-in line
			// only from the table check.
			addressView.setVisibility(View.GONE);
			wlanIconView.setVisibility(View.GONE);
			contactView.setVisibility(View.GONE);
			checkinInfoView.setVisibility(View.GONE);

			if (loc != null) {
				// The name view is only ever made visible here, never hidden, so an empty name
				// leaves its earlier state.
				if (loc.getName() != null && loc.getName().length() > 0) {
					nameView.setText(loc.getName());
					nameView.setVisibility(View.VISIBLE);
				}

				if (loc.getAdresse() != null && loc.getAdresse().length() > 0) {
					addressView.setText(loc.getAdresse());
					contactView.setVisibility(View.VISIBLE);
					addressView.setVisibility(View.VISIBLE);
				}

				if (loc.getOeffnungszeiten() != null && loc.getOeffnungszeiten().length() > 0) {
					openingHoursView.setText(loc.getOeffnungszeiten());
					openingHoursHeaderView.setVisibility(View.VISIBLE);
					openingHoursView.setVisibility(View.VISIBLE);
				} else {
					openingHoursHeaderView.setVisibility(View.GONE);
					openingHoursView.setVisibility(View.GONE);
				}

				if (loc.getWlanSSID() != null && loc.getWlanSSID().length() > 0) {
					wlanSsidView.setText(loc.getWlanSSID());
					wlanAvailableView.setVisibility(View.VISIBLE);
					wlanSsidView.setVisibility(View.VISIBLE);
					wlanIconView.setVisibility(View.VISIBLE);
				} else {
					wlanAvailableView.setVisibility(View.GONE);
					wlanSsidView.setVisibility(View.GONE);
				}

				// Emptiness is checked on toString but the shown text comes from toASCIIString, so
				// non-ASCII characters appear escaped.
				if (loc.getHomepage() != null && loc.getHomepage().toString().length() > 0) {
					websiteView.setText(loc.getHomepage().toASCIIString());
					websiteView.setVisibility(View.VISIBLE);
					contactView.setVisibility(View.VISIBLE);
				} else {
					websiteView.setVisibility(View.GONE);
				}

				if (loc.getTelefon() != null && loc.getTelefon().length() > 0) {
					phoneView.setText(loc.getTelefon());
					phoneView.setVisibility(View.VISIBLE);
					// The call button follows the phone field, matching the null check in
					// callLocation.
					this.callButton.setEnabled(true);
					contactView.setVisibility(View.VISIBLE);
				} else {
					phoneView.setVisibility(View.GONE);
					this.callButton.setEnabled(false);
				}

				AppPreferences preferences = getAppPreferences();

				// The check-in line needs a table, a cached table code, and a table location id
				// equal to this location's id. Without a table, the line stays
				// hidden from the reset above.
				if (table != null) {
					Long currentId = table.getLocation().getId();

					if (preferences.getCachedQrcode() != null && location.getId().equals(currentId)) {
						String checkinName = table.getTischnummer();
						// The cached time is taken as milliseconds since the epoch. It is
						// formatted with the device's own date and time formats and joined by one
						// space, giving the date first and then the time.
						Date checkinDate = new Date(preferences.getCachedQrcodeTime());
						java.text.DateFormat tagFormat = DateFormat.getDateFormat(this);
						String checkInTag = tagFormat.format(checkinDate);
						java.text.DateFormat timeFormat = DateFormat.getTimeFormat(this);
						String checkInTime = timeFormat.format(checkinDate);
						String text = checkInTag + " " + checkInTime;
						// The format string takes the table name first, then the date-time text.
						checkinInfoView.setText(String.format(this.getResources().getString(R.string.locationinfo_checkininfo), checkinName, text));
						checkinInfoView.setVisibility(View.VISIBLE);
					} else {
						checkinInfoView.setVisibility(View.GONE);
					}
				}

				if (loc.getBeschreibung() != null && loc.getBeschreibung().length() > 0) {
					descriptionView.setText(loc.getBeschreibung());
					descriptionView.setVisibility(View.VISIBLE);
				} else {
					descriptionView.setVisibility(View.GONE);
				}

				// Enabled only for a non-empty address, while mailLocation itself checks only for
				// null.
				this.mailButton.setEnabled(loc.getEmail() != null && loc.getEmail().length() > 0);

				// Disabled first so the button stays off unless the id is set, a URL can be built
				// and some activity accepts the intent.
				this.facebookButton.setEnabled(false);

				if (loc.getFacebookId() != null && loc.getFacebookId().length() > 0) {
					URI fbURL = loc.getFacebookUrl();

					if (fbURL != null) {
						this.facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fbURL.toString()));

						// only enable the button when an app can open the page
						boolean isIntentSafe = getPackageManager().queryIntentActivities(this.facebookIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
						if (isIntentSafe) {
							this.facebookButton.setEnabled(true);
						}
					}
				}

				// The logo and its frame are shown together, and the image is loaded through the
				// shared image cache by its URL. Without a picture only the frame is hidden.
				if (loc.getBild() != null && loc.getBild().toASCIIString().length() > 0) {
					this.logoImageView.setVisibility(View.VISIBLE);
					this.logoFrameView.setVisibility(View.VISIBLE);
					this.logoImageView.setTag(loc.getBild().toASCIIString());
					getImageCache().displayImage(loc.getBild().toASCIIString(), this.logoImageView);
				} else {
					logoFrameView.setVisibility(View.GONE);
				}

				// Map and route are enabled only when getLaengengrad is above zero, so a value of
				// 0 or any negative value disables both buttons.
				if (this.location != null && this.location.getLaengengrad() > 0) {
					mapButton.setEnabled(true);
					routeButton.setEnabled(true);
				} else {
					mapButton.setEnabled(false);
					routeButton.setEnabled(false);
				}
			}
		}
	}
}
