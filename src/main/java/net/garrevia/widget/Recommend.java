/*
 * Shows a "recommended games" panel: a transparent padded ContentLayout with a title bar, a
 * ViewPager for banners, a spinning loading view and a tap-to-retry error view. onCreate reports
 * an analytics event chosen by the Intent's "type" extra, builds the views, then calls reload,
 * which refreshes the installed-package set and forces a fetch of the app list through ApiClient
 * with an AppListCallback. loadAppList shows the spinner and hides the error view before each
 * request. paginate is a static helper that splits an AdEntry list into fixed-size pages.
 */
package net.garrevia.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import analytics.sdk.core.StatsReporter;
import net.garrevia.http.ApiClient;
import net.garrevia.image.ImageLoader;
import net.garrevia.main.AdHelper;
import net.garrevia.notify.model.AdEntry;

public class Recommend extends Activity {
	AppAdapter gameAdapter;
	ViewPager bannerPager;
	/**
	 * Together with loadAppList's force flag, this list decides whether a new fetch is needed: a
	 * non-empty list blocks fetches that are not forced.
	 */
	List gameList = new ArrayList();
	List pageList = new ArrayList();
	/**
	 * Package name to empty string, used as a set of installed packages.
	 */
	Map installedApps;
	ContentLayout rootLayout;
	ImageLoader defaultImage;
	LinearLayout loadingView;
	LinearLayout errorLayout;
	TextView titleView;
	int currentPage = 0;

	// Splits the list into pages of pageSize entries each
	public static List paginate(List<AdEntry> list, int pageSize) {
		int size = list.size();
		int pageCount = (size + pageSize - 1) / pageSize;
		List<List<AdEntry>> pages = new ArrayList<List<AdEntry>>();
		for( int page = 0; page < pageCount; page++) {
			List<AdEntry> entries = new ArrayList<AdEntry>();
			int index = 0;
			while ( index < size) {
				// (index + pageSize) / pageSize equals index / pageSize + 1, so this keeps only
				// the indices whose zero-based page number is `page`. Each pass restarts at index
				// 0 and skips earlier entries.
				if ( (index + 1 + (pageSize - 1)) / pageSize != page + 1) {
					index++;
					
				} else {
					entries.add(list.get(index));
					index++;
				}
				// A full page stops the scan early. The last, shorter page only ends when index
				// reaches size.
				if ( entries.size() == pageSize ) {
					break;
				}
			}
			pages.add(entries);
		}
		return pages;
	}

	/**
	 * Refreshes the installed-package set before fetching, then passes true so the fetch runs even
	 * when gameList already has entries.
	 */
	private void reload() {
		this.installedApps = new HashMap();
		loadInstalledApps();
		loadAppList(true);
	}

	final void loadInstalledApps() {
		this.installedApps = new HashMap();

		List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(0);
		for (ApplicationInfo packageInfo : packages)
			this.installedApps.put(packageInfo.packageName, "");
	}

	/**
	 * Must run after onCreate has created loadingView and errorLayout, because both are touched
	 * before the request. Without force, any entries already in gameList end the call with no
	 * request.
	 */
	public void loadAppList(boolean force) {
		if ((this.gameList.size() > 0) && (!(force))) {
			return;
		}

		this.loadingView.setVisibility(View.VISIBLE);
		this.errorLayout.setVisibility(View.GONE);
		ApiClient
				.request("/recommendApp/getAppList.html?app_id="
						+ AdHelper.getAppId(this), null, new AppListCallback(this));
	}

	/**
	 * Same spinner as the web panel: a centred image that turns 360 degrees every 1000 ms,
	 * repeated without end.
	 */
	private LinearLayout createLoadingView(Context context) {
		LinearLayout layout = new LinearLayout(context);
		ImageView image = new ImageView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);
		layout.setLayoutParams(params);
		image.setLayoutParams(params2);
		image.setImageBitmap(AdHelper.loadAssetBitmap(context, "garrevia_loading.png"));
		RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setDuration(1000L);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		image.setAnimation(rotateAnimation);
		rotateAnimation.startNow();
		layout.addView(image);
		return layout;
	}

	/**
	 * Builds a vertical, centred image-and-text column that fills its parent and sits below the
	 * view with id resId. The 10-pixel left padding on the text is in raw pixels, not dp.
	 */
	private LinearLayout createErrorView(Context context, int resId) {
		LinearLayout layout = new LinearLayout(context);
		ImageView image = new ImageView(context);
		TextView textView = new TextView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// This rule only works when the layout ends up in a RelativeLayout, and here resId is the
		// title bar's id 10001.
		params.addRule(RelativeLayout.BELOW, resId);
		textView.setLayoutParams(params2);
		layout.setLayoutParams(params);
		image.setLayoutParams(params2);
		image.setImageBitmap(AdHelper.loadAssetBitmap(context, "garrevia_error.png"));
		textView.setText("加载失败，点我重试。");
		textView.setTextSize(16.0F);
		textView.setTextColor(Color.WHITE);
		textView.setPadding(10, 0, 0, 0);
		layout.addView(image);
		layout.addView(textView);
		return layout;
	}

	/**
	 * Like the web panel's bar, but titleView is kept in a field so other code can change the
	 * text, the text is neither single-line nor ellipsized, and the close icon uses
	 * DeleteClickListener.
	 */
	private RelativeLayout createTitleBar(Context context, String str) {
		RelativeLayout layout = new RelativeLayout(context);
		titleView = new TextView(context);
		ImageView deleteView = new ImageView(context);
		HorizontalDivider divider = new HorizontalDivider(context);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		layout.setId(10001);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		params.setMargins(AdHelper.dipToPx(context, 10), AdHelper.dipToPx(context, 20),
				AdHelper.dipToPx(context, 10), AdHelper.dipToPx(context, 10));
		titleView.setText(str);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(22);
		titleView.setLayoutParams(params);
		titleView.setId(10002);
		int localLayoutWidth = 0;
		int localLayoutHeight = 0;
		// Every branch gives the same 30dp square, whatever the screen width.
		if (AdHelper.getScreenWidth(context) < 480) {
			localLayoutWidth = AdHelper.dipToPx(context, 30);
			localLayoutHeight = AdHelper.dipToPx(context, 30);
		} else if (AdHelper.getScreenWidth(context) == 480) {
			localLayoutWidth =  AdHelper.dipToPx(context, 30);
			localLayoutHeight =  AdHelper.dipToPx(context, 30);
		} else if (AdHelper.getScreenWidth(context) > 480) {
			localLayoutWidth =  AdHelper.dipToPx(context, 30);
			localLayoutHeight =  AdHelper.dipToPx(context, 30);
		}
		RelativeLayout.LayoutParams deleteViewParams = new RelativeLayout.LayoutParams(
				localLayoutWidth, localLayoutHeight);
		deleteViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		deleteViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		deleteViewParams.setMargins(AdHelper.dipToPx(context, 10),
				AdHelper.dipToPx(context, 20), AdHelper.dipToPx(context, 15),
				AdHelper.dipToPx(context, 10));
		deleteView.setImageBitmap(AdHelper.loadAssetBitmap(context, "garrevia_delete.png"));
		deleteView.setLayoutParams(deleteViewParams);
		deleteView.setOnClickListener(new DeleteClickListener(this, context));
		RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		dividerParams.addRule(RelativeLayout.BELOW, 10002);
		divider.setImageBitmap(AdHelper.loadAssetBitmap(context, "garrevia_hline.9.png"));
		divider.setLayoutParams(dividerParams);
		layout.addView(divider);
		layout.addView(titleView);
		layout.addView(deleteView);
		return layout;
	}

	/**
	 * reload is called last because it uses loadingView, errorLayout and installedApps, which only
	 * exist once the views are built.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Intent intent = getIntent();
		if (intent != null) {
			// Type "2" reports event "4", type "1" reports "3", and any other or missing type
			// reports "2". All carry the app name. No event is sent when there is no Intent.
			if ("2".equals(intent.getStringExtra("type")))
				StatsReporter.reportEvent(this, "4",
						AdHelper.getAppName(this), 1);
			else if ("1".equals(intent.getStringExtra("type")))
				StatsReporter.reportEvent(this, "3",
						AdHelper.getAppName(this), 1);
			else {
				StatsReporter.reportEvent(this, "2",
						AdHelper.getAppName(this), 1);
			}

		}

		RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		this.rootLayout = new ContentLayout(this);
		this.rootLayout.setLayoutParams(rootParams);
		// Two tiers: screens narrower than 480 px get 29/30/33/30 dp, and all others, including
		// exactly 480, get 19/20/23/20 dp.
		if (AdHelper.getScreenWidth(this) < 480)
			this.rootLayout.setPadding(AdHelper.dipToPx(this, 29),
					AdHelper.dipToPx(this, 30), AdHelper.dipToPx(this, 33),
					AdHelper.dipToPx(this, 30));
		
		else
			this.rootLayout.setPadding(AdHelper.dipToPx(this, 19),
					AdHelper.dipToPx(this, 20), AdHelper.dipToPx(this, 23),
					AdHelper.dipToPx(this, 20));
		this.rootLayout.setBackgroundColor(Color.TRANSPARENT);

		RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The pager keeps id 10010 and sits below the title bar through id 10001.
		pagerParams.addRule(RelativeLayout.BELOW, 10001);
		this.bannerPager = new ViewPager(this);
		this.bannerPager.setId(10010);
		this.bannerPager.setLayoutParams(pagerParams);

		RelativeLayout titleBar = createTitleBar(this, "好玩游戏");
		this.rootLayout.addView(titleBar);
		this.errorLayout = createErrorView(this, 10001);
		this.loadingView = createLoadingView(this);
		this.rootLayout.addView(this.errorLayout);
		this.rootLayout.addView(this.loadingView);
		// The pager is added last, so it draws above the error and loading views that share the
		// space below the title.
		this.rootLayout.addView(this.bannerPager);

		setContentView(this.rootLayout);
		// Tapping anywhere on the error view is handled by MoreClickListener.
		this.errorLayout.setOnClickListener(new MoreClickListener(this));

		// The default bitmap is loaded from assets once and wrapped in an ImageLoader kept in
		// defaultImage.
		this.defaultImage = new ImageLoader(AdHelper.loadAssetBitmap(this, "garrevia_default.png"));

		reload();
	}

	protected void onPause() {
		StatsReporter.onPause(this);
		super.onPause();
	}

	protected void onResume() {
		StatsReporter.onResume(this);
		super.onResume();
	}

}
