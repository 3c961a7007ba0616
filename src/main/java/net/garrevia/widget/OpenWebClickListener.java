/*
 * Reports a stats event labelled with the app's version code plus a fixed suffix, then finishes
 * the OpenWeb activity the listener belongs to.
 */
package net.garrevia.widget;

import android.content.Context;
import android.view.View;

import analytics.sdk.core.StatsReporter;
import net.garrevia.main.AdHelper;

class OpenWebClickListener implements View.OnClickListener {

	private final Context context;
	final OpenWeb web;

	OpenWebClickListener(OpenWeb web, Context context) {
		this.web = web;
		this.context = context;
	}

	@Override
	public void onClick(View view) {
		StatsReporter.reportEvent(context, "10",
				AdHelper.getVersionCode(context) + "(打开页面)", 1);
		web.finish();
	}
}
