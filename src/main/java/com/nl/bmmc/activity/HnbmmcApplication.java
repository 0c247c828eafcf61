package com.nl.bmmc.activity;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.base.utils.http.HttpProperties;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.nl.bmmc.view.util.DisplayUtil;

/**
 * Runs once per process. It stores the application context, reads the server address, copies
 * display metrics into DisplayUtil, and initialises Fresco.
 */
public class HnbmmcApplication extends Application
{
	// Both follow url_protocol/url_ip of cfg/http_client.properties (see loadServerAddress).
	public static String serverUrl;
	public static String serverHost;

	/**
	 * Reads the server address from the one setting; AppUrlSettingActivity calls it again after
	 * changing that setting.
	 */
	public static void loadServerAddress() {
		serverHost = HttpProperties.getProperty("url_ip");
		serverUrl = HttpProperties.getProperty("url_protocol", "http") + "://" + serverHost;
		com.nl.bmmc.appinfo.AppConfig.loadUrls();
	}

	private static Context appContext;
	/**
	 * Returns null until onCreate has run.
	 */
	public static Context getContext() {
		if(appContext!=null)
			return appContext;
		return null;
	}

	private void initServices(){
		appContext=this.getApplicationContext();
		loadServerAddress();
		initDisplayMetrics();

		// Fresco must be initialised before any Drawee view is inflated.
		Fresco.initialize(this);
	}

	private void initDisplayMetrics(){
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		DisplayUtil.density = dm.density;
		DisplayUtil.densityDpi = dm.densityDpi;
		DisplayUtil.screenWidth = dm.widthPixels;
		DisplayUtil.screenHeight = dm.heightPixels;
		DisplayUtil.screenWidthDp = DisplayUtil.px2dp(this,dm.widthPixels);
		DisplayUtil.screenHeightDp = DisplayUtil.px2dp(this,dm.heightPixels);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initServices();
	}
}
