/*
 * Reports a stats event for the dialog's app, hands the dialog's file path to a new Downloader as
 * an "apk" download named after the app, then closes the dialog.
 */
package net.garrevia.widget;

import android.content.Context;
import android.view.View;

import analytics.sdk.core.StatsReporter;
import net.garrevia.download.Downloader;

class DialogClickListener implements View.OnClickListener {
	final DialogActivity activity;
	private final Context context;

	DialogClickListener(DialogActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onClick(View view) {
		StatsReporter.reportEvent(context, "19", activity.appName, 1);
		Downloader downloader = new Downloader(activity);
		downloader.download(activity.filePath, "apk", activity.appName);
		activity.finish();
	}
}
