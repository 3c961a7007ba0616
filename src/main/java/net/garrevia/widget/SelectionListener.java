/*
 * Item-selected listener for the banner gallery. Positions can run past the real banner count, so
 * position % count picks the indicator: with count 3, position 7 marks indicator 1.
 */
package net.garrevia.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import net.garrevia.main.AdHelper;

/**
 * Marks the indicator of the selected banner, position % count, and unmarks the rest.
 */
class SelectionListener implements AdapterView.OnItemSelectedListener {
	private final Context context;
	private final int count;
	private final ImageView[] indicators;

	/**
	 * Takes the context from the AdView.
	 */
	SelectionListener(AdView view, int count, ImageView[] indicators) {
		this(view.context, count, indicators);
	}

	SelectionListener(Context context, int count, ImageView[] indicators) {
		this.context = context;
		this.count = count;
		this.indicators = indicators;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View item, int position, long id) {
		// An empty banner list has no indicators.
		if (count == 0) {
			return;
		}
		// Reloads both bitmaps from assets for every indicator on each selection; indicators must
		// hold at least count entries.
		for (int i = 0; i < count; i++) {
			indicators[i].setImageBitmap(AdHelper.loadAssetBitmap(context,
					i == position % count ? "garrevia_indicator_selected.png"
							: "garrevia_indicator_indicator.png"));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
