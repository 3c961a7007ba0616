/*
 * Sends the same request as AdLoadTask, aimed at the small banner path.
 */
package net.garrevia.widget;

/**
 * Asks the server for the small banners.
 */
class AdSmallLoader extends AdLoadTask {

	AdSmallLoader(AdSmallView view) {
		super(view.context, "/banner/getSmallBanner.html", view.handler);
	}
}
