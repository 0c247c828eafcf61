/*
 * Hosts a WebView that opens either the page passed in the pageUrl extra or a home page built from
 * the account number and device key, with an optional params value appended. initWebView sets up
 * the view, the chrome client (progress bar, new windows opened in place, file picking) and the
 * web client (links kept in the view, document and archive links handed to other apps), and
 * exposes JsBridge to scripts as WebViewFunc. Picked images come back through onActivityResult
 * with request code 10000 and go to the stored WebView callback. sendDeviceId returns a hashed
 * device id to a script callback through sendJsResult. The back key reloads backUrl when it is
 * set, and on the home page it asks for a second press within two seconds before closing.
 */
package com.nl.bmmc.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.core.CommonUtil;
import com.nl.bmmc.core.PhoneInfo;
import com.nl.bmmc.util.DeviceId;
import com.xdl.bmmc.hn.activity.R;

import org.json.JSONObject;

/**
 *  WebView
 */
public class WebContainerActivity extends BaseActivity {

	private WebView webView;
	private ProgressBar progressBar;
	private Button button;
	/**
	 * Static, so every instance shares it; the first back press on the home page sets it and
	 * exitHandler clears it 2000 ms later.
	 */
	public static boolean exitPending;
	public Handler exitHandler;
	public boolean isHomePage = false;
	/**
	 * Filled in by readIntentUrl and loaded by loadPage.
	 */
	public String url = "";
	/**
	 * Name of the page function to call, stored by sendDeviceId and inserted as is into the
	 * javascript: URL built in sendJsResult.
	 */
	private String jsCallback;
	/**
	 * When not empty, the back key loads this page instead of leaving the screen.
	 */
	private String backUrl = "";     //加载页面URL

	/**
	 * Pending WebView file callbacks: the array form is stored by onShowFileChooser, the
	 * single-Uri form is handled in onActivityResult; each is nulled after one delivery.
	 */
	private ValueCallback<Uri> uploadCallback;
	private ValueCallback<Uri[]> uploadCallbackArray;

	/**
	 * On success each clip item becomes one entry, but a non-null data string replaces the whole
	 * array with that single Uri; for example three picked images with no data string give three
	 * Uris. On cancel or no data null is delivered, which still completes the WebView's pending
	 * request.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
		// 5.0以上版本
		if (requestCode == 10000 && uploadCallbackArray != null) {
			Uri[] results = null;
			if (resultCode == RESULT_OK && data != null) {
				String dataString = data.getDataString();
				ClipData clipData = data.getClipData();
				if (clipData != null) {
					results = new Uri[clipData.getItemCount()];
					for (int i = 0; i < clipData.getItemCount(); i++) {
						ClipData.Item item = clipData.getItemAt(i);
						results[i] = item.getUri();
					}
				}
				if (dataString != null)
					results = new Uri[] { Uri.parse(dataString) };
			}
			uploadCallbackArray.onReceiveValue( results);
			uploadCallbackArray = null;
		}
	}

	// 发送返回值给JS
	private void sendJsResult(int retCode, String retMsg) {
		// Builds a body such as {"retCode":0,"retMsg":"abc"}; if a put fails the error is only
		// logged and whatever was built is still sent.
		JSONObject params = new JSONObject();
		try {
			params.put("retCode", retCode);
			params.put("retMsg", retMsg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String json = params.toString(); // 返回参数
		Log.e("js回调", json);
		// Run 100 ms later on the WebView's thread; with callback "onId" the page receives
		// javascript:onId({"retCode":0,"retMsg":"abc"}).
		webView.postDelayed(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl( "javascript:" + jsCallback + "(" + json + ")"); // 调用js函数
			}
		}, 100);
	}

	private void initHandlers() {
		// Receives the delayed message sent in onKeyDown and clears exitPending, closing the
		// two-second double-press window.
		exitHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				exitPending = false;
			}
		};

		// The listener is attached but does nothing when the button is clicked.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 目前无用
			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// These ids must exist in activity_webcontainer, so setContentView has to run before this
		// method.
		webView = (WebView) findViewById(R.id.mwebView);
		progressBar = (ProgressBar) findViewById(R.id.htmlPb);
		button = (Button) findViewById(R.id.myBtn);

		progressBar.setProgressDrawable(getResources().getDrawable( R.drawable.web_view_progress));
		// ------------------设置Webview------------------------//
		webView.getSettings().setDomStorageEnabled(true);// 开启本地DOM存储
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setGeolocationEnabled(true);// 启用地理定位
		webView.getSettings().setJavaScriptEnabled(true);// 启用js
		webView.getSettings().setDefaultTextEncodingName("UTF-8");// 设置默认解码器
		webView.getSettings().setAllowFileAccess(true);// 允许App加载本地文件的需求
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setSupportMultipleWindows(false);

		webView.getSettings().setSavePassword(false); // 关闭密码保存提醒功能
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.getSettings().setAllowFileAccessFromFileURLs( true);
			// Remote debugging of page content is turned on only when the app is built as
			// debuggable.
			webView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		}

		/**
		 * LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据 LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
		 * LOAD_NO_CACHE: 不使用缓存，只从网络获取数据. LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
		 */
		webView.getSettings().setCacheMode( WebSettings.LOAD_NO_CACHE);// 不使用缓存:
		webView.getSettings().setLayoutAlgorithm( WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 自适应屏幕大小
		// 增加对屏幕的缩放比例自适应
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);

		//使加载http下的图片
		if (Build.VERSION.SDK_INT >= 21) {
			// From API 21 the view accepts third-party cookies and loads http content inside https
			// pages in compatibility mode.
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onCloseWindow(WebView window) {
				super.onCloseWindow( window);
			}

			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
				// 新窗口在当前WebView中打开
				webView.setWebChromeClient( this);
				WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
				transport.setWebView( webView);
				resultMsg.sendToTarget();
				return true;
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}

			// 设置网页加载的进度条
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				progressBar.setProgress(newProgress);
				if (newProgress >= 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					if (progressBar.getVisibility() == View.GONE) {
						progressBar.setVisibility(View.VISIBLE);
					}
				}
			}

			// For Android >= 5.0
			@Override
			public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				// The callback is kept until onActivityResult delivers the pick; returning true
				// tells the WebView the app will answer it.
				uploadCallbackArray = filePathCallback;
				WebContainerActivity.this.openFileChooser();
				return true;
			}
		});

		// 设置网页在当前窗体中打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			// Hides the bar only once the page has some content height, so an empty page leaves it
			// to onProgressChanged.
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (webView.getContentHeight() != 0) {
					progressBar.setVisibility(View.GONE);
				}
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
				if (Build.VERSION.SDK_INT >= 21) {
					Log.i( "&&&", request.getUrl().toString());
				}
				return super.shouldInterceptRequest(view, request);
			}

			// The extension test matches anywhere in the URL, so "a.do?f=x.pdf" goes to an outside
			// app while "home.do" is loaded here. Both paths return true, meaning the WebView does
			// not load the URL itself; page links are loaded by the posted loadUrl call.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!url.contains(".txt") && !url.contains(".pdf")
						&& !url.contains(".xls") && !url.contains(".xlsx")
						&& !url.contains(".apk") && !url.contains(".rar")
						&& !url.contains(".zip") && !url.contains(".doc")
						&& !url.contains(".docx") && !url.contains(".ppt")
						&& !url.contains(".pptx")) {		
					// 加载网页
					webView.post(new Runnable() {
						@Override
						public void run() {
							webView.loadUrl(url);
							Log.i("### webView ###", url);
						}
					});
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));				
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// Shown when no installed app can open the file, instead of letting the
						// exception end the activity.
						Toast.makeText(getApplicationContext(), "没有可打开该文件的应用", Toast.LENGTH_SHORT).show();
					}
				}
				return true;
			}
		});
		
	   // JS接口回调
       webView.addJavascriptInterface( new JsBridge( this), "WebViewFunc");
	}

	//读取传入的URL
	private void readIntentUrl(){
		// A missing or empty pageUrl means the home page: isHomePage enables the double-press
		// exit, and the device key is sent as both imei and imsi. A params extra is appended as
		// given, so "a.do?x=1" with params "p" becomes "a.do?x=1&params=p", while "a.do" becomes
		// "a.do?params=p".
		String intentStr = getIntent().getStringExtra( "pageUrl");
		if (TextUtils.isEmpty(intentStr)) {
			isHomePage = true;
			String accountNo = getIntent().getStringExtra("accountNo"); // 账号
			String deviceKey = PhoneInfo.getInstance().getDeviceKey();
			url = HnbmmcApplication.serverUrl + "/mbass/api/homeIndex.do?nextStep=queryOperInfo&operId="+ accountNo + "&imei=" + deviceKey + "&imsi=" + deviceKey;
			Log.e("首页地址：", url);
		} else {
			isHomePage = false;
			url = intentStr;
		}
		String params = getIntent().getStringExtra("params");
		if (!TextUtils.isEmpty( params)) {
			if (url.contains("?")) {
				url += "&params=" + params;
			} else {
				url += "?params=" + params;
			}
		}
	}

	//加载页面
	private void loadPage(){
		webView.loadUrl( url);
	}

	//打开图片选择器
	private void openFileChooser() {
		// Either branch opens an image-only chooser with request code 10000, the code
		// onActivityResult and handleFileChooserResult look for.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			startActivityForResult( Intent.createChooser( i, "Image Chooser"),10000);
		} else {
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			startActivityForResult( Intent.createChooser( i, "Image Chooser"),10000);
		}
	}

	// 发送设备号
	public void sendDeviceId(String callBack) {
		// Stores the callback name first so sendJsResult calls the right function. It fails only
		// when both ids are empty; otherwise they are joined with "_" and passed through
		// CommonUtil.md5, so Android id "abc" with an empty MAC hashes "abc_".
		jsCallback = callBack;
		String androidId = DeviceId.getAndroidId(this);
		String wlanMac = DeviceId.getWlanMac();
		if (TextUtils.isEmpty(androidId) && TextUtils.isEmpty(wlanMac)) {
			sendJsResult(-1, "设备号获取失败");
		} else {
			String deviceId = androidId + "_" + wlanMac;
			Log.e("@@@设备号：", deviceId);
			deviceId = CommonUtil.md5(deviceId);
			sendJsResult(0, deviceId);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Returns at once when no callback is pending. The array callback takes priority; the
		// single callback receives the intent's data, or null when the pick was cancelled or
		// returned no intent.
		if (requestCode == 10000) {
			if (null == uploadCallback && null == uploadCallbackArray)
				return;
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
			if (uploadCallbackArray != null) {
				handleFileChooserResult( requestCode, resultCode, intent);
			} else if (uploadCallback != null) {
				uploadCallback.onReceiveValue(result);
				uploadCallback = null;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: views are found in initWebView before initHandlers uses the button,
		// and the URL is read before loadPage loads it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webcontainer);
		initWebView();  //初始化WebView
		initHandlers();
		readIntentUrl(); //读取传入的URL
		loadPage();     //加载页面
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	//点击物理返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A non-empty backUrl is loaded and the key returns false without calling super. On the
		// home page the first press shows a toast and starts a 2000 ms timer, and a second press
		// before the timer clears exitPending finishes the activity. On other pages the key goes
		// to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (backUrl != null && !backUrl.equals("")) {
					webView.post(new Runnable() {
						@Override
						public void run() {
							Log.e("加载页面URL", backUrl);
							webView.loadUrl( backUrl);
						}
					});
					return false;
				}else if (isHomePage) {
					if (!exitPending) {
						exitPending = true;
						Toast.makeText(getApplicationContext(),"再按一次退出应用",Toast.LENGTH_SHORT).show();
						exitHandler.sendEmptyMessageDelayed( 0, 2000);
					} else {
						finish();
					}
					return false;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
