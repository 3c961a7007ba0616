/*
 * Robolectric tests for Convertor. rawToBitmap turns raw pixel bytes at 16 or 32 bits per pixel
 * into a bitmap, rotating it for landscape. imageToFile saves a bitmap under a numbered name built
 * from shared preferences. Native graphics mode makes pixel reads and PNG/JPEG encoding real.
 * setUp points save_location at a fresh temp directory, so each test starts with no saved files.
 */
package fb.qiyano.belisiont.tools;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConvertorTest {
	/** Two 5-6-5 pixels, little-endian: full red, then full green. */
	private static final byte[] RED_GREEN_16 = {0x00, (byte) 0xF8, (byte) 0xE0, 0x07};
	private Context context;
	private File dir;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		dir = Files.createTempDirectory("shots").toFile();
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("save_location", dir.getPath()).putString("file_prefix", "shot").commit();
	}

	@Test
	public void decodesSixteenAndThirtyTwoBitPixels() throws Exception {
		// The expected colours show each 5-6-5 channel widened by shifting alone: full red reads
		// back as 0xF8, not 0xFF, and full green as 0xFC.
		Bitmap bitmap = new Convertor(16).rawToBitmap(RED_GREEN_16, false, 2, 1);
		assertEquals(0xFFF80000, bitmap.getPixel(0, 0));
		assertEquals(0xFF00FC00, bitmap.getPixel(1, 0));

		// Four bytes per pixel are read as red, green, blue, the fourth byte is dropped, and alpha
		// is always opaque.
		byte[] raw32 = {0x11, 0x22, 0x33, 0x7F};
		assertEquals(0xFF112233, new Convertor(32).rawToBitmap(raw32, false, 1, 1).getPixel(0, 0));
	}

	@Test
	public void rotatesAQuarterTurnForALandscapeScreen() throws Exception {
		// True means landscape: the 2×1 input comes out 1×2 with the right-hand pixel on top, a
		// quarter turn counter-clockwise.
		Bitmap bitmap = new Convertor(16).rawToBitmap(RED_GREEN_16, true, 2, 1);
		assertEquals(1, bitmap.getWidth());
		assertEquals(2, bitmap.getHeight());
		assertEquals(0xFF00FC00, bitmap.getPixel(0, 0));
		assertEquals(0xFFF80000, bitmap.getPixel(0, 1));
	}

	@Test(expected = UnsupportedOperationException.class)
	public void refusesOtherDepths() throws Exception {
		Convertor convertor = new Convertor(24);
		// The field is set directly so rawToBitmap sees 24 whatever the constructor keeps.
		convertor.bpp = 24;
		convertor.rawToBitmap(new byte[3], false, 1, 1);
	}

	@Test
	public void writesTheFirstFreeNumberInTheSavedType() throws Exception {
		Bitmap bitmap = new Convertor(16).rawToBitmap(RED_GREEN_16, false, 2, 1);
		// With file_type unset the file is a PNG and numbering starts at 001.
		assertEquals("shot001.png", Convertor.imageToFile(context, bitmap).getName());
		// A file added by hand makes the next call skip 002, as well as the 001 it already wrote.
		new File(dir, "shot002.png").createNewFile();
		File png = Convertor.imageToFile(context, bitmap);
		assertEquals("shot003.png", png.getName());
		// 0x89 is the first byte of the PNG signature, so the content matches the extension.
		assertEquals(0x89, new FileInputStream(png).read());

		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("file_type", "jpg").putString("file_quality", "high").commit();
		File jpeg = Convertor.imageToFile(context, bitmap);
		// Numbering restarts at 001 for jpg because only files of the current type count as taken;
		// 0xFF below is the first byte of a JPEG.
		assertEquals("shot001.jpg", jpeg.getName());
		assertEquals(0xFF, new FileInputStream(jpeg).read());
	}
}
