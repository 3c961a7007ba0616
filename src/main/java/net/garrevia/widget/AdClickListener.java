package net.garrevia.widget;

import android.content.Intent;
import android.view.View;

import analytics.sdk.core.StatsReporter;
import net.garrevia.main.AdHelper;
import net.garrevia.notify.model.BannerItem;

class AdClickListener implements View.OnClickListener {
	/**
	 * Raw gallery position, which can be far past the list size; each lookup wraps it with
	 * adapter.count.
	 */
	private final int position;
	final AdAdapter adapter;

	AdClickListener(AdAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (((BannerItem) adapter.items.get(position % adapter.count)).getType()
				.equals("1")) {
			if (((BannerItem) adapter.items.get(position % adapter.count)).getPath()
					.contains("http://")) {
				StatsReporter.reportEvent(
						adapter.context,
						"12",
						"大图("
								+ ((BannerItem) adapter.items.get(position
										% adapter.count)).getName() + ")", 1);
				Intent intent = new Intent(adapter.context, OpenWeb.class);
				intent.putExtra(
						"path",
						((BannerItem) adapter.items.get(position % adapter.count))
								.getPath());
				intent.putExtra("type", "1");
				adapter.context.startActivity(intent);
			} else {
				String[] temp = ((BannerItem) adapter.items.get(position
						% adapter.count)).getPath().split("/");
				Intent intent = new Intent();
				if (temp.length >= 4) {
					intent.setAction(temp[2]);
					intent.putExtra("ID", temp[3]);
					intent.putExtra("banner_name",
							((BannerItem) adapter.items.get(position
									% adapter.count)).getName());

					if ((adapter.context.getPackageName() + ".fgdirect.to")
							.equals(temp[2])) {
						adapter.context.startActivity(intent);
					}
				}
			}
		} else if (((BannerItem) adapter.items.get(position % adapter.count)).getType()
				.equals("2")) {
			StatsReporter.reportEvent(adapter.context, "11", "大图("
					+ ((BannerItem) adapter.items.get(position % adapter.count))
							.getName() + ")", 1);
			// Modes 0 and 1 build the same intent; any other mode starts nothing, though the event
			// has already been reported.
			if (AdHelper.getDisplayMode(adapter.context) == 0) {
				Intent intent = new Intent();
				intent.setClass(adapter.context, DialogActivity.class);
				intent.putExtra("name", ((BannerItem) adapter.items.get(position
						% adapter.count)).getName());
				intent.putExtra("path", ((BannerItem) adapter.items.get(position
						% adapter.count)).getPath());
				intent.putExtra("des", ((BannerItem) adapter.items.get(position
						% adapter.count)).getDescription());
				adapter.context.startActivity(intent);
			} else if (AdHelper.getDisplayMode(adapter.context) == 1) {
				Intent intent = new Intent();
				intent.setClass(adapter.context, DialogActivity.class);
				intent.putExtra("name", ((BannerItem) adapter.items.get(position
						% adapter.count)).getName());
				intent.putExtra("path", ((BannerItem) adapter.items.get(position
						% adapter.count)).getPath());
				intent.putExtra("des", ((BannerItem) adapter.items.get(position
						% adapter.count)).getDescription());
				adapter.context.startActivity(intent);
			}
		}
	}
}
