package net.garrevia.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

import net.garrevia.image.ImageLoader;

/**
 * Puts a downloaded screenshot on its view.
 */
class ImageCallback implements ImageLoader.Callback {
	final ShowActivity owner;

	ImageCallback(ShowActivity owner) {
		this.owner = owner;
	}

	@Override
	public void imageLoaded(Bitmap bitmap, ImageView imageView) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
