/*
 * Serves a fixed list of prebuilt views to a ViewPager. Each page adds the view at its position to
 * the container, removes it when the pager drops it, and uses the view itself as the page key.
 */
package net.garrevia.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages the push screen's screenshot views.
 */
class ScreenshotPagerAdapter extends PagerAdapter {
	final ShowActivity activity;
	private final List<View> views;

	ScreenshotPagerAdapter(ShowActivity activity, List<View> views) {
		this.activity = activity;
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same view object comes back each time, so it must be detached before it is added
		// again; destroyItem's removal does that.
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity works as the match because instantiateItem returns the view itself.
		return view == object;
	}
}
