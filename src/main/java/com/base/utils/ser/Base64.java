package com.base.utils.ser;

import com.nl.bmmc.util.Base64Coder;

/**
 * Base64 编解码：静态方法 encode(byte[]) / decode(String) 即 Base64Coder 的实现
 */
public class Base64 extends Base64Coder {
}
