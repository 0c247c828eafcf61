/*
 * Shows a news-flash list page in a WebView and opens a detail screen when the page reports a
 * tapped item. onCreateView builds the page URL, loads it and registers JsBridge under the name
 * "date". It then installs a client that shows a progress dialog while a page loads and stops the
 * WebView from following links. When page script calls dealOk with JSON, the first entry of its
 * kxList array is copied into Intent extras for ToutiaoActivity.
 */
package com.nl.bmmc.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.base.utils.http.HttpProperties;
import com.base.utils.model.RetMsg;
import com.nl.base.app.BaseFragment;
import com.nl.bistore.bmmc.pojo.ItemHotDataBean;
import com.xdl.bmmc.hn.activity.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "InlinedApi", "SetJavaScriptEnabled" })
public class KuaiXunWebFragment extends BaseFragment {

	public boolean visible = true;
	public boolean active = true;
	RetMsg<ItemHotDataBean> hotResult = null;
	LayoutInflater inflater = null;
	View rootView = null;
	
	private WebView webView;
	

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		// mContext is taken from the inflated view; JsBridge later uses it to start the detail
		// activity.
		rootView = inflater.inflate(R.layout.kuaixunweb, null);
		mContext = rootView.getContext();
		webView = (WebView) rootView.findViewById(R.id.webview);
		 // The URL is the url_protocol property (default "http"), then "://", the application's
		 // serverHost, the url_app_name property, and the kuaixun.do path with nextStep=h5KxList.
		 String protocol = HttpProperties.getProperty("url_protocol", "http");
			String url=protocol + "://"+ HnbmmcApplication.serverHost +"/"+HttpProperties.getProperty("url_app_name")+"/page5/kuaixun.do?nextStep=h5KxList";
			Log.e("url", url);
		   	webView.loadUrl(url);
		   	// Page script reaches dealOk as date.dealOk(jsonString).
		   	webView.addJavascriptInterface(new JsBridge(), "date");
		webView.setWebViewClient(new ProgressWebClient());
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
		webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		
		webSettings.setAppCacheEnabled(true); 
		// LOAD_NO_CACHE makes each load fetch from the network rather than from the cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		//使用webview不会本页面连接跳转处理
		webView.setWebViewClient(new ProgressWebClient(){
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				Log.i("shouldOverride", "---"+url);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.i("shouldOverride", "---"+url);
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Log.i("shouldOverride", "---"+url);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("shouldOverride", "---"+url);
				return true;
			}
		});

		
		return rootView;
	}


	// Shows the progress dialog when a page starts and dismisses it when the page finishes.
	private class ProgressWebClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			dismissProgressDialog();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			showProgressDialog("快讯加载中...");
			super.onPageStarted(view, url, favicon);
		}

	}
	
	final class JsBridge{
		/**点击按钮事件js方法*/
		@JavascriptInterface
		public void dealOk(String paramstr){
			Log.e("cc", paramstr);
			try {
				JSONObject json_params = new JSONObject(paramstr);
				JSONArray json_kxList=(JSONArray) json_params.get("kxList");
				JSONObject hotbean=json_kxList.getJSONObject(0);
				 {
						Intent intent = new Intent();
						intent.setClass(mContext, ToutiaoActivity.class);

						// Each extra is read with getString, which throws if the key is absent.
						intent.putExtra("num", hotbean.getString("readnum"));
						intent.putExtra("pinglun", hotbean.getString("reviewnum"));
						intent.putExtra("topic", hotbean.getString("hotTitle"));
						intent.putExtra("content", "    "+ hotbean.getString("hotContent"));
						
						intent.putExtra("picUrl", hotbean.getString("picName"));
						// For createOperatorId "u1" and createTime "t", this extra becomes "发布人：u1
						// t".
						intent.putExtra("time", "发布人：" + hotbean.getString("createOperatorId")
								+ "   " + hotbean.getString("createTime"));
						intent.putExtra("oper_id", hotbean.getString("createOperatorId"));
						// oper_name receives the same operator id as oper_id.
						intent.putExtra("oper_name", hotbean.getString("createOperatorId"));
						intent.putExtra("id", hotbean.getString("hotId"));
						intent.putExtra("friendType", "1");
						mContext.startActivity(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}


}
