/*
 * Holds server endpoint strings as public statics, built from HnbmmcApplication.serverUrl and the
 * url_app_name property, alongside a shared AppInfo list and a loaded flag.
 */
package com.nl.bmmc.appinfo;

import com.base.utils.http.HttpProperties;
import com.nl.bmmc.activity.HnbmmcApplication;

import java.util.ArrayList;
import java.util.List;

public class AppConfig {
	
	public static boolean loaded = false;
	
	public static List<AppInfo> apps = new ArrayList<AppInfo>();

	/**
	 * Built from HnbmmcApplication.serverUrl when the class loads, and again by loadUrls()
	 * whenever the server address changes.
	 */
	public static String baseUrl;
	public static String marketOrderListUrl;
	public static String marketOrderDealUrl;
	public static String warningUrl;
	public static String testUrl;
	public static String targetDetailUrl;

	static {
		// Runs once when the class loads, so every URL is set before any field is first read.
		loadUrls();
	}

	public static void loadUrls() {
		// baseUrl must be rebuilt first because each later URL is appended to it; with serverUrl S
		// and property P, warningUrl becomes S/P/page5/warning_index.jsp.
		baseUrl = HnbmmcApplication.serverUrl + "/" + HttpProperties.getProperty("url_app_name");
		marketOrderListUrl = baseUrl +             "/marketorder.do?nextStep=operationlist";
		marketOrderDealUrl = baseUrl +           "/marketorder.do?nextStep=operationdeal";
		warningUrl = baseUrl +        "/page5/warning_index.jsp";
		testUrl = baseUrl +        "/api/kxNew.do?nextStep=test";
		targetDetailUrl = baseUrl +        "/hnTarget/target_detail.jsp?is_review=1&version=old";
	}
}
