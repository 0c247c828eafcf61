/*
 * Transport contract the proxy relies on: post a body to a URL and return the response body as
 * bytes or text.
 */
package com.base.utils.http;

import java.io.UnsupportedEncodingException;

public interface IHttpClientBase {
	public byte[] sendByte(String url, String encode, byte[] sendBytes);
	
	public byte[] sendByte(String url, String encode, byte[] sendBytes, boolean useCookie);

	public String send(String url, String encode, String sendStr)
			throws UnsupportedEncodingException;
}
