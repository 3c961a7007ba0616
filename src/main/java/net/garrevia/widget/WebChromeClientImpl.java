/*
 * Keeps the web screen's title bar in sync with the page. WebView reports each title it receives
 * here, and the text view with id 10002 inside the given bar is updated.
 */
package net.garrevia.widget;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Shows the page's title in the title bar's text view (id 10002).
 */
class WebChromeClientImpl extends WebChromeClient {
	final OpenWeb web;
	private final RelativeLayout titleBar;

	WebChromeClientImpl(OpenWeb web, RelativeLayout titleBar) {
		this.web = web;
		this.titleBar = titleBar;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		// The cast assumes the bar holds a TextView with id 10002; without one, findViewById
		// returns null and setText throws.
		super.onReceivedTitle(view, title);
		((TextView) titleBar.findViewById(10002)).setText(title);
	}
}
