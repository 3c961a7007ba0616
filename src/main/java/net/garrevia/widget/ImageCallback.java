/*
 * Uses the inherited imageLoaded for the push screen's screenshots; the owner argument is ignored.
 */
package net.garrevia.widget;

/**
 * Puts a downloaded screenshot on its view.
 */
class ImageCallback extends ImageLoadCallback {

	ImageCallback(ShowActivity owner) {
	}
}
