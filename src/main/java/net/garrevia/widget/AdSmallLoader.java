package net.garrevia.widget;

import net.garrevia.http.ApiClient;
import net.garrevia.main.AdHelper;

/**
 * Asks the server for the small banners; the answer goes to the view's handler.
 */
class AdSmallLoader implements Runnable {
	final AdSmallView view;

	AdSmallLoader(AdSmallView view) {
		this.view = view;
	}

	@Override
	public void run() {
		ApiClient.request("/banner/getSmallBanner.html?app_id=" + AdHelper.getAppId(view.context), null,
				view.handler);
	}
}
