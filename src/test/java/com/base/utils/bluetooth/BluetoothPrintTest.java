package com.base.utils.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.base.utils.bluetooth.print.PrintBlock;
import com.base.utils.bluetooth.print.PrintContent;
import com.base.utils.bluetooth.print.PrintSet;
import com.base.utils.bluetooth.print.impl.HDT312Printer;
import com.base.utils.bluetooth.print.impl.P25Printer;
import com.base.utils.bluetooth.print.impl.TIIIPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.PrinterDevice;
import host.Ui;

/** Receipt printing: the printers' bytes go over BluetoothService's SPP link to the printer stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothPrintTest {
	private static final String ADDRESS = "00:11:22:33:AA:BB";
	private static final Charset GBK = Charset.forName("GBK");

	/** What the service reports, as a printing screen's handler would show it. */
	private static class Events extends BluetoothHandler {
		final List<String> seen = Collections.synchronizedList(new ArrayList<String>());

		@Override public void flush() { seen.add("flush"); }
		@Override public void toast(String str) { seen.add("toast " + str); }
		@Override public void connectedToDevice(String str) { seen.add("device " + str); }
		@Override public void none() { seen.add("none"); }
		@Override public void listening() { seen.add("listening"); }
		@Override public void connected() { seen.add("connected"); }
		@Override public void connecting(String deviceAddr) { seen.add("connecting " + deviceAddr); }
		@Override public void connectionLost() { seen.add("lost"); }
		@Override public void connectionFailure() { seen.add("failure"); }
		@Override public void readMessage(String content) { seen.add("read " + content); }
		@Override public void writeMessage(String content) { }
	}

	private static PrintBlock block(String text, PrintSet set) {
		PrintBlock block = new PrintBlock();
		block.setContent(text);
		block.setPrintSet(set);
		return block;
	}

	private static PrintContent receipt() {
		PrintSet title = new PrintSet();
		title.setAlign(PrintSet.ALIGN_MIDDLE);
		title.setBold(true);
		PrintSet global = new PrintSet();
		global.setTimes(1);
		PrintContent content = new PrintContent();
		content.setGlobalPrintSet(global);
		content.setPrintBlocks(Arrays.asList(block("河南移动营业厅\n", title), block("号码：13800000001\n折扣：95%\n金额：50元", new PrintSet())));
		return content;
	}

	private static int indexOf(byte[] slip, String text) {
		byte[] part = text.getBytes(GBK);
		for (int i = 0; i + part.length <= slip.length; i++) {
			if (Arrays.equals(Arrays.copyOfRange(slip, i, i + part.length), part)) {
				return i;
			}
		}
		return -1;
	}

	private static byte[] printed(final PrinterDevice printer, final String last) throws Exception {
		final byte[][] slip = {new byte[0]};
		Ui.waitFor(() -> {
			byte[] more = printer.tearOff();
			byte[] all = Arrays.copyOf(slip[0], slip[0].length + more.length);
			System.arraycopy(more, 0, all, slip[0].length, more.length);
			slip[0] = all;
			return indexOf(all, last) >= 0;
		});
		return slip[0];
	}

	@Test
	public void receiptReachesThePrinterFromEachModel() throws Exception {
		PrinterDevice printer = new PrinterDevice(ADDRESS, "HDT312");
		final Events events = new Events();
		BluetoothService service = new BluetoothService(events);
		service.connect(ADDRESS);
		Ui.waitFor(() -> events.seen.contains("connected"));
		assertEquals(Arrays.asList("connecting " + ADDRESS, "device HDT312", "connected"), events.seen);

		// ESC/POS models: the blocks in order, then the blank tail that feeds the paper out
		new HDT312Printer(service).print(receipt());
		byte[] slip = printed(printer, "\n\n\n\n\n\n\n\n");
		assertTrue(indexOf(slip, "河南移动营业厅") >= 0);
		assertTrue(indexOf(slip, "河南移动营业厅") < indexOf(slip, "金额：50元"));
		assertTrue(indexOf(slip, "折扣：95%\n") >= 0);
		Ui.waitFor(() -> events.seen.contains("flush"));
		new TIIIPrinter(service).print(receipt());
		assertTrue(indexOf(printed(printer, "\n\n\n\n\n\n\n\n"), "号码：13800000001") >= 0);
		// no blocks: nothing to send; no global format and no block format: printed once, plainly
		PrintContent plain = new PrintContent();
		new HDT312Printer(service).print(plain);
		plain.setPrintBlocks(Collections.singletonList(block("营业员：张三", null)));
		new HDT312Printer(service).print(plain);
		assertTrue(indexOf(printed(printer, "\n\n\n\n\n\n\n\n"), "营业员：张三") >= 0);

		// P25: one 'D' frame of length-prefixed records, one a line, in the block's alignment
		new P25Printer(service).print(receipt());
		slip = printed(printer, "金额：50元");
		assertEquals('D', slip[0]);
		int title = indexOf(slip, "河南移动营业厅\n");
		assertArrayEquals(new byte[]{48, 1, 49}, Arrays.copyOfRange(slip, title - 3, title));
		new P25Printer(service).print(plain);
		printed(printer, "营业员：张三\n");

		// the printer's answer and a dropped link reach the screen's handler
		printer.answer("OK".getBytes(GBK));
		printer.dropConnection();
		Ui.waitFor(() -> events.seen.contains("lost"));
		assertTrue(events.seen.contains("read OK"));
	}

	@Test
	public void nothingIsSentWithoutAConnection() throws Exception {
		PrinterDevice printer = new PrinterDevice(ADDRESS, "P25");
		printer.switchOff();
		final Events events = new Events();
		BluetoothService service = new BluetoothService(events);
		new P25Printer(service).print(receipt());
		service.connect(ADDRESS);
		Ui.waitFor(() -> events.seen.contains("failure"));
		new HDT312Printer(service).print(receipt());
		assertEquals(Arrays.asList("connecting " + ADDRESS, "none", "failure"), events.seen);
		assertEquals(0, printer.tearOff().length);
	}
}
