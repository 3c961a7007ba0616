package net.garrevia.widget;

import net.garrevia.http.ApiClient;
import net.garrevia.main.AdHelper;

/**
 * Asks the server for the text banners; the answer goes to the view's handler.
 */
class AdTextLoader implements Runnable {
	final AdTextView view;

	AdTextLoader(AdTextView view) {
		this.view = view;
	}

	@Override
	public void run() {
		ApiClient.request("/banner/getTextBanner.html?app_id=" + AdHelper.getAppId(view.context), null,
				view.handler);
	}
}
