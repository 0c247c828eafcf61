/*
 * Uses every command and the whole print flow of AbsPrinter unchanged, only binding them to a
 * Bluetooth service.
 */
package com.base.utils.bluetooth.print.impl;

import com.base.utils.bluetooth.BluetoothService;

/**
 * @描述 HDT312-H80A的指令解析，具体操作打印各种内容在AbsPrinter的抽象类里实现
 * <p/>
 */
public class HDT312Printer extends AbsPrinter {

    public HDT312Printer(BluetoothService btService) {
        super(btService);
    }
}
