package net.garrevia.widget;

import static net.garrevia.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.garrevia.StubServer;
import net.garrevia.notify.model.BannerItem;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void loadsTheBigBannersFromTheServerAndClosesOnItsIcon() throws Exception {
		final AdView view = new AdView(activity);
		activity.setContentView(view);
		waitFor(() -> view.adData != null);

		assertEquals(3, view.adData.getHeader().getBanners().size());
		BannerItem first = view.adData.getHeader().getBanners().get(0);
		assertEquals("Star Farm", first.getName());
		assertTrue(first.getImageUrl().endsWith("/images/banner_web.png"));
		assertEquals(3, view.getChildCount());
		AdAdapter adapter = (AdAdapter) view.bannerGallery.getAdapter();
		final ImageView banner = (ImageView) adapter.getView(0, null, view.bannerGallery);
		waitFor(() -> adapter.imageLoader.getCachedBitmap(first.getImageUrl()) != null);
		assertNotNull(banner.getDrawable());

		view.getChildAt(1).performClick();
		assertEquals(View.GONE, view.getVisibility());
		assertTrue(StubServer.events().contains("10 Garrevia(大图广告) 1"));
	}
}
