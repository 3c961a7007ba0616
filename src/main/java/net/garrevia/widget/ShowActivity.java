/*
 * Shows full-screen screenshots of one recommended app in a ViewPager, taking the app list from
 * PackService.sharedAppData and the app index from the Intent's "position" extra. showCurrentApp
 * records the app as shown, reports an analytics event, builds one page per screenshot, a row of
 * indicator dots, and hidden "start" and close icons, then wires them into a PageChangeListener.
 * The activity finishes when there is no data or no apps, and also whenever it is paused.
 */
package net.garrevia.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import analytics.sdk.core.StatsReporter;
import net.garrevia.image.ImageLoader;
import net.garrevia.main.AdHelper;
import net.garrevia.notify.model.AdParser;

public class ShowActivity extends Activity {

	private RelativeLayout root;
	private ViewPager pager;
	AdParser appData;
	/**
	 * Index into the apps list, taken from the "position" extra with 0 as default. It must be
	 * below the list's size when apps are present.
	 */
	int position;

	/**
	 * Builds a RelativeLayout root with a full-size pager and sets it as the content view. It must
	 * run before showCurrentApp, which adds more views to root and sets up pager.
	 */
	private void setupLayout() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		this.root = new RelativeLayout(this);
		this.root.setLayoutParams(params);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		this.pager = new ViewPager(this);
		this.pager.setLayoutParams(params2);
		this.root.addView(this.pager);
		setContentView(this.root);
	}

	/**
	 * Finishes when appData is null or holds no apps. Otherwise the selected app is saved through
	 * AdHelper.saveShownApp and reported as event "16" before any view is built.
	 */
	private void showCurrentApp() {
		if (this.appData == null) {
			finish();
		}else if (this.appData.getResult().getData().getApps().size() > 0) {
			AdHelper.saveShownApp(
					this,
					this.appData.getResult().getData().getApps().get(this.position).getPackageName(),
					this.appData.getResult().getData().getApps().get(this.position).getAppId());
			StatsReporter.reportEvent(this, "16",
					AdHelper.getAppName(this) + "("
							+ this.appData.getResult().getData().getApps().get(this.position).getName() + ")", 1);
			List<View> views = new ArrayList<View>();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			ImageLoader imageLoader = new ImageLoader();
			int i = 0;
			while (i < this.appData.getResult().getData().getApps().get(this.position).getScreenshots().size()) {
				RelativeLayout layout = new RelativeLayout(this);
				layout.setLayoutParams(params);
				ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(params);
				// The view and an ImageCallback go to the loader along with the screenshot URL.
				// Only a non-null bitmap returned right away is set here.
				Bitmap bitmap = imageLoader.load(this.appData.getResult().getData().getApps().get(this.position).getScreenshots().get(i), imageView, new ImageCallback(this));
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
				// Only the last screenshot's page gets a ClickListener. With 4 screenshots, that
				// is page i == 3.
				if (i == -1 + this.appData.getResult().getData().getApps().get(this.position).getScreenshots().size()) {
					layout.setOnClickListener(new ClickListener(this));
				}
				layout.addView(imageView);
				views.add(layout);
				i++;
			}

			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params4.setMargins(0, 0, 0, AdHelper.dipToPx(this, 10));
			params4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			LinearLayout indexLayout = new LinearLayout(this);
			indexLayout.setOrientation(LinearLayout.HORIZONTAL);
			indexLayout.setGravity(Gravity.CENTER);
			indexLayout.setLayoutParams(params4);
			params3.setMargins(5, 0, 5, 0);
			ImageView[] imageViews = new ImageView[this.appData
					.getResult().getData().getApps().get(this.position)
					.getScreenshots().size()];
			for (int j = 0; j < this.appData.getResult()
					.getData().getApps().get(this.position)
					.getScreenshots().size(); j++) {
				imageViews[j] = new ImageView(this);
				imageViews[j].setLayoutParams(params3);
				imageViews[j].setImageBitmap(AdHelper.loadAssetBitmap(this,
						"garrevia_orange.png"));
				// Dot j stands for page j. All start with the orange asset, and dot 0 is switched
				// to green to match the first page shown.
				if (j == 0) {
					imageViews[j].setImageBitmap(AdHelper.loadAssetBitmap(this,
							"garrevia_green.png"));
				}
				indexLayout.addView(imageViews[j]);
			}

			ImageView imageView = new ImageView(this);
			RelativeLayout.LayoutParams paramsStart = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			paramsStart.setMargins(0, 0, 0, AdHelper.dipToPx(this, 10));
			paramsStart.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			imageView.setLayoutParams(paramsStart);
			imageView.setImageBitmap(AdHelper.loadAssetBitmap(this, "garrevia_start.png"));
			imageView.setVisibility(View.GONE);
			// Each branch gives a 30dp square for the close icon, whatever the width.
			int localLayoutWidth = 0;
			int localLayoutHeight = 0;
			if (AdHelper.getScreenWidth(this) < 480) {
				localLayoutWidth = AdHelper.dipToPx(this, 30);
				localLayoutHeight = AdHelper.dipToPx(this, 30);
			} else if (AdHelper.getScreenWidth(this) == 480) {
				localLayoutWidth = AdHelper.dipToPx(this, 30);
				localLayoutHeight = AdHelper.dipToPx(this, 30);
			} else if (AdHelper.getScreenWidth(this) > 480) {
				localLayoutWidth = AdHelper.dipToPx(this, 30);
				localLayoutHeight = AdHelper.dipToPx(this, 30);
			}
			RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams( localLayoutWidth, localLayoutHeight);
			deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			ImageView dlImageView = new ImageView(this);
			dlImageView.setLayoutParams(deleteParams);
			// The close and start icons begin as GONE. They are handed to PageChangeListener along
			// with the dots and their row.
			dlImageView.setVisibility(View.GONE);
			dlImageView.setImageBitmap(AdHelper.loadAssetBitmap(this,
					"garrevia_delete.png"));
			dlImageView.setOnClickListener(new ShowDeleteClickListener(this));
			this.root.addView(dlImageView);
			this.root.addView(imageView);
			this.root.addView(indexLayout);
			// With a single screenshot the dot row is INVISIBLE, not GONE, so it keeps its space
			// at the bottom.
			if (this.appData.getResult().getData().getApps()
					.get(this.position).getScreenshots().size() > 1)
				indexLayout.setVisibility(View.VISIBLE);
			else {
				indexLayout.setVisibility(View.INVISIBLE);
			}

			this.pager.setOnPageChangeListener(new PageChangeListener(this,
					imageViews, dlImageView, indexLayout, imageView));
			// The listener is attached before the adapter, so it is in place before any page
			// changes.
			this.pager.setAdapter(new ScreenshotPagerAdapter(this, views));
		}else{
			finish();
		}
		
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read from a static field. If PackService has not set it, appData is null and
		// showCurrentApp finishes the activity.
		this.appData = PackService.sharedAppData;
		this.position = getIntent().getIntExtra("position", 0);

		setupLayout();
		showCurrentApp();
	}

	/**
	 * Returns false for every key and never calls super.onKeyDown, so the default Activity key
	 * handling, back included, is skipped here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0);
		}
		return false;
	}

	protected void onPause() {
		StatsReporter.onPause(this);
		super.onPause();
		// The activity finishes every time it leaves the foreground, so returning to it always
		// needs a fresh start.
		finish();
	}

	protected void onResume() {
		StatsReporter.onResume(this);
		super.onResume();
	}
}
