/*
 * Hosts a WebView with JavaScript enabled and a loading indicator that is shown when a page starts
 * and hidden when it finishes. onCreate sets the layout first, then initViews looks up both views
 * and initListeners attaches the clients that use them, so that order is required.
 */
package com.nl.bmmc.activity.jituan;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xdl.bmmc.hn.activity.R;

public class BaseWebActivity extends JiTuanBaseActivity {

	protected WebView webView;
	private View loadingIndicator;

	@Override
	protected void initViews() {
		loadingIndicator = findViewById(R.id.baseweb_loading_indicator);
		webView = (WebView) findViewById(R.id.baseweb_webview);
		webView.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	protected void initListeners() {
		// The progress callback only delegates to the default; the indicator follows the page
		// start and finish events instead.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			private void showLoading() {
				loadingIndicator.setVisibility(View.VISIBLE);
			}

			private void hideLoading() {
				loadingIndicator.setVisibility(View.GONE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				hideLoading();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showLoading();
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// 证书无效时不加载页面
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each navigation is loaded into this same WebView, and returning true tells
				// WebView the URL was handled, so links stay inside the activity.
				webView.loadUrl(url);
				return true;
			}

		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_baseweb);

		initViews();
		initListeners();
	}

}
