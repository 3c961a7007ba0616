/*
 * Shared ImageLoader callback. The bitmap goes to whichever view the loader hands back, so these
 * callbacks keep no state of their own.
 */
package net.garrevia.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

import net.garrevia.image.ImageLoader;

/**
 * Puts a downloaded banner on its view.
 */
class ImageLoadCallback implements ImageLoader.Callback {

	ImageLoadCallback(AdAdapter adapter) {
	}

	ImageLoadCallback() {
	}

	@Override
	public void imageLoaded(Bitmap bitmap, ImageView imageView) {
		imageView.setImageBitmap(bitmap);
	}
}
