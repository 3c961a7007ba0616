/*
 * Walks the whole app-wall path with real activities, each built from the intent the one before it
 * captured. The corner icon opens Recommend and a list row opens DetailActivity. Its download
 * button opens DialogActivity, which enqueues a DownloadManager request recorded in
 * garrevia_download.db. The second test points ApiClient at a port with no server to reach the
 * wall's error view, then retries. Views are found by the numeric ids the screens assign in code,
 * and each step checks the analytics event it logs.
 */
package net.garrevia.widget;

import static net.garrevia.StubServer.tap;
import static net.garrevia.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import net.garrevia.StubServer;
import net.garrevia.http.ApiClient;
import net.garrevia.notify.model.AdEntry;

/**
 * AdImage to Recommend to DetailActivity to DialogActivity to a download, each screen started
 * from the intent the one before it sent.
 */
@RunWith(RobolectricTestRunner.class)
public class AppWallChainTest {
	private String server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private static Intent next(Activity activity) {
		// Returns and removes the next intent the activity started, or null if there is none.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static Recommend openWall(Intent intent) throws Exception {
		final Recommend wall = Robolectric.buildActivity(Recommend.class, intent).setup().get();
		// The loading view hides once the list request ends, whether it succeeded or failed.
		waitFor(() -> wall.loadingView.getVisibility() == View.GONE);
		return wall;
	}

	@Test
	public void fromTheCornerIconToADownload() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.starfarm";
		shadowOf(host.getPackageManager()).installPackage(installed);

		LeftUpAdImage icon = new LeftUpAdImage(host);
		host.setContentView(icon);
		shadowOf(Looper.getMainLooper()).idle();
		// a tap's down and up open one wall
		tap(host, icon);
		Intent intent = next(host);
		assertEquals("1", intent.getStringExtra("type"));
		assertNull(next(host));
		Recommend wall = openWall(intent);
		// Event 3 is logged when the list loads.
		assertTrue(StubServer.events().contains("3 Garrevia 1"));
		assertEquals(3, wall.gameList.size());
		assertEquals("Rocket Run", ((AdEntry) wall.gameList.get(0)).getName());

		// Builds page 0 of the list pager directly; here it holds three rows, one per app.
		ViewGroup page = (ViewGroup) wall.gameAdapter.instantiateItem(wall.bannerPager, 0);
		assertEquals(3, page.getChildCount());
		ViewGroup row = (ViewGroup) page.getChildAt(0);
		// Child 1 of a row is the app name.
		assertEquals("Rocket Run", ((TextView) row.getChildAt(1)).getText().toString());
		row.performClick();

		intent = next(wall);
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		assertEquals("Rocket Run", ((TextView) detail.findViewById(10003)).getText().toString());
		assertEquals("大小：2.5MB", ((TextView) detail.findViewById(10005)).getText().toString());
		ViewGroup infoRow = (ViewGroup) detail.findViewById(10001);
		assertEquals("版本：2.1", ((TextView) infoRow.getChildAt(0)).getText().toString());
		assertEquals(3, ((android.widget.Gallery) ((ViewGroup) detail.findViewById(10007))
				.getChildAt(0)).getAdapter().getCount());
		((LinearLayout) detail.findViewById(10090)).getChildAt(1).performClick();
		// Child 1 of bar 10090 is the download button: it logs event 8 and finishes the detail
		// screen.
		assertTrue(StubServer.events().contains("8 Rocket Run 1"));
		assertTrue(detail.isFinishing());

		intent = next(detail);
		// The dialog gets the full download address and the description from the detail screen.
		assertEquals(server + "/apk/rocketrun.apk", intent.getStringExtra("path"));
		assertEquals("Run, jump and fly", intent.getStringExtra("des"));
		DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
		assertEquals("Rocket Run", ((TextView) dialog.findViewById(10002)).getText().toString());
		assertEquals("Run, jump and fly", ((TextView) dialog.findViewById(10010)).getText().toString());
		((LinearLayout) dialog.findViewById(10090)).getChildAt(1).performClick();
		// Confirming in the dialog logs event 19 and closes it, while the download itself is
		// recorded in the background.
		assertTrue(StubServer.events().contains("19 Rocket Run 1"));
		assertTrue(dialog.isFinishing());
		final DownloadManager downloads = (DownloadManager) dialog
				.getSystemService(Context.DOWNLOAD_SERVICE);
		// Opens the downloader's database file directly to check the row it wrote.
		final SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(
				dialog.getDatabasePath("garrevia_download.db"), null);
		// the enqueuer records the download after enqueuing it
		waitFor(() -> database.rawQuery("SELECT id FROM download", null).getCount() == 1);
		Cursor record = database.rawQuery("SELECT id, filename FROM download", null);
		record.moveToNext();
		// The file name is the last path segment of the address.
		assertEquals("rocketrun.apk", record.getString(1));
		// The row's id is the DownloadManager id of the request made for that address.
		assertEquals(server + "/apk/rocketrun.apk", shadowOf(shadowOf(downloads)
				.getRequest(Long.parseLong(record.getString(0)))).getUri().toString());

		dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		// The back key logs event 20.
		assertTrue(StubServer.events().contains("20 Rocket Run 1"));

		DialogActivity other = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
		// Child 2 of title row 10001 closes the dialog on a real touch, not only on performClick.
		tap(other, ((ViewGroup) other.findViewById(10001)).getChildAt(2));
		assertTrue(other.isFinishing());
	}

	@Test
	public void theWallShowsItsErrorViewAndAsksAgainOnATap() throws Exception {
		// Port 1 has no server, so the list request fails and the wall shows its error view, with
		// event 2 marking the failure.
		ApiClient.serverUrl = "http://127.0.0.1:1";
		Recommend wall = openWall(new Intent());
		assertTrue(StubServer.events().contains("2 Garrevia 1"));
		assertEquals(View.VISIBLE, wall.errorLayout.getVisibility());
		assertEquals("加载失败，点我重试。",
				((TextView) wall.errorLayout.getChildAt(1)).getText().toString());

		// Points ApiClient back at the stub server before the retry.
		StubServer.start();
		wall.errorLayout.performClick();
		// The error view hides as soon as the retry starts, before any answer is handled.
		assertEquals(View.GONE, wall.errorLayout.getVisibility());
		final Recommend same = wall;
		// gameAdapter is set only once the list has loaded.
		waitFor(() -> same.gameAdapter != null);
		assertEquals(View.GONE, wall.errorLayout.getVisibility());

		// an answer that is not an app list shows the error view too
		new AppListCallback(wall).obtainMessage(1, "<html></html>").sendToTarget();
		waitFor(() -> same.errorLayout.getVisibility() == View.VISIBLE);

		// the list sits below the title bar, so a finger on the close icon closes the wall
		tap(wall, ((ViewGroup) wall.findViewById(10001)).getChildAt(2));
		assertTrue(wall.isFinishing());
	}
}
