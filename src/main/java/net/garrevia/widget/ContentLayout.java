/*
 * Paints a translucent dark rectangle over its full size before drawing its own content.
 */
package net.garrevia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.RelativeLayout;

/**
 * Root of every SDK screen. Callers clear its background colour, so it paints its own plain dark
 * panel behind its children, whose text is white.
 */
public class ContentLayout extends RelativeLayout {

	private Paint panelPaint = new Paint();

	public ContentLayout(Context context) {
		super(context);
		// Makes sure onDraw is called for this layout.
		setWillNotDraw(false);
		// An alpha of 0xEE is about 93% opaque, so a little of what lies behind still shows
		// through.
		panelPaint.setColor(0xEE1E1E28);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(0, 0, getWidth(), getHeight(), panelPaint);
		// The panel is drawn before super, and children are drawn after onDraw, so they appear on
		// top of it.
		super.onDraw(canvas);
	}
}
