/*
 * Full-screen detail page for one app, built entirely in code from Intent extras. onCreate copies
 * the extras into an AppInfo and reports an analytics event. buildContent then stacks three rows
 * in a ContentLayout: an info row (icon, name, size, version), an image gallery, and a bottom
 * button row. The rows are tied together by fixed view ids: the gallery sits below id 10001 and
 * above id 10090, which buildInfoRow and buildButtonRow assign. imageLoader and appInfo must be
 * set before buildContent, since the row builders read them.
 */
package net.garrevia.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import analytics.sdk.core.StatsReporter;
import net.garrevia.image.ImageLoader;
import net.garrevia.main.AdHelper;
import net.garrevia.notify.model.AppInfo;

public class DetailActivity extends Activity {

	/**
	 * Places the icon at the left with 10dp margins, the name to its right, size below the name,
	 * version to the right of size, and a divider under the icon. The rules refer to the ids set
	 * here, so those ids must stay unique within this row.
	 */
	private RelativeLayout buildInfoRow(Context context) {
		RelativeLayout.LayoutParams l;

		RelativeLayout title = new RelativeLayout(context);
		ImageView icon = new ImageView(context);
		TextView name = new TextView(context);
		TextView size = new TextView(context);
		TextView version = new TextView(context);
		HorizontalDivider mHLine = new HorizontalDivider(context);

		title.setId(10001);
		icon.setId(10002);
		name.setId(10003);
		size.setId(10004);
		// size ends with id 10005, which is the id the version rule below points to.
		size.setId(10005);
		mHLine.setId(10006);

		l = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams iconl = new RelativeLayout.LayoutParams(
				AdHelper.dipToPx(this, 60), AdHelper
						.dipToPx(this, 60));
		RelativeLayout.LayoutParams namel = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams sizel = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams versionl = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		RelativeLayout.LayoutParams mHLinel = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		iconl.setMargins(AdHelper.dipToPx(this,10),
				AdHelper.dipToPx(this, 10), AdHelper.dipToPx(this,10),
				AdHelper.dipToPx(this,10));

		namel.addRule(RelativeLayout.RIGHT_OF, icon.getId());
		namel.setMargins(0, AdHelper.dipToPx(this, 15), 0, AdHelper.dipToPx(this, 0));
		sizel.addRule(RelativeLayout.RIGHT_OF, icon.getId());
		sizel.addRule(RelativeLayout.BELOW, name.getId());
		versionl.addRule(RelativeLayout.RIGHT_OF, size.getId());
		versionl.addRule(RelativeLayout.BELOW, name.getId());

		sizel.setMargins(AdHelper.dipToPx(this, 5), AdHelper.dipToPx(this, 10),
				0, 0);
		versionl.setMargins(AdHelper.dipToPx(this, 5), AdHelper.dipToPx(this, 10),
				0, 0);
		mHLinel.addRule(RelativeLayout.BELOW, icon.getId());
		
		// Bundled placeholder image; imageLoader.display below is given this same view along with
		// the icon value from appInfo.
		icon.setImageBitmap(AdHelper.loadAssetBitmap(this,"garrevia_default.png"));

		name.setText(appInfo.getName());
		name.setTextColor(Color.WHITE);
		name.setTextSize(20);
		name.setSingleLine(true);

		// The raw Size extra is shown after a label with "MB" appended, so "12.5" appears as the
		// label followed by "12.5MB".
		size.setText("大小：" + appInfo.getSize() + "MB");
		size.setTextSize(12);
		size.setTextColor(Color.WHITE);
		size.setSingleLine(true);

		version.setText("版本：" + appInfo.getVersionName());
		version.setTextSize(12);
		version.setTextColor(Color.WHITE);
		version.setSingleLine(true);

		mHLine.setImageBitmap(AdHelper.loadAssetBitmap(context, "garrevia_hline.9.png"));

		mHLine.setLayoutParams(mHLinel);
		icon.setLayoutParams(iconl);
		name.setLayoutParams(namel);
		size.setLayoutParams(sizel);
		version.setLayoutParams(versionl);
		title.setLayoutParams(l);
		
		imageLoader.display(appInfo.getIcon(), icon);

		// Add order does not affect placement here, because every position comes from id rules
		// rather than order.
		title.addView(version);
		title.addView(size);
		title.addView(name);
		title.addView(icon);
		title.addView(mHLine);
		return title;
	}

	/**
	 * last is the id of the row to sit under. 10090 is the id buildButtonRow gives its container,
	 * so the gallery fills the space between the two rows.
	 */
	private RelativeLayout buildGalleryRow(Context context, int last) {
		RelativeLayout.LayoutParams l;

		RelativeLayout mg = new RelativeLayout(context);
		Gallery g = new BannerGallery(context);
		l = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		RelativeLayout.LayoutParams galleryLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		l.addRule(RelativeLayout.BELOW, last);
		// sits above the button row
		l.addRule(RelativeLayout.ABOVE, 10090);

		mg.setLayoutParams(l);
		galleryLayout.addRule(RelativeLayout.CENTER_IN_PARENT);

		g.setLayoutParams(galleryLayout);

		mg.setId(10007);
		g.setSpacing(AdHelper.dipToPx(this, 5));
		// The adapter gets this activity and the image list taken from the "Img_list" extra.
		g.setAdapter(new DetailGalleryAdapter(this, context,
				appInfo.getImageList()));
		// Starts on the second image, not the first.
		g.setSelection(1);

		mg.addView(g);
		return mg;
	}

	/**
	 * Screens under 480px wide get wider padding (30, 30, 34, 30 dp) than others (19, 20, 23, 20
	 * dp). Rows are added in the order info, gallery, buttons, and their ids let the
	 * RelativeLayout rules link them.
	 */
	private void buildContent() {
		RelativeLayout.LayoutParams l;
		l = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		rootLayout = new ContentLayout(this);
		rootLayout.setLayoutParams(l);
		if (AdHelper.getScreenWidth(this) < 480) {
			rootLayout.setPadding(AdHelper.dipToPx(
					this, 30), AdHelper.dipToPx(this,
					30), AdHelper.dipToPx(this, 34),
					AdHelper.dipToPx(this, 30));
		} else {
			rootLayout.setPadding(AdHelper.dipToPx(
					this, 19), AdHelper.dipToPx(this, 20),
					AdHelper.dipToPx(this, 23),
					AdHelper.dipToPx(this, 20));
		}
		rootLayout.setBackgroundColor(Color.TRANSPARENT);

		rootLayout.addView(buildInfoRow(this));
		rootLayout.addView(buildGalleryRow(this, 10001));
		rootLayout.addView(buildButtonRow(this));
	}

	/**
	 * Builds a bottom-aligned vertical block: a one-pixel divider over a horizontal row holding
	 * the install button. Only that row takes clicks.
	 */
	private LinearLayout buildButtonRow(Context context) {
		LinearLayout ll = new LinearLayout(context);
		LinearLayout lM = new LinearLayout(context);
		Button install = new Button(context);
		Button mark = new Button(context);
		VerticalDivider vL = new VerticalDivider(context);
		HorizontalDivider mHLine = new HorizontalDivider(context);

		LinearLayout.LayoutParams fl = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams ll2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		ll2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		LinearLayout.LayoutParams wrapContent2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout.LayoutParams markLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

		LinearLayout.LayoutParams vL_Layout = new LinearLayout.LayoutParams(1,
				LinearLayout.LayoutParams.FILL_PARENT);

		LinearLayout.LayoutParams mHLine_layout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 1);

		mHLine.setLayoutParams(mHLine_layout);
		lM.setOrientation(LinearLayout.HORIZONTAL);
		vL_Layout.setMargins(0, 0, 0, AdHelper.dipToPx(context, 2));

		vL.setLayoutParams(vL_Layout);
		vL.setImageBitmap(AdHelper.loadAssetBitmap(context,
				"garrevia_vline.9.png"));
		wrapContent2.gravity = Gravity.CENTER;

		install.setText("立即体验");
		install.setGravity(Gravity.CENTER);
		install.setTextColor(Color.WHITE);
		install.setTextSize(18);
		install.setTypeface(Typeface.DEFAULT_BOLD);
		// Made non-clickable so the button does not consume the touch, letting it reach lM and its
		// listeners.
		install.setClickable(false);
		install.setSelected(false);
		install.setBackgroundColor(Color.TRANSPARENT);
		install.setCompoundDrawablesWithIntrinsicBounds(
				AdHelper.loadDrawable(context,
						"garrevia_download.png"), null,
				null, null);
		install.setCompoundDrawablePadding(10);

		mark.setTextSize(18);
		mark.setBackgroundColor(Color.TRANSPARENT);
		mark.setTextColor(Color.rgb(128, 128, 128));
		mark.setClickable(false);

		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams(ll2);

		// The touch listener is added only on screens at least 480px wide; the click listener
		// below is added on all screens.
		if (AdHelper.getScreenWidth(context) >= 480) {
			lM.setOnTouchListener(new DetailTouchListener(this, lM, context));
		}

		lM.setClickable(true);
		lM.setOnClickListener(new DetailClickListener(this));

		fl.gravity = Gravity.CENTER;

		lM.setLayoutParams(fl);
		lM.setGravity(Gravity.CENTER);

		install.setLayoutParams(wrapContent2);
		mark.setLayoutParams(markLayout);

		lM.addView(install);
		// buildGalleryRow's ABOVE rule points at this id.
		ll.setId(10090);
		ll.addView(mHLine);
		ll.addView(lM);

		return ll;
	}

	private ContentLayout rootLayout;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title bar must be removed before setContentView, which comes later in this method.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Created before buildContent, because buildInfoRow uses it to load the icon.
		imageLoader = new ImageLoader(AdHelper.loadAssetBitmap(this,
				"garrevia_default.png"));

		final Intent intent = getIntent();
		// appInfo is built only when an Intent is present; without one, nothing is shown. Event
		// "7" is reported with the Name extra.
		if (intent != null) {
			appInfo = new AppInfo();
			appName = intent.getStringExtra("Name");
			StatsReporter.reportEvent(this, "7", appName,1);

			appInfo.setApkPath(intent.getStringExtra("Apk_path"));
			appInfo.setImageList((ArrayList) intent
					.getSerializableExtra("Img_list"));

			appInfo.setName(intent.getStringExtra("Name"));
			appInfo.setSize(intent.getStringExtra("Size"));
			appInfo.setVersionName(intent.getStringExtra("Version_name"));

			appInfo.setIcon(intent.getStringExtra("Icon"));
			appInfo.setPackageName(intent.getStringExtra("apk_package_name"));
			appInfo.setDescription(intent.getStringExtra("Description"));
		}

		// Guards buildContent, whose row builders all read appInfo.
		if (appInfo != null) {

			buildContent();
			setContentView(rootLayout);
		}

	}

	private ImageLoader imageLoader;
	AppInfo appInfo;
	String appName;

	@Override
	protected void onPause() {
		// Stats tracking is paused or resumed before the framework's own lifecycle handling runs.
		StatsReporter.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatsReporter.onResume(this);
		super.onResume();
	}
}
