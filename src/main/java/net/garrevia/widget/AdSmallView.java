/*
 * Shows a small banner gallery ad with a close icon, filled from data fetched off the main thread.
 * Each constructor sets the starting visibility from the show mode, the network state and a random
 * roll. It then starts a thread running AdSmallLoader, whether or not the view ends up visible.
 * parseAd turns a JSON reply into AdData, and buildLayout turns the adData field into the gallery,
 * indicators and close icon; nothing in this class calls either. Tapping the close icon hides the
 * view and reports a stats event.
 */
package net.garrevia.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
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

public class AdSmallView extends RelativeLayout implements View.OnClickListener{

    /**
     * Pixel height for the gallery and the indicator row; buildLayout replaces the default with 0
     * or 50 dip.
     */
    private int galleryHeight = 250;
    private float density = 1.0f;
    /**
     * Random roll in 0..99; the 21 values from 0 to 20 hide the view whatever the show mode.
     */
    private int randomValue = 0;
    BannerGallery gallery;
    private LinearLayout indicatorLayout;
    Handler handler;
    AdData adData;
    Context context;

    public AdSmallView(Context context) {
        super(context);
        // Created before the null check, so the handler is set even when a null context ends
        // construction early.
        this.handler = new AdSmallHandler(this);

        if(context == null){
            return;
        }
        this.randomValue = (int)(Math.random() * 100);
        this.context = context;
        setVisibility(View.GONE);
        String result = AdHelper.getShowMode(context);
        if(result.equals("0")){
            setVisibility(View.VISIBLE);
        }else if(result.equals("1") && NetworkChecker.isNetworkAvailable(context)){
            setVisibility(View.VISIBLE);
        }
        // Hidden in roughly a fifth of the cases
        if(this.randomValue <= 20){
            // Runs after the mode check, so it overrides a VISIBLE set there.
            setVisibility(View.GONE);
        }

        loadAds();
    }

    public AdSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.handler = new AdSmallHandler(this);

        if(context == null){
            return;
        }
        this.randomValue = (int)(Math.random() * 100);
        this.context = context;
        setVisibility(View.GONE);
        String result = AdHelper.getShowMode(context);
        if(result.equals("0")){
            setVisibility(View.VISIBLE);
        }else if(result.equals("1") && NetworkChecker.isNetworkAvailable(context)){
            setVisibility(View.VISIBLE);
        }
        // Hidden in roughly a fifth of the cases
        if(this.randomValue <= 20){
            setVisibility(View.GONE);
        }

        loadAds();
    }

    /**
     * The header exists before any parsing, so a JSONException returns a partly filled object
     * rather than null: fields read before the failing key stay set, later ones keep their
     * defaults.
     */
    final AdData parseAd(String result) {
        AdData adData = new AdData();
        try {
            adData.setHeader(new AdHeader());
            JSONObject obj = new JSONObject(result);
            adData.setState(obj.getInt("state"));
            adData.setMessage(obj.getString("message"));

            // The data member is read as text and parsed as its own object holding the base url
            // and the result array.
            JSONObject dataObj = new JSONObject(obj.getString("data"));
            adData.getHeader().setUrl(dataObj.getString("url"));
            JSONArray array = dataObj.getJSONArray("result");

            for (int i = 0; i < array.length(); ++i) {
                BannerItem item = new BannerItem();
                // The untrimmed base url is followed by the trimmed banner_img, so a base of
                // "img/" and " a.png " give "img/a.png". A missing key in any entry throws and
                // ends the loop, keeping the entries already added.
                item.setImageUrl(dataObj.getString("url") + array.getJSONObject(i).getString("banner_img").trim());
                item.setName(array.getJSONObject(i).getString("banner_name").trim());
                item.setTarget(array.getJSONObject(i).getString("banner_target").trim());
                item.setType(array.getJSONObject(i).getString("banner_type").trim());
                item.setDescription(array.getJSONObject(i).getString("banner_desc").trim());
                item.setTypeValue(array.getJSONObject(i).getString("banner_type_val").trim());
                adData.getHeader().getBanners().add(item);
            }
            // Read last, so a missing error key throws only after every banner is added.
            adData.setError(obj.getString("error"));
            return adData;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return adData;
    }

    private void loadAds() {
        Thread t = new Thread(new AdSmallLoader(this));
        t.start();
    }

    /**
     * Needs adData set and the context to be an Activity, since the adapter gets it cast. At
     * density 1.5 with three banners, the gallery is 75 pixels high and three indicators are made.
     */
    final void buildLayout() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        if(adData.getHeader().getBanners().size() ==0){
            galleryHeight = 0;
        }else{
            galleryHeight = (int) (50 * density);
        }
        
        int indicatorCount = adData.getHeader().getBanners().size();
        // The select listener receives this array before the loop below fills its entries.
        ImageView[] imageView = new ImageView[indicatorCount];
        gallery = new BannerGallery(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams (LayoutParams.FILL_PARENT, galleryHeight);
        gallery.setLayoutParams(params);
        AdSmallAdapter adapter = new AdSmallAdapter (this, (Activity) context, adData.getHeader().getBanners());
        gallery.setAdapter(adapter);
        gallery.setGravity(Gravity.BOTTOM);
        // Starts mid-range, leaving room to scroll either way, as long as the adapter count
        // reaches that far.
        gallery.setSelection(Integer.MAX_VALUE / 2);
        gallery.setPadding(0, 0, 0, -210);
        
        gallery.setOnItemSelectedListener(new AdSmallSelectListener(this, indicatorCount, imageView));
        indicatorLayout = new LinearLayout(context);
        LayoutParams indicatorLayoutParams = new LayoutParams (LayoutParams.FILL_PARENT, galleryHeight);
        indicatorLayout.setLayoutParams(indicatorLayoutParams);
        indicatorLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER);

        LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.setMargins(5, 5, 5, 5);

        for (int i = 0; i < indicatorCount; i++) {
            ImageView indicator = new ImageView(context);
            indicator.setLayoutParams(indicatorParams);
            imageView[i] = indicator;
            if (i == 0) {
                imageView[i].setImageBitmap(AdHelper.loadAssetBitmap(context, "garrevia_indicator_selected.png"));
            } else {
                imageView[i].setImageBitmap(AdHelper.loadAssetBitmap(context, "garrevia_indicator_indicator.png"));
            }
            indicatorLayout.addView(imageView[i]);
        }
        
        // Every width branch yields 30 dip, so the close icon has the same size on all screens.
        int width = 0;
        int height = 0;
        if(AdHelper.getScreenWidth(context) < 480){
            width = AdHelper.dipToPx(context, 30);
            height = AdHelper.dipToPx(context, 30);
        }else if(AdHelper.getScreenWidth(context) == 480){
            width = AdHelper.dipToPx(context, 30);
            height = AdHelper.dipToPx(context, 30);
        }else if(AdHelper.getScreenWidth(context) > 480){
            width = AdHelper.dipToPx(context, 30);
            height = AdHelper.dipToPx(context, 30);
        }
        
        ImageView cancel = new ImageView(context);
        RelativeLayout.LayoutParams cancelparams = new RelativeLayout.LayoutParams(
                width, height);
        cancel.setLayoutParams(cancelparams);
        // Added after setLayoutParams but to the same params object, so the rule still applies at
        // layout.
        cancelparams.addRule(ALIGN_PARENT_RIGHT);
        cancel.setImageBitmap(AdHelper.loadAssetBitmap(context, "garrevia_delete.png"));
        cancel.setOnClickListener(this);
        
        addView(gallery);
        // The indicator row is added but kept gone, and nothing in this class makes it visible.
        indicatorLayout.setVisibility(View.GONE);
        addView(cancel);
        super.addView(indicatorLayout, indicatorLayoutParams);
    }

    @Override
    public void onClick(View v) {
        // Hides the view and reports event "10", tagged with the app name, through StatsReporter.
        this.setVisibility(View.GONE);
        StatsReporter.reportEvent(this.context, "10", AdHelper.getAppName(this.context) + "(小图广告)", 1);
    }
}
