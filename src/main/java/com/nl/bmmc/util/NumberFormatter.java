package com.nl.bmmc.util;

import java.text.DecimalFormat;

/**
 * 工具类 用于转换整数字符串为string型(00)
 */
public class NumberFormatter {

    /**
     * 将int型整数转换为至少两位数的字符串
     * @param number int型整数
     * @return 至少两位整数的字符串表示
     */
    public static String formatTwoDigits(int number) {
        // Pads to two digits: 7 gives "07", 123 stays "123".
        DecimalFormat df = new DecimalFormat("00");
        return df.format(number);
    }
}
