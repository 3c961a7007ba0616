/*
 * Tests Downloader.download against Robolectric's DownloadManager shadow and the downloader's own
 * SQLite table. That table records the url, a state in "downloading", the file name, the
 * DownloadManager id and the display name. setUp mounts storage and each test changes what it
 * needs. Rows are written off the main thread, so tests wait for them rather than reading them at
 * once.
 */
package net.garrevia.download;

import static net.garrevia.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The download states: no card, new, running, finished.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
	/**
	 * Nothing is fetched from this address; the shadow DownloadManager only records the request.
	 */
	private static final String URL = "http://127.0.0.1:1/apk/rocket.apk";
	private Activity activity;
	private DownloadManager downloads;
	private Downloader downloader;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		downloader = new Downloader(activity);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private Cursor records() {
		// The column order fixes the indexes the tests read: 0 url, 1 state, 2 file name, 3 id, 4
		// name.
		return downloader.database.query(DatabaseConfig.TABLE_NAME,
				new String[] {"url", "downloading", "filename", "id", "name"}, null, null, null,
				null, null);
	}

	@Test
	public void withNoCardNothingStarts() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		downloader.download(URL, "apk", "Rocket Run");
		assertEquals("请插入SD卡", ShadowToast.getTextOfLatestToast());
		// Without mounted storage the downloader shows the insert-card toast and enqueues nothing.
		assertEquals(0, shadowOf(downloads).getRequestCount());
	}

	@Test
	public void aNewUrlIsEnqueuedAndRecordedAsRunning() throws Exception {
		downloader.download(URL, "apk", "Rocket Run");
		waitFor(() -> records().getCount() == 1);
		Cursor record = records();
		record.moveToNext();
		assertEquals(URL, record.getString(0));
		// State 1 marks a running download.
		assertEquals("1", record.getString(1));
		// The file name is the address's last path segment.
		assertEquals("rocket.apk", record.getString(2));
		assertEquals("Rocket Run", record.getString(4));
		// The stored id is the DownloadManager id, so the shadow can look up the request that was
		// made.
		DownloadManager.Request request = shadowOf(downloads).getRequest(Long.parseLong(record.getString(3)));
		assertEquals(URL, shadowOf(request).getUri().toString());

		// an address not ending in the extension gets a name of its own
		downloader.download("http://127.0.0.1:1/get?id=7", "apk", "Other");
		// The generated name is digits followed by the extension.
		assertTrue(downloader.fileName.matches("\\d+\\.apk"));
		waitFor(() -> records().getCount() == 2);
	}

	@Test
	public void aRunningDownloadIsNotStartedTwice() throws Exception {
		record("1");
		// A state-1 row for the same URL makes download show the busy toast instead of enqueuing.
		downloader.download(URL, "apk", "Rocket Run");
		assertEquals("努力奋斗中，铛哩个铛～", ShadowToast.getTextOfLatestToast());
		// The pause gives any background enqueue time to happen, so a count of 0 means none was
		// made.
		Thread.sleep(200);
		assertEquals(0, shadowOf(downloads).getRequestCount());
	}

	@Test
	public void aFinishedDownloadIsDeletedAndStartedAgain() throws Exception {
		record("2");
		File old = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DOWNLOADS), "rocket.apk");
		old.getParentFile().mkdirs();
		assertTrue(old.createNewFile());

		downloader.download(URL, "apk", "Rocket Run");
		// The old file is gone before download returns, while the new enqueue happens later.
		assertFalse(old.exists());
		waitFor(() -> shadowOf(downloads).getRequestCount() == 1);
		// Still one row, so the finished record is replaced rather than joined by a second one.
		waitFor(() -> records().getCount() == 1);
		Cursor record = records();
		record.moveToNext();
		assertEquals("1", record.getString(1));
	}

	private void record(String state) {
		// Inserts a row for URL in the given state, with an id that no shadow request has.
		ContentValues values = new ContentValues();
		values.put("url", URL);
		values.put("downloading", state);
		values.put("filename", "rocket.apk");
		values.put("id", "99");
		values.put("name", "Rocket Run");
		downloader.database.insert(DatabaseConfig.TABLE_NAME, null, values);
	}
}
