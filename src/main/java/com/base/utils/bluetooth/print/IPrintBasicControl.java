/*
 * Declares printer motion commands: initialise, print and feed to the main or sub black mark, feed
 * by dot pitch or word lines, line feed, carriage return and horizontal tab.
 */
package com.base.utils.bluetooth.print;

/**
 * 打印机基本控制
 */
public interface IPrintBasicControl {

    //初始化
    void initial();

    //打印并走到主黑标
    void printAndPaperSkipToMainBlackMark();

    //打印并走到副黑标
    void printAndPaperSkipToSubBlackMark();

    //走纸
    void printAndFeedVerticalDotPitch(int dotPitch);

    //键入并换行
    void printAndLF();

    //键入并回车
    void printAndCR();

    //键入走纸水平TAB键
    void movePrintPosToNextHorizontalTab();

    //打印并换行
    void printAndFeedWordLine(int dotPitch);
    
    void printWithUnicode(int dotPitch);
}
