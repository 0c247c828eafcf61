/*
 * Network helpers: a connectivity check, and the local IP address taken from WatermarkUtil.
 */
package com.nl.bmmc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具
 */
public class NetUtil {

    /**
     * 当前是否有可用的网络连接
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network, the info is null and the result is false.
        return info != null && info.isConnected();
    }

    /**
     * 本机IPv4地址
     */
    public static String getLocalIp(Context context) {
        // The context is not used; the address comes from WatermarkUtil.
        return WatermarkUtil.getLocalIpAddress();
    }

    public static String getLocalIpAddress(Context context) {
        return getLocalIp(context);
    }
}
