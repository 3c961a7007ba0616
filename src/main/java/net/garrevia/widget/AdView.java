/*
 * Shows a banner carousel ad. Each constructor decides whether the view starts visible, then
 * starts a background AdLoadTask to load the ads. buildLayout later turns the parsed AdData into a
 * BannerGallery with dot indicators and a close button. parseResponse turns the server's JSON text
 * into the AdData model that buildLayout reads, so adData must be set before buildLayout runs.
 * Clicking the close button hides the whole view and reports an analytics event. Both constructors
 * run the same visibility and loading steps.
 */
package net.garrevia.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import analytics.sdk.core.StatsReporter;
import net.garrevia.main.AdHelper;
import net.garrevia.notify.NetworkChecker;
import net.garrevia.notify.model.AdData;
import net.garrevia.notify.model.AdHeader;
import net.garrevia.notify.model.BannerItem;

public class AdView extends RelativeLayout implements View.OnClickListener {

	BannerGallery bannerGallery;
	Context context;

	AdData adData;

	private LinearLayout indicatorLayout;
	int indicatorHeight = 250;
	private float density = 1;
	/**
	 * Random roll in 0..99, made in each constructor. Rolls of 0 to 20 (21 of the 100 values,
	 * about 21%) force the view to GONE whatever the show mode says.
	 */
	private int showChance = 0;

	public AdView(Context context) {
		super(context);
		if (context == null) {
			return;
		}
		// Math.random() is in [0,1), so scaling by 100 and truncating gives 0..99. For example,
		// 0.207 becomes 20.7 and then 20, which hides the view.
		double random = Math.random();
		random *= 100;
		showChance = (int) random;

		this.context = context;
		// Starts hidden. Show mode "0" shows it always, "1" shows it only when a network is
		// available, and any other mode leaves it hidden.
		setVisibility(View.GONE);
		if (AdHelper.getShowMode(context).equals("0")) {
			setVisibility(View.VISIBLE);
		} else {
			if (AdHelper.getShowMode(context).equals("1")
					&& NetworkChecker.isNetworkAvailable(context)) {
				setVisibility(View.VISIBLE);
			}
		}

		// a random share of the views stays hidden
		if (showChance <= 20) {
			setVisibility(View.GONE);
		}

		// Runs after visibility is settled, so a hidden view still loads its ads. The handler
		// field is already set here, since field initializers run right after super() returns.
		fetchAds();
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context == null) {
			return;
		}
		double random = Math.random();
		random *= 100;
		showChance = (int) random;

		this.context = context;
		setVisibility(View.GONE);
		if (AdHelper.getShowMode(context).equals("0")) {
			setVisibility(View.VISIBLE);
		} else {
			if (AdHelper.getShowMode(context).equals("1")
					&& NetworkChecker.isNetworkAvailable(context)) {
				setVisibility(View.VISIBLE);
			}
		}
		if (showChance <= 20) {
			setVisibility(View.GONE);
		}

		fetchAds();
	}

	Handler handler = new HandlerCallback(this);

	private void fetchAds() {
		// Loading runs off the UI thread; AdLoadTask receives this view, and its work is done
		// outside this class.
		new Thread(new AdLoadTask(this)).start();
	}

	/**
	 * Needs context and adData to be set, and context must be an Activity because it is cast for
	 * AdAdapter. The indicator strip height is 108dp scaled by density (for example, density 2.0
	 * gives 216px), or 0 when there are no banners.
	 */
	final void buildLayout() {

		density = context.getResources().getDisplayMetrics().density;

		if (adData.getHeader().getBanners().size() == 0) {
			indicatorHeight = 0;
		} else {
			indicatorHeight = (int) (108 * density);
		}
		final int mCount = adData.getHeader().getBanners().size();
		// Empty here. The loop below fills it, and SelectionListener keeps this same array, so it
		// sees the filled images.
		final ImageView[] indicators = new ImageView[mCount];

		{
			bannerGallery = new BannerGallery(context);
			LayoutParams l = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			bannerGallery.setLayoutParams(l);
			AdAdapter madapter = new AdAdapter(this, (Activity) (context),
					adData.getHeader().getBanners());
			bannerGallery.setAdapter(madapter);
			// start in the middle so the gallery can scroll both ways
			bannerGallery.setSelection(Integer.MAX_VALUE / 2);
			bannerGallery.setOnItemSelectedListener(new SelectionListener(this,
					mCount, indicators));
		}

		{
			indicatorLayout = new LinearLayout(context);
			LayoutParams l = new LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, indicatorHeight);
			indicatorLayout.setLayoutParams(l);
			indicatorLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			LinearLayout.LayoutParams l2 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			l2.setMargins(5, 5, 5, 5);
			for (int i = 0; i < mCount; i++) {
				ImageView tmpImageView = new ImageView(context);
				tmpImageView.setLayoutParams(l2);
				indicators[i] = tmpImageView;

				// The first dot starts with the selected image and the rest with the plain one.
				if (i == 0) {
					indicators[0]
							.setImageBitmap(AdHelper.loadAssetBitmap(context,"garrevia_indicator_selected.png"));
				} else {
					indicators[i]
							.setImageBitmap(AdHelper.loadAssetBitmap(context, "garrevia_indicator_indicator.png"));
				}
				indicatorLayout.addView(tmpImageView);
			}
		}

		// Every width branch gives the same 30dp square for the close button.
		int intelligentWidth = 0;
		int intelligentHeight = 0;
		if (AdHelper.getScreenWidth(context) < 480) {
			intelligentWidth = AdHelper.dipToPx(context, 30);
			intelligentHeight = AdHelper.dipToPx(context, 30);
		} else if (AdHelper.getScreenWidth(context) == 480) {
			intelligentWidth = AdHelper.dipToPx(context, 30);
			intelligentHeight = AdHelper.dipToPx(context, 30);
		} else if (AdHelper.getScreenWidth(context) > 480) {
			intelligentWidth = AdHelper.dipToPx(context, 30);
			intelligentHeight = AdHelper.dipToPx(context, 30);
		}

		ImageView deleteView = new ImageView(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				intelligentWidth, intelligentHeight);
		deleteView.setLayoutParams(lp);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		deleteView.setImageBitmap(AdHelper.loadAssetBitmap(context, "garrevia_delete.png"));
		deleteView.setOnClickListener(this);

		// Add order sets stacking: in a RelativeLayout later children draw on top, so the close
		// button and then the indicator strip sit over the gallery. The strip gets new params of
		// full width and indicatorHeight, replacing the ones set on it above.
		addFullWidthView(bannerGallery);
		addView(deleteView);
		super.addView(indicatorLayout,
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, indicatorHeight));
	}

	/**
	 * RelativeLayout converts plain ViewGroup params, so the child has no position rules and sits
	 * at the top left, full width.
	 */
	public void addFullWidthView(View child) {
		super.addView(
				child,
				new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Expects an object with state, message, error and a data field that holds JSON as a string.
	 * That inner object's url is prefixed to each trimmed banner image path: url "img/" and
	 * banner_img " b1.png " give "img/b1.png". Bad JSON or a missing key throws; the exception is
	 * logged and the partly filled AdData is returned, keeping the banners parsed before the
	 * failure.
	 */
	AdData parseResponse(String adString) {
		AdData resultData = new AdData();
		try {

			// Set before parsing so getHeader() is never null in the returned object, even after a
			// failure.
			resultData.setHeader(new AdHeader());
			JSONObject envelope = new JSONObject(adString);

			resultData.setState(envelope.getInt("state"));
			resultData.setMessage(envelope.getString("message"));

			JSONObject body = new JSONObject(envelope.getString("data"));

			resultData.getHeader().setUrl(body.getString("url"));

			JSONArray banners = body.getJSONArray("result");
			BannerItem bitem = null;
			for (int i = 0; i < banners.length(); i++) {

				bitem = new BannerItem();

				String ts = banners.getJSONObject(i).getString("banner_img").trim();
				bitem.setImageUrl(body.getString("url") + ts);

				bitem.setName(banners.getJSONObject(i).getString("banner_name").trim());
				bitem.setTarget(banners.getJSONObject(i).getString("banner_target").trim());

				bitem.setType(banners.getJSONObject(i).getString("banner_type").trim());
				bitem.setDescription(banners.getJSONObject(i).getString("banner_desc").trim());
				bitem.setTypeValue(banners.getJSONObject(i)
						.getString("banner_type_val").trim());

				resultData.getHeader().getBanners().add(bitem);
			}
			resultData.setError(envelope.getString("error"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultData;
	}

	@Override
	public void onClick(View arg0) {
		// Hides the whole ad, gallery included, then reports event "10" with the app name plus a
		// fixed suffix and a count of 1.
		setVisibility(View.GONE);
		StatsReporter.reportEvent(context, "10", AdHelper.getAppName(context) + "(大图广告)",1);
	}
}
