/*
 * Guards recycled views: a download finished for an old url is dropped once ImageLoader.viewUrls
 * maps the view to another url.
 */
package net.garrevia.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Puts a downloaded bitmap on its view, only while the view still asks for that url.
 */
class ImageViewCallback implements ImageLoader.Callback {
	final ImageLoader loader;
	final ImageView imageView;
	final String url;

	ImageViewCallback(ImageLoader loader, ImageView imageView, String url) {
		this.loader = loader;
		this.imageView = imageView;
		this.url = url;
	}

	@Override
	public void imageLoaded(Bitmap bitmap, ImageView view) {
		// A view missing from viewUrls yields null here, so nothing is set on it.
		if (url.equals(ImageLoader.viewUrls.get(view))) {
			view.setImageBitmap(bitmap);
		}
	}
}
