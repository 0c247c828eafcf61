/*
 * Stores a device uuid and an AGGR_YS value under two keys in the "icrm_userInfo"
 * SharedPreferences file, saving synchronously with commit. getPrefs opens that file with the
 * multi-process mode, found by reflection, where it exists. Otherwise it uses mode 0.
 */
package com.nl.bmmc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.lang.reflect.Field;

/**
 * 用户信息存储到SharePreference
 */
public final class UserInfoPrefs {

    /**
     * 获取存储的用户标识
     *
     * @param context
     * @return 存储的uuid
     */
    public static String getUserUuid(Context context) {
        String uuid = UserInfoPrefs.getPrefs(context, "icrm_userInfo").getString("TE_UUDI_INFO", "");
        return uuid;
    }

    /**
     * 保存用户标识
     *
     * @param context
     * @param value
     */
    public static void saveUserUuid(Context context, String value) {
        SharedPreferences.Editor editor = UserInfoPrefs.getPrefs(context, "icrm_userInfo").edit();
        editor.putString("TE_UUDI_INFO", value);
        // commit writes synchronously and blocks the caller until the value is saved.
        editor.commit();
    }

    /**
     * 获取存储的AGGR_YS值
     *
     * @param context
     */
    public static String getAggrYs(Context context) {
        String uuid = UserInfoPrefs.getPrefs(context, "icrm_userInfo").getString("AGGR_YS", "");
        return uuid;
    }

    /**
     * 保存AGGR_YS值
     *
     * @param context
     * @param value
     */
    public static void saveAggrYs(Context context, String value) {
        SharedPreferences.Editor editor = UserInfoPrefs.getPrefs(context, "icrm_userInfo").edit();
        editor.putString("AGGR_YS", value);
        editor.commit();
    }

    /**
     * 0 is private mode and also means the multi-process lookup has not succeeded yet, so a failed
     * lookup is retried on each call.
     */
    private static int sharedPrefsMode = 0;

    private static SharedPreferences getPrefs(Context context, String name) {
        if (sharedPrefsMode == 0 && Build.VERSION.SDK_INT >= 11) {
            try {
                // Reflection reads the MODE_MULTI_PROCESS constant; below SDK 11 it is not
                // attempted and the mode stays 0.
                Field f = Context.class.getDeclaredField("MODE_MULTI_PROCESS");
                f.setAccessible(true);
                sharedPrefsMode = f.getInt(null);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return context.getSharedPreferences(name, sharedPrefsMode);
    }
}
