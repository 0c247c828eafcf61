/*
 * A plain holder of text style and layout options for a PrintContent or a PrintBlock. No setter
 * validates its argument, and every field starts at Java's default of 0 or false.
 */
package com.base.utils.bluetooth.print;

public class PrintSet {

    /**
     * These are the values for align; the default of 0 means ALIGN_LEFT.
     */
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_MIDDLE = 1;
    public static final int ALIGN_RIGHT = 2;

    private int align;
    private boolean big; //文字是否大号
    private boolean bold;//文字是否为加粗
    private boolean underLine;//文字是否为下划线
    private boolean inverse;//文字是否为反色
    private int times;//文字放大倍数
    private int lineSpaces;//行间距
    private int wordSpaces;//字间距

    public int getAlign() {
        return align;
    }


    public int getLineSpaces() {
        return lineSpaces;
    }

    public int getTimes() {
        return times;
    }

    public int getWordSpaces() {
        return wordSpaces;
    }


    public boolean isBig() {
        return big;
    }


    public boolean isBold() {
        return bold;
    }


    public boolean isInverse() {
        return inverse;
    }

    public boolean isUnderLine() {
        return underLine;
    }

    /**
     * Accepts any int, not only the three ALIGN_* values.
     */
    public void setAlign(int align) {
        this.align = align;
    }

    public void setBig(boolean big) {
        this.big = big;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setInverse(boolean inverse) {
        this.inverse = inverse;
    }

    public void setLineSpaces(int lineSpaces) {
        this.lineSpaces = lineSpaces;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setUnderLine(boolean underLine) {
        this.underLine = underLine;
    }

    public void setWordSpaces(int wordSpaces) {
        this.wordSpaces = wordSpaces;
    }

}
