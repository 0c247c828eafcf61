/*
 * Draws count dots centred in one row and colours the dot at currentIndex; each setter redraws at
 * once, and nothing is drawn until count is positive.
 */
package com.nl.bmmc.util.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 页码指示器：每页一个圆点，当前页的圆点高亮。
 */
public class PageControlView extends View {

	private int count;
	private int currentIndex;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PageControlView(Context context) {
		super(context);
	}

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCount(int count) {
		this.count = count;
		invalidate();
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (count <= 0) {
			return;
		}
		// Dot size follows the view height: the radius is a quarter of it, and centres sit four
		// radii apart. With height 20 and count 3, the radius is 5, the gap is 20, and the row
		// starts at (width - 40) / 2.
		float radius = getHeight() / 4f;
		float gap = radius * 4;
		float startX = (getWidth() - gap * (count - 1)) / 2f;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == currentIndex ? Color.rgb(0x2E, 0x9B, 0xFF) : Color.rgb(0xB0, 0xBE, 0xC5));
			canvas.drawCircle(startX + gap * i, cy, radius, paint);
		}
	}
}
