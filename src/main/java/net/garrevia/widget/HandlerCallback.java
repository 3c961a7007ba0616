/*
 * Turns the ad server's answer into an AdView's banner strip. The parsed list is stored in adData
 * before buildLayout runs, so the layout reads the new list.
 */
package net.garrevia.widget;

import android.os.Handler;
import android.os.Message;

/**
 * On message 1 with a non-empty answer, parses the banners and builds the view's strip.
 */
class HandlerCallback extends Handler {
	final AdView view;

	HandlerCallback(AdView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// An empty answer, which ApiClient sends on failure, leaves the current strip as it is.
		if (msg.what == 1 && !"".equals(msg.obj)) {
			view.adData = view.parseResponse((String) msg.obj);
			view.buildLayout();
		}
	}
}
