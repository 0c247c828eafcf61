package com.nl.bmmc.core;

/**
 * 当前登录操作员的信息，登录成功时由 LoginingActivity 写入。
 */
public class AppConfig2 {

    /** 操作员编号，也是手势密码的前缀 */
    public static String operId;
    /** 登录操作员编号 */
    public static String loginOperId;
    /** 操作员名称 */
    public static String operName;
    /** 操作员所在地市编码，HNAC 为全省 */
    public static String regionCode;
}
