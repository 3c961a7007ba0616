/*
 * Handles the app list answer on the handler's thread. It hides the loading view, then either
 * shows the error layout or fills the wall with the apps not already installed, split into pages
 * of PAGE_SIZE.
 */
package net.garrevia.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import net.garrevia.notify.model.AdEntry;
import net.garrevia.notify.model.AdParser;

/**
 * Shows the app list answer on the wall: the apps not installed, in pages, or the error view when
 * the server failed or sent no app list.
 */
class AppListCallback extends Handler {
	/** Apps on one page of the wall. */
	private static final int PAGE_SIZE = 6;
	final Recommend recommend;

	AppListCallback(Recommend recommend) {
		this.recommend = recommend;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what != 1) {
			return;
		}
		recommend.loadingView.setVisibility(View.GONE);
		// "" from a failed request does not parse either.
		AdParser parser = AdParser.parse((String) msg.obj);
		if (parser == null) {
			recommend.errorLayout.setVisibility(View.VISIBLE);
			return;
		}
		recommend.gameList.clear();
		for (AdEntry entry : parser.getResult().getData().getApps()) {
			// installedApps is keyed by package name, so an app whose package is installed is
			// dropped whatever its version.
			if (!recommend.installedApps.containsKey(entry.getPackageName())) {
				recommend.gameList.add(entry);
			}
		}
		recommend.pageList = Recommend.paginate(recommend.gameList, PAGE_SIZE);
		// A new adapter replaces any earlier one, so a second answer rebuilds every page.
		recommend.gameAdapter = new AppAdapter(recommend, recommend.pageList);
		recommend.bannerPager.setAdapter(recommend.gameAdapter);
	}
}
