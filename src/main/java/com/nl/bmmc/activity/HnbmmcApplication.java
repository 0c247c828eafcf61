package com.nl.bmmc.activity;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nl.bmmc.view.util.DisplayUtil;

/**
 * Runs once per process. It stores the application context, copies display metrics into
 * DisplayUtil, and initialises Fresco.
 */
public class HnbmmcApplication extends Application
{
	public static String serverUrl = "http://203.0.113.4:7088";
	public static String serverHost = "203.0.113.4:7088";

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
