package de.prilavik.garcon.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Chooses a cache directory on external storage when it is mounted and the folder exists or can be
 * created, otherwise the app's internal cache. Both the loader and downloadImage use that
 * directory.
 */
public class ImageCache {

	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	private File cacheDir;
	/**
	 * Read by ImageSizer after each image has loaded.
	 */
	boolean fitWidth = false;

	public ImageCache(Context context) {
		// Find the dir to save cached images
		final String sdState = android.os.Environment.getExternalStorageState();
		File sdDir = null;
		if (sdState.equals(android.os.Environment.MEDIA_MOUNTED)) {
			File sdCard = android.os.Environment.getExternalStorageDirectory();
			sdDir = new File(sdCard, "bestellbar/ImageCache");
		}
		// If the ext storage is mounted and the dir exists or can be created, use the ImageCache dir on ext storage.
		// otherwise use the internal application cache
		if (sdDir != null && (sdDir.exists() || sdDir.mkdirs())) {
			cacheDir = sdDir;
		} else {
			cacheDir = context.getCacheDir();
		}

		// Display options
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();

		// Configure the image loader with the cache dir, a 2 MB cache and the display options
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(
				new ImageLoaderConfiguration.Builder(context)
						.diskCache(new UnlimitedDiskCache(cacheDir))
						.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
						.denyCacheImageMultipleSizesInMemory().writeDebugLogs()
						.defaultDisplayImageOptions(displayOptions)
						.build()
		);
	}
	
	public final void setFitWidth(boolean value) {
		fitWidth = value;
	}

	public final void displayImage(String imageUrl, ImageView imageView, int resourceId) {
		// Trigger the download of the URL asynchronously into the image view.
		if (resourceId >= 0) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cloneFrom(displayOptions)
			.showImageOnLoading(resourceId)
			.showImageOnFail(resourceId)
			.build();
			// Each call gets its own ImageSizer bound to this view.
			imageLoader.displayImage(imageUrl, imageView, options, new ImageSizer(this, imageView));
		}
		else {
			imageLoader.displayImage(imageUrl, imageView, new ImageSizer(this, imageView));
		}
	}

	public final void displayImage (String imageUrl, ImageView imageView) {
		this.displayImage(imageUrl, imageView, -1);
	}

	public final File downloadImage(String url) {
		// The name comes from url.hashCode(), which may be negative, as in "img--12345". URLs with
		// equal hashes share one file, and an existing file is returned without any download.
		final File file = new File(cacheDir, "img-" + String.valueOf(url.hashCode()));
		if (!file.exists()) {
			Bitmap bitmap = null;
			try {
				final URL aURL = new URL(url);
				final URLConnection conn = aURL.openConnection();
				final InputStream is = conn.getInputStream();
				try {
					bitmap = BitmapFactory.decodeStream(is);
				} finally {
					is.close();
				}
				if (bitmap == null) {
					return null;
				}
			} catch (final Exception e) {
				// Any failure while opening or decoding returns null before a file is created.
				return null;
			}

			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				final int w = bitmap.getWidth(), h = bitmap.getHeight();
				// Pixels are copied into a new ARGB_8888 bitmap with alpha before PNG output.
				// PNG is lossless, so the quality 80 has no effect.
				final Bitmap copy = Bitmap.createBitmap(w, h, Config.ARGB_8888);
				final int[] pixels = new int[w * h];
				bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
				copy.setPixels(pixels, 0, w, 0, 0, w, h);
				copy.setHasAlpha(true);
				if (!copy.compress(CompressFormat.PNG, 80, fos)) {
					throw new IOException("PNG nicht geschrieben");
				}
			} catch (final Exception e) {
				// A partly written file is removed, so no later call takes it for the image.
				file.delete();
				return null;
			} finally {
				// Close errors are ignored.
				if (fos != null) {
					try {
						fos.close();
					} catch (final Exception ignored) {}
				}
			}
		}
		return file;
	}
}
