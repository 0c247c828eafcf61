/*
 * Declares the character style switches a printer implementation must provide: bold, underline
 * with or without an int value, inverse, rotation, big or small typefaces for Western, BIG5 and
 * simplified characters, and zoonIn by width and height.
 */
package com.base.utils.bluetooth.print;

/**
 * 设置字符常用的打印设置
 */
public interface IPrintCharacterSet {

    public void enableBold();

    public void disableBold();

    public void enableUnderLine(int val);

    public void enableUnderLine();

    public void disableUnderLine();

    public void enableInverse();

    public void disableInverse();

    public void enableRotation(int i);

    public void disableRotation();

    public void setTypeFaceWesternCharBig();

    public void setTypeFaceWesternCharSmall();

    public void setTypeFaceBIG5Big();

    public void setTypeFaceBIG5Small();

    public void setTypeFaceSimplifyBig();

    public void setTypeFaceSimplifySmall();

    public void zoonIn(int width, int height);
    
}
