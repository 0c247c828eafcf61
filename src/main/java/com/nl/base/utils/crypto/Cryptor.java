/*
 * Holds one process-wide AES key set by setKey. Both methods lock on the class, so a key change
 * never interleaves with an encryption in progress.
 */
package com.nl.base.utils.crypto;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求参数加密：AES-128/CBC/PKCS5Padding，密钥取调用方所设密钥串 UTF-8 字节的 SHA-256 前16字节。
 * 输出为 Base64(随机IV(16字节) + 密文)，不换行
 */
public class Cryptor {
	private static SecretKeySpec secretKey;

	/**
	 * 设置密钥，之后的 encrypt 都使用它
	 */
	public static synchronized void setKey(String key) {
		try {
			// The 32-byte SHA-256 digest is cut to bytes 0 to 15, giving an AES-128 key. The same
			// key string always yields the same key.
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
			secretKey = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 用当前密钥加密文本；未设置密钥时抛出 IllegalStateException
	 */
	public static synchronized String encrypt(String text) {
		if (secretKey == null) {
			throw new IllegalStateException("Cryptor key not set");
		}
		try {
			// A fresh random IV on every call makes equal texts encrypt differently, so the
			// receiver must take the first 16 decoded bytes as the IV. A 5-byte text pads to one
			// 16-byte block, giving 32 bytes and 44 Base64 characters.
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
			byte[] cipherText = cipher.doFinal(text.getBytes("UTF-8"));
			byte[] out = new byte[iv.length + cipherText.length];
			System.arraycopy(iv, 0, out, 0, iv.length);
			System.arraycopy(cipherText, 0, out, iv.length, cipherText.length);
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
