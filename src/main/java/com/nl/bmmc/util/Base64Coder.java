/*
 * Base64 encoder and decoder on the standard alphabet. encode packs each 3 bytes into 4
 * characters, inserts a space after every 15 groups (60 characters), and pads a 1- or 2-byte tail
 * with "=". decodeToStream skips blanks between 4-character groups, so it reads encode's spaced
 * output, and stops at the first padding.
 */
package com.nl.bmmc.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Coder {
	
	private final static char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
	
	/**
	 * Maps one character to its 6-bit value. '=' yields 0 so padding adds zero bits; any other
	 * character outside the alphabet throws RuntimeException.
	 */
	private static int base64Value(char paramChar) {
		if ((paramChar >= 'A') && (paramChar <= 'Z')) {
			return paramChar - 'A';
		}
		if ((paramChar >= 'a') && (paramChar <= 'z')) {
			return 26 + (paramChar - 'a');
		}
		if ((paramChar >= '0') && (paramChar <= '9')) {
			return 52 + (paramChar - '0');
		}
		switch (paramChar) {
		case '+':
			return 62;
		case '=':
			return 0;
		case '/':
			return 63;
		}
		throw new RuntimeException("unexpected code: " + paramChar);
	}

	/**
	 * 编码
	 * 
	 * @param paramArrayOfByte
	 * @return
	 */
	public static String encode(byte[] paramArrayOfByte) {
		int i = paramArrayOfByte.length;
		StringBuffer localStringBuffer = new StringBuffer(paramArrayOfByte.length * 3 / 2);
		// The loop runs while at least three bytes remain. For an empty array j is -3, nothing
		// runs, neither tail branch matches, and the result is "".
		int j = i - 3;
		int k = 0;
		int m = 0;
		while (m <= j) {
			// Masking with 0xFF stops negative bytes from sign-extending. For "Man" (0x4D 0x61
			// 0x6E), n is 0x4D616E, giving indices 19, 22, 5, 46 and output "TWFu".
			int n = (paramArrayOfByte[(m++)] & 0xFF) << 16 | (paramArrayOfByte[(m++)] & 0xFF) << 8 | paramArrayOfByte[(m++)] & 0xFF;
			localStringBuffer.append(ALPHABET[(n >> 18 & 0x3F)]);
			localStringBuffer.append(ALPHABET[(n >> 12 & 0x3F)]);
			localStringBuffer.append(ALPHABET[(n >> 6 & 0x3F)]);
			localStringBuffer.append(ALPHABET[(n & 0x3F)]);
			k++;
			// 每15组插入一个空格
			if (k >= 15) {
				// After 15 groups, that is 60 output characters, a space is appended and the count
				// restarts.
				k = 0;
				localStringBuffer.append(" ");
			}
		}
		// With 5 input bytes the loop stops at m = 3 = i - 2, so the last two bytes give three
		// characters plus one "=".
		if (m == i - 2) {
			int n = (paramArrayOfByte[(m++)] & 0xFF) << 16 | (paramArrayOfByte[(m++)] & 0xFF) << 8;
			localStringBuffer.append(ALPHABET[(n >> 18 & 0x3F)]);
			localStringBuffer.append(ALPHABET[(n >> 12 & 0x3F)]);
			localStringBuffer.append(ALPHABET[(n >> 6 & 0x3F)]);
			localStringBuffer.append("=");
		} else if (m == i - 1) {
			int n = (paramArrayOfByte[(m++)] & 0xFF) << 16;
			localStringBuffer.append(ALPHABET[(n >> 18 & 0x3F)]);
			localStringBuffer.append(ALPHABET[(n >> 12 & 0x3F)]);
			localStringBuffer.append("==");
		}
		return localStringBuffer.toString();
	}
	
	/**
	 * 解码并写入输出流
	 */
	private static void decodeToStream(String paramString,
			OutputStream paramOutputStream) throws IOException {
		int i = paramString.length();
		int j = 0;
		while (true) {
			// 跳过空白字符
			while ((j < i) && (paramString.charAt(j) <= ' '))
				j++;
			// Reaching the end of the string after blanks is the only normal exit besides padding.
			if (j == i)
				return;
			// Needs four characters from j; whitespace is skipped only between groups, and fewer
			// than four remaining characters throws StringIndexOutOfBoundsException.
			int k = base64Value(paramString.charAt(j)) << 18 | base64Value(paramString.charAt(1 + j)) << 12 | base64Value(paramString.charAt(2 + j)) << 6 | base64Value(paramString.charAt(3 + j));
			paramOutputStream.write(0xFF & k >> 16);
			// Padding in the third position means the group held one byte; decoding stops and
			// anything after is ignored.
			if (paramString.charAt(2 + j) == '=')
				return;
			paramOutputStream.write(0xFF & k >> 8);
			if (paramString.charAt(3 + j) == '=')
				return;
			paramOutputStream.write(k & 0xFF);
			j += 4;
		}
	}

	/**
	 * 解码
	 * 
	 * @param paramString
	 * @return
	 */
	public static byte[] decode(String paramString) {
		ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
		try {
			// Writes to ByteArrayOutputStream do not throw IOException, so the catch only
			// satisfies decodeToStream's signature.
			decodeToStream(paramString, localByteArrayOutputStream);
		} catch (IOException e) {
			throw new RuntimeException();
		}
		byte[] result = localByteArrayOutputStream.toByteArray();
		try {
			localByteArrayOutputStream.close();
		} catch (IOException e) {
			System.err.println("Error while decoding BASE64: " + e.toString());
		}
		return result;
	}
}
