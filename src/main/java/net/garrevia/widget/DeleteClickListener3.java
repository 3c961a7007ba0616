package net.garrevia.widget;

import android.view.View;

/**
 * Closes the update prompt.
 */
class DeleteClickListener3 implements View.OnClickListener {
	final UpDateActivity activity;

	DeleteClickListener3(UpDateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
