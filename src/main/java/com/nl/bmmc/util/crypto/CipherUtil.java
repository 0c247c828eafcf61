/*
 * Encrypts and decrypts strings with AES in CBC mode under one fixed key and IV, using UTF-8 for
 * text and single-line Base64 for ciphertext; both public methods go through doCipher.
 */
package com.nl.bmmc.util.crypto;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 应用自己的对称加密：AES/CBC/PKCS5Padding，固定的应用密钥，密文为Base64文本。
 * encrypt 加密的内容由 decrypt 还原。
 */
public class CipherUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /** 应用密钥(16字节) */
    private static final byte[] KEY = "bmmc#app#key#128".getBytes(UTF8);
    /** 初始向量(16字节) */
    private static final byte[] IV = "bmmc#app#iv#0128".getBytes(UTF8);

    /**
     * 加密，返回Base64文本
     */
    public static String encrypt(String text) {
        byte[] data = doCipher(Cipher.ENCRYPT_MODE, text.getBytes(UTF8));
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * 解密encrypt得到的Base64文本
     */
    public static String decrypt(String text) {
        // Malformed Base64 and a padding failure both surface as IllegalArgumentException, so a
        // caller needs to catch only that one type.
        byte[] data = doCipher(Cipher.DECRYPT_MODE, Base64.decode(text, Base64.NO_WRAP));
        return new String(data, UTF8);
    }

    private static byte[] doCipher(int mode, byte[] input) {
        try {
            // A new Cipher is created on each call, so no cipher state is shared between callers.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
