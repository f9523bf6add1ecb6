/*
 * Stand-in for ActionBarSherlock 3's support FragmentActivity (not served): only the members the
 * app calls, each handing on to the platform Activity, its ActionBar and its options menu.
 */
package android.support.v4.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.view.Menu;
import android.support.v4.view.MenuItem;

public class FragmentActivity extends Activity {

	public ActionBar getSupportActionBar() {
		return getActionBar();
	}

	public void setProgressBarIndeterminateVisibility(final Boolean visible) {
		setProgressBarIndeterminateVisibility(visible.booleanValue());
	}

	public boolean requestWindowFeature(final long featureId) {
		return requestWindowFeature((int) featureId);
	}

	@Override
	public boolean onCreateOptionsMenu(final android.view.Menu menu) {
		return onCreateOptionsMenu(new Menu(menu));
	}

	public boolean onCreateOptionsMenu(final Menu menu) {
		return super.onCreateOptionsMenu(menu.platformMenu);
	}

	@Override
	public boolean onOptionsItemSelected(final android.view.MenuItem item) {
		return onOptionsItemSelected(new MenuItem(item));
	}

	public boolean onOptionsItemSelected(final MenuItem item) {
		return super.onOptionsItemSelected(item.platformItem);
	}
}
