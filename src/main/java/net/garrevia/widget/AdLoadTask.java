package net.garrevia.widget;

import net.garrevia.http.ApiClient;
import net.garrevia.main.AdHelper;

/**
 * Asks the server for the big banners; the answer goes to the view's handler.
 */
class AdLoadTask implements Runnable {
	final AdView view;

	AdLoadTask(AdView view) {
		this.view = view;
	}

	@Override
	public void run() {
		ApiClient.request("/banner/getBigBanner.html?app_id=" + AdHelper.getAppId(view.context), null,
				view.handler);
	}
}
