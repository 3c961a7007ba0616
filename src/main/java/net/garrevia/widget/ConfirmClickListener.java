/*
 * Starts the download before finishing the activity, so activity.filePath must already be set; the
 * prompt closes without waiting for the download.
 */
package net.garrevia.widget;

import android.view.View;

import net.garrevia.download.Downloader;
import net.garrevia.main.AdHelper;

/**
 * Downloads the update at filePath as an apk named after the host app, then closes the prompt.
 */
class ConfirmClickListener implements View.OnClickListener {
	final UpDateActivity activity;

	ConfirmClickListener(UpDateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		new Downloader(activity).download(activity.filePath, "apk",
				AdHelper.getAppName(activity));
		activity.finish();
	}
}
