/* Stand-in for ActionBarSherlock 3's support Menu (not served): hands on to the platform Menu. */
package android.support.v4.view;

public class Menu {

	public static final int NONE = android.view.Menu.NONE;

	public final android.view.Menu platformMenu;

	public Menu(final android.view.Menu platformMenu) {
		this.platformMenu = platformMenu;
	}

	public MenuItem add(final int groupId, final int itemId, final int order, final int titleRes) {
		return new MenuItem(platformMenu.add(groupId, itemId, order, titleRes));
	}

	public MenuItem add(final int groupId, final int itemId, final int order, final CharSequence title) {
		return new MenuItem(platformMenu.add(groupId, itemId, order, title));
	}
}
