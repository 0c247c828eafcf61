/*
 * Draws a faint, rotated text watermark on a transparent bitmap half the screen's width and
 * height, and saves it as a PNG under AppConfig.imagePath. saveWaterMark builds the text from a
 * fixed system name, the address from getLocalIpAddress, the clock time from getCurrentTime and
 * the session's operator ID, then splits it into lines at a marker. Any old file is deleted first,
 * so an exception after that point leaves no watermark file at all.
 */
package com.nl.bmmc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.WindowManager;

import com.nl.bmmc.core.AppConfig;
import com.nl.bmmc.core.SessionManager;
import com.xdl.bmmc.hn.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Calendar;
import java.util.Enumeration;

/**
 * 获取当前时间，本机IP，当前操作员统一编号，生成水印
 */
public class WatermarkUtil {

	/**
	 * 生成水印文件
	 */
	public static void saveWaterMark(Context context) {
		File dir = new File(AppConfig.imagePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File waterMarkFile = new File(AppConfig.imagePath + "/", "waterMark.png");
		if (waterMarkFile.exists()) {
			waterMarkFile.delete();
		}
		try {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			// Half the default display size; a 1080×1920 display gives a 540×960 bitmap.
			int width = wm.getDefaultDisplay().getWidth() / 2;
			int height = wm.getDefaultDisplay().getHeight() / 2;
			String operId = SessionManager.getInstance().getSessionInfo()
					.getOperatorInfo().getOperID();
			String ipStr = getLocalIpAddress();
			// FLAG only marks line breaks. The split below treats it as a regex, turning name +
			// FLAG + " ip" + FLAG + "time,operId" into three lines, and the marker itself is never
			// drawn.
			final String FLAG = "WQD#";
			// 创建一个空的Bitmap
			Bitmap bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			// 在这个Bitmap上创建Canvas
			Canvas canvas = new Canvas(bitmap);
			// 画背景
			canvas.drawARGB(0, 0, 0, 0);
			// 水印倾斜绘制
			canvas.rotate(-33.510323f);
			// 水印内容：系统名称、本机IP、当前时间、操作员编号
			String base64Str = "示例通信公司手机经分系统" + FLAG + " " + ipStr + FLAG + getCurrentTime()
					+ "," + operId;
			Paint paint = new Paint();
			Typeface font = Typeface.create("宋体", Typeface.BOLD);
			paint.setColor(Color.argb(25, 24, 81, 139));
			paint.setTypeface(font);
			// 设置字体大小
			float fontSize = context.getResources().getDimension(
					R.dimen.watermarktext);

			paint.setTextSize(fontSize);

			// 将字符串分割
			String[] msgs = base64Str.split(FLAG);
			// 在Canvas上写字符串
			for (int i = 0; i < msgs.length; i++) {
				// Coordinates are in the rotated canvas. Each line starts at x = -250 and sits
				// fontSize + 3 below the previous one, so fontSize 20 puts the baselines at 400,
				// 423 and 446.
				canvas.drawText(msgs[i], -250, 400
						+ (fontSize + 3) * i, paint);
			}
			FileOutputStream fos = new FileOutputStream(waterMarkFile);
			// The quality argument has no effect for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

			try {
				fos.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the first non-loopback IPv4 address, in the order NetworkInterface lists interfaces
	 * and their addresses. It returns an empty string when there is none or when enumeration
	 * throws.
	 */
	public static String getLocalIpAddress() {
		try {
			for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = (NetworkInterface) en.nextElement();
				for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr
						.hasMoreElements();) {
					InetAddress inetAddress = (InetAddress) enumIpAddr
							.nextElement();
					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (Exception ex) {

		}
		return "";
	}

	/**
	 * 获取当前时间
	 */
	public static String getCurrentTime() {
		// Builds a 24-hour HH:mm:ss string in the default time zone, padding any field below 10
		// with a zero; 9 h 5 min 7 s gives "09:05:07".
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int second = c.get(Calendar.SECOND);
		StringBuffer sb = new StringBuffer();
		if (hour < 10) {
			sb.append(0);
		}
		sb.append(hour);
		sb.append(":");
		if (minute < 10) {
			sb.append(0);
		}
		sb.append(minute);
		sb.append(":");
		if (second < 10) {
			sb.append(0);
		}
		sb.append(second);
		return sb.toString();
	}
}
