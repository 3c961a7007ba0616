/*
 * Finishes the dialog activity on a click; nothing is saved or downloaded.
 */
package net.garrevia.widget;

import android.view.View;

/**
 * Closes the download dialog.
 */
class CloseListener implements View.OnClickListener {
	final DialogActivity activity;

	CloseListener(DialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
