/*
 * Robolectric checks of UpDateActivity, opened with only a "path" extra; its buttons are reached
 * by walking the view tree. Confirm at index 0 should finish and queue one DownloadManager
 * request. Cancel at index 2, and a tap on child 2 of view 0x00002711, should each finish the
 * activity. On a 480x800 mdpi screen, pressing cancel should swap its background.
 */
package net.garrevia.widget;

import static net.garrevia.StubServer.tap;
import static net.garrevia.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpDateActivityTest {
	/**
	 * Nothing listens on port 1, but the test only counts requests queued in the shadow
	 * DownloadManager, so no fetch is needed.
	 */
	private static final String PATH = "http://127.0.0.1:1/apk/garrevia-2.apk";

	/**
	 * Goes from the parent of view 0x0000271A to its child 2, then to that view's child 1, and
	 * returns the button at index; any change in that layout breaks these casts.
	 */
	private static Button button(UpDateActivity activity, int index) {
		ViewGroup bar = (ViewGroup) ((ViewGroup) activity.findViewById(0x0000271A).getParent())
				.getChildAt(2);
		return (Button) ((ViewGroup) bar.getChildAt(1)).getChildAt(index);
	}

	private static UpDateActivity open() {
		return Robolectric.buildActivity(UpDateActivity.class,
				new Intent().putExtra("path", PATH)).setup().get();
	}

	@Test
	public void confirmDownloadsTheUpdateAndCancelCloses() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UpDateActivity prompt = open();
		assertEquals("确定", button(prompt, 0).getText().toString());
		button(prompt, 0).performClick();
		assertTrue(prompt.isFinishing());
		final DownloadManager downloads = (DownloadManager) prompt
				.getSystemService(Context.DOWNLOAD_SERVICE);
		waitFor(() -> shadowOf(downloads).getRequestCount() == 1);

		// A finishing activity cannot be reused, so each case opens a fresh one.
		UpDateActivity other = open();
		button(other, 2).performClick();
		assertTrue(other.isFinishing());

		UpDateActivity third = open();
		tap(third, ((ViewGroup) third.findViewById(0x00002711)).getChildAt(2));
		assertTrue(third.isFinishing());
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp-mdpi")
	public void wideScreensHighlightAPressedButton() {
		Button cancel = button(open(), 2);
		cancel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(cancel.getBackground() instanceof BitmapDrawable);
		cancel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(0, ((ColorDrawable) cancel.getBackground()).getColor());
	}
}
