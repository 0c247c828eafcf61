/*
 * Collects small static helpers: posting Handler messages, converting full-width characters to
 * half-width, producing an uppercase hex MD5 of a string's UTF-8 bytes, stripping whitespace, and
 * requesting Android runtime permissions. The permission path starts in requestPermissions. It
 * either reports success at once or hands the request to AndPermission, whose rationale, granted
 * and denied hooks route to the private helpers below. Each of these helpers reports through the
 * supplied PermissionCallback if it is not null.
 */
package com.nl.bmmc.core;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.RequestExecutor;

import java.security.MessageDigest;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {
    public static void sendMessage(Handler handler, int what) {
        sendMessageWithArgs(handler, what, null, null);
    }

    /**
     * Fills a fresh Message and posts it. When arg1 is null the message keeps its default arg1 of
     * 0, and obj may be null. The handler must not be null.
     */
    public static void sendMessageWithArgs(Handler handler, int what, Object obj, Integer arg1){
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        if(arg1 != null){
            message.arg1 = arg1;
        }
        handler.sendMessage(message);
    }

    /**
     *
     * @return 返回半角字符串
     */
    public static String toHalfWidth(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is the ideographic space U+3000, which maps to an ordinary space.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Both bounds are exclusive, so only U+FF01 to U+FF5E shift down by 65248 onto ASCII
            // 33 to 126; for example, fullwidth 'A' at 65313 becomes 65, 'A'. Other characters
            // pass through unchanged, and a null input throws on toCharArray.
            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    public static String md5(String input) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] strTemp = input.getBytes("utf-8");
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            // MD5的计算结果是一个128位的长整数,用字节根据十六进制表示的话，其实占的是32位，计算到的结果为字节数组
            byte[] byteArr = mdTemp.digest();
            // 转换为十六进制字符串根据原来的字节数组生成对应长度的字节数组，最终用该数组生成字符串
            char[] chars = new char[byteArr.length * 2];
            int k = 0;
            // Each of the 16 digest bytes becomes two hex digits, giving 32 uppercase characters.
            // The shift works on the sign-extended int, and the 0xf mask drops the extra bits:
            // byte 0xAB (-85) gives 'A' then 'B'.
            for (int i = 0; i < byteArr.length; i++) {
                byte byte0 = byteArr[i];
                // 取高4位
                chars[k++] = hexDigits[byte0 >>> 4 & 0xf];
                // 去除了高4位,剩下的为,0000 1111
                chars[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(chars);

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure yields an empty string instead of an exception.
            return "";
        }
    }

    /**
     * 去除字符串中的空格、回车、换行符、制表符等
     *
     * @param str 要处理的字符串
     * @return String型，处理后的字符串
     */
    public static String removeWhitespace(String str) {
        String dest = "";
        if (str != null) {
            // The \s* alternative already matches every whitespace run, so all whitespace is
            // removed, not only the listed characters. A null input yields an empty string.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * Receives the outcome of requestPermissions, through one of the two methods per request.
     */
    public interface PermissionCallback {
        public void onGranted();

        public void onDenied();
    }

    /**
     * Each varargs element is a group of permissions, passed to AndPermission as is. Below Android
     * 6.0, or when all are already held, onGranted runs synchronously before this method returns.
     * Otherwise the answer arrives later through the hooks registered below.
     */
    public static void requestPermissions(Context context, PermissionCallback callback, String[]... permissions) {
        // 1、解决 Android 6.0 动态权限的兼容性问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!AndPermission.hasPermissions(context, permissions)) {
                // 2、请求获得针对目标应用的特定权限
                AndPermission.with(context).runtime().permission(permissions).rationale((sourceContext, gross, rationale) -> {
                            executeRationale(sourceContext, gross, rationale);
                        })

                        .onGranted(permitted -> {
                            // 3、用户已授权
                            handleGranted(callback, permitted);
                        })

                        .onDenied(denied -> {
                            handlePermissionResult(context, callback, denied);
                        })
                        .start();
            } else {
                if (callback != null) {
                    callback.onGranted();
                }
            }
        } else {
            if (callback != null) {
                callback.onGranted();
            }
        }
    }

    private static void handlePermissionResult(Context context, PermissionCallback callback, List<String> denied) {
        // Rechecks the denied permissions against the current state. If all of them are held by
        // now, the request still counts as granted; otherwise the denial is logged and onDenied is
        // called.
        if (AndPermission.hasPermissions(context, denied.toArray(new String[denied.size()]))) {
            if (callback != null) {
                callback.onGranted();
            }
        } else {
            Log.e("HNBMMC", "权限被拒绝");
            if (callback != null) {
                callback.onDenied();
            }
        }
    }

    private static void executeRationale(Context context, List<String> denied, RequestExecutor rationale) {
        // Continues the request right away, so no rationale is shown to the user between attempts.
        rationale.execute();
    }

    private static void handleGranted(PermissionCallback callback, List<String> permission) {
        Log.e("HNBMMC", "权限被授予");
        if (callback != null) {
            callback.onGranted();
        }
    }
}
