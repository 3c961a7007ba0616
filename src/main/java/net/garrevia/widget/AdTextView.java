/*
 * Shows a text banner gallery beside an information icon, filled from data fetched off the main
 * thread. Each constructor sets visibility from the show mode and network state only. It then
 * starts a thread running AdTextLoader, whether or not the view is visible. parseAd turns a JSON
 * reply into AdData, and buildLayout turns the adData field into the icon and gallery; nothing in
 * this class calls either. Tapping the information icon hides the view and reports a stats event.
 */
package net.garrevia.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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

public class AdTextView extends RelativeLayout implements View.OnClickListener {

    /**
     * buildLayout sets this to 0 with no banners or 100 dip otherwise, and uses it only for the
     * indicator row's height.
     */
    private int galleryHeight = 250;
    private float density = 1.0f;
    private int randomValue = 0;
    BannerGallery gallery;
    private LinearLayout indicatorLayout;
    Handler handler;
    AdData adData;
    Context context;

    public AdTextView(Context context) {
        super(context);
        // Created before the null check, so the handler is set even when a null context ends
        // construction early.
        this.handler = new AdTextHandler(this);

        if(context == null){
            return;
        }
        this.randomValue = (int)(Math.random() * 100);
        this.context = context;
        // Starts gone, so an unknown mode, or mode "1" without a network, leaves it hidden; unlike
        // AdSmallView there is no random hiding.
        setVisibility(View.GONE);
        String result = AdHelper.getShowMode(context);
        if(result.equals("0")){
            setVisibility(View.VISIBLE);
        }else if(result.equals("1") && NetworkChecker.isNetworkAvailable(context)){
            setVisibility(View.VISIBLE);
        }

        loadAds();
    }

    public AdTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.handler = new AdTextHandler(this);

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
                // The untrimmed base url is followed by the trimmed banner_img, so "img/" and "
                // a.png " give "img/a.png". A missing key in any entry throws and ends the loop,
                // keeping the entries already added.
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
        Thread t = new Thread(new AdTextLoader(this));
        t.start();
    }

    /**
     * Needs adData set and the context to be an Activity, since the adapter gets it cast. At
     * density 2 with four banners, galleryHeight becomes 200 pixels and four indicators are made.
     */
    final void buildLayout() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        if(adData.getHeader().getBanners().size() == 0){
            galleryHeight = 0;
        }else{
            galleryHeight = (int) (100 * density);
        }
        
        int indicatorCount = adData.getHeader().getBanners().size();
        // The select listener receives this array before the loop below fills its entries.
        ImageView[] imageView = new ImageView[indicatorCount];
        gallery = new BannerGallery(context);
        AdTextAdapter adapter = new AdTextAdapter (this, (Activity) context, adData.getHeader().getBanners());
        gallery.setAdapter(adapter);
        // Starts mid-range, leaving room to scroll either way, as long as the adapter count
        // reaches that far.
        gallery.setSelection(Integer.MAX_VALUE / 2);
        
        gallery.setOnItemSelectedListener(new AdTextSelectListener(this, indicatorCount, imageView));
        indicatorLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams indicatorLayoutParams = new RelativeLayout.LayoutParams (LayoutParams.FILL_PARENT, galleryHeight);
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
        
        // Every width branch yields 30 dip, so the icon has the same size on all screens.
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
        ImageView textImage = new ImageView(context);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                width, height);
        // Centred vertically at the left edge, with 5-pixel side margins that keep it apart from
        // the gallery.
        iconParams.addRule(CENTER_VERTICAL);
        iconParams.addRule(ALIGN_PARENT_LEFT);
        iconParams.setMargins(5, 0, 5, 0);
        textImage.setLayoutParams(iconParams);
        // The gallery's RIGHT_OF rule below refers to this id, so both must stay equal and both
        // views must stay children of this layout.
        textImage.setId(10050);
        textImage.setImageBitmap(AdHelper.loadAssetBitmap(context, "garrevia_information.png"));
        // The icon itself, not a separate close button, is what hides this view when tapped.
        textImage.setOnClickListener(this);
        
        // The gallery sits to the right of the information icon
        RelativeLayout.LayoutParams galleryParams = new RelativeLayout.LayoutParams (LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        galleryParams.addRule(RelativeLayout.RIGHT_OF, 10050);
        gallery.setLayoutParams(galleryParams);
        gallery.setBackgroundColor(Color.TRANSPARENT);
        
        addView(gallery);
        addView(textImage);
    }

    @Override
    public void onClick(View v) {
        // Hides the view and reports event "10", tagged with the app name, through StatsReporter.
        this.setVisibility(View.GONE);
        StatsReporter.reportEvent(this.context, "10", AdHelper.getAppName(this.context) + "()", 1);
    }
}
