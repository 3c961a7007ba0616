/*
 * Adds nothing to SelectionListener; it only passes on the view's context, banner count and
 * indicators.
 */
package net.garrevia.widget;

import android.widget.ImageView;

/**
 * The small banner's indicators, marked as the big banner's are.
 */
class AdSmallSelectListener extends SelectionListener {

	AdSmallSelectListener(AdSmallView view, int count, ImageView[] indicators) {
		super(view.context, count, indicators);
	}
}
