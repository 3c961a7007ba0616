/*
 * Reuses ConfirmTouchListener unchanged, so both buttons show the same pressed image and return to
 * a transparent background.
 */
package net.garrevia.widget;

import android.content.Context;
import android.widget.Button;

/**
 * The cancel button's press highlight, the same as the confirm button's.
 */
class CancelTouchListener extends ConfirmTouchListener {

	CancelTouchListener(UpDateActivity activity, Button button, Context context) {
		super(activity, button, context);
	}
}
