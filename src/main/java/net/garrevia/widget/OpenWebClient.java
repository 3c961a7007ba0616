/*
 * Keeps navigation inside the WebView by loading each requested URL itself, and hides OpenWeb's
 * loading view each time a page finishes.
 */
package net.garrevia.widget;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class OpenWebClient extends WebViewClient {
	final OpenWeb web;

	OpenWebClient(OpenWeb web) {
		this.web = web;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		web.loadingView.setVisibility(View.GONE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
