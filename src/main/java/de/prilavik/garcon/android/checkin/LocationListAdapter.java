/*
 * Fills the check-in list with a ScanLocation row first, then the given locations in order. Each
 * row shows the name, a distance in one of three formats and an image that is the scanner icon,
 * the location's logo loaded through ImageCache, or a placeholder. Newly inflated rows keep their
 * child views in a ViewHolder tag so recycled rows skip the lookups.
 */
package de.prilavik.garcon.android.checkin;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.prilavik.garcon.android.bvb.R;
import de.prilavik.garcon.android.ui.ImageCache;
import de.prilavik.garcon.entities.Location;

import java.util.Iterator;
import java.util.List;

public final class LocationListAdapter extends ArrayAdapter {

	private Activity activity;
	private ImageCache imageLoader;

	public LocationListAdapter(Activity activity, ImageCache imageLoader, List data) {
		super(activity.getApplicationContext(), R.layout.checkin_list_item);
		// Added before the data so it sits ahead of every data entry; its name comes from a string
		// resource.
		ScanLocation scanLocation = new ScanLocation();
		scanLocation.setName(activity.getApplicationContext().getResources().getString(R.string.checkin_scannerbutton));
		add(scanLocation);
		Iterator it = data.iterator();
		while (it.hasNext()) {
			// Each element must be a Location, or the cast throws ClassCastException.
			Location location = (Location) it.next();
			add(location);
		}
		this.activity = activity;
		this.imageLoader = imageLoader;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.checkin_list_item, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.titleView = (TextView) v.findViewById(R.id.checkin_list_textview_title);
			holder.distanceView = (TextView) v.findViewById(R.id.checkin_list_textview_distance);
			holder.imageView = (ImageView) v.findViewById(R.id.checkin_list_imageview);
			v.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) v.getTag();
		Location item = (Location) getItem(position);
		if (item != null) {
			if (item.getName() != null) {
				holder.titleView.setText(item.getName());
			} else {
				// Clears text left over from a recycled row.
				holder.titleView.setText(null);
			}
			// Values of 0.1 or less hide the distance field.
			if (item.getEntfernung() > 0.1F) {
				String distanzString = null;
				// The band is chosen on the rounded value but formatted from the raw one: 999.6
				// rounds to 1000 and goes to the medium format as 0.9996.
				int dist = Math.round(item.getEntfernung());
				if (dist < 1000) {
					distanzString = String.format(getContext().getResources().getString(R.string.checkin_distance_format_low),
							new Object[] { Float.valueOf(item.getEntfernung()) });
				} else if ((dist >= 1000) && (dist < 10000)) {
					distanzString = String.format(getContext().getResources().getString(R.string.checkin_distance_format_medium),
							new Object[] { Float.valueOf(item.getEntfernung() / 1000.0F) });
				} else if (dist >= 10000) {
					distanzString = String.format(getContext().getResources().getString(R.string.checkin_distance_format_high),
							new Object[] { Float.valueOf(item.getEntfernung() / 1000.0F) });
				}
				holder.distanceView.setText(distanzString);
				holder.distanceView.setVisibility(View.VISIBLE);
			} else {
				holder.distanceView.setVisibility(View.GONE);
			}
			// A ScanLocation always gets the scanner icon even when it has a logo; other items
			// with a null or empty logo get the placeholder.
			if ((item.getLogo() != null) && (!"".equals(item.getLogo().toASCIIString())) && (!(item instanceof ScanLocation))) {
				// Stores the URL on the recycled view before ImageCache loads into it.
				holder.imageView.setTag(item.getLogo().toASCIIString());
				imageLoader.displayImage(item.getLogo().toASCIIString(), holder.imageView, R.drawable.dummy_location);
			} else if ((item instanceof ScanLocation)) {
				holder.imageView.setImageResource(R.drawable.qrcode_checkin);
			} else {
				holder.imageView.setImageResource(R.drawable.dummy_location);
			}
		}
		return v;
	}

	// List entry that opens the QR code scanner
	public static class ScanLocation extends Location {
	}

}
