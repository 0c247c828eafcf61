package com.nl.bmmc.util;

import com.nl.bistore.bmmc.pojo.CurrentInfo;
import com.nl.bistore.bmmc.pojo.LoginRequestInfo;
import com.nl.bistore.bmmc.pojo.LoginResponseInfo;

import java.util.HashMap;

public class AppState {

    public static String cookie = "";

    public static int versionCode;
    public static String sessionId;
    public static boolean loggedIn;
    public static LoginRequestInfo loginRequest;
    public static LoginResponseInfo loginResponse;
    public static HashMap<String, String> paramMap;
    public static String userCode;
    public static String token;
    public static int loginStatus;
    public static CurrentInfo currentInfo;
    public static int retryCount;

    public static HashMap<String, String> cache = new HashMap<String, String>();

    public static boolean enabled = true;

    public static void clearSession() {
        sessionId = "";
        loginRequest = null;
        currentInfo = null;
        userCode = "";
        token = "";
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
