/*
 * Runs on the handler's thread after ApiClient answers; an empty body means the request failed, so
 * parsing and building happen only for real answers.
 */
package net.garrevia.widget;

import android.os.Handler;
import android.os.Message;

/**
 * On message 1 with a non-empty answer, parses the banners and builds the view's strip.
 */
class AdSmallHandler extends Handler {
	final AdSmallView view;

	AdSmallHandler(AdSmallView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1 && !"".equals(msg.obj)) {
			view.adData = view.parseAd((String) msg.obj);
			view.buildLayout();
		}
	}
}
