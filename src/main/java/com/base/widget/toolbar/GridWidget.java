/*
 * A LinearLayout that reads four integer layout settings from XML attributes without a namespace
 * when it is inflated, and keeps a Handler passed in later through setHandler. Each setting starts
 * at its field default: 4 columns, centered gravity, and spacings of 20 and 3. A setting is
 * overwritten only by a value that parses as a decimal integer.
 */
package com.base.widget.toolbar;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.base.utils.helper.INoProguard;

import java.util.List;

public class GridWidget extends LinearLayout implements INoProguard
{
	private int columnCount = 4;
	private int gravity = Gravity.CENTER;
	private int verticalSpacing = 20;
	private int horizontalSpacing = 3;
	
	private List<Object> items = null;
	private Handler handler = null;
	
	
	public GridWidget(Context context, AttributeSet attr)
	{
		super(context, attr);
		
        String attrColumnCount = null;
        String attrGravity = null;
        String attrVerticalSpacing = null;
        String attrHorizontalSpacing = null;
        int columnCount = 0;
        int gravity = 0;
        int verticalSpacing = 0;
        int horizontalSpacing = 0;
        
		// A missing attribute yields null, which makes parseInt throw. The catch then nulls the
		// string, so the check below keeps the default. Each attribute is handled on its own:
		// numColumn="5" sets 5, while an absent or "five" value leaves 4.
		try {
			attrColumnCount = attr.getAttributeValue(null, "numColumn");
			columnCount = Integer.parseInt(attrColumnCount);
		} catch (Exception e) {
			attrColumnCount = null;
		}
		if (attrColumnCount != null) {
			this.columnCount = columnCount;
		}
		
		try {
			// The value must be the numeric gravity constant. A symbolic value such as "center"
			// fails parsing, so Gravity.CENTER stays.
			attrGravity = attr.getAttributeValue(null, "gravity");
			gravity = Integer.parseInt(attrGravity);
		} catch (Exception e) {
			attrGravity = null;
		}
		if (attrGravity != null) {
			this.gravity = gravity;
		}
		
		try {
			attrVerticalSpacing = attr.getAttributeValue(null, "verticalSpacing");
			verticalSpacing = Integer.parseInt(attrVerticalSpacing);
		} catch (Exception e) {
			attrVerticalSpacing = null;
		}
		if (attrVerticalSpacing != null) {
			this.verticalSpacing = verticalSpacing;
		}
		
		try {
			attrHorizontalSpacing = attr.getAttributeValue(null, "horizontalSpacing");
			horizontalSpacing = Integer.parseInt(attrHorizontalSpacing);
		} catch (Exception e) {
			attrHorizontalSpacing = null;
		}
		if (attrHorizontalSpacing != null) {
			this.horizontalSpacing = horizontalSpacing;
		}
	}
	
	public void setHandler(Handler handler)
	{
		this.handler = handler;
	}
}
