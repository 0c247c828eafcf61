/*
 * A ListView that reports a height large enough for all its rows, so it can sit inside another
 * scrolling container and show every item instead of scrolling on its own.
 */
package com.nl.bmmc.activity.desktop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 两个ListView嵌套显示
 *
 */
public class FixedListView extends ListView
{

    public FixedListView(Context context)
    {
        this(context, null);
    }

    public FixedListView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public FixedListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Shifting by 2 keeps the size within the 30 bits a MeasureSpec leaves after its two mode
        // bits. AT_MOST lets the list grow to its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
