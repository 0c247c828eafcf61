/*
 * Horizontal scroll view that, once a Handler is set, checks the scroll position on each touch
 * event. It posts message 2306 at the right edge, 2305 at the left edge, and 2307 once when
 * leaving an edge. edgeReached remembers whether the last report was an edge, so the leave message
 * is not repeated on every move.
 */
package com.base.widget.gallery;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.base.utils.helper.CommonHelper;
import com.base.utils.helper.INoProguard;

import java.util.List;

public class HorizontalMenu extends HorizontalScrollView implements INoProguard
{
	private boolean		edgeReached			= true;
	private Handler		handler				= null;
	private int			preNumWidth			= 75;
	@SuppressWarnings("unused")
	private Integer		itemLayoutResId		= null;
	@SuppressWarnings("unused")
	private List<Object>	menuList			= null;

	public HorizontalMenu(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		try
		{
			// The attribute is read without a namespace. A missing or non-numeric value makes
			// parseInt throw and leaves the width at 75.
			String tempInt = attrs.getAttributeValue(null, "preNumWidth");
			int _preNumWidth = Integer.parseInt(tempInt);
			preNumWidth = _preNumWidth;
		}
		catch (Exception e)
		{
			preNumWidth = 75;
		}
		
	}

	public HorizontalMenu(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

	}

	@Override
	public boolean onTouchEvent(android.view.MotionEvent ev)
	{
		if (null != handler)
		{
			int width = computeHorizontalScrollExtent();
			int offset = computeHorizontalScrollOffset();

			int range = computeHorizontalScrollRange();

			// Extent plus offset equals range at the right end; for example, extent 480 and range
			// 1000 at offset 520.
			if (width + offset == range)
			{
				// 到达最右端
				CommonHelper.Msg.sendMsg(handler, 2306);
				edgeReached = true;
			}
			else if (offset == 0)
			{
				// 到了最左端
				CommonHelper.Msg.sendMsg(handler, 2305);
				edgeReached = true;
			}
			else if (edgeReached)
			{
				// 离开边缘时响应屏幕拖动事件
				CommonHelper.Msg.sendMsg(handler, 2307);
				edgeReached = false;
			}
		}
		return super.onTouchEvent(ev);
	};

	public void setMenuList(List<Object> menuList)
	{
		this.menuList = menuList;
	}

	public void setItemLayoutResId(int itemLayoutResId)
	{
		this.itemLayoutResId = itemLayoutResId;
	}

	public void setHandler(Handler handler)
	{
		this.handler = handler;
	}

}
