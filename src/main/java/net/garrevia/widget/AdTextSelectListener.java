/*
 * Adds nothing to SelectionListener; it only passes on the view's context, banner count and
 * indicators.
 */
package net.garrevia.widget;

import android.widget.ImageView;

/**
 * The text banner's indicators, marked as the big banner's are.
 */
class AdTextSelectListener extends SelectionListener {

	AdTextSelectListener(AdTextView view, int count, ImageView[] indicators) {
		super(view.context, count, indicators);
	}
}
