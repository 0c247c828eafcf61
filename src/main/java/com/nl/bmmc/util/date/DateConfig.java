package com.nl.bmmc.util.date;

import java.io.Serializable;

/**
 * Desc  配置,构造日期控件必备的配置
 */
public class DateConfig implements Serializable {
    /**
     * 最小年
     */
    public int minYear;
    /**
     * 最大年
     */
    public int maxYear;
    /**
     * 初始年
     */
    public int initYear;
    /**
     * 初始月
     */
    public int initMonth;
    /**
     * 初始日
     */
    public int initDay;
    /**
     * 选择器模式(0年月日/1年月/2月日)
     */
    public int pickerMode = 0;
}
