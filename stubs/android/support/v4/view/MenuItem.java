/* Stand-in for ActionBarSherlock 3's support MenuItem (not served): hands on to the platform item. */
package android.support.v4.view;

public class MenuItem {

	public static final int SHOW_AS_ACTION_ALWAYS = android.view.MenuItem.SHOW_AS_ACTION_ALWAYS;

	public final android.view.MenuItem platformItem;

	public MenuItem(final android.view.MenuItem platformItem) {
		this.platformItem = platformItem;
	}

	public int getItemId() {
		return platformItem.getItemId();
	}

	public MenuItem setIcon(final int iconRes) {
		platformItem.setIcon(iconRes);
		return this;
	}

	public void setShowAsAction(final int actionEnum) {
		platformItem.setShowAsAction(actionEnum);
	}
}
