/*
 * Fetches one scaled bitmap through the loader and stores it as a PNG named by the url's hash in
 * an external storage folder. It then posts the bitmap to the main thread for its callback. A
 * failed download ends the task without any callback.
 */
package net.garrevia.image;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Downloads one image on the loader's executor, saves it where displayWithPlaceholder looks for
 * it, and delivers it on the main thread.
 */
class ImageDownloadTask implements Runnable {
	private final ImageLoader loader;
	private final String url;
	private final int scaledWidth;
	private final int scaledHeight;
	private final ImageViewCallback callback;

	ImageDownloadTask(ImageLoader loader, String url, int scaledWidth, int scaledHeight,
			ImageViewCallback callback) {
		this.loader = loader;
		this.url = url;
		this.scaledWidth = scaledWidth;
		this.scaledHeight = scaledHeight;
		this.callback = callback;
	}

	@Override
	public void run() {
		final Bitmap bitmap = loader.downloadScaled(url, scaledWidth, scaledHeight);
		if (bitmap == null) {
			return;
		}
		// Saving is skipped when no external storage is mounted, but the bitmap is still
		// delivered.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File dir = new File(Environment.getExternalStorageDirectory() + "/garrevia_bitmap/");
			dir.mkdirs();
			try {
				FileOutputStream out = new FileOutputStream(new File(dir,
						UrlFileNamer.getFileName(url)));
				// PNG ignores the quality argument of 100, so the saved file is lossless.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Views may only be touched on the main thread, so delivery goes through a Handler on the
		// main Looper.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.imageLoaded(bitmap, callback.imageView);
			}
		});
	}
}
