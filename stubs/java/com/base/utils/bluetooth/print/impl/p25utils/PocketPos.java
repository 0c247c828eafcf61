/*
 * Stand-in for PocketPos, the frame builder of the P25 pocket printer's vendor SDK (not served by
 * any registry). Only the two members P25Printer calls, written from that caller: the bytes are
 * built plainly from the arguments.
 */
package com.base.utils.bluetooth.print.impl.p25utils;

import java.io.UnsupportedEncodingException;

public class PocketPos {

	/**
	 * One print record: [font, zoom, align] + text.substring(off, off + len) in GBK + [end].
	 */
	public static byte[] convertPrintData(String text, int off, int len, byte font, byte zoom,
			byte align, byte end) {
		byte[] data;
		try {
			data = text.substring(off, off + len).getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		byte[] out = new byte[data.length + 4];
		out[0] = font;
		out[1] = zoom;
		out[2] = align;
		System.arraycopy(data, 0, out, 3, data.length);
		out[out.length - 1] = end;
		return out;
	}

	/**
	 * One frame: [type] + 2-byte big-endian length + data[off, off + len).
	 */
	public static byte[] FramePack(byte type, byte[] data, int off, int len) {
		byte[] out = new byte[len + 3];
		out[0] = type;
		out[1] = (byte) (len >> 8);
		out[2] = (byte) len;
		System.arraycopy(data, off, out, 3, len);
		return out;
	}
}
