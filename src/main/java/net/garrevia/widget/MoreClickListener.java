/*
 * Tap handler that makes the app wall fetch its app list again through loadAppList(true).
 */
package net.garrevia.widget;

import android.view.View;

/**
 * Asks the server for the app list again.
 */
class MoreClickListener implements View.OnClickListener {
	final Recommend activity;

	MoreClickListener(Recommend activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.loadAppList(true);
	}
}
