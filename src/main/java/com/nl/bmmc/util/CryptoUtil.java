/*
 * Wraps crypto.CipherUtil to encrypt data sent to the server and decrypt the server's replies.
 */
package com.nl.bmmc.util;

import com.nl.bmmc.util.crypto.CipherUtil;

/**
 * 与服务端交换的数据的加解密：encrypt 加密上送的登录名和密码，
 * decrypt 解开服务端以同一密码加密的应答。
 */
public class CryptoUtil {

    public static String encrypt(String text) {
        return CipherUtil.encrypt(text);
    }

    /**
     * encrypt 的逆运算
     */
    public static String decrypt(String text) {
        return CipherUtil.decrypt(text);
    }
}
