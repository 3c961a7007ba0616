/*
 * Robolectric checks of the banner views against StubServer. Most tests attach a view, poll until
 * its adData holds the parsed list, read adapters, indicators and decoded pixels, then click the
 * close control and expect the view to be GONE and a matching entry in StubServer.events(). The
 * empty-list test feeds JSON straight to the view's handler, and the last test sets
 * GARREVIA_SHOW_MODE metadata and drops the network.
 */
package net.garrevia.widget;

import static net.garrevia.StubServer.tap;
import static net.garrevia.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import net.garrevia.StubServer;
import net.garrevia.notify.model.BannerItem;

/**
 * NATIVE graphics decodes real bitmaps, which every getPixel comparison in these tests needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BannerViewsTest {
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Writes into the app's metaData held by the shadow PackageManager, so later reads in the same
	 * test see the value; it throws NullPointerException if metaData is null.
	 */
	static void setMetaData(Context context, String key, String value) {
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(
				context.getPackageName()).applicationInfo.metaData.putString(key, value);
	}

	private static int centrePixel(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(6, 6);
	}

	@Test
	public void bigBannerLoadsItsListShowsItsImagesAndClosesOnItsIcon() throws Exception {
		final AdView view = new AdView(activity);
		activity.setContentView(view);
		// The list loads asynchronously, and adData stays null until it arrives.
		waitFor(() -> view.adData != null);

		assertEquals(3, view.adData.getHeader().getBanners().size());
		final BannerItem first = view.adData.getHeader().getBanners().get(0);
		assertEquals("Star Farm", first.getName());
		assertTrue(first.getImageUrl().endsWith("/images/banner_web.png"));
		final AdAdapter adapter = (AdAdapter) view.bannerGallery.getAdapter();
		// Position 3 is past the three banners, so the adapter must also serve positions beyond
		// the count.
		final ImageView banner = (ImageView) adapter.getView(3, null, view.bannerGallery);
		// the server's banner is blue, garrevia_default.jpg grey
		waitFor(() -> ((BitmapDrawable) banner.getDrawable()).getBitmap().getPixel(5, 5) == 0xFF3D7EBF);

		// indicators follow the selection, position % count
		LinearLayout indicators = (LinearLayout) view.getChildAt(2);
		assertEquals(3, indicators.getChildCount());
		// Position 4 with three banners gives 4 % 3 = 1, so indicator 1 takes the selected colour
		// and indicator 0 the other; the listener must not touch the null arguments.
		view.bannerGallery.getOnItemSelectedListener().onItemSelected(null, null, 4, 4);
		assertEquals(0xFF7F7F7F, centrePixel((ImageView) indicators.getChildAt(0)));
		assertEquals(0xFFFFFFFF, centrePixel((ImageView) indicators.getChildAt(1)));

		view.getChildAt(1).performClick();
		assertEquals(View.GONE, view.getVisibility());
		assertTrue(StubServer.events().contains("10 Garrevia(大图广告) 1"));
	}

	@Test
	public void smallBannerLoadsItsOwnListAndClosesOnItsIcon() throws Exception {
		final AdSmallView view = new AdSmallView(activity);
		activity.setContentView(view);
		waitFor(() -> view.adData != null);

		// Rocket Run is first here, while the big list starts with Star Farm, so this view fetches
		// its own list.
		assertEquals("Rocket Run", view.adData.getHeader().getBanners().get(0).getName());
		final ImageView banner = (ImageView) view.gallery.getAdapter().getView(0, null, view.gallery);
		waitFor(() -> ((BitmapDrawable) banner.getDrawable()).getBitmap().getPixel(5, 5) == 0xFFBF5B3D);

		view.getChildAt(1).performClick();
		assertEquals(View.GONE, view.getVisibility());
		assertTrue(StubServer.events().contains("10 Garrevia(小图广告) 1"));
	}

	@Test
	public void textBannerShowsTheBannerNamesBesideTheInformationIconThatClosesIt() throws Exception {
		final AdTextView view = new AdTextView(activity);
		activity.setContentView(view);
		waitFor(() -> view.adData != null);

		assertEquals(View.VISIBLE, view.getVisibility());
		// The two children are the gallery and, at index 1, the information icon that the tap
		// below uses to close the view.
		assertEquals(2, view.getChildCount());
		TextView second = (TextView) view.gallery.getAdapter().getView(3, null, view.gallery);
		assertEquals("Get Rocket Run", second.getText().toString());
		assertNotNull(((ImageView) view.getChildAt(1)).getDrawable());

		tap(activity, view.getChildAt(1));
		assertEquals(View.GONE, view.getVisibility());
		assertTrue(StubServer.events().contains("10 Garrevia() 1"));
	}

	@Test
	public void anEmptyBannerListBuildsAnEmptyStrip() throws Exception {
		final AdView view = new AdView(activity);
		waitFor(() -> view.adData != null);
		view.removeAllViews();
		// Message what 1 carries a raw reply whose data field is itself a JSON string, hence the
		// doubled escapes; its result array is empty.
		view.handler.obtainMessage(1, "{\"state\":1,\"message\":\"\",\"error\":\"\","
				+ "\"data\":\"{\\\"url\\\":\\\"\\\",\\\"result\\\":[]}\"}").sendToTarget();
		waitFor(() -> view.adData.getHeader().getBanners().isEmpty());

		assertEquals(0, view.indicatorHeight);
		// With zero banners, a position % count mapping would divide by zero, so these calls pass
		// only if the empty case is handled without throwing.
		view.bannerGallery.getOnItemSelectedListener().onItemSelected(null, null, 7, 7);
		view.bannerGallery.getAdapter().getView(7, null, view.bannerGallery).performClick();
	}

	@Test
	public void showModeDecidesWhetherTheViewsShow() throws Exception {
		// No show-mode metadata is set yet, and visibility is read right after construction, so it
		// is decided while the view is built.
		assertEquals(View.VISIBLE, new AdLeftUpView(activity).getVisibility());

		setMetaData(activity, "GARREVIA_SHOW_MODE", "1");
		assertEquals(View.VISIBLE, new AdRightDownView(activity).getVisibility());
		ConnectivityManager manager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
		assertEquals(View.GONE, new AdRightUpView(activity).getVisibility());
		assertEquals(View.GONE, new AdTextView(activity).getVisibility());

		// The network is still missing here, so this shows only that mode 2 without a network
		// hides the view.
		setMetaData(activity, "GARREVIA_SHOW_MODE", "2");
		assertEquals(View.GONE, new AdLeftDownView(activity).getVisibility());
	}
}
