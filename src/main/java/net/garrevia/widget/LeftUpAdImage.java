/*
 * Adds only a constructor; drawing and tap handling come from AdImage.
 */
package net.garrevia.widget;

import android.content.Context;

/**
 * The content of AdLeftUpView: an AdImage whose tap opens the app wall.
 */
public class LeftUpAdImage extends AdImage {

	public LeftUpAdImage(Context context) {
		super(context);
	}
}
