/*
 * Shows a full-screen guide image over part of an activity until the user taps it. The dismissal
 * is remembered in SharedPreferences, and every guide shows again after the app's version code
 * changes. Two preference files are used: prefFile holds one boolean per activity and key, and the
 * file named by AppConfig.versionPrefKey holds the last seen version code as a string.
 */
package com.nl.bmmc.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nl.bmmc.core.AppConfig;

/**
 * 显示用户引导层的通用方法
 */
public class GuideOverlay {

    /**
     * Refreshed on each showOnceOverlay call; stays 0 if the package lookup has never succeeded.
     */
    private static int versionCode = 0;

    /**
     * 读取版本号
     * @param activity
     */
    private static void readVersionCode(Activity activity) {
        PackageManager manager = activity.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showOnceOverlay(final Activity activity, int layoutId, final int resId, String prefFile, String keyName) {
        // 读取版本号
        readVersionCode(activity);
        SharedPreferences guidePrefs = activity.getSharedPreferences(prefFile, 0);
        final SharedPreferences.Editor editor = guidePrefs.edit();
        // The activity's class name is prefixed, so the same keyName used in two activities is
        // tracked separately.
        final String key = activity.getClass().getName() + keyName;

        SharedPreferences preferences = activity.getSharedPreferences(AppConfig.versionPrefKey, 0);
        SharedPreferences.Editor appEdit = preferences.edit();
        String version = preferences.getString(AppConfig.versionPrefKey, null);
        if (version == null) {
            version = String.valueOf(versionCode);
            appEdit.putString(AppConfig.versionPrefKey, version);
            appEdit.commit();
        } else {
            // Any difference, upgrade or downgrade, clears the whole prefFile, so every guide
            // stored in that file shows again, not only this one.
            if (versionCode != Integer.valueOf(version)) {
                // 升级时更新本地保存的版本号
                version = String.valueOf(versionCode);
                appEdit.putString(AppConfig.versionPrefKey, version);
                appEdit.commit();
                // 清空本地保存的值
                editor.clear();
                editor.commit();
            }
        }
        // A key not yet stored, including one just cleared above, is set to true, so getBoolean
        // below returns true and the guide is shown.
        if (!guidePrefs.contains(key)) {
            editor.putBoolean(key, true);
            editor.commit();

        }
        if (!guidePrefs.getBoolean(key, true)) {
            return;
        }
        // layoutId must name a view in this window. The overlay is added only when that view's
        // parent is a FrameLayout; otherwise nothing is shown and the flag stays true for the next
        // call.
        View view = activity.getWindow().getDecorView().findViewById(layoutId);
        ViewParent viewParent = view.getParent();
        if (viewParent instanceof FrameLayout) {
            final FrameLayout rootContainer = (FrameLayout) viewParent;
            final ImageView userGuide = new ImageView(activity.getApplication());
            FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            userGuide.setLayoutParams(fParams);
            userGuide.setScaleType(ImageView.ScaleType.FIT_XY);
            userGuide.setImageResource(resId);
            // The tap removes the image and stores false, so later calls return early until a
            // version change clears the file.
            userGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rootContainer.removeView(userGuide);
                    editor.putBoolean(key, false);
                    editor.commit();

                }
            });
            rootContainer.addView(userGuide);
        }
    }
}
