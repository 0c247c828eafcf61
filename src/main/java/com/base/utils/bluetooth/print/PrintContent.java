/*
 * Groups a document-wide PrintSet with an ordered list of PrintBlock, each carrying its own
 * PrintSet, for IPrint.print. Both fields start null, and the setters keep the given references.
 */
package com.base.utils.bluetooth.print;

import java.util.List;

public class PrintContent {

    private PrintSet globalPrintSet;
    private List<PrintBlock> printBlocks;

    public PrintSet getGlobalPrintSet() {
        return globalPrintSet;
    }

    public List<PrintBlock> getPrintBlocks() {
        return printBlocks;
    }

    public void setGlobalPrintSet(PrintSet globalPrintSet) {
        this.globalPrintSet = globalPrintSet;
    }

    public void setPrintBlocks(List<PrintBlock> printBlocks) {
        this.printBlocks = printBlocks;
    }
}
