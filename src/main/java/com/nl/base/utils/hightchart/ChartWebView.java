/*
 * A WebView set up for showing chart pages, with both constructors applying the same settings:
 * JavaScript, zoom controls, wide viewport with overview mode, DOM storage and database storage,
 * and no-cache loading. A bridge object is registered under the name "android", so page script
 * reads its data with window.android.getData(). That call returns whatever string was last passed
 * to setData, so setData must run before the page asks for data or the page gets null.
 */
package com.nl.base.utils.hightchart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 图表显示控件
 */
@SuppressLint("SetJavaScriptEnabled")
public class ChartWebView extends WebView 
{
	private Context context = null;
	public ChartWebView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context = context;
		initSettings();
	}

	public ChartWebView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		this.context = context;
		initSettings();
	}

	private void initSettings() 
	{
		final WebSettings settings = getSettings();

		settings.setSupportMultipleWindows(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		
		settings.setJavaScriptEnabled(true);
		
		// 支持软件缩放
		settings.setSupportZoom(true);
		// 显示缩放按钮
		settings.setBuiltInZoomControls(true); 

		// 设置自适应屏幕，两者合用
		settings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
		settings.setLoadWithOverviewMode(true); // 缩放到屏幕的大小
		
		settings.setAppCacheEnabled(true);
		// 设置无缓存，避免数据不最新
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true); 
		
		// 滚动条覆盖在内容区域内
		this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		
		//加入 Java JSBridge
		addJavascriptInterface(new JsDataBridge(),"android");
	}
	
	/**
	 * Starts as null and is handed to the page unchanged by the bridge, so a page that asks before
	 * setData runs gets null.
	 */
	private String data;
	public void setData(String data)
	{
		this.data = data;
	}
	
	/**
	 * JavaScript 调用 Java 接口
	 * 使用方式：
	 *         window.android.getData()
	 */
	final class JsDataBridge 
	{
		
		/** 返回图表数据 【JavaScript 可以调用到】 */
		@JavascriptInterface
		public String getData()
		{
			return data;
		}
	}
}
