/*
 * Opens DialogActivity with the name, apk address and description of the app at the activity's
 * position in its parsed app list.
 */
package net.garrevia.widget;

import android.content.Intent;
import android.view.View;

import net.garrevia.notify.model.AdEntry;

/**
 * A tap on the last screenshot opens the download dialog for the shown app.
 */
class ClickListener implements View.OnClickListener {
	final ShowActivity activity;

	ClickListener(ShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// position must be a valid index into the apps, or get throws IndexOutOfBoundsException.
		AdEntry entry = activity.appData.getResult().getData().getApps()
				.get(activity.position);
		Intent intent = new Intent(activity, DialogActivity.class);
		intent.putExtra("name", entry.getName());
		intent.putExtra("path", entry.getApkPath());
		intent.putExtra("des", entry.getDescription());
		activity.startActivity(intent);
	}
}
