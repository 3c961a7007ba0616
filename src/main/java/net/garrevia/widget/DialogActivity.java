/*
 * Small dialog-style screen built in code: a title row with the app name and a close button, a
 * one-line scrolling description, and a button row. onCreate reads the path, name and description
 * extras and shrinks the window to wrap its content. It then stacks the rows in a ContentLayout
 * linked by ids: the description sits below 10001 and the button row below 10010. Pressing back
 * reports an analytics event before normal key handling.
 */
package net.garrevia.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import analytics.sdk.core.StatsReporter;
import net.garrevia.main.AdHelper;

// 对话框
public class DialogActivity extends Activity {

	private ContentLayout rootLayout;

	/**
	 * last is the id of the view this row sits below; here it is 10010, the description. The row
	 * is a one-pixel divider over a horizontal row holding the install button, and that row, not
	 * the button, takes clicks.
	 */
	private LinearLayout buildButtonRow(Context context, int last) {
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
		ll2.addRule(RelativeLayout.BELOW, last);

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
		vL_Layout.setMargins(0, 0, 0, AdHelper.dipToPx(context,2));

		vL.setLayoutParams(vL_Layout);
		vL.setImageBitmap(AdHelper.loadAssetBitmap(context, "garrevia_vline.9.png"));
		wrapContent2.gravity = Gravity.CENTER;

		install.setText("立即体验");
		install.setGravity(Gravity.CENTER);
		install.setTextColor(Color.WHITE);
		install.setTextSize(18);
		install.setTypeface(Typeface.DEFAULT_BOLD);
		// Made non-clickable so touches fall through to lM and its listeners.
		install.setClickable(false);
		install.setSelected(false);
		install.setBackgroundColor(Color.TRANSPARENT);
		install.setCompoundDrawablesWithIntrinsicBounds(
				AdHelper.loadDrawable(context, "garrevia_download.png"),
				null, null, null);
		install.setCompoundDrawablePadding(10);

		mark.setTextSize(18);
		mark.setBackgroundColor(Color.TRANSPARENT);
		mark.setTextColor(Color.rgb(128, 128, 128));
		mark.setClickable(false);

		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams(ll2);

		// The touch listener is set only on screens at least 480px wide; the click listener below
		// is always set.
		if (AdHelper.getScreenWidth(context) >= 480) {
			lM.setOnTouchListener(new DialogTouchListener(this,lM, context));
		}

		lM.setClickable(true);
		lM.setOnClickListener(new DialogClickListener(this,context));

		fl.gravity = Gravity.CENTER;

		lM.setLayoutParams(fl);
		lM.setGravity(Gravity.CENTER);

		install.setLayoutParams(wrapContent2);
		mark.setLayoutParams(markLayout);

		lM.addView(install);

		ll.setId(10090);

		ll.addView(mHLine);
		ll.addView(lM);

		return ll;
	}

	/**
	 * Centers the name with 10dp side margins, 20dp top and 8dp bottom. Puts the close image at
	 * the right edge, vertically centered, and places a divider below the name through its id
	 * 10002.
	 */
	private RelativeLayout buildTitleRow(Context context, String appName) {
		RelativeLayout.LayoutParams l;

		RelativeLayout title = new RelativeLayout(context);
		TextView titleappName = new TextView(context);
		ImageView closeImage = new ImageView(context);
		HorizontalDivider mHLine = new HorizontalDivider(context);

		l = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		title.setLayoutParams(l);
		// The description's BELOW rule refers to this id.
		title.setId(10001);

		l = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		l.addRule(RelativeLayout.CENTER_IN_PARENT);
		l.setMargins(AdHelper.dipToPx(this, 10),
				AdHelper.dipToPx(this, 20),
				AdHelper.dipToPx(this, 10),
				AdHelper.dipToPx(this, 8));
		titleappName.setText(appName);
		titleappName.setTextColor(Color.WHITE);
		titleappName.setTextSize(22);
		titleappName.setLayoutParams(l);
		titleappName.setId(10002);

		l = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		l.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		l.addRule(RelativeLayout.CENTER_VERTICAL);

		closeImage.setImageBitmap(AdHelper.loadAssetBitmap(context,
				"garrevia_delete.png"));

		closeImage.setLayoutParams(l);

		// CloseListener receives this activity; the click handling happens there.
		closeImage.setOnClickListener(new CloseListener(this));


		l = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		l.addRule(RelativeLayout.BELOW, 10002);

		mHLine.setImageBitmap(AdHelper.loadAssetBitmap(context,
				"garrevia_hline.9.png"));
		mHLine.setLayoutParams(l);

		title.addView(mHLine);
		title.addView(titleappName);
		title.addView(closeImage);

		return title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent i = getIntent();

		// All three fields are filled only when the "path" extra is present. Otherwise they stay
		// null, and the title and description are set from those nulls.
		if (i != null) {
			if (i.getStringExtra("path") != null) {
				filePath = i.getStringExtra("path");
				appName = i.getStringExtra("name");
				des = i.getStringExtra("des");

			}
		}

		// Must run before setContentView, which is called at the end of onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDisplayMetrics = getResources().getDisplayMetrics();
		// Wrap content on both axes sizes the window to the built layout instead of to the screen.
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		p.width =  WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(p);

		rootLayout = new ContentLayout(this);

		TextView tv = new TextView(this);

		RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		l.setMargins(AdHelper.dipToPx(this,5),
				AdHelper.dipToPx(this, 10),
				AdHelper.dipToPx(this,5),
				AdHelper.dipToPx(this, 10));

		l.addRule(RelativeLayout.BELOW, 10001);

		tv.setPadding(0, AdHelper.dipToPx(this,10),
				0, AdHelper.dipToPx(this, 10));
		tv.setId(10010);
		tv.setText(des);
		tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		tv.setSingleLine(true);
		// Marquee scrolling of single-line text runs only while the view is selected.
		tv.setSelected(true);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(19);
		tv.setGravity(Gravity.CENTER);
		tv.setLayoutParams(l);
		rootLayout.addView(buildTitleRow(this, appName));
		rootLayout.addView(tv);

		// Screens under 480px wide get smaller text (18 instead of 19) and wider padding: 30, 30,
		// 34, 30 dp instead of 20, 20, 24, 20 dp.
		if (AdHelper.getScreenWidth(this) < 480) {
			tv.setTextSize(18);
			rootLayout.setPadding(AdHelper.dipToPx(this,30),
					AdHelper.dipToPx(this, 30),
					AdHelper.dipToPx(this,34),
					AdHelper.dipToPx(this, 30));
		} else {
			rootLayout.setPadding(AdHelper.dipToPx(this,20),
					AdHelper.dipToPx(this, 20),
					AdHelper.dipToPx(this,24),
					AdHelper.dipToPx(this, 20));
		}

		// Added last; its BELOW rule points at the description's id 10010.
		rootLayout.addView(buildButtonRow(this, 10010));
		setContentView(rootLayout);

	}

	private String des;
	String filePath, appName;

	private DisplayMetrics mDisplayMetrics;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 matches only the first key-down of a press, so holding back reports
		// event "20" once; super still handles the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			StatsReporter.reportEvent(this, "20", appName,1);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		StatsReporter.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatsReporter.onResume(this);
		super.onResume();
	}
}
