/*
 * An ImageView that paints a 2-pixel strip from a nine-patch asset across the full screen width,
 * then draws its own image. The bitmap and display metrics are read once in the constructor and
 * reused on each draw.
 */
package net.garrevia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import net.garrevia.main.AdHelper;

public class HorizontalDivider extends ImageView {

	private Bitmap lineBitmap;

	private DisplayMetrics metrics;

	public HorizontalDivider(Context context) {
		super(context);
		// Clearing the will-not-draw flag makes sure onDraw is called.
		this.setWillNotDraw(false);
		lineBitmap = AdHelper.loadAssetBitmap(context, "garrevia_hline.9.png");
		metrics = context.getResources().getDisplayMetrics();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The strip spans the screen width in pixels, not the view's own width.
		RectF rect = new RectF(0, 0, metrics.widthPixels, 2);
		NinePatch patch = new NinePatch(lineBitmap,
				lineBitmap.getNinePatchChunk(), null);
		patch.draw(canvas, rect);
		super.onDraw(canvas);
	}

}
