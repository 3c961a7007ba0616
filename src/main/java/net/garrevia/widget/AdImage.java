/*
 * Shows a fixed asset bitmap as a tappable ad image on roughly half of the views created, and
 * opens the Recommend activity on a tap. Each constructor first rolls a random number. It then
 * checks the show mode from AdHelper: mode "0" always sets the bitmap, mode "1" sets it only while
 * a network is available, and any other mode leaves it unset. onMeasure fixes a square size from
 * the screen width.
 */
package net.garrevia.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import net.garrevia.main.AdHelper;
import net.garrevia.notify.NetworkChecker;

public class AdImage extends ImageView {
    
    /**
     * Random roll in 0..99; values above 50 skip setup, so 51 of the 100 values go on to set the
     * image.
     */
    private int showChance = 0;
    
    private Context context;
    
    /**
     * Unlike the XML constructor, this one never hides the view, so a skipped roll or unknown mode
     * leaves a visible view with no background.
     */
    public AdImage(Context context) {
        super(context);
        this.context = context;
        showChance = (int)(Math.random() * 100);
        // The image is only shown about half of the time
        if(showChance > 50){
            return;
        }
        String configState = AdHelper.getShowMode(this.context);
        if(configState.equals("0")){
            BitmapDrawable bmp = new BitmapDrawable(AdHelper.loadAssetBitmap(this.context, "garrevia_apps.png"));
            setBackgroundDrawable(bmp);
        }else if(configState.equals("1") && NetworkChecker.isNetworkAvailable(this.context)){
            BitmapDrawable bmp = new BitmapDrawable(AdHelper.loadAssetBitmap(this.context, "garrevia_apps.png"));
            setBackgroundDrawable(bmp);
        }
    }

    public AdImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        showChance = (int)(Math.random() * 100);
        // Hidden first so that the early return, an unknown mode, or mode "1" with no network all
        // leave the view gone.
        setVisibility(View.GONE);
        // The image is only shown about half of the time
        if(showChance > 50){
            return;
        }
        this.setWillNotDraw(false);
        String configState = AdHelper.getShowMode(this.context);
        if(configState.equals("0")){
            setVisibility(View.VISIBLE);
            BitmapDrawable bmp = new BitmapDrawable(AdHelper.loadAssetBitmap(this.context, "garrevia_apps.png"));
            setBackgroundDrawable(bmp);
        }else if(configState.equals("1") && NetworkChecker.isNetworkAvailable(this.context)){
            setVisibility(View.VISIBLE);
            BitmapDrawable bmp = new BitmapDrawable(AdHelper.loadAssetBitmap(this.context, "garrevia_apps.png"));
            setBackgroundDrawable(bmp);
        }
    }

    /**
     * Ignores the measure specs and sets a square size in dip through AdHelper: widths up to and
     * including 480 give 70, wider screens give 80, so a 720-wide screen gives 80.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(AdHelper.getScreenWidth(context) < 480){
            setMeasuredDimension(AdHelper.dipToPx(context, 70), AdHelper.dipToPx(context, 70));
        }else if(AdHelper.getScreenWidth(context) == 480){
            setMeasuredDimension(AdHelper.dipToPx(context, 70), AdHelper.dipToPx(context, 70));
        }else if(AdHelper.getScreenWidth(context) > 480){
            setMeasuredDimension(AdHelper.dipToPx(context, 80), AdHelper.dipToPx(context, 80));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // One tap sends down, move and up events; only the up opens the wall.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Intent it = new Intent(context, Recommend.class);
            it.putExtra("type", "1");
            context.startActivity(it);
        }
        // Returning true for every event claims the whole gesture, so the later events, including
        // the up, keep arriving here.
        return true;
    }
}
