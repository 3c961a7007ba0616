/*
 * Adds nothing but a constructor; drawing and tap handling come from AdImage.
 */
package net.garrevia.widget;

import android.content.Context;

/**
 * The content of AdRightDownView: an AdImage whose tap opens the app wall.
 */
public class RightDownAdImage extends AdImage {

	public RightDownAdImage(Context context) {
		super(context);
	}
}
