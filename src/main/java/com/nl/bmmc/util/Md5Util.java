/*
 * Hashes a string's bytes in the platform default charset with MD5 and returns the 16-byte digest
 * as 32 uppercase hex characters, or null if anything fails, including a null input.
 */
package com.nl.bmmc.util;

import java.security.MessageDigest;

public class Md5Util {

    /**
     * MD5生成32位大写字符串编码
     * @Title: md5
     * @param str
     * @return String
     */
    public static String md5(String str) {
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f' };
        String result = null;
        try {
            MessageDigest md = MessageDigest
                    .getInstance("MD5");
            md.update(str.getBytes());
            byte b[] = md.digest();
            char chars[] = new char[32];
            for (int i = 0, k = 0; i < 16; i++) {
                byte byte0 = b[i];
                // The byte is sign-extended to int, so the mask is needed: byte 0xAB (-85) gives
                // indexes 10 and 11, which become AB after toUpperCase.
                chars[k++] = hexDigits[byte0 >>> 4 & 0x0f];
                chars[k++] = hexDigits[byte0 & 0xf];
            }
            result = new String(chars).toUpperCase();
        } catch (Exception e) {
        }
        return result;

    }
}
