/*
 * Same as AbsPrinter, except that zoonIn is overridden to append nothing, so print never emits a
 * zoom command.
 */
package com.base.utils.bluetooth.print.impl;

import com.base.utils.bluetooth.BluetoothService;

/**
 *@描述 T-300的指令解析，具体操作打印各种内容在AbsPrinter的抽象类里实现
 * <p/>
 */
public class TIIIPrinter extends AbsPrinter {


	public TIIIPrinter(BluetoothService btService) {
		super(btService);
	}

	@Override
	public void zoonIn(int i, int j) {
	}
	
}
