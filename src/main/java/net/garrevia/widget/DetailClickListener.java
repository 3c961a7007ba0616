/*
 * Reports a stats event for the detail screen's app, then, when the display mode is 0 or 1, opens
 * DialogActivity with that app's name, path and description.
 */
package net.garrevia.widget;

import android.content.Intent;
import android.view.View;

import analytics.sdk.core.StatsReporter;
import net.garrevia.main.AdHelper;

class DetailClickListener implements View.OnClickListener {
	final DetailActivity activity;

	DetailClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		StatsReporter.reportEvent(activity, "8", activity.appName, 1);
		if (AdHelper.getDisplayMode(activity) == 0) {
			Intent intent = new Intent();
			intent.setClass(activity, DialogActivity.class);
			intent.putExtra("name", activity.appName);
			intent.putExtra("path", activity.appInfo.getPath());
			intent.putExtra("des", activity.appInfo.getDescription());
			activity.startActivity(intent);
		} else if (AdHelper.getDisplayMode(activity) == 1) {
			Intent intent = new Intent();
			intent.setClass(activity, DialogActivity.class);
			intent.putExtra("name", activity.appName);
			intent.putExtra("path", activity.appInfo.getPath());
			intent.putExtra("des", activity.appInfo.getDescription());
			activity.startActivity(intent);
		}
		// finish runs even when no dialog was started, so in any other display mode the tap only
		// closes the detail screen.
		activity.finish();
	}
}
