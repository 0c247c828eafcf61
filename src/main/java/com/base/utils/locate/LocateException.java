/*
 * Checked exception that LocateHelper throws when a cell lookup, a reply parse or listener setup
 * fails, carrying either the cause or its message.
 */
package com.base.utils.locate;

/**
 * 定位异常类
 * 
 */
public class LocateException extends Exception {

	private static final long serialVersionUID = 1L;

	public LocateException() {
		super();
	}

	public LocateException(String paramString, Throwable paramThrowable) {
		super(paramString, paramThrowable);
	}

	public LocateException(String paramString) {
		super(paramString);
	}

	public LocateException(Throwable paramThrowable) {
		super(paramThrowable);
	}

}
