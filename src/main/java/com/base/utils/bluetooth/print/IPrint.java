/*
 * Combines the three setting interfaces with printing a PrintContent, adding lines or strings with
 * a charset name, adding raw bytes, and doPrint.
 */
package com.base.utils.bluetooth.print;

public interface IPrint  extends IPrintBasicControl, IPrintCharacterSet,
        IPrintLayoutSet {

    public void print(PrintContent content);
    
    public void putLine(String line,String charset);

    public void putString(String string,String charset);
    
    public void putBytes(byte[] content);

    public void doPrint();

}
