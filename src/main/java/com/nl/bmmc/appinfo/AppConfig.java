package com.nl.bmmc.appinfo;

import com.nl.bmmc.activity.HnbmmcApplication;

import java.util.ArrayList;
import java.util.List;

public class AppConfig {
	
	/**
	 * Shared static state: every caller reads and writes the same flag and list.
	 */
	public static boolean loaded = false;
	
	public static List<AppInfo> apps = new ArrayList<AppInfo>();

	/**
	 * Built once when the class loads, so a later change to serverUrl does not reach these URLs.
	 */
	public static String baseUrl = HnbmmcApplication.serverUrl + "/mbass";
	public static String marketOrderListUrl = baseUrl +             "/marketorder.do?nextStep=operationlist";
	public static String marketOrderDealUrl = baseUrl +           "/marketorder.do?nextStep=operationdeal";
	public static String warningUrl = baseUrl +        "/page5/warning_index.jsp";
	public static String testUrl = baseUrl +        "/api/kxNew.do?nextStep=test";
	public static String targetDetailUrl = baseUrl +        "/hnTarget/target_detail.jsp?is_review=1&version=old";
}
