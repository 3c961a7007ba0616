/*
 * Serves one-line white text views for a text Gallery that scrolls without end. Each position maps
 * onto the banners by modulo, and a tap opens the banner through AdClickListener.
 */
package net.garrevia.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import java.util.ArrayList;

import net.garrevia.notify.model.BannerItem;

/**
 * The text banner row's endless adapter: each banner's name as white text.
 */
class AdTextAdapter extends AdAdapter {
	final AdTextView view;

	AdTextAdapter(AdTextView view, Activity context, ArrayList items) {
		super(null, context, items);
		this.view = view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(context);
			textView.setTextColor(Color.WHITE);
			textView.setSingleLine(true);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		}
		// Cleared first so a recycled view shows nothing while no banners are loaded.
		textView.setText("");
		// A zero count skips the modulo, which would otherwise divide by zero.
		if (count != 0) {
			textView.setText(((BannerItem) items.get(position % count)).getName());
			textView.setOnClickListener(new AdClickListener(this, position));
		}
		return textView;
	}
}
