/*
 * Holds a single shared constant, BUFFER_SIZE, set to 1024.
 */
package com.ralsarex.fa.authenclient;

/**
 * 功能:该工具类定义了通信缓冲区大小
 * 
 */
public class GlobalConst {
	public static final int BUFFER_SIZE = 1024; // 服务器和客户端传输消息时的缓冲区尺寸。
}
