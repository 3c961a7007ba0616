/*
 * Keeps the push screen's indicators and buttons in step with the ViewPager. On each page
 * selection every indicator bitmap is reloaded from assets. The last page swaps the indicator row
 * for the start and delete views. Scroll callbacks are ignored.
 */
package net.garrevia.widget;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.garrevia.main.AdHelper;

/**
 * Marks the current screenshot's indicator green and the rest orange. The last page shows the
 * start and delete icons in place of the indicators.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	final ShowActivity activity;
	private final ImageView[] indicators;
	private final View deleteView;
	private final LinearLayout indexLayout;
	private final View startView;

	PageChangeListener(ShowActivity activity, ImageView[] indicators, View deleteView,
			LinearLayout indexLayout, View startView) {
		this.activity = activity;
		this.indicators = indicators;
		this.deleteView = deleteView;
		this.indexLayout = indexLayout;
		this.startView = startView;
	}

	@Override
	public void onPageSelected(int position) {
		// Assumes one indicator per page; a position past the array marks none of them green.
		for (int i = 0; i < indicators.length; i++) {
			indicators[i].setImageBitmap(AdHelper.loadAssetBitmap(activity,
					i == position ? "garrevia_green.png" : "garrevia_orange.png"));
		}
		// Example: with 4 indicators, position 3 is last, and positions 0 to 2 show the row and
		// hide both buttons.
		boolean last = position == indicators.length - 1;
		startView.setVisibility(last ? View.VISIBLE : View.GONE);
		deleteView.setVisibility(last ? View.VISIBLE : View.GONE);
		// INVISIBLE rather than GONE keeps the row's space, so the layout does not shift on the
		// last page.
		indexLayout.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
