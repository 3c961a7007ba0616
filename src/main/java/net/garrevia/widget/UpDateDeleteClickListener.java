/*
 * Tap handler that finishes the update prompt activity it was given.
 */
package net.garrevia.widget;

import android.view.View;

/**
 * Closes the update prompt.
 */
class UpDateDeleteClickListener implements View.OnClickListener {
	final UpDateActivity activity;

	UpDateDeleteClickListener(UpDateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
