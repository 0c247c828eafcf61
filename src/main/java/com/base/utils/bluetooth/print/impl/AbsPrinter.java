/*
 * Buffers printer commands and encoded text as a list of byte arrays, then sends the whole list
 * through the Bluetooth service in one write. Every command method appends its bytes to the shared
 * printBytes list in call order. print(PrintContent) replaces the list and emits the global
 * format. It then writes each block's text, switching to the block's own format and back where
 * needed, adds blank tail lines per copy, and finally calls doPrint. Subclasses override single
 * commands or the whole print method for a given printer model.
 */
package com.base.utils.bluetooth.print.impl;

import com.base.utils.bluetooth.BluetoothService;
import com.base.utils.bluetooth.print.IPrint;
import com.base.utils.bluetooth.print.PrintBlock;
import com.base.utils.bluetooth.print.PrintContent;
import com.base.utils.bluetooth.print.PrintSet;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * @描述 打印机打印操作的抽象类，实现IPrint接口，提供打印各种内容的实现
 * <p/>
 */
public abstract class AbsPrinter implements IPrint {

    /**
     * 保存byte[]打印数据的List
     */
    protected List<byte[]> printBytes = new ArrayList<byte[]>();

    /**
     * 默认的打印数据编码
     */
    protected final String defaultEncoding = "GBK";

    // 换行字符串
    protected final String newLineStr = "\n";

    /**
     * 打印结束所留的空行数量
     */
    protected final int PAGETAIL_LINENUM = 8;
    /**
     * Receives the buffered list in doPrint. It is set once by the constructor and never replaced.
     */
    private BluetoothService btService;

    public AbsPrinter(BluetoothService btService) {
        this.btService = btService;
    }

    /**
     * 在打印内容加上页尾空白行
     *
     * @param encoding
     */
    private void addTail(String encoding) {
        // Builds PAGETAIL_LINENUM (8) newlines into one string and encodes it as a single chunk,
        // so eight blank lines follow the content. A null or empty encoding falls back to GBK. If
        // the encoding is unsupported, the exception is only printed and nothing is appended.
        try {
            if (encoding == null || "".equals(encoding)) {
                encoding = defaultEncoding;
            }
            StringBuffer newLineBuffer = new StringBuffer();
            for (int i = 0; i < PAGETAIL_LINENUM; i++) {
                newLineBuffer.append(newLineStr);
            }
            byte[] btPrintBytes = newLineBuffer.toString().getBytes(encoding);
            printBytes.add(btPrintBytes);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置指定格式的字体
     *
     * @param printSet
     */
    private void print(PrintSet printSet) {
        // Applies a whole format without comparing to anything. It only emits enable commands for
        // underline, bold and inverse, never disable commands, so it assumes their off state is
        // already in effect.
        if (printSet.isUnderLine()) {
            enableUnderLine();
        }
        if (printSet.isBold()) {
            enableBold();
        }
        if (printSet.isInverse()) {
            enableInverse();
        }
        // Align 0 is left, 1 is middle and 2 is right. Any other value emits no alignment command,
        // so the previous alignment stays.
        if (printSet.getAlign() == 0) {
            setLeftAlign();
        } else if (printSet.getAlign() == 1) {
            setMiddleAlign();
        } else if (printSet.getAlign() == 2) {
            setRightAlign();
        }
        // Line and word spacing are always sent here, even when the value is zero.
        setLineSpacingByDotPitch(printSet.getLineSpaces());
        setWordSpacingByDotPitch(printSet.getWordSpaces());
        // The big flag selects the western and simplified faces together, so both always switch as
        // a pair.
        if (printSet.isBig()) {
            setTypeFaceWesternCharBig();
            setTypeFaceSimplifyBig();
        } else {
            setTypeFaceWesternCharSmall();
            setTypeFaceSimplifySmall();
        }
    }

    /**
     * 解析参数PrintSet的属性，对比上一个参数PrintSet的属性，不同的才设置打印格式
     *
     * @param printSet
     * @param lastPrintSet
     */
    private void print(PrintSet printSet, PrintSet lastPrintSet) {
        // Emits only what differs from lastPrintSet, with an explicit disable when a feature turns
        // off. Example: a block with bold true over a global set with bold false emits enableBold.
        // The later call with the arguments swapped emits disableBold.
        if (printSet.isUnderLine() != lastPrintSet.isUnderLine()) {
            if (printSet.isUnderLine()) {
                enableUnderLine();
            } else {
                disableUnderLine();
            }
        }
        if (printSet.isBold() != lastPrintSet.isBold()) {
            if (printSet.isBold()) {
                enableBold();
            } else {
                disableBold();
            }
        }
        if (printSet.isInverse() != lastPrintSet.isInverse()) {
            if (printSet.isInverse()) {
                enableInverse();
            } else {
                disableInverse();
            }
        }
        // A new align outside 0 to 2 counts as a change but emits nothing, so the old alignment
        // remains.
        if (printSet.getAlign() != lastPrintSet.getAlign()) {
            if (printSet.getAlign() == 0) {
                setLeftAlign();
            } else if (printSet.getAlign() == 1) {
                setMiddleAlign();
            } else if (printSet.getAlign() == 2) {
                setRightAlign();
            }
        }
        if (printSet.getLineSpaces() != lastPrintSet.getLineSpaces()) {
            setLineSpacingByDotPitch(printSet.getLineSpaces());
        }
        if (printSet.getWordSpaces() != lastPrintSet.getWordSpaces()) {
            setWordSpacingByDotPitch(printSet.getWordSpaces());
        }
        if (printSet.isBig() != lastPrintSet.isBig()) {
            if (printSet.isBig()) {
                setTypeFaceWesternCharBig();
                setTypeFaceSimplifyBig();
            } else {
                setTypeFaceWesternCharSmall();
                setTypeFaceSimplifySmall();
            }
        }
    }

    @Override
    public void disableBold() {
        // Each command is a fresh array appended as its own chunk. Here it is ESC, 'E' and a
        // trailing 0.
        byte[] order = {Ascii.ESC, Ascii.UPPERCASE_E, 0};
        printBytes.add(order);
    }

    @Override
    public void disableInverse() {
        // This one starts with GS rather than ESC, followed by 'B' and 0.
        byte[] order = {Ascii.GS, Ascii.UPPERCASE_B, 0};
        printBytes.add(order);
    }

    @Override
    public void disableRotation() {
        byte[] order = {Ascii.ESC, Ascii.UPPERCASE_V, 0};
        printBytes.add(order);
    }

    @Override
    public void disableUnderLine() {
        byte[] order = {Ascii.ESC, Ascii.MINUS_SIGN, 0};
        printBytes.add(order);
    }

    /*
     * 传输数据给打印机
     */
    @Override
    public void doPrint() {
        // Passes the whole list, so every chunk queued since the last reset goes out, in the order
        // it was added.
        btService.write(printBytes);
    }

    @Override
    public void enableBold() {
        byte[] order = {};
        printBytes.add(order);
    }

    @Override
    public void enableInverse() {
        byte[] order = {};
        printBytes.add(order);
    }

    @Override
    public void enableRotation(int dgree) {
        // Integer division turns degrees into a step count: 90 gives 1, 270 gives 3, and 45 gives
        // 0. The result is then cast to a byte.
        byte[] order = new byte[]{Ascii.ESC, Ascii.UPPERCASE_V, (byte) (dgree / 90)};
        printBytes.add(order);
    }

    @Override
    public void enableUnderLine() {
        byte[] order = {};
        printBytes.add(order);
    }

    /**
     * ESC - n；n=1，一位点宽下划线；n=2，两位点宽下划线
     */
    @Override
    public void enableUnderLine(int mwweight) {
        // Any weight of 2 or more sends 2. Everything else, including 0 and negative values, sends
        // 1.
        byte[] order = {Ascii.ESC, Ascii.MINUS_SIGN, (byte) (mwweight >= 2 ? 2 : 1)};
        printBytes.add(order);
    }

    @Override
    public void initial() {
        byte[] order = {};
        printBytes.add(order);
    }

    /*
     * HT 0x09；水平制表
     */
    @Override
    public void movePrintPosToNextHorizontalTab() {
        byte[] order = {Ascii.HT};
        printBytes.add(order);
    }

    /**
     * 按全局格式及各PrintBlock的格式组装打印数据，并发送给打印机
     */
    @Override
    public void print(PrintContent printContent) {
        // Returns without resetting the buffer or sending anything when there is no content or no
        // block.
        if (printContent == null || printContent.getPrintBlocks() == null || printContent.getPrintBlocks().size() < 1) {
            return;
        }
        // 初始化请求帧
        printBytes = new ArrayList<byte[]>();

        // A missing global format is replaced by a default PrintSet, so the code below never sees
        // null.
        PrintSet globalPrintSet = printContent.getGlobalPrintSet();
        if (globalPrintSet == null) {
            globalPrintSet = new PrintSet();
        }

        // Always prints at least one copy. A times value of 0 or below gives one copy, and 3 gives
        // three copies, each with its own setup and tail. All copies are sent together in the
        // single doPrint call.
        for (int tt = 0; tt < Math.max(globalPrintSet.getTimes(), 1); tt++) {
            // Each copy re-emits initial, zoonIn(0, 0) and the full global format before its first
            // block.
            initial();
            zoonIn(0, 0);
            print(globalPrintSet);
            // 循环所有PrintBlock，带格式的按各自的格式打印，打印后恢复全局格式；无格式的按全局格式打印
            for (int blockIndex = 0; blockIndex < printContent.getPrintBlocks().size(); blockIndex++) {
                PrintBlock printBlock = (PrintBlock) printContent.getPrintBlocks().get(blockIndex);
                // A block with its own format switches from the global format to it by diff,
                // writes its text, then switches back. Blocks without a format are written under
                // whatever format is current.
                if (printBlock.getPrintSet() != null) {
                    print(printBlock.getPrintSet(), globalPrintSet);
                    // A null encoding means GBK. No newline is added, so line breaks must already
                    // be in the block content.
                    putString(printBlock.getContent(), null);

                    // The switch back is skipped after the final block, since only the tail
                    // follows.
                    if (blockIndex != printContent.getPrintBlocks().size() - 1) {
                        print(globalPrintSet, printBlock.getPrintSet());
                    }
                } else {
                    putString(printBlock.getContent(), null);
                }
            }
            addTail(null);
        }
        // 把打印内容传送给打印机
        doPrint();
    }

    /*
     * CR；回车，0x0D
     */
    @Override
    public void printAndCR() {
        byte[] order = {Ascii.CR};
        printBytes.add(order);
    }

    /**
     * 打印并按指定的点行走纸。ESC J n
     *
     * @param dostPitchNum 1-255
     */
    @Override
    public void printAndFeedVerticalDotPitch(int dostPitchNum) {
        // The dot count is cast to one byte, so 255 stays 255 and 256 wraps to 0.
        byte[] order = {Ascii.ESC, Ascii.UPPERCASE_J, (byte) dostPitchNum};
        printBytes.add(order);
    }

    /**
     * 打印并走纸指定行数。ESC d n
     *
     * @param wordLineNum
     */
    @Override
    public void printAndFeedWordLine(int wordLineNum) {
        // The line count is also truncated to a single byte.
        byte[] order = {Ascii.ESC, Ascii.LOWERCASE_D, (byte) wordLineNum};
        printBytes.add(order);
    }

    /*
     * LF；打印并换行，0x0A
     */
    @Override
    public void printAndLF() {
        byte[] order = {Ascii.LF};
        printBytes.add(order);
    }

    /*
     * 打印机主标志黑线，并进纸，0x0C
     */
    @Override
    public void printAndPaperSkipToMainBlackMark() {
        byte[] order = {Ascii.FF};
        printBytes.add(order);
    }

    /*
     * 打印机副标志黑线，并进纸，0x0E
     */
    @Override
    public void printAndPaperSkipToSubBlackMark() {
        byte[] order = {Ascii.SO};
        printBytes.add(order);
    }

    @Override
    public void printWithUnicode(int unicodeCode) {
        byte[] order = {};
        printBytes.add(order);
    }

    /**
     * 直接添加原始打印数据
     *
     * @param bytePrint
     */
    @Override
    public void putBytes(byte[] bytePrint) {
        // Stores the caller's array reference itself, so changing the array before doPrint changes
        // what is sent.
        printBytes.add(bytePrint);
    }

    /**
     * 打印字符串，按照参数指定的编码，换行打印
     *
     * @param strPrint
     * @param strPrintEncode
     */
    @Override
    public void putLine(String strPrint, String strPrintEncode) {
        // Encodes the text and the newline as two separate chunks in the same encoding. strPrint
        // must be non-null: only an unsupported encoding is caught, and then only printed.
        try {
            if (strPrintEncode == null || "".equals(strPrintEncode)) {
                strPrintEncode = defaultEncoding;
            }

            byte[] btPrintBytes = strPrint.getBytes(strPrintEncode);
            printBytes.add(btPrintBytes);

            btPrintBytes = newLineStr.getBytes(strPrintEncode);
            printBytes.add(btPrintBytes);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印字符串，按照参数指定的编码，不换行
     *
     * @param strPrint
     * @param strPrintEncode
     */
    @Override
    public void putString(String strPrint, String strPrintEncode) {
        // Same as putLine without the trailing newline chunk.
        try {
            if (strPrintEncode == null || "".equals(strPrintEncode)) {
                strPrintEncode = defaultEncoding;
            }

            byte[] btPrintBytes = strPrint.getBytes(strPrintEncode);
            printBytes.add(btPrintBytes);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /*
     * 将当前打印位置移动到指定绝对位置，单位0.125mm
     */
    @Override
    public void setAbsolutePrintPosition(float distance) {
        // Millimetres are converted to dots by dividing by 0.125 and truncating, so 1.0 gives 8
        // and 0.3 gives 2.
        setAbsolutePrintPositionByDotPitch((int) (distance / 0.125));
    }

    @Override
    public void setAbsolutePrintPositionByDotPitch(int position) {
        byte[] order = {};
        printBytes.add(order);
    }

    @Override
    public void setDefaultLineSpacing() {
        byte[] order = {};
        printBytes.add(order);
    }

    @Override
    public void setLeftAlign() {
        byte[] order = {Ascii.ESC, Ascii.LOWERCASE_A, 0};
        printBytes.add(order);
    }

    /*
     * 设置行间距，单位0.125mm
     */
    @Override
    public void setLineSpacing(float pitch) {
        // Same conversion as above: 0.5 mm gives 4 dots.
        setLineSpacingByDotPitch((int) (pitch / 0.125));
    }

    @Override
    public void setLineSpacingByDotPitch(int dotPitch) {

        // The dot count keeps only its low 8 bits, so 300 becomes 44.
        byte[] byteSymbolReflect = {Ascii.ESC, Ascii.NUMBER_3, (byte) dotPitch};
        printBytes.add(byteSymbolReflect);
    }

    @Override
    public void setMiddleAlign() {
        byte[] order = {};
        printBytes.add(order);
    }

    @Override
    public void setRightAlign() {
        byte[] order = {};
        printBytes.add(order);
    }

    @Override
    public void setTypeFaceBIG5Big() {
        byte[] order = {};
        printBytes.add(order);
    }

    @Override
    public void setTypeFaceBIG5Small() {
        byte[] order = {};
        printBytes.add(order);
    }

    @Override
    public void setTypeFaceSimplifyBig() {
        byte[] order = {};
        printBytes.add(order);
    }

    @Override
    public void setTypeFaceSimplifySmall() {
        byte[] order = {};
        printBytes.add(order);
    }

    /**
     * 设置西文字符为大字体，ESC M 0
     */
    @Override
    public void setTypeFaceWesternCharBig() {
        byte[] order = {Ascii.ESC, Ascii.UPPERCASE_M, 0};
        printBytes.add(order);

    }

    @Override
    public void setTypeFaceWesternCharSmall() {

        byte[] order = {};
        printBytes.add(order);
    }

    /*
     * ESC SP
     */
    @Override
    public void setWordSpacing(float spaces) {
        // Uses the same millimetre-to-dot conversion: 0.25 gives 2.
        setWordSpacingByDotPitch((int) (spaces / 0.125));
    }

    @Override
    public void setWordSpacingByDotPitch(int spaces) {
        byte[] byteSymbolReflect = {Ascii.ESC, Ascii.SP, (byte) spaces};
        printBytes.add(byteSymbolReflect);
    }

    public void testPrint() {
        // Resets the buffer and builds a centred sequence ending with tail lines. It does not send
        // anything; a later doPrint must do that.
        printBytes = new ArrayList<byte[]>();
        // 初始化
        initial();
        zoonIn(0, 0);
        setMiddleAlign();
        // 打印内容
        putString("", "");
        // 打印后恢复默认状态
        setLeftAlign();

        addTail(null);
    }

    @Override
    public void zoonIn(int i, int j) {
        // Both factors must be in 0 to 8. If either is out of range, nothing is appended.
        if (i < 0 || j < 0 || j > 8 || i > 8) {
            return;
        }
        byte[] order = {};
        printBytes.add(order);
    }

}
