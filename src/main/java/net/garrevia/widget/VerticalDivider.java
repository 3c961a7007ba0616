/*
 * ImageView that paints a 2-pixel-wide divider from a nine-patch asset, stretched to the view's
 * current height on every draw.
 */
package net.garrevia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.RectF;
import android.widget.ImageView;

import net.garrevia.main.AdHelper;

/**
 * Draws the vline nine-patch down the view's full height at 2px wide.
 */
public class VerticalDivider extends ImageView {

	private Bitmap lineBitmap;

	public VerticalDivider(Context context) {
		super(context);
		// Makes sure onDraw is called for this view.
		this.setWillNotDraw(false);
		// Loaded once per view and reused by every onDraw.
		lineBitmap = AdHelper.loadAssetBitmap(context, "garrevia_vline.9.png");
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The width stays 2 px whatever the view's width is, and the height follows layout: a view
		// 120 tall gives a 2×120 rect.
		RectF rect = new RectF(0, 0, 2, getHeight());
		// The chunk is read from the bitmap itself, so the image must carry nine-patch data.
		NinePatch patch = new NinePatch(lineBitmap,
				lineBitmap.getNinePatchChunk(), null);
		patch.draw(canvas, rect);
		// The line is drawn before super, so any image set on the ImageView paints on top of it.
		super.onDraw(canvas);
	}

}
