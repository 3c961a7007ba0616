/*
 * Changes a button's background as the finger goes down and lifts, without consuming the touch.
 */
package net.garrevia.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import net.garrevia.main.AdHelper;

/**
 * Press highlight for an update prompt button: the selected nine-patch on down, transparent on up
 * or cancel.
 */
class ConfirmTouchListener implements View.OnTouchListener {
	private final Context context;
	private final Button button;
	final UpDateActivity activity;

	ConfirmTouchListener(UpDateActivity activity, Button button, Context context) {
		this.activity = activity;
		this.button = button;
		this.context = context;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The asset is decoded again on every press; if it cannot be read, the drawable has no
			// bitmap.
			button.setBackgroundDrawable(new BitmapDrawable(AdHelper
					.loadAssetBitmap(context, "garrevia_select.9.png")));
		}
		// ACTION_CANCEL is handled too, so the highlight is cleared when a press slides off the
		// button or a parent takes the gesture.
		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			button.setBackgroundColor(Color.TRANSPARENT);
		}
		// Returning false lets the button's click listener still receive the event.
		return false;
	}
}
