/*
 * Information screen that shows the app version, the build number and the device ID, and renders
 * bundled HTML in a WebView with a transparent background. The HTML is read from a raw resource as
 * UTF-8, and the device ID comes from GarconApi. Tapping the device ID text goes to an
 * InformationCopyClickListener that receives the ID and the resources.
 */
package de.prilavik.garcon.android;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

import de.prilavik.garcon.android.api.GarconApi;
import de.prilavik.garcon.android.bvb.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class InformationActivity extends AbstractGarconActivity {
	private WebView webView;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.information);

		webView = (WebView) this.findViewById(R.id.information_webView);

		Resources resources = this.getResources();

		TextView handyIdTextView = (TextView) this.findViewById(R.id.info_handy_id);
		TextView appVersionTextView = (TextView) this.findViewById(R.id.info_app_version);

		// The build number is the version code with a fixed suffix, e.g. version code 12 gives "12
		// #R7".
		final String buildNumber = this.getVersionCode() + " #R7";
		appVersionTextView.setText(String.format(resources.getString(R.string.information_version), this.getVersionName(), buildNumber));
		final String handyId = new GarconApi(this).getDeviceId();
		handyIdTextView.setText(String.format(resources.getString(R.string.information_handyid), handyId));

		String html = this.readRawResource();

		// With a null base URL, the HTML is loaded without an origin to resolve relative links
		// against.
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		webView.setBackgroundColor(0x00000000);

		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setTitle(R.string.information_name);

		handyIdTextView.setOnClickListener(new InformationCopyClickListener(this, handyId, resources));
	}

	/**
	 * readLine removes the line breaks, so the lines are joined with no separator. If reading
	 * fails, the text read so far is returned and the stream is still closed in the finally block.
	 */
	private String readRawResource() {
		StringBuilder html = new StringBuilder();
		InputStream in = getResources().openRawResource(R.raw.information);

		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null)
				html.append(line);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException ignored) {
			}
		}
		return html.toString();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: {
			this.finish();
			break;
		}
		}
		return super.onOptionsItemSelected(item);
	}
}
