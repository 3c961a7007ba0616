/*
 * Pairs one gallery item's image view with the DetailGalleryAdapter it belongs to.
 */
package net.garrevia.widget;

import android.widget.ImageView;

class DetailViewHolder {
	final DetailGalleryAdapter adapter;
	ImageView imageView;

	DetailViewHolder(DetailGalleryAdapter adapter) {
		this.adapter = adapter;
	}
}
