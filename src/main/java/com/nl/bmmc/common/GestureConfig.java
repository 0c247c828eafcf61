package com.nl.bmmc.common;

import com.nl.bmmc.core.AppConfig2;

/**
 * 手势密码配置。保存的手势为 "前缀&数字"，前缀是创建手势时登录的操作员编号
 * (AppConfig2.operId)；前缀与当前操作员相同时走手势核查。
 */
public class GestureConfig extends AppConfig2 {
}
