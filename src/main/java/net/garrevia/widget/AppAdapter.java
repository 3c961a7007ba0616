/*
 * Builds one ViewPager page for each list of apps in pages, each page a vertical stack of rows
 * showing a 48 dip icon and the app name. Each row carries its AdEntry as a tag, so one shared
 * click handler knows which app was tapped and copies its fields into extras for DetailActivity.
 * Pages are made fresh in instantiateItem and removed in destroyItem, and each page view is also
 * its own key object.
 */
package net.garrevia.widget;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.garrevia.main.AdHelper;
import net.garrevia.notify.model.AdEntry;

/**
 * The app wall's pages: each lists its apps, icon and name; a tap on an app opens its details.
 */
class AppAdapter extends PagerAdapter implements View.OnClickListener {
	final Recommend recommend;
	private final List pages;

	AppAdapter(Recommend recommend, List pages) {
		this.recommend = recommend;
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LinearLayout page = new LinearLayout(recommend);
		page.setOrientation(LinearLayout.VERTICAL);
		// pages is a raw list whose elements must be lists of AdEntry; any other element fails
		// here with a ClassCastException.
		for (AdEntry entry : (List<AdEntry>) pages.get(position)) {
			LinearLayout row = new LinearLayout(recommend);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(0, AdHelper.dipToPx(recommend, 5), 0, AdHelper.dipToPx(recommend, 5));
			ImageView icon = new ImageView(recommend);
			icon.setLayoutParams(new LinearLayout.LayoutParams(AdHelper.dipToPx(recommend, 48),
					AdHelper.dipToPx(recommend, 48)));
			recommend.defaultImage.display(entry.getIcon(), icon);
			TextView name = new TextView(recommend);
			name.setText(entry.getName());
			name.setTextColor(Color.WHITE);
			name.setTextSize(18);
			name.setPadding(AdHelper.dipToPx(recommend, 10), 0, 0, 0);
			row.addView(icon);
			row.addView(name);
			row.setTag(entry);
			row.setOnClickListener(this);
			page.addView(row);
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so an identity check is all that is
		// needed.
		return view == object;
	}

	@Override
	public void onClick(View row) {
		AdEntry entry = (AdEntry) row.getTag();
		Intent intent = new Intent(recommend, DetailActivity.class);
		intent.putExtra("Name", entry.getName());
		intent.putExtra("Apk_path", entry.getApkPath());
		// Copied into an ArrayList because putExtra needs a Serializable list, while the
		// screenshots are declared only as a List.
		intent.putExtra("Img_list", new ArrayList<String>(entry.getScreenshots()));
		intent.putExtra("Size", entry.getSize());
		intent.putExtra("Version_name", entry.getVersion());
		intent.putExtra("Icon", entry.getIcon());
		intent.putExtra("apk_package_name", entry.getPackageName());
		intent.putExtra("Description", entry.getDescription());
		recommend.startActivity(intent);
	}
}
