/*
 * Robolectric checks of the OpenWeb activity, built from the intent extras type, title and path.
 * The WebView is found as child 1 of the parent of view 10001. ShadowWebView records loads and
 * exposes the WebViewClient and WebChromeClient, and the test invokes their callbacks directly to
 * check the title view, the loading view, link handling, back navigation and the hand-off of
 * downloads to DownloadManager.
 */
package net.garrevia.widget;

import static net.garrevia.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import net.garrevia.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OpenWebTest {

	@Test
	public void opensThePageKeepsItsLinksAndHandsOnDownloads() throws Exception {
		String server = StubServer.start();
		Intent intent = new Intent().putExtra("type", "2").putExtra("title", "Star Farm")
				.putExtra("path", server.substring("http://".length()) + "/news/star-farm.html");
		OpenWeb web = Robolectric.buildActivity(OpenWeb.class, intent).setup().get();
		assertTrue(StubServer.events().contains("6 wap页面(Star Farm) 1"));

		ViewGroup root = (ViewGroup) web.findViewById(10001).getParent();
		WebView webView = (WebView) root.getChildAt(1);
		ShadowWebView shadowWeb = shadowOf(webView);
		assertEquals(server + "/news/star-farm.html", shadowWeb.getLastLoadedUrl());

		shadowWeb.getWebChromeClient().onReceivedTitle(webView, "Star Farm news");
		assertEquals("Star Farm news", ((TextView) web.findViewById(10002)).getText().toString());
		shadowWeb.getWebViewClient().onPageFinished(webView, server + "/news/star-farm.html");
		assertEquals(View.GONE, web.loadingView.getVisibility());
		// Returning true and loading the next URL in the same WebView keeps links inside the
		// activity.
		assertTrue(shadowWeb.getWebViewClient().shouldOverrideUrlLoading(webView, server + "/next.html"));
		assertEquals(server + "/next.html", shadowWeb.getLastLoadedUrl());

		shadowWeb.setCanGoBack(true);
		// With history available, Back must go back in the page instead of finishing the activity.
		assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowWeb.getGoBackInvocations());
		assertFalse(web.isFinishing());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		web.onDownloadStart(server + "/apk/rocket-run.apk", "", "", "application/vnd.android.package-archive", 10);
		assertTrue(web.isFinishing());
		final DownloadManager downloads = (DownloadManager) web.getSystemService(Context.DOWNLOAD_SERVICE);
		// The request is queued asynchronously, hence the poll.
		waitFor(() -> shadowOf(downloads).getRequestCount() == 1);
	}

	@Test
	public void theCloseIconReportsAndCloses() {
		// Nothing listens on port 1, but ShadowWebView only records the URL, so no connection is
		// attempted.
		OpenWeb web = Robolectric.buildActivity(OpenWeb.class,
				new Intent().putExtra("type", "1").putExtra("path", "https://127.0.0.1:1/")).setup().get();
		WebView webView = (WebView) ((ViewGroup) web.findViewById(10001).getParent()).getChildAt(1);
		assertEquals("https://127.0.0.1:1/", shadowOf(webView).getLastLoadedUrl());
		web.findViewById(10003).performClick();
		assertTrue(StubServer.events().contains("10 1(打开页面) 1"));
		assertTrue(web.isFinishing());
	}
}
