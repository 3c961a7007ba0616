package net.garrevia.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

import net.garrevia.image.ImageLoader;

/**
 * Puts a downloaded banner on its view.
 */
class ImageLoadCallback implements ImageLoader.Callback {
	final AdAdapter owner;

	ImageLoadCallback(AdAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void imageLoaded(Bitmap bitmap, ImageView imageView) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
