package com.nl.base.http;

import com.nl.bmmc.util.HttpRequest;

import java.util.Map;

/**
 * 同步表单请求
 */
public class HttpUtil {

	/**
	 * 阻塞式表单POST，返回响应内容（见 HttpRequest.postSync），不可在主线程调用
	 */
	public static String request(String url, Map<String, String> params, boolean encrypt) {
		return new HttpRequest().postSync(url, params, null, encrypt);
	}
}
