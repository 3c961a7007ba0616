package net.garrevia.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import net.garrevia.StubServer;
import net.garrevia.notify.model.BannerItem;

/**
 * The banner tap routes, through the small and text adapters that reuse AdClickListener.
 */
@RunWith(RobolectricTestRunner.class)
public class AdClickListenerTest {
	private Activity activity;
	private ShadowActivity shadow;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadow = shadowOf(activity);
	}

	private void tap(String type, String path) {
		BannerItem item = new BannerItem();
		item.setName("Rocket Run");
		item.setType(type);
		item.setTypeValue(path);
		item.setDescription("Run, jump and fly");
		ArrayList<BannerItem> items = new ArrayList<BannerItem>();
		items.add(item);
		// Position 5 is used against a one-item list, so the tap only reaches the item if the
		// adapter maps positions past the end back onto it.
		new AdTextAdapter(null, activity, items).getView(5, null, null).performClick();
	}

	@Test
	public void aWebAddressOpensTheWebPage() {
		tap("1", "http://127.0.0.1/news.html");
		Intent intent = shadow.getNextStartedActivity();
		assertEquals(OpenWeb.class.getName(), intent.getComponent().getClassName());
		// The address travels in the "path" extra.
		assertEquals("http://127.0.0.1/news.html", intent.getStringExtra("path"));
	}

	@Test
	public void anActionAddressStartsOnlyTheHostsOwnAction() {
		tap("1", "garrevia://net.garrevia.sdk.fgdirect.to/42");
		Intent intent = shadow.getNextStartedActivity();
		// The host part becomes the intent action and the last path segment becomes the ID extra.
		assertEquals("net.garrevia.sdk.fgdirect.to", intent.getAction());
		assertEquals("42", intent.getStringExtra("ID"));
		assertEquals("Rocket Run", intent.getStringExtra("banner_name"));

		tap("1", "garrevia://com.other.app.fgdirect.to/42");
		// An action for another package starts nothing.
		assertNull(shadow.getNextStartedActivity());
	}

	@Test
	public void aDownloadBannerOpensTheDialogInDisplayModes0And1Only() {
		tap("2", "http://127.0.0.1/rocket.apk");
		Intent intent = shadow.getNextStartedActivity();
		assertEquals(DialogActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Rocket Run", intent.getStringExtra("name"));
		assertEquals("http://127.0.0.1/rocket.apk", intent.getStringExtra("path"));
		assertEquals("Run, jump and fly", intent.getStringExtra("des"));
		// The tap also logs analytics event 11 with the banner name.
		assertTrue(StubServer.events().contains("11 大图(Rocket Run) 1"));

		BannerViewsTest.setMetaData(activity, "GARREVIA_DISPLAY_MODE", "1");
		tap("2", "http://127.0.0.1/rocket.apk");
		assertEquals(DialogActivity.class.getName(),
				shadow.getNextStartedActivity().getComponent().getClassName());

		BannerViewsTest.setMetaData(activity, "GARREVIA_DISPLAY_MODE", "2");
		tap("2", "http://127.0.0.1/rocket.apk");
		// Display mode 2 suppresses the dialog altogether.
		assertNull(shadow.getNextStartedActivity());
	}
}
