/*
 * GridView that measures to the full height of its items instead of the height its parent offers.
 */
package com.base.widget.base;

import android.content.Context;
import android.util.AttributeSet;

public class GridView extends android.widget.GridView
{

	public GridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public GridView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
		// size that fits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
