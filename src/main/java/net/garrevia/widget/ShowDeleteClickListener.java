/*
 * Tap handler that finishes the push screen activity it was given.
 */
package net.garrevia.widget;

import android.view.View;

/**
 * Closes the push screen.
 */
class ShowDeleteClickListener implements View.OnClickListener {
	final ShowActivity activity;

	ShowDeleteClickListener(ShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
