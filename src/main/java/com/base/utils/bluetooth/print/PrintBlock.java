/*
 * One piece of text with its own PrintSet, as held in the block list of PrintContent.
 */
package com.base.utils.bluetooth.print;

public class PrintBlock {

    private static final String LINE_TOKEN = "\n";

    private String content;
    private PrintSet printSet;

    public String getContent() {
        return content;
    }

    /**
     * Returns null, not an empty array, for null or empty content. split drops trailing empty
     * strings, so "a\nb\n" gives ["a", "b"].
     */
    public String[] getContentLines() {
        if (content != null && !"".equals(content)) {
            return content.split(LINE_TOKEN);
        } else {
            return null;
        }
    }

    public PrintSet getPrintSet() {
        return printSet;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPrintSet(PrintSet printSet) {
        this.printSet = printSet;
    }
}
