/*
 * Stand-in for SlacctPasswordUtil of the 4A authentication client library (not served by any
 * registry), written from its one caller (com.ralsarex.fa.authenclient.Client), which turns the
 * password into the form sent to the authentication server: here the lower-case hex SHA-256 of
 * its UTF-8 bytes, so the server compares digests and never receives the password itself.
 */
package com.ralsarex.fa.authenclientUtil;

import java.security.MessageDigest;

public class SlacctPasswordUtil {

	public static String encrypt(String password) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
