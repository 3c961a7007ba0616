/*
 * Used on a row in DetailActivity, it swaps the row's background while the row is pressed, without
 * handling the gesture itself. The target layout and the context used to load the asset are fixed
 * in the constructor.
 */
package net.garrevia.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import net.garrevia.main.AdHelper;

/**
 * Press highlight for a row: the selected nine-patch on down, transparent on up or cancel.
 */
class DetailTouchListener implements View.OnTouchListener {
	private final Context context;
	private final LinearLayout layout;
	final DetailActivity activity;

	DetailTouchListener(DetailActivity activity, LinearLayout layout,
			Context context) {
		this.activity = activity;
		this.layout = layout;
		this.context = context;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Each press decodes the asset again into a new BitmapDrawable; no bitmap is kept
			// between presses.
			layout.setBackgroundDrawable(new BitmapDrawable(AdHelper
					.loadAssetBitmap(context, "garrevia_select.9.png")));
		}
		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			layout.setBackgroundColor(Color.TRANSPARENT);
		}
		// Returning false leaves the event unconsumed, so the view's own click handling still runs
		// after the highlight changes.
		return false;
	}
}
