/*
 * Wraps a RightDownAdImage in a linear layout that pins it to the right, and decides once, at
 * construction, whether the whole container is shown. Both constructors build the same child and
 * apply the same rule: show mode "0" makes it visible, mode "1" does so only while a network is
 * available, and any other mode keeps it gone.
 */
package net.garrevia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import net.garrevia.main.AdHelper;
import net.garrevia.notify.NetworkChecker;

public class AdRightDownView extends LinearLayout {

    /**
     * Built with its one-argument constructor, so no layout attributes reach the child.
     */
    private RightDownAdImage content = null;

    public AdRightDownView(Context context) {
        super(context);
        this.content = new RightDownAdImage(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.RIGHT;
        this.content.setLayoutParams(lp);
        setGravity(Gravity.RIGHT);
        this.addView(this.content);
        // Starts gone so that an unknown mode, or mode "1" with no network, leaves it hidden;
        // nothing in this class checks again later.
        this.setVisibility(View.GONE);
        String result = AdHelper.getShowMode(context);
        if(result.equals("0")){
            this.setVisibility(View.VISIBLE);
        }else if(result.equals("1") && NetworkChecker.isNetworkAvailable(context)){
            this.setVisibility(View.VISIBLE);
        }
    }

    public AdRightDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.content = new RightDownAdImage(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.RIGHT;
        this.content.setLayoutParams(lp);
        setGravity(Gravity.RIGHT);
        this.addView(this.content);
        this.setVisibility(View.GONE);
        String result = AdHelper.getShowMode(context);
        if(result.equals("0")){
            this.setVisibility(View.VISIBLE);
        }else if(result.equals("1") && NetworkChecker.isNetworkAvailable(context)){
            this.setVisibility(View.VISIBLE);
        }
    }
}
