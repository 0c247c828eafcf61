/*
 * Adds no behaviour to ScrollView; the three constructors pass straight through, so it can be
 * built from code or from XML, with or without a style.
 */
package com.nl.bmmc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 图表页面的纵向滚动容器。
 */
public class SelfScrollView extends ScrollView {

	public SelfScrollView(Context context) {
		super(context);
	}

	public SelfScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SelfScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
