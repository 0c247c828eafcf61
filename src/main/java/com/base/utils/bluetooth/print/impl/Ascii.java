/*
 * Byte constants for control characters and command letters that AbsPrinter combines into printer
 * command arrays. Values are decimal, with hex in the trailing comments.
 */
package com.base.utils.bluetooth.print.impl;

/**
 * @描述 打印指令参数，与HEX对照
 * <p/>
 */
public final class Ascii {

    /**
     * Paired with GS in disableInverse.
     */
    public final static byte UPPERCASE_B = 66;
    public final static byte CR = 13; // 0x0D
    public final static byte LF = 10; // 0x0A
    public final static byte FF = 12; // 0x0C,页标志黑线，并进纸
    public final static byte SO = 14; // ox0E ，副标志黑线，并进纸
    public final static byte HT = 9;  // ox09，水平制表
    public final static byte SP = 32; // 0x20
    public final static byte UPPERCASE_E = 69; // 0x45；加重字体
    /**
     * Leads most sequences in AbsPrinter, for example ESC '3' n for line spacing and ESC SP n for
     * word spacing.
     */
    public final static byte ESC = 27; //0x1B
    public final static byte EXCLAIMATION = 33; // 0x21
    public final static byte UPPERCASE_V = 86; // 0x56；旋转
    public final static byte FS = 28; //0x1C
    public final static byte DOLLAR = 36;  // 0x24
    public final static byte LOWERCASE_D = 100; // 0x64
    public final static byte NUMBER_3 = 51; // 0x33
    public final static byte AI = 64; // 0x40
    public final static byte GS = 29; //0x1D
    public final static byte LOWERCASE_A = 97;
    public final static byte UPPERCASE_J = 74;
    public static final byte MINUS_SIGN = 45;
    public static final byte NUMBER_2 = 50;
    public static final byte UPPERCASE_R = 82;
    public static final byte UPPERCASE_U = 85;
    public static final byte UPPERCASE_M = 77; // 0x4D
}
