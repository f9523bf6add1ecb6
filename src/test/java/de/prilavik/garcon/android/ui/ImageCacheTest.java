/*
 * Checks how pictures reach ImageViews. CheckInActivity's location grid and KarteDetailActivity
 * load theirs from the OrderServer, ImageCache.displayImage falls back to a placeholder drawable
 * when a URL fails, and ImageSizer rewrites a view's layout params once a bitmap has loaded.
 * Loading finishes asynchronously, so the tests poll with AppTestSupport.waitFor before asserting.
 * A server runs around each test, though the portrait test calls ImageSizer directly with a bitmap
 * it makes itself.
 */
package de.prilavik.garcon.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import de.prilavik.garcon.android.AppTestSupport;
import de.prilavik.garcon.android.CheckInActivity;
import de.prilavik.garcon.android.KarteDetailActivity;
import de.prilavik.garcon.android.api.GarconApi;
import de.prilavik.garcon.android.bvb.R;
import de.prilavik.garcon.entities.HauptKategorie;
import de.prilavik.garcon.entities.Kategorie;
import de.prilavik.garcon.entities.Location;
import de.prilavik.garcon.stub.OrderServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Images from the order server into the app's views, through ImageCache and ImageSizer. */
@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

	private OrderServer server;

	@Before
	public void startServer() throws Exception {
		server = AppTestSupport.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void checkInShowsServedLogo() throws Exception {
		final CheckInActivity activity = Robolectric.buildActivity(CheckInActivity.class).setup().get();
		final GridView grid = (GridView) activity.findViewById(R.id.checkin_location_gridview);
		// More than 1, because child 0 is the scanner entry and at least one location has to be
		// loaded.
		AppTestSupport.waitFor(() -> grid.getChildCount() > 1);
		// Position 0 is the scanner entry; then Gasthaus Zur Krone with bild/krone-logo.png.
		final ImageView logo = (ImageView) grid.getChildAt(1).findViewById(R.id.checkin_list_imageview);
		AppTestSupport.waitFor(() -> isServed(logo.getDrawable(), "krone-logo.png"));
		// Fit-width is off on this screen: the logo keeps its 96 dp.
		assertEquals(Math.round(96 * activity.getResources().getDisplayMetrics().density), logo.getLayoutParams().width);
	}

	@Test
	public void failedUrlShowsPlaceholder() throws Exception {
		final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		// Not an image path: the server refuses it.
		new ImageCache(RuntimeEnvironment.getApplication()).displayImage(server.getBaseUrl() + "fehlt.png", view, R.drawable.dummy_karte);
		// The drawable shown while loading is captured first, so the wait ends at the next change,
		// not as soon as any drawable is set.
		final Drawable loading = view.getDrawable();
		AppTestSupport.waitFor(() -> view.getDrawable() != loading);
		final Bitmap placeholder = ((BitmapDrawable) RuntimeEnvironment.getApplication().getDrawable(R.drawable.dummy_karte)).getBitmap();
		// sameAs compares pixels, since the placeholder decoded here is a different Bitmap
		// instance from the one in the view.
		assertTrue(((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(placeholder));
	}

	@Test
	public void detailImageFillsScreenWidth() throws Exception {
		final GarconApi api = new GarconApi(RuntimeEnvironment.getApplication());
		final Location krone = api.loadTisch("KR-01").getTable().getLocation();
		// The card is loaded only to find the first article of the first category, which goes into
		// the Intent.
		final Kategorie kategorie = ((HauptKategorie) api.loadMap(krone).getCategories().get(0)).getKategorien().get(0);
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), KarteDetailActivity.class)
				.putExtra("de.prilavik.garcon.intent.Location", (Parcelable) krone)
				.putExtra("de.prilavik.garcon.intent.Kategorie", (Parcelable) kategorie)
				.putExtra("de.prilavik.garcon.intent.Artikel", (Parcelable) kategorie.getArtikel().get(0));
		final KarteDetailActivity activity = Robolectric.buildActivity(KarteDetailActivity.class, intent).setup().get();
		final ImageView image = (ImageView) activity.findViewById(R.id.karte_detail_bild);
		AppTestSupport.waitFor(() -> isServed(image.getDrawable(), "apfelschorle.png"));
		// The width starts at MATCH_PARENT; waiting for it to change makes sure the sizer has run,
		// not only that the bitmap has arrived.
		AppTestSupport.waitFor(() -> image.getLayoutParams().width != ViewGroup.LayoutParams.MATCH_PARENT);
		// The square image is widened to the screen width, and its height follows.
		final int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		assertEquals(screenWidth, image.getLayoutParams().width);
		// The served image is a 32 px square, so the height is scaled to the same width.
		assertEquals(screenWidth, image.getLayoutParams().height);
	}

	@Test
	public void portraitImageFillsScreenWidthInItsProportions() {
		final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		// Starting at 10x10 shows that the sizer sets both dimensions itself.
		view.setLayoutParams(new FrameLayout.LayoutParams(10, 10));
		final Bitmap portrait = Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888);
		view.setImageBitmap(portrait);
		final ImageCache cache = new ImageCache(RuntimeEnvironment.getApplication());
		cache.setFitWidth(true);
		// Called directly with no load and a null first argument. With fit-width on, a 20x40
		// bitmap becomes screen width W by 40/20 times W; for W = 480 that is 480x960.
		new ImageSizer(cache, view).onLoadingComplete(null, view, portrait);
		final int screenWidth = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
		assertEquals(screenWidth, view.getLayoutParams().width);
		assertEquals(2 * screenWidth, view.getLayoutParams().height);
	}

	/** The stand-in's PNGs are 32 px squares whose colour follows from their name. */
	private static boolean isServed(final Drawable drawable, final String name) {
		// A placeholder or loading drawable may not be a BitmapDrawable, and it counts as not yet
		// served.
		if (!(drawable instanceof BitmapDrawable)) {
			return false;
		}
		final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		// The centre pixel must equal the name's hashCode with full alpha and 0x404040 OR'd in, so
		// an image of the right size but the wrong name still fails.
		return bitmap.getWidth() == 32 && bitmap.getPixel(16, 16) == (0xff000000 | name.hashCode() | 0x404040);
	}
}
