/*
 * Unchecked exception carrying a numeric error code next to the message; getCode returns the code
 * unchanged.
 */
package com.base.utils.http;

/**
 * 远程调用异常，带错误码（非受检异常，可从代理的 invoke 中直接抛出）
 */
public class BaseHttpException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	private int code;

	public BaseHttpException(int code, String msg) {
		super(msg);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
