/*
 * A Gallery with only the context constructor, so it is built in code rather than inflated from
 * XML.
 */
package net.garrevia.widget;

import android.content.Context;
import android.widget.Gallery;

/**
 * The Gallery of the banner views and of the detail screen's screenshots.
 */
public class BannerGallery extends Gallery {

	public BannerGallery(Context context) {
		super(context);
	}
}
