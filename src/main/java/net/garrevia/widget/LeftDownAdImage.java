/*
 * Adds nothing but a constructor; drawing and tap handling come from AdImage.
 */
package net.garrevia.widget;

import android.content.Context;

/**
 * The content of AdLeftDownView: an AdImage whose tap opens the app wall.
 */
public class LeftDownAdImage extends AdImage {

	public LeftDownAdImage(Context context) {
		super(context);
	}
}
