package com.nl.bmmc.core;

/**
 * 界面提示文字
 */
public class Messages {

    /** 主界面按返回键时的提示 */
    public static String exitHint = "再按一次退出程序";
}
