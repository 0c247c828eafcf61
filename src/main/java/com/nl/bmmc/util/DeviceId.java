/*
 * Produces a device identifier that persists across runs, plus helpers that read the wlan0 MAC
 * address and ANDROID_ID. getDeviceUid first checks SharedPreferences, then a file on external
 * storage or in the app files directory. Only when both are empty does it derive a new value from
 * ANDROID_ID or a random UUID, MD5-hash it, and write it to both stores, so later calls return the
 * same value.
 */
package com.nl.bmmc.util;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.nl.bmmc.core.CommonUtil;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * 设备唯一id
 */
public class DeviceId {

    /**
     * Appended to whichever base directory getUuidFilePath selects.
     */
    private static String uuidFilePath = File.separator + "hnbmmc" + File.separator + "mdevs" + File.separator + "UUID";

    // WLAN MAC
    public static String getWlanMac() {
        String macSerial = "";
        try {
            List<NetworkInterface> allInterfaces = Collections
                    .list(NetworkInterface.getNetworkInterfaces());
            // Only an interface named wlan0, in any letter case, is used; the result is an empty
            // string when none exists, its address is null, or enumeration throws.
            for (NetworkInterface intf : allInterfaces) {
                if (!intf.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] mac = intf.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder buf = new StringBuilder();
                for (byte aMac : mac) {
                    // Each byte becomes two uppercase hex digits followed by a colon, and the
                    // final colon is then removed; e.g. bytes 0x0A, 0x1B give "0A:1B".
                    buf.append(String.format("%02X:", aMac));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                macSerial = buf.toString();
                return macSerial;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macSerial;
    }

    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null or empty lookup result is normalized to "" so callers can test with isEmpty.
            if (TextUtils.isEmpty(androidId)) {
                androidId = "";
            }
        } catch (Exception e) {

        }
        return androidId;
    }



    public static String getDeviceUid(Context context) {
        String userUuidStr = UserInfoPrefs.getUserUuid(context);
        // A stored value equal to this fixed string is treated like an empty one, so the file or a
        // fresh value is used instead.
        if (TextUtils.isEmpty(userUuidStr) || "9774d56d682e549c".equals(userUuidStr)) {
            String filePath = getUuidFilePath(context);
            // Whitespace is stripped from the file content, and a non-empty result is copied back
            // into preferences so the next call finds it there.
            String readTxt = CommonUtil.removeWhitespace(FileUtils.readFile(filePath));
            if (!TextUtils.isEmpty(readTxt)) {
                UserInfoPrefs.saveUserUuid(context, readTxt);
                Log.e("@#@#uid", "从文件中读取");
                return readTxt;
            } else {
                userUuidStr = getAndroidId(context);//生成
                Log.e("@#@#uid", "生成android_id");
                // Falls back to a random UUID when ANDROID_ID is empty, equals the rejected fixed
                // string, or reads "null" in any case.
                if (TextUtils.isEmpty(userUuidStr) || "9774d56d682e549c".equals(userUuidStr) || userUuidStr.toLowerCase().equals("null")) {
                    UUID uuid = UUID.randomUUID();
                    userUuidStr = uuid.toString();
                    Log.e("@#@#uid", "采用了随机生成uid");
                }
                if (!TextUtils.isEmpty(userUuidStr)) {
                    // The hash replaces the raw value only when md5 returns something non-empty;
                    // either way the result goes to both preferences and the file.
                    String md5Result = CommonUtil.md5(userUuidStr);
                    if (!TextUtils.isEmpty(md5Result)) {
                        userUuidStr = md5Result;
                    }
                    UserInfoPrefs.saveUserUuid(context, userUuidStr);
                    FileUtils.writeFile(filePath, userUuidStr);
                } else {
                    userUuidStr = "";
                }
            }
        } else {
            Log.e("@#@#uid", "从SharedPreferences中读取");
        }
        return userUuidStr;
    }

    private static String getUuidFilePath(Context context) {
        String basePath = "";
        // Uses external storage when mounted, otherwise the app's internal files directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            basePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        if (TextUtils.isEmpty(basePath)) {
            basePath = context.getFilesDir().getAbsolutePath();
        }
        basePath += uuidFilePath;
        return basePath;
    }
}
