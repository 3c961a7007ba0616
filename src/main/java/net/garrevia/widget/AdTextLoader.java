/*
 * Sends the same request as AdLoadTask, aimed at the text banner path.
 */
package net.garrevia.widget;

/**
 * Asks the server for the text banners.
 */
class AdTextLoader extends AdLoadTask {

	AdTextLoader(AdTextView view) {
		super(view.context, "/banner/getTextBanner.html", view.handler);
	}
}
