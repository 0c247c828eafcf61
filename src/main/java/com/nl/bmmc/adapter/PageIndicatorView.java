package com.nl.bmmc.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a pager, one per page, the selected one highlighted.
 */
public class PageIndicatorView extends View {
	private int pageCount;
	private int selected;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Sets the number of dots and selects the first. */
	public void setPageCount(int count) {
		pageCount = count;
		selected = 0;
		invalidate();
	}

	/** Highlights the dot of the zero-based page. */
	public void setSelect(int index) {
		selected = index;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		float radius = 4 * density;
		float step = 14 * density;
		float x = (getWidth() - (pageCount - 1) * step) / 2f;
		float y = getHeight() / 2f;
		for (int i = 0; i < pageCount; i++) {
			paint.setColor(i == selected ? Color.rgb(0x31, 0xab, 0xfe) : Color.LTGRAY);
			canvas.drawCircle(x + i * step, y, radius, paint);
		}
	}
}
