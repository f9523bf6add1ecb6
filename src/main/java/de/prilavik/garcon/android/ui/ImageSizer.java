/*
 * Listens for finished image loads started by ImageCache. When the cache's fitWidth flag is set at
 * that moment, it stretches the view to the full display width, with a height that keeps the
 * image's aspect ratio.
 */
package de.prilavik.garcon.android.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class ImageSizer extends SimpleImageLoadingListener {

	final ImageCache imageCache;
	private ImageView view;

	public ImageSizer(ImageCache imageCache, ImageView view) {
		this.imageCache = imageCache;
		this.view = view;
	}

	@Override
	public final void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage) {
		if (imageCache.fitWidth) {
			// The bitmap is read from the view's drawable, not from loadedImage. The view must
			// hold a BitmapDrawable and sit in a FrameLayout, or the casts throw
			// ClassCastException.
			Bitmap bitmap = ((BitmapDrawable)view.getDrawable()).getBitmap();
			int w = bitmap.getWidth(), h = bitmap.getHeight();
			DisplayMetrics dim = view.getContext().getApplicationContext().getResources().getDisplayMetrics();
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
			params.width = dim.widthPixels;
			// A 400x200 image on a 1080 px wide screen gets a height of 540, a 200x400 one 2160.
			params.height = (int) ((double)h / w * dim.widthPixels);
			view.setLayoutParams(params);
		}
	}
}
