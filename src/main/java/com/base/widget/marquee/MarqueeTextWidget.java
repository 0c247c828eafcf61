/*
 * TextView that paints its own text and moves it right to left while scrolling is true. setText
 * triggers initMetrics, and onDraw advances the offset and invalidates again. Touches pass through
 * a GestureDetector whose listener stops, drags or restarts the scroll. A tap is mapped to a
 * position along the text and, if it falls in a Segment, that segment's data goes to the
 * ClickHandler.
 */
package com.base.widget.marquee;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Parcel;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

import com.base.utils.helper.INoProguard;
import com.base.widget.marquee.support.MarqueePlaceholder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MarqueeTextWidget extends TextView implements INoProguard
{
	/**
	 * A text range in pixels from the text's start, compared with the tap position in
	 * onSingleTapUp.
	 */
	private class Segment
	{
		MarqueePlaceholder data;
		float start;
		float end;
	}

	public interface ClickHandler
	{
		void handle(MarqueePlaceholder data);
	}

	public static class SavedState extends BaseSavedState
	{
		public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
															@Override
															public SavedState createFromParcel(Parcel in)
															{
																return new SavedState(in);
															}

															@Override
															public SavedState[] newArray(int size)
															{
																return new SavedState[size];
															}
														};

		/**
		 * 滚动开始位置
		 */

		public float		offset		= 0.0f;

		/**
		 * 是否正在滚动 T		滚动
		 * FALSE	停止
		 */

		public boolean	  scrolling	 = false;

		private SavedState(Parcel in)
		{
			super(in);
			// Fields are read in the order writeToParcel writes them: the scrolling flag as a
			// one-element array, then offset.
			boolean[] b = in.createBooleanArray();
			if (b != null && b.length > 0)
			{
				scrolling = b[0];
			}
			offset = in.readFloat();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			super.writeToParcel(dest, flags);
			dest.writeBooleanArray(new boolean[] { scrolling });
			dest.writeFloat(offset);
		}

	}

	public class GestureListener implements GestureDetector.OnGestureListener
	{
		MarqueeTextWidget	widget;

		public GestureListener(MarqueeTextWidget widget)
		{
			this.widget = widget;
		}

		@Override
		public boolean onDown(MotionEvent e)
		{
			// Returning true lets the detector go on to report scroll, fling and tap for this
			// gesture.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			startScroll();
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e)
		{
			stopScroll();
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			stopScroll();
			// distanceX is positive when the finger moves left, so adding it pushes the text left
			// with the finger. A drag is ignored once the offset is outside (0, scrollLength].
			if (scrollOffset > scrollLength || scrollOffset <= 0.0f)
			{
				return true;
			}
			scrollOffset = scrollOffset + distanceX;
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e)
		{

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e)
		{

			int x = (int) e.getX();
			int y = (int) e.getY();

			// The text starts at width minus scrollOffset, so this is the tap's distance into the
			// text. For example, width 300, offset 350 and a tap at 100 give 150. A negative
			// result means the tap lies before the text's start.
			float x1 = widget.scrollOffset - widget.getWidth() + x; // 加上偏移量
			Segment seg = null;
			if (x1 >= 0 && segments != null)
			{
				Iterator<Segment> it = segments.iterator();
				while (it.hasNext())
				{
					Segment s = it.next();
					if (x1 >= s.start && x1 <= s.end)
					{
						seg = s;
						break;
					}
				}
			}
			if (onClickDataHandler != null && seg != null)
			{
				onClickDataHandler.handle(seg.data);
			}
			startScroll();
			return true;
		}

	}

	public static final String	TAG					= "MarqueeTextWidget";

	/**
	 * view的宽
	 * 原始数据的长度
	 * 偏移量
	 * 滚动的总长度(原始数据的长度 + view的宽)
	 * 基线
	 * 是否正在滚动
	 */
	private float				textLength;	// 这三项不赋初值：TextView 的构造方法调用 setText 时已算好
	private float				viewWidth;
	private float				scrollOffset		= 0.0f;

	private float				scrollLength;

	private float				textBaseY;

	public boolean				scrolling			= false;

	private List<Segment>	   segments			= new ArrayList<Segment>();

	/**
	 * 最小分隔符的个数
	 */
	private int				 gapLength			= 2;

	/**
	 * 默认的分隔符
	 */
	private char				gapChar			 = ' ';
	private String			  text;
	private ClickHandler		onClickDataHandler;

	GestureDetector			 gestureDetector	 = new GestureDetector(new GestureListener(this));

	public MarqueeTextWidget(Context context, AttributeSet attrs)
	{
		super(context, attrs);

	}

	public MarqueeTextWidget(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

	}

	private void initMetrics()
	{
		text = this.getText().toString();
		textLength = this.getPaint().measureText(text);

		// getWidth is 0 before layout, so the display width is used instead; this needs the
		// context to be an Activity.
		viewWidth = this.getWidth();
		if (viewWidth == 0)
		{
			Activity context = (Activity) getContext();
			viewWidth = context.getWindowManager().getDefaultDisplay().getWidth();
		}
		scrollOffset = 0.0f;// 原始数据出现的位置
		textBaseY = this.getTextSize() + this.getPaddingTop(); // 计算基线

		// 滚动的总长度(原始数据的长度 + viewWidth)
		scrollLength = textLength + viewWidth;

	}

	public void startScroll()
	{
		scrolling = true;
		this.invalidate();
	}

	public void stopScroll()
	{
		scrolling = false;
		this.invalidate();
	}

	public char getGapChar()
	{
		return gapChar;
	}

	public int getGapLength()
	{
		return gapLength;
	}

	public ClickHandler getOnClickDataHandler()
	{
		return onClickDataHandler;
	}

	@Override
	public void onDraw(android.graphics.Canvas canvas)
	{
		if (this.getPaint() == null)
		{
			super.onDraw(canvas);
			return;
		}
		// 绘制一次原始数据
		canvas.drawText(text, viewWidth - scrollOffset, textBaseY, this.getPaint());

		if (!scrolling)
		{
			return;
		}

		scrollOffset = scrollOffset + 1.0f;

		// Past scrollLength the text has fully left the view. With text 200 px wide and a view 300
		// px wide, scrollLength is 500 and the text then starts at -200, so the offset wraps to 0
		// and the text re-enters at the right edge.
		if (scrollOffset > scrollLength)
		{
			scrollOffset = 0.0f;
		}
		// Invalidating from onDraw schedules the next frame, which keeps the marquee moving one
		// pixel per frame.
		this.invalidate();

	};

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// If the detector does not handle the release, for example after a slow drag or a long
		// press, the ACTION_UP check below restarts scrolling.
		if (gestureDetector.onTouchEvent(event))
		{
			return true;
		}

		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			startScroll();
		}
		return super.onTouchEvent(event);
	}

	public void setGapChar(char gapChar)
	{
		this.gapChar = gapChar;
	}

	public void setGapLength(int gapLength)
	{
		this.gapLength = gapLength;
	}

	public void setOnClickDataHandler(ClickHandler onClickDataHandler)
	{
		this.onClickDataHandler = onClickDataHandler;
	}

	@Override
	public void setText(CharSequence text, android.widget.TextView.BufferType type)
	{
		super.setText(text, type);
		// Runs after super.setText so getText returns the new text; each new text resets the
		// offset to 0.
		this.initMetrics();
	};

}
