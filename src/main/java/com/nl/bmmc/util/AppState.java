/*
 * Holds process-wide session data in static fields shared across the app: login token and
 * request/response, report identifiers, screen size, and a string cache. clearSession resets only
 * the report name, title and id, the login request and the current info; loginToken,
 * loginResponse, paramMap, cache and the screen values survive it.
 */
package com.nl.bmmc.util;

import com.nl.bistore.bmmc.pojo.CurrentInfo;
import com.nl.bistore.bmmc.pojo.LoginRequestInfo;
import com.nl.bistore.bmmc.pojo.LoginResponseInfo;

import java.util.HashMap;

public class AppState {

    public static String loginToken = "";

    public static int screenWidth;
    public static String reportName = "";
    public static boolean chartBuilt;
    public static LoginRequestInfo loginRequest;
    public static LoginResponseInfo loginResponse;
    public static HashMap<String, String> paramMap;
    public static String reportTitle;
    public static String reportId = "";
    public static int uiCacheSize;
    public static CurrentInfo currentInfo;
    public static int screenHeight;

    public static HashMap<String, String> cache = new HashMap<String, String>();

    public static boolean enabled = true;

    public static void clearSession() {
        reportName = "";
        loginRequest = null;
        currentInfo = null;
        reportTitle = "";
        reportId = "";
    }

    /**
     * 当前系统的SDK版本
     *
     * @return
     */
    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

}
