/*
 * Decrypts locally stored data through a nested subclass of crypto.CipherUtil that it exposes.
 */
package com.nl.bmmc.util;

/**
 * 本地数据(手势密码、用户信息)的加解密，与 util.crypto.CipherUtil 为同一密码。
 */
public class CodecHelper {

    public static String decrypt(String text) {
        return CipherUtil.decrypt(text);
    }

    /** 供 CodecHelper.CipherUtil.encrypt/decrypt 调用 */
    public static class CipherUtil extends com.nl.bmmc.util.crypto.CipherUtil {
    }
}
