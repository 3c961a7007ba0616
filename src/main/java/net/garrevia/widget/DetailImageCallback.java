/*
 * Reuses ImageLoadCallback's bitmap setting for the detail gallery; the owner argument is ignored.
 */
package net.garrevia.widget;

/**
 * Puts a downloaded screenshot on its view.
 */
class DetailImageCallback extends ImageLoadCallback {

	DetailImageCallback(DetailGalleryAdapter owner) {
	}
}
