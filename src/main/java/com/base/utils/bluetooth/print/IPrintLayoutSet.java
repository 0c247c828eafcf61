package com.base.utils.bluetooth.print;

/**
 * 设置打印内容布局常用设置
 */
public interface IPrintLayoutSet {

    //设置行距
    public void setLineSpacing(float lines);
    
    //设置行距(点距)
    public void setLineSpacingByDotPitch(int dotPitch);

    //设置字间距
    public void setWordSpacing(float spacing);
    
    //设置字间距(点距)
    public void setWordSpacingByDotPitch(int horizpoint);

    //设置默认行距
    public void setDefaultLineSpacing();

    //左对齐
    public void setLeftAlign();

    //居中对齐
    public void setMiddleAlign();

    //右对齐
    public void setRightAlign();

    //设置绝对位置
    public void setAbsolutePrintPosition(float pos);
    
    //设置绝对位置（点距）
    public void setAbsolutePrintPositionByDotPitch(int x);

}
