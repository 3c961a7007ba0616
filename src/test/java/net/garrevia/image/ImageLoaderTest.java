/*
 * Tests ImageLoader's three sources for a view's image: its memory cache, files saved under
 * garrevia_bitmap on external storage and named by UrlFileNamer, and downloads from the stub
 * server's /images/ path. display shows the placeholder at once and swaps in the image when it
 * arrives. load returns a cached bitmap or null, and reports a later download through a callback.
 * Native graphics mode lets the tests check real pixel colours.
 */
package net.garrevia.image;

import static net.garrevia.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import net.garrevia.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {
	private Activity activity;
	private Bitmap placeholder;
	private ImageLoader loader;
	/** The stand-in server under a name no other test uses, so no image of it is cached yet. */
	private String images;

	@Before
	public void setUp() throws Exception {
		// Swapping the host name changes every URL, and so every cache key and saved-file name.
		images = StubServer.start().replace("127.0.0.1", "localhost") + "/images/";
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		placeholder = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		loader = new ImageLoader(placeholder);
	}

	/**
	 * Reads the bitmap the view currently shows; assumes its drawable is a BitmapDrawable.
	 */
	private static Bitmap shown(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void displayDownloadsSavesAndCachesTheImage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final ImageView view = new ImageView(activity);
		loader.display(images + "icon2.png", view);
		// Until the download ends, the view holds the placeholder instance itself.
		assertSame(placeholder, shown(view));
		waitFor(() -> shown(view).getPixel(1, 1) == 0xFF27AE60);
		// The download is also written to external storage under the name UrlFileNamer derives
		// from the address.
		assertTrue(new File(Environment.getExternalStorageDirectory() + "/garrevia_bitmap/"
				+ UrlFileNamer.getFileName(images + "icon2.png")).isFile());

		// a cached image is set at once
		ImageView other = new ImageView(activity);
		loader.display(images + "icon2.png", other);
		// No waitFor here, because a cache hit is set during display itself.
		assertEquals(0xFF27AE60, shown(other).getPixel(1, 1));
	}

	@Test
	public void onlyPngAndJpgAddressesAreLoaded() {
		ImageView view = new ImageView(activity);
		// The query string means the address no longer ends in .png, so nothing is fetched and the
		// view is not registered in viewUrls.
		loader.display(images + "icon2.png?size=2", view);
		assertSame(placeholder, shown(view));
		assertNull(ImageLoader.viewUrls.get(view));
	}

	@Test
	public void aSavedFileIsShownWithoutADownload() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Port 1 is never served, so the image can only come from the saved file.
		String url = "http://localhost:1/never-served.png";
		Bitmap saved = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
		saved.eraseColor(0xFF112233);
		File dir = new File(Environment.getExternalStorageDirectory(), "garrevia_bitmap");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, UrlFileNamer.getFileName(url)));
		saved.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		ImageView view = new ImageView(activity);
		loader.display(url, view);
		// Read without waiting, because a saved file is decoded during display.
		assertEquals(0xFF112233, shown(view).getPixel(1, 1));
	}

	@Test
	public void aViewAskedForAnotherAddressKeepsIt() throws Exception {
		ImageView view = new ImageView(activity);
		loader.display(images + "shot2.png", view);
		// The second request replaces the address the view is waiting for.
		loader.display(images + "missing.png", view);
		waitFor(() -> loader.getCachedBitmap(images + "shot2.png") != null);
		// Gives the finished download time to post to the main thread, then runs that post. The
		// view keeps the placeholder because shot2 is no longer its address and missing.png never
		// loads.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(placeholder, shown(view));
	}

	@Test
	public void loadCallsBackWhenTheDownloadEndsAndThenAnswersFromTheCache() throws Exception {
		final ImageView view = new ImageView(activity);
		final Object[] delivered = new Object[2];
		// load returns null while the image is not cached, then calls the callback with the bitmap
		// and the view that was passed in.
		assertNull(loader.load(images + "shot3.png", view, (bitmap, imageView) -> {
			delivered[0] = bitmap;
			delivered[1] = imageView;
		}));
		waitFor(() -> delivered[0] != null);
		assertSame(view, delivered[1]);
		assertEquals(0xFFD35400, ((Bitmap) delivered[0]).getPixel(1, 1));
		// Once the image is cached, load returns the same bitmap instance directly, so no callback
		// is needed.
		assertSame(delivered[0], loader.load(images + "shot3.png", view, null));
	}

	@Test
	public void fileNamesDifferForDifferentAddresses() {
		String name = UrlFileNamer.getFileName("http://a/b.png");
		// Names are 32 lowercase hex characters, whatever the address looks like.
		assertTrue(name.matches("[0-9a-f]{32}"));
		assertTrue(!name.equals(UrlFileNamer.getFileName("http://a/c.png")));
	}
}
