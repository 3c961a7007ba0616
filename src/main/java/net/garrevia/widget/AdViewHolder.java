/*
 * Keeps a row's image view in the view's tag so a recycled view can skip its setup.
 */
package net.garrevia.widget;

import android.widget.ImageView;

class AdViewHolder {
	final AdAdapter adapter;
	ImageView imageView;

	AdViewHolder(AdAdapter adapter) {
		this.adapter = adapter;
	}
}
