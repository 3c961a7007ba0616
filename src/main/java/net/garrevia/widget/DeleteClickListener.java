/*
 * Closes the app wall activity when any view using this listener is tapped; the context argument
 * is not kept.
 */
package net.garrevia.widget;

import android.content.Context;
import android.view.View;

/**
 * Closes the app wall.
 */
class DeleteClickListener implements View.OnClickListener {
	final Recommend activity;

	DeleteClickListener(Recommend activity, Context context) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
