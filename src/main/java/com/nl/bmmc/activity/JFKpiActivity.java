/*
 * Shows a KPI web page in a WebView. onCreate configures the view through initWebView, builds the
 * URL from the HttpProperties protocol and app name, HnbmmcApplication.serverHost, today's date
 * and AppConfig.regionCode, then loads it through loadUrlAsync. The progress bar follows the load
 * and hides when the page is done. Both the back key and doBack end with RESULT_OK, returning the
 * intent that started the activity.
 */
package com.nl.bmmc.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.base.utils.http.HttpProperties;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.core.AppConfig;
import com.xdl.bmmc.hn.activity.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class JFKpiActivity extends BaseActivity {
	private WebView webView;
	private ProgressBar progressBar; 
	private void initWebView(){
		WebSettings webSettings=webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setAppCacheEnabled(true);
		// Uses cached copies when present, even if they are stale, and only goes to the network
		// when nothing is cached.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Hides the bar only if the finished page has some content height, so an empty
				// load keeps the bar on screen.
				if (webView.getContentHeight() != 0) {
					progressBar.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the link here keeps every navigation inside this
				// WebView instead of opening another app.
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				progressBar.setProgress(newProgress);
				// A second place to hide the bar, for when progress reaches 100 before or without
				// onPageFinished hiding it.
				if (newProgress >= 100) {
					progressBar.setVisibility(View.GONE);
				}
			}
		});
	}
	
	private void finishWithResult() {
        // Passes the starting intent back as the result data along with RESULT_OK.
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }
	
	public void loadUrlAsync(final WebView webView, final String url) {
		new Thread() {
			public void run() {
				try {
					// WebView calls must run on the UI thread, so the worker thread only posts the
					// loadUrl call back to the view.
					webView.post(new Runnable() { public void run() { webView.loadUrl(url); } });

				} catch (Exception e) {
					e.printStackTrace();
				} 
			};
		}.start();
		
	}
	
	/**
	 * Public with a View parameter, so a layout onClick attribute can call it for the back button.
	 */
	public void doBack(View view) {
		finishWithResult();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jingfenkpi);
		webView=(WebView) findViewById(R.id.myWebview);
		progressBar=(ProgressBar) findViewById(R.id.htmlPb);
		this.initWebView();
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		//获取当前时间
		Date date = Calendar.getInstance().getTime();
		final String dateStr=formatter.format(date);
		String url=HttpProperties.getProperty("url_protocol", "http")+"://"+HnbmmcApplication.serverHost+"/"+HttpProperties.getProperty("url_app_name")+"/kpiView.do?nextStep=getKpiList"
				+"&date="+dateStr+"&regionId="+AppConfig.regionCode;
		
		Log.i("************url", url);
		this.loadUrlAsync(webView, url);
				
	}
	// 改写物理按键——返回的逻辑  
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // The back key finishes with a result, and the event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {  
            finishWithResult();
        } 
        return super.onKeyDown(keyCode, event);  
    }  
	
}
