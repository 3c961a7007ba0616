package net.garrevia.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

import net.garrevia.image.ImageLoader;

/**
 * Puts a downloaded screenshot on its view.
 */
class DetailImageCallback implements ImageLoader.Callback {
	final DetailGalleryAdapter owner;

	DetailImageCallback(DetailGalleryAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void imageLoaded(Bitmap bitmap, ImageView imageView) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
