/*
 * Feeds a Gallery with a nearly endless strip of banner images by cycling through a list of
 * BannerItem objects, using the position modulo the list size. Each new row is a full-width
 * ImageView whose height is the AdView's indicatorHeight, reused through an AdViewHolder stored in
 * its tag. Each bind shows a bundled default asset first, then any bitmap the ImageLoader returns,
 * and attaches an AdClickListener for that position.
 */
package net.garrevia.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

import net.garrevia.image.ImageLoader;
import net.garrevia.main.AdHelper;
import net.garrevia.notify.model.BannerItem;

class AdAdapter extends BaseAdapter {

	final AdView adView;

	Context context;
	ArrayList items;

	/**
	 * Snapshot of items.size() taken in the constructor, so later changes to the list do not
	 * change it; zero means no banner is loaded and no click listener is set.
	 */
	int count = 0;

	ImageLoader imageLoader;

	public AdAdapter(AdView adView, Activity context, ArrayList items) {
		this.adView = adView;

		imageLoader = new ImageLoader();

		this.context = context;
		this.items = items;
		count = items.size();
	}

	@Override
	public int getCount() {
		// The huge count lets the gallery scroll almost without end; getView maps each position
		// back with position % count, so with 3 banners position 7 shows banner 1.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdViewHolder holder;
		if (convertView == null) {
			holder = new AdViewHolder(this);
			convertView = new ImageView(context);
			holder.imageView = (ImageView) convertView;
			holder.imageView.setAdjustViewBounds(true);
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			Gallery.LayoutParams params = new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,adView.indicatorHeight);
			holder.imageView.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (AdViewHolder) convertView.getTag();
		}

		// The placeholder is set on every bind so a recycled view does not keep showing the
		// previous banner; a null return from load leaves it in place.
		holder.imageView.setImageBitmap(AdHelper.loadAssetBitmap(context,
				"garrevia_default.jpg"));

		if (count != 0) {
			Bitmap bitmap = imageLoader.load(
					((BannerItem) items.get((position % count))).getImageUrl(),
					holder.imageView, new ImageLoadCallback(this));
			if (bitmap != null) {
				holder.imageView.setImageBitmap(bitmap);
			}
			// The listener gets the raw position and applies the same modulo itself; it is only
			// attached when count is not zero, so its modulo never divides by zero.
			holder.imageView.setOnClickListener(new AdClickListener(this ,
					position));
		}
		return convertView;
	}

}
