/*
 * Builds its URL once in onCreate and loads it into a WebView with JavaScript and DOM storage on;
 * the back button only finishes the activity.
 */
package com.nl.bmmc.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.appinfo.AppConfig;
import com.nl.bmmc.core.AppConfig2;
import com.xdl.bmmc.hn.activity.R;

/**
 * 网页报表页面：标题为 rpt_name，显示 url 指向的页面；没有 url 时按 rpt_id 打开服务器上的报表详情页。
 */
public class CustomWebView extends BaseActivity {

	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_webview);

		String rptName = getIntent().getStringExtra("rpt_name");
		String rptId = getIntent().getStringExtra("rpt_id");
		String url = getIntent().getStringExtra("url");
		if (TextUtils.isEmpty(url)) {
			// The fallback is appended with '&', which assumes targetDetailUrl already has a query
			// string; a missing rpt_id or an unset operId is written as the text "null".
			url = AppConfig.targetDetailUrl + "&kpiId=" + rptId + "&operID=" + AppConfig2.operId;
		}

		((TextView) findViewById(R.id.custom_webview_title)).setText(rptName == null ? "" : rptName);
		findViewById(R.id.custom_webview_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		webView = (WebView) findViewById(R.id.custom_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// 链接在本页面中打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}
}
