/*
 * Adds nothing but a constructor; drawing and tap handling come from AdImage.
 */
package net.garrevia.widget;

import android.content.Context;

/**
 * The content of AdRightUpView: an AdImage whose tap opens the app wall.
 */
public class RightUpAdImage extends AdImage {

	public RightUpAdImage(Context context) {
		super(context);
	}
}
