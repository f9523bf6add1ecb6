package de.prilavik.garcon.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Button;

import de.prilavik.garcon.android.bvb.R;

/**
 * Screen with a single button that goes to a PlayClickListener. showErrorDialog builds and shows
 * an alert with an error title and message and an Ok button that goes to an
 * InvalidSecretDismissListener.
 */
public class InvalidSecretActivity extends Activity {
	private Button playButton;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.invalid_secret);

		playButton = (Button) findViewById(R.id.invalid_secret_play);
		playButton.setOnClickListener(new PlayClickListener(this));
	}

	protected final void showErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.meldung_fehler).setMessage(R.string.kein_google_play).setPositiveButton("Ok", new InvalidSecretDismissListener(this));

		builder.create().show();
	}
}
