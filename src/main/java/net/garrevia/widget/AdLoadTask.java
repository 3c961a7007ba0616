/*
 * A Runnable that starts a GET for one banner list and adds the host's app id as a query
 * parameter; ApiClient runs the request on its own thread, and the view's handler receives the
 * body.
 */
package net.garrevia.widget;

import android.content.Context;
import android.os.Handler;

import net.garrevia.http.ApiClient;
import net.garrevia.main.AdHelper;

/**
 * Asks the server for a banner view's list; the answer goes to the view's handler.
 */
class AdLoadTask implements Runnable {
	private final Context context;
	private final String path;
	private final Handler handler;

	/** The big banners. */
	AdLoadTask(AdView view) {
		this(view.context, "/banner/getBigBanner.html", view.handler);
	}

	AdLoadTask(Context context, String path, Handler handler) {
		this.context = context;
		this.path = path;
		this.handler = handler;
	}

	@Override
	public void run() {
		ApiClient.request(path + "?app_id=" + AdHelper.getAppId(context), null, handler);
	}
}
