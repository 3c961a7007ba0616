/*
 * Shows an update prompt built in code: a title bar with a close image, a fixed message, and a row
 * with confirm and cancel buttons, all inside a ContentLayout. onCreate reads an optional "path"
 * extra into filePath, which other classes in this package can read. Placement rests on hard-coded
 * ids: the title bar is 10001, its title is 10002 and the message is 10010. The message asks to
 * sit below 10001 and the button bar below 10010. A screen width of 480 px decides the padding,
 * the message text size and whether the buttons get touch listeners.
 */
package net.garrevia.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import analytics.sdk.core.StatsReporter;
import net.garrevia.main.AdHelper;

public class UpDateActivity extends Activity {

    private DisplayMetrics metrics;
    private ContentLayout contentLayout;
    /**
     * Stays null unless the launching intent carries a non-null "path" extra.
     */
    String filePath;

    /**
     * Builds a vertical container holding a horizontal divider above a row of confirm button, 1 px
     * vertical divider and cancel button. The id is the view that the container's RelativeLayout
     * BELOW rule refers to, so it only takes effect inside a RelativeLayout parent.
     */
    private LinearLayout createButtonBar(Context context, int id) {
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout btnLayout = new LinearLayout(context);
        // These RelativeLayout params end up on the outer linearLayout, while linearLayoutParams
        // go to the inner button row.
        RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        btnLayoutParams.addRule(RelativeLayout.BELOW, id);

        // confirm button
        Button btnConf = new Button(context);
        int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // Both buttons wrap their content with weight 1, so the row's leftover width is split
        // evenly between them and they end up close to equal width.
        LinearLayout.LayoutParams btnConfParams = new LinearLayout.LayoutParams(
                width, height, 1);

        // cancel button
        Button btnCancel = new Button(context);
        width = LinearLayout.LayoutParams.WRAP_CONTENT;
        height = LinearLayout.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams btnCancelParams = new LinearLayout.LayoutParams(
                width, height, 1);

        VerticalDivider verDivider = new VerticalDivider(context);
        HorizontalDivider horDivider = new HorizontalDivider(context);
        LinearLayout.LayoutParams horDividerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, 1);
        horDivider.setLayoutParams(horDividerParams);

        btnLayout.setOrientation(LinearLayout.HORIZONTAL);

        width = 1;
        height = LinearLayout.LayoutParams.FILL_PARENT;
        LinearLayout.LayoutParams verDividerParams = new LinearLayout.LayoutParams(
                width, height);
        // The vertical divider is 1 px wide, fills the row's height, and stops 2 dp short of the
        // bottom, converted to pixels by AdHelper.dipToPx.
        verDividerParams.setMargins(0, 0, 0, AdHelper.dipToPx(context, 2));
        verDivider.setLayoutParams(verDividerParams);
        verDivider.setImageBitmap(AdHelper.loadAssetBitmap(context,
                "garrevia_vline.9.png"));

        btnConf.setText("确定");
        btnConf.setTextColor(Color.WHITE);
        btnConf.setTextSize(18);
        // A transparent background replaces the platform button's default background, leaving only
        // the white text.
        btnConf.setBackgroundColor(Color.TRANSPARENT);

        btnCancel.setText("取消");
        btnCancel.setTextSize(18);
        btnCancel.setBackgroundColor(Color.TRANSPARENT);
        btnCancel.setTextColor(Color.WHITE);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        linearLayout.setLayoutParams(btnLayoutParams);

        // 设置事件
        if (AdHelper.getScreenWidth(context) >= 480) {
            btnConf.setOnTouchListener(new ConfirmTouchListener(this,
                    btnConf, context));
            btnCancel.setOnTouchListener(new CancelTouchListener(this,
                    btnCancel, context));
        }
        // Click listeners are set on every screen size and receive this activity.
        btnConf.setOnClickListener(new ConfirmClickListener(this));
        btnCancel.setOnClickListener(new CancelClickListener(this));

        btnLayout.setLayoutParams(linearLayoutParams);
        btnConf.setLayoutParams(btnConfParams);
        btnCancel.setLayoutParams(btnCancelParams);
        // Add order sets the left-to-right order of confirm, divider and cancel; the horizontal
        // divider is added to the container first, so it sits above the row.
        btnLayout.addView(btnConf);
        btnLayout.addView(verDivider);
        btnLayout.addView(btnCancel);
        linearLayout.addView(horDivider);
        linearLayout.addView(btnLayout);
        return linearLayout;
    }

    /**
     * Builds a RelativeLayout holding a centred title, a close image pinned to the right and
     * centred vertically, and a horizontal divider anchored under the title.
     */
    private RelativeLayout createTitleBar(Context context, String title) {
        // 主布局
        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayout.setLayoutParams(layoutParams);
        // The message's BELOW rule in onCreate refers to this id, so changing it breaks that
        // placement.
        relativeLayout.setId(10001);

        // 标题
        TextView txtTitle = new TextView(context);
        RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        txtParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // A 30 dp top margin against 10 dp on the other sides pushes the title down inside the
        // bar.
        txtParams.setMargins(AdHelper.dipToPx(this, 10),
                AdHelper.dipToPx(this, 30), AdHelper.dipToPx(this, 10),
                AdHelper.dipToPx(this, 10));
        txtTitle.setText(title);
        txtTitle.setTextColor(Color.WHITE);
        txtTitle.setTextSize(22);
        txtTitle.setLayoutParams(txtParams);
        // The divider's BELOW rule refers to this id.
        txtTitle.setId(10002);

        // 删除
        ImageView imgDelete = new ImageView(context);
        RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        deleteParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imgDelete.setImageBitmap(AdHelper.loadAssetBitmap(context,
                "garrevia_delete.png"));
        imgDelete.setLayoutParams(deleteParams);
        // A tap on the close image goes to UpDateDeleteClickListener, which is given this
        // activity.
        imgDelete.setOnClickListener(new UpDateDeleteClickListener(this));

        // 分割
        HorizontalDivider horDivider = new HorizontalDivider(context);
        RelativeLayout.LayoutParams horParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The divider is anchored under the title (10002), not under the whole bar (10001).
        horParams.addRule(RelativeLayout.BELOW, 10002);

        horDivider.setImageBitmap(AdHelper.loadAssetBitmap(context,
                "garrevia_hline.9.png"));
        horDivider.setLayoutParams(horParams);
        // The divider is added before the title and close image, so where they overlap those two
        // draw on top of it.
        relativeLayout.addView(horDivider);
        relativeLayout.addView(txtTitle);
        relativeLayout.addView(imgDelete);
        return relativeLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both the intent and its extra are checked, so a missing "path" leaves filePath null
        // rather than failing.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getStringExtra("path") != null) {
                filePath = intent.getStringExtra("path");
            }
        }

        // This must come before setContentView, which is the last step here; requesting a window
        // feature after content is set throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        metrics = this.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Wrap-content width and height let the window take the size of its content rather than
        // the full screen.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(lp);

        contentLayout = new ContentLayout(this);

        TextView txtMessage = new TextView(this);
        RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        txtParams.setMargins(AdHelper.dipToPx(this, 5),
                AdHelper.dipToPx(this, 5), AdHelper.dipToPx(this, 5),
                AdHelper.dipToPx(this, 5));

        // This rule places the message under the title bar (10001); the message's own id 10010 is
        // later passed to createButtonBar so the buttons go below it.
        txtParams.addRule(RelativeLayout.BELOW, 10001);

        txtMessage.setPadding(0, AdHelper.dipToPx(this, 10), 0,
                AdHelper.dipToPx(this, 10));
        txtMessage.setId(10010);
        txtMessage.setText("哇噻！居然有新版本，马上升级。");
        txtMessage.setTextColor(Color.WHITE);
        txtMessage.setTextSize(17);
        txtMessage.setGravity(Gravity.CENTER);
        txtMessage.setLayoutParams(txtParams);

        // 添加到主布局
        contentLayout.addView(createTitleBar(this, "升级提示"));
        contentLayout.addView(txtMessage);

        // Example: at 320 px the message text is 16 and the padding is 30, 30, 34, 30 dp; at 480
        // px or more the text stays 17 and the padding is 20, 20, 24, 20 dp. The right padding is
        // 4 dp larger than the left in both cases.
        if (AdHelper.getScreenWidth(this) < 480) {
            txtMessage.setTextSize(16);
            contentLayout.setPadding(AdHelper.dipToPx(this, 30),
                    AdHelper.dipToPx(this, 30), AdHelper.dipToPx(this, 34),
                    AdHelper.dipToPx(this, 30));
        } else {
            contentLayout.setPadding(AdHelper.dipToPx(this, 20),
                    AdHelper.dipToPx(this, 20), AdHelper.dipToPx(this, 24),
                    AdHelper.dipToPx(this, 20));
        }

        // The button bar is added last, after the padding is set, and is anchored under the
        // message by the id 10010.
        contentLayout.addView(createButtonBar(this, 10010));
        this.setContentView(contentLayout);
    }

    @Override
    protected void onPause() {
        // The reporter is told of each pause and resume, so its calls come in matched pairs over
        // the activity's life.
        StatsReporter.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        StatsReporter.onResume(this);
        super.onResume();
    }

}
