/*
 * Robolectric checks of PackService and ShowActivity around the static PackService.sharedAppData.
 * The service fills that list, and ShowActivity reads it by the position extra. The list outlives
 * a test, so each test rebuilds it before reading. setUp starts StubServer and loads the stub app
 * list with "{server}" replaced by its address, as StubAdServer does for .html replies.
 */
package net.garrevia.widget;

import static net.garrevia.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowService;

import net.garrevia.StubServer;
import net.garrevia.notify.model.AdEntry;
import net.garrevia.notify.model.AdParser;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushTest {
	private String server;
	private String appList;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		appList = new String(Files.readAllBytes(Paths.get("stubs/data/recommendApp/getAppList.html")),
				"UTF-8").replace("{server}", server);
	}

	/**
	 * Gives the name at that position in the shared list; the cast expects AdEntry elements.
	 */
	private static String name(int position) {
		return ((AdEntry) PackService.sharedAppData.getResult().getData().getApps().get(position))
				.getName();
	}

	@Test
	public void theServiceStartsShowActivityOnAnAppThatPassesTheFilter() throws Exception {
		final PackService service = Robolectric.buildService(PackService.class).create().get();
		final ShadowService shadow = shadowOf(service);
		// The service signals that it is done by stopping itself, so the poll waits for stopSelf
		// before reading the started activity.
		service.onStart(new Intent(), 1);
		waitFor(shadow::isStoppedBySelf);

		Intent intent = shadowOf(service.getApplication()).getNextStartedActivity();
		assertEquals("net.garrevia.sdk", intent.getComponent().getPackageName());
		assertEquals(ShowActivity.class.getName(), intent.getComponent().getClassName());
		// Two apps pass the filter, and the test accepts either name, so it does not fix which
		// position is chosen.
		assertEquals(2, PackService.sharedAppData.getResult().getData().getApps().size());
		assertTrue(name(intent.getIntExtra("position", -1)).matches("Rocket Run|Star Farm"));
	}

	@Test
	public void theFilterDropsAppsWithoutScreenshotsInstalledOrNotLive() throws Exception {
		PackService service = Robolectric.buildService(PackService.class).create().get();
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.starfarm";
		installed.versionName = "0.5";
		// Star Farm passes in the first test, so installing its package here is what removes it,
		// leaving Rocket Run alone at position 0.
		shadowOf(service.getPackageManager()).installPackage(installed);
		service.appListJson = appList;
		Message msg = service.handler.obtainMessage(1);
		msg.getData().putString("packname", "net.garrevia.sdk");
		// handleMessage runs directly on the test thread with appListJson as its input, so its
		// effects can be asserted at once without polling.
		service.handler.handleMessage(msg);

		assertEquals(1, PackService.sharedAppData.getResult().getData().getApps().size());
		assertEquals("Rocket Run", name(0));
		Intent intent = shadowOf(service.getApplication()).getNextStartedActivity();
		assertEquals(0, intent.getIntExtra("position", -1));
		assertTrue(shadowOf(service).isStoppedBySelf());

		// with nothing left nothing starts, and the service still stops
		service.appListJson = "{\"result\":{\"data\":{\"apps\":[]}}}";
		service.handler.handleMessage(msg);
		assertNull(shadowOf(service.getApplication()).getNextStartedActivity());
	}

	@Test
	public void showActivityPagesTheScreenshotsAndOpensTheDownloadOnTheLast() throws Exception {
		// The list is parsed here without the service, so no filter runs and position 0 is the
		// first app in the file.
		PackService.sharedAppData = AdParser.parse(appList);
		ShowActivity show = Robolectric.buildActivity(ShowActivity.class,
				new Intent().putExtra("position", 0)).setup().get();
		assertTrue(StubServer.events().contains("16 Garrevia(Rocket Run) 1"));
		assertEquals("com.example.rocketrun", show.getSharedPreferences("garrevia", 0)
				.getString("shown_package", null));

		// The content root holds the pager, the delete view, the start view and the page index as
		// children 0 to 3.
		ViewGroup root = (ViewGroup) ((ViewGroup) show.findViewById(android.R.id.content)).getChildAt(0);
		ViewPager pager = (ViewPager) root.getChildAt(0);
		View delete = root.getChildAt(1);
		View start = root.getChildAt(2);
		LinearLayout index = (LinearLayout) root.getChildAt(3);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(View.VISIBLE, index.getVisibility());
		// Index 0 carries the current page's colour and index 1 the other; after setCurrentItem(2)
		// below, those colours move to indices 2 and 0.
		assertEquals(0xFF27AE60, pixel((ImageView) index.getChildAt(0)));
		assertEquals(0xFFF39C12, pixel((ImageView) index.getChildAt(1)));
		final ImageView firstShot = (ImageView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
		waitFor(() -> firstShot.getDrawable() != null && pixel(firstShot) == 0xFF1ABC9C);

		pager.setCurrentItem(2);
		assertEquals(0xFF27AE60, pixel((ImageView) index.getChildAt(2)));
		assertEquals(0xFFF39C12, pixel((ImageView) index.getChildAt(0)));
		assertEquals(View.VISIBLE, start.getVisibility());
		assertEquals(View.VISIBLE, delete.getVisibility());

		// ViewPager child order need not match page order, so every child with a listener is
		// clicked instead of a fixed index.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				pager.getChildAt(i).performClick();
			}
		}
		Intent intent = shadowOf(show).getNextStartedActivity();
		assertEquals(DialogActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Rocket Run", intent.getStringExtra("name"));
		assertEquals(server + "/apk/rocketrun.apk", intent.getStringExtra("path"));
		assertEquals("Run, jump and fly", intent.getStringExtra("des"));

		delete.performClick();
		assertTrue(show.isFinishing());
	}

	private static int pixel(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(5, 5);
	}
}
