/*
 * Supplies screenshot ImageViews to a Gallery from a list of image URL strings, one view per
 * entry. Each new view is sized from the screen width into a portrait box and reused through a
 * DetailViewHolder tag. Each bind shows a bundled default asset first, then the bitmap the
 * ImageLoader returns, if any.
 */
package net.garrevia.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

import net.garrevia.image.ImageLoader;
import net.garrevia.main.AdHelper;

class DetailGalleryAdapter extends BaseAdapter {

	final DetailActivity activity;

	private Context context;
	private ArrayList images = new ArrayList();
	private ImageLoader imageLoader;

	/**
	 * The context must be an Activity, because it is cast to reach the window manager; the method
	 * returns the default display's width in pixels.
	 */
	public float getScreenWidth(Context context) {

		DisplayMetrics dm = new DisplayMetrics();

		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		return dm.widthPixels;
	}

	public DetailGalleryAdapter(DetailActivity activity, Context context,
			ArrayList images) {
		this.activity = activity;

		imageLoader = new ImageLoader();

		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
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
		DetailViewHolder holder;
		if (convertView == null) {
			holder = new DetailViewHolder(this);
			convertView = new ImageView(context);
			holder.imageView = (ImageView) convertView;
			holder.imageView.setAdjustViewBounds(true);

			float screenWidth = this.getScreenWidth(context);

			float galleryWidth = screenWidth * 0.66666666666666667f;
			float galleryHeight = galleryWidth * 3 / 2;

			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			// Assuming both width calls agree: at 720 px the box is 480 by 864, at 480 px it is
			// 320 by 480, and at 320 px it is 160 by 266 once cast to int.
			if (AdHelper.getScreenWidth(context) < 480) {
				galleryWidth = screenWidth * 0.50000000000000000f;
				galleryHeight = galleryWidth * 1.6666666f;
			} else if (AdHelper.getScreenWidth(context) == 480) {
				galleryWidth = screenWidth * 0.66666666666666667f;
				galleryHeight = galleryWidth * 3 / 2;
			} else if (AdHelper.getScreenWidth(context) > 480) {
				galleryWidth = screenWidth * 0.66666666666666667f;
				galleryHeight = galleryWidth * 1.8f;
			}

			// The int casts truncate toward zero, so fractional pixels are dropped.
			Gallery.LayoutParams params = new Gallery.LayoutParams(
					(int) galleryWidth, (int) galleryHeight);
			holder.imageView.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (DetailViewHolder) convertView.getTag();
		}

		// The placeholder is reset on every bind so a recycled view does not keep showing the
		// previous screenshot.
		holder.imageView.setImageBitmap(AdHelper.loadAssetBitmap(context,
				"garrevia_detail_default.jpg"));
		if (images.size() != 0) {
			// The position indexes the list directly with no wrapping, because getCount is the
			// list size.
			Bitmap bitmap = imageLoader.load((String) images.get(position),
					holder.imageView, new DetailImageCallback(this));
			if (bitmap != null) {
				holder.imageView.setImageBitmap(bitmap);
			}
		}
		return convertView;
	}
}
