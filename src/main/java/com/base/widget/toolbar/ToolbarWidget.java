/*
 * A LinearLayout that leaves its XML attributes to the parent constructor and holds a Handler
 * supplied through setHandler.
 */
package com.base.widget.toolbar;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.base.utils.helper.INoProguard;

import java.util.List;

public class ToolbarWidget extends LinearLayout implements INoProguard
{
	private List<Object> items = null;
	private Handler handler = null;
	
	
	public ToolbarWidget(Context context, AttributeSet attr)
	{
		super(context, attr);
	}
	
	public void setHandler(Handler handler)
	{
		this.handler = handler;
	}
}
