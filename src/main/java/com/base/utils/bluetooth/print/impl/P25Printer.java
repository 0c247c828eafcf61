/*
 * Overrides print to build one framed payload through PocketPos instead of the per-command buffer.
 * Each line of each block is converted with the alignment of its own or the global format. Tail
 * lines are added per copy, all chunks are concatenated and wrapped by FramePack, and the result
 * is sent as a single array through doPrint. Only alignment from PrintSet reaches the output;
 * bold, underline and size are not used here.
 */
package com.base.utils.bluetooth.print.impl;

import com.base.utils.bluetooth.BluetoothService;
import com.base.utils.bluetooth.print.PrintBlock;
import com.base.utils.bluetooth.print.PrintContent;
import com.base.utils.bluetooth.print.PrintSet;
import com.base.utils.bluetooth.print.impl.p25utils.PocketPos;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 pocketpos 的指令解析
 * <p/>
 */
public class P25Printer extends AbsPrinter {

    public P25Printer(BluetoothService btService) {
        super(btService);
    }

    /**
     * Overridden to append nothing, so base methods that call initial add no chunk for this
     * printer.
     */
    @Override
    public void initial() {
    }

    @Override
    public void print(PrintContent printContent) {
        if (printContent == null || printContent.getPrintBlocks() == null || printContent.getPrintBlocks().size() < 1) {
            return;
        }
        // 初始化请求帧
        List<byte[]> lsitData = new ArrayList<byte[]>();
        // Running byte total, used to size the concatenated array.
        int length = 0;

        PrintSet curPrintSet;
        // Despite its name, this holds the global format for the whole loop. It supplies the
        // repeat count and the format for blocks that have none.
        PrintSet lastPrintSet = printContent.getGlobalPrintSet();
        if (lastPrintSet == null) {
            lastPrintSet = new PrintSet();
        }

        // Same copy rule as the base class: at least one pass, and times values at or below 0
        // count as 1.
        for (int tt = 0; tt < Math.max(lastPrintSet.getTimes(), 1); tt++) {
            // 循环所有的PrintBlock，并将内容按各自的格式打印，无格式的使用全局格式
            for (int blockIndex = 0; blockIndex < printContent
                    .getPrintBlocks().size(); blockIndex++) {
                PrintBlock printBlock = (PrintBlock) printContent.getPrintBlocks().get(
                        blockIndex);
                if (printBlock.getPrintSet() != null) {
                    curPrintSet = printBlock.getPrintSet();
                } else {
                    curPrintSet = lastPrintSet;
                }

                // Works on the block's content lines; each line gets its own newline before
                // conversion.
                String[] contents = printBlock.getContentLines();

                // Maps align 0 to 48 and 1 to 49. Every other value becomes 50, so for example 5
                // is treated like 2, unlike the base class, which ignores it.
                int align = 0;
                if (curPrintSet.getAlign() == 0) {
                    align = 48;
                } else if (curPrintSet.getAlign() == 1) {
                    align = 49;
                } else {
                    align = 50;
                }
                for (String strContent : contents) {
                    strContent += "\n";
                    // Converts the full line, including its appended newline. The other format
                    // arguments are fixed at 48, 1 and 26, and only the alignment byte varies.
                    byte[] printData = PocketPos.convertPrintData(strContent,
                            0, strContent.length(), (byte) 48,
                            (byte) 1,
                            (byte) align, (byte) 26);// 0x1A
                    lsitData.add(printData);
                    length += printData.length;
                }
            }
            // The tail for each copy is eight newlines converted with the fixed alignment 48,
            // regardless of the blocks' formats.
            StringBuffer newLineBuffer = new StringBuffer();
            for (int i = 0; i < PAGETAIL_LINENUM; i++) {
                newLineBuffer.append(newLineStr);
            }
            byte[] printData = PocketPos.convertPrintData(newLineBuffer
                    .toString(), 0, newLineBuffer.length(), (byte) 48,
                    (byte) 1, (byte) 48, (byte) 26);// 0x1A
            lsitData.add(printData);
            length += printData.length;
        }
        // Copies every chunk in order into one array; its size equals the sum of all chunk
        // lengths.
        byte[] byteData = new byte[length];
        int nTmpindex = 0;
        for (byte[] byteTmp : lsitData) {
            System.arraycopy(byteTmp, 0, byteData, nTmpindex, byteTmp.length);
            nTmpindex += byteTmp.length;
        }
        // The whole payload is wrapped once with 68 as the first argument, not per chunk.
        byteData = PocketPos.FramePack((byte) 68, byteData, 0, byteData.length);

        // Replaces the buffer, so commands queued earlier by other methods are dropped and only
        // this frame is sent.
        printBytes = new ArrayList<byte[]>();
        printBytes.add(byteData);
        // 把打印内容传送给打印机
        doPrint();
    }


}
