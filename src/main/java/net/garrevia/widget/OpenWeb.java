package net.garrevia.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import analytics.sdk.core.StatsReporter;
import net.garrevia.download.Downloader;
import net.garrevia.main.AdHelper;

public class OpenWeb extends Activity implements DownloadListener {
    private String url;
    private ContentLayout rootLayout;
    private WebView webView;
    /**
     * Package-visible so other classes in this package can reach the spinner; it is added to
     * rootLayout after the WebView, so it draws on top of the page.
     */
    LinearLayout loadingView;

    /**
     * Builds a full-size horizontal LinearLayout that centres a single ImageView showing the
     * loading asset and keeps spinning it.
     */
    private LinearLayout createLoadingView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        ImageView image = new ImageView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(params);
        image.setLayoutParams(params2);
        image.setImageBitmap(AdHelper.loadAssetBitmap(context, "garrevia_loading.png"));
        // Pivots at 0.5 of the view's own width and height, so the image spins around its centre:
        // one full 0 to 360 degree turn per 1000 ms, repeated without end.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000L);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        image.setAnimation(rotateAnimation);
        rotateAnimation.startNow();
        layout.addView(image);
        return layout;
    }

    /**
     * Builds the bar placed at the top of rootLayout: a centred, single-line, end-ellipsized white
     * title, a close icon pinned right, and a divider image below the title.
     */
    private RelativeLayout createTitleBar(Context context, String title) {
        RelativeLayout layout = new RelativeLayout(context);

        TextView titleView = new TextView(context);
        ImageView deleteView = new ImageView(context);
        HorizontalDivider divider = new HorizontalDivider(context);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // The bar's id 10001 is what onCreate uses to place the WebView below it. Ids 10002 and
        // 10003 go to the title and close icon, and the divider refers to 10002.
        layout.setId(10001);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.setMargins(AdHelper.dipToPx(context, 10), AdHelper.dipToPx(context, 20), AdHelper.dipToPx(context, 0), AdHelper.dipToPx(context, 10));
        titleView.setText(title);
        titleView.setSingleLine(true);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(22);
        titleView.setLayoutParams(params);
        deleteView.setId(10003);
        titleView.setId(10002);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Whatever the screen width, every branch sets a 30dp square, so the close icon has the
        // same size on all screens.
        int localLayoutWidth = 0;
        int localLayoutHeight = 0;
        if (AdHelper.getScreenWidth(context) < 480) {
            localLayoutWidth = AdHelper.dipToPx(context, 30);
            localLayoutHeight = AdHelper.dipToPx(context, 30);
        } else if (AdHelper.getScreenWidth(context) == 480) {
            localLayoutWidth = AdHelper.dipToPx(context, 30);
            localLayoutHeight = AdHelper.dipToPx(context, 30);
        } else if (AdHelper.getScreenWidth(context) > 480) {
            localLayoutWidth = AdHelper.dipToPx(context, 30);
            localLayoutHeight = AdHelper.dipToPx(context, 30);
        }

        RelativeLayout.LayoutParams deleteViewParams = new RelativeLayout.LayoutParams(localLayoutWidth, localLayoutHeight);
        deleteViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        deleteViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        deleteViewParams.setMargins(AdHelper.dipToPx(context, 10), AdHelper.dipToPx(context, 20),AdHelper.dipToPx(context, 15), AdHelper.dipToPx(context, 10));
        deleteView.setImageBitmap(AdHelper.loadAssetBitmap(context, "garrevia_delete.png"));
        deleteView.setLayoutParams(deleteViewParams);
        // The listener is given this activity as well as the context, so it can act on this
        // OpenWeb instance when the icon is tapped.
        deleteView.setOnClickListener(new OpenWebClickListener(this, context));
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // RelativeLayout.BELOW 10002 sets the divider just under the title text, and the text's
        // bottom margin of 10dp sets the gap.
        dividerParams.addRule(RelativeLayout.BELOW, 10002);
        divider.setImageBitmap(AdHelper.loadAssetBitmap(context, "garrevia_hline.9.png"));
        divider.setLayoutParams(dividerParams);
        layout.addView(divider);
        layout.addView(titleView);
        layout.addView(deleteView);
        return layout;
    }

    /**
     * The no-title window feature is requested before setContentView, as Android requires. The
     * root is a ContentLayout that holds the title bar, the WebView and the loading view, in that
     * order.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        if (intent != null) {
            // Type "1" reports nothing, type "2" reports event "6" with the title extra in its
            // label, and any other value reports nothing.
            if ("1".equals(intent.getStringExtra("type")));
            else if ("2".equals(intent.getStringExtra("type"))) {
                StatsReporter.reportEvent(OpenWeb.this, "6", "wap页面(" + intent.getStringExtra("title") + ")", 1);
            }
            this.url = intent.getStringExtra("path");
            if (!isWebUrl(this.url))
                this.url = "http://" + this.url;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        rootLayout = new ContentLayout(this);
        rootLayout.setLayoutParams(params);
        // Narrower screens get more padding: under 480 px the padding is 29/30/33/30 dp, exactly
        // 480 gives 19/20/23/20 dp, and wider screens give 16/17/20/17 dp (left, top, right,
        // bottom).
        if (AdHelper.getScreenWidth(this) < 480)
            rootLayout.setPadding(AdHelper.dipToPx(this, 29), AdHelper.dipToPx(this, 30), AdHelper.dipToPx(this, 33), AdHelper.dipToPx(this, 30));
       else if (AdHelper.getScreenWidth(this) == 480)
        	rootLayout.setPadding(AdHelper.dipToPx(this, 19), AdHelper.dipToPx(this, 20), AdHelper.dipToPx(this, 23), AdHelper.dipToPx(this, 20));
        else if (AdHelper.getScreenWidth(this) > 480)
        rootLayout.setPadding(AdHelper.dipToPx(this, 16), AdHelper.dipToPx(this, 17), AdHelper.dipToPx(this, 20), AdHelper.dipToPx(this, 17));
        rootLayout.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        // Depends on the title bar's id 10001. The 2dp top margin leaves a gap under the bar, and
        // scrollbars are hidden while pinch zoom stays enabled.
        webViewParams.addRule(RelativeLayout.BELOW, 10001);
        webViewParams.setMargins(0, AdHelper.dipToPx(this, 2), 0, 0);
        this.webView = new WebView(this);
        this.webView.setLayoutParams(webViewParams);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.getSettings().setBuiltInZoomControls(true);
        // The bar always starts with this fixed text. The title bar is also passed to
        // WebChromeClientImpl below.
        RelativeLayout titleBar = createTitleBar(this, "铛哩个铛～");
        this.loadingView = createLoadingView(this);
        rootLayout.addView(titleBar);
        rootLayout.addView(this.webView);
        // Children are drawn in the order they are added, so the loading view covers the WebView.
        rootLayout.addView(this.loadingView);

        setContentView(this.rootLayout);

        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.loadUrl(this.url);
        // Registering this activity as the DownloadListener is what sends download links to
        // onDownloadStart and not to the page.
        webView.setDownloadListener(this);
        this.webView.setWebViewClient(new OpenWebClient(this));
        this.webView.setWebChromeClient(new WebChromeClientImpl(this, titleBar));
    }

    /**
     * Compares the parsed scheme without regard to case, so "HTTPS" counts as a web scheme too.
     */
    private static boolean isWebUrl(String value) {
        String scheme = Uri.parse(value).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Only the url is used. The user agent, disposition, MIME type and length are ignored, and
     * "apk" and "name" are always passed to Downloader. The activity then finishes, so the web
     * view closes as soon as a download starts.
     */
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
        new Downloader(this).download(url, "apk", "name");
        this.finish();
    }

    /**
     * Back is consumed as a history step while the WebView can go back. When it can't, super
     * handles the key and normally closes the activity.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView.canGoBack())) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onPause() {
        // Reported before super.onPause, and paired with StatsReporter.onResume below.
        StatsReporter.onPause(this);
        super.onPause();
    }

    protected void onResume() {
        StatsReporter.onResume(this);
        super.onResume();
    }
}
