package com.nl.bmmc.view.util;

import android.content.Context;

/**
 * 屏幕参数，由 HnbmmcApplication 启动时填入
 */
public class DisplayUtil {

    public static float density;
    public static int densityDpi;
    public static int screenWidth;
    public static int screenHeight;
    public static int screenWidthDp;
    public static int screenHeightDp;

    /** 未指定宽度，getUsableWidth 取屏幕宽度 */
    public static final int defaultWidth = 0;

    /**
     * 像素转dp
     */
    public static int px2dp(Context context, int px) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    /**
     * 可用宽度：给定宽度未指定(或尚未测量)时取屏幕宽度
     */
    public static int getUsableWidth(Context context, int width) {
        if (width <= defaultWidth) {
            return context.getResources().getDisplayMetrics().widthPixels;
        }
        return width;
    }
}
