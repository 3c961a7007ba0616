/*
 * Decodes the image file at a path into a Bitmap; BitmapFactory returns null when the file cannot
 * be decoded.
 */
package net.garrevia.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class BitmapFileLoader {

	static Bitmap load(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
