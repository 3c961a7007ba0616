/*
 * Serves image views for a banner Gallery that scrolls without end. Each position maps onto the
 * banners by modulo; the view starts with the default asset image and switches to the banner image
 * once the loader has it. The holder kept in the view's tag lets a recycled view skip its setup.
 */
package net.garrevia.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

import net.garrevia.main.AdHelper;
import net.garrevia.notify.model.BannerItem;

/**
 * The small banner strip's endless adapter: AdAdapter with images as tall as the strip.
 */
class AdSmallAdapter extends AdAdapter {
	final AdSmallView view;

	AdSmallAdapter(AdSmallView view, Activity context, ArrayList items) {
		super(null, context, items);
		this.view = view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdViewHolder holder;
		if (convertView == null) {
			holder = new AdViewHolder(this);
			convertView = new ImageView(context);
			holder.imageView = (ImageView) convertView;
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.imageView.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			convertView.setTag(holder);
		} else {
			holder = (AdViewHolder) convertView.getTag();
		}

		// The default image is set first so a recycled view does not keep the previous banner's
		// image while the new one loads.
		holder.imageView.setImageBitmap(AdHelper.loadAssetBitmap(context,
				"garrevia_default.jpg"));
		// Before any banners arrive, count is 0 and the modulo below would divide by zero, so the
		// view keeps only the default image.
		if (count != 0) {
			Bitmap bitmap = imageLoader.load(
					((BannerItem) items.get(position % count)).getImageUrl(),
					holder.imageView, new ImageLoadCallback(this));
			if (bitmap != null) {
				holder.imageView.setImageBitmap(bitmap);
			}
			holder.imageView.setOnClickListener(new AdClickListener(this, position));
		}
		return convertView;
	}
}
