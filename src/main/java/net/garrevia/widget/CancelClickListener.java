/*
 * Finishes the update activity on a click without starting any download.
 */
package net.garrevia.widget;

import android.view.View;

/**
 * Closes the update prompt.
 */
class CancelClickListener implements View.OnClickListener {
	final UpDateActivity activity;

	CancelClickListener(UpDateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
