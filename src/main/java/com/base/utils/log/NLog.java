/*
 * Sends each message to logcat and, when its level is at or above the configured level, appends a
 * timestamped line to a shared in-memory buffer. The first buffered message starts a background
 * thread that every 5 seconds swaps out the buffer and appends its text to a file named by the
 * current date under the base log directory. stopLog interrupts that thread, which ends the
 * writes.
 */
package com.base.utils.log;

import android.util.Log;

import com.base.utils.date.DateUtil;
import com.base.utils.file.FileCommon;
import com.base.utils.helper.CommonHelper;

import java.util.HashMap;
import java.util.Map;

public class NLog {
	
	private static String filePath = CommonHelper.Path.getBaseLogFull();
	
	// 读取log级别
	private static int level = parseLevel(LogProperties.getProperty("log_level", "info").toLowerCase());
	
	/**
	 * The name arrives lowercased, so "DEBUG" maps to 5; an unknown name such as "verbose" falls
	 * back to info (6).
	 */
	private static int parseLevel(String name){
		Integer value = Constant.level.get(name);
		return value != null ? value : Constant.infoLevel;
	}
	
	private static StringBuffer sb = null;
	
	/**
	 * An interrupt during sleep throws and ends the loop; one between passes is seen by
	 * Thread.interrupted.
	 */
	private static Thread thread = new Thread(new Runnable() {
		
		@Override
		public void run() {
			try {
				while(!Thread.interrupted()){
					
					// The swap happens under the class lock, so no message is lost between taking
					// and resetting; the file write runs outside the lock.
					StringBuffer logMsgBuff = append(null);	// 获取当前缓存的日志，并重置
					if(logMsgBuff.length() != 0){
						// The name is taken at write time, so a batch written just after midnight
						// goes into the new date's file.
						String fileName = NLog.filePath + NLog.getFileName();
						FileCommon.writeFileByAppend(fileName, logMsgBuff.toString());
					}
					Thread.sleep(5000);		//	每隔5秒写入文件
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	});

	/**
	 * 调试信息
	 * @param msg
	 */
	public static void d(String msg){
		Log.d("NLOG", msg);
		// Higher numbers mean more severe. With level warn (7), d (5) and i (6) reach logcat but
		// are not buffered.
		if(level > Constant.debugLevel){
			return;
		}
		append("\r\n[" + DateUtil.getCurrentDateTimeSSS() + "] " + msg);
	}

	/**
	 * 错误信息
	 * @param msg
	 */
	public static void e(String msg){
		Log.e("NLOG", msg);
		if(level > Constant.errorLevel){
			return;
		}
		append("\r\n[" + DateUtil.getCurrentDateTimeSSS() + "] " + msg);
	}
	
	private static String getFileName(){
		return DateUtil.getCurrentDate() +".log";
	}
	
	/**
	 * 一般信息
	 * @param msg
	 */
	public static void i(String msg){
		Log.i("NLOG", msg);
		if(level > Constant.infoLevel){
			return;
		}
		append("\r\n[" + DateUtil.getCurrentDateTimeSSS() + "] " + msg);
	}

	// 首次调用时启动写文件线程；传入null时取出缓存并重置
	private synchronized static StringBuffer append(String str){
		if(sb == null){
			sb = new StringBuffer();
			thread.start();
		}
		if(str == null){
			StringBuffer newSb = sb;
			sb = new StringBuffer();
			return newSb;
		}
		return sb.append(str);
	}
	
	public static void stopLog() {
		thread.interrupt();
	}
	
	/**
	 * 警告信息
	 * @param msg
	 */
	public static void w(String msg){
		Log.w("NLOG", msg);
		if(level > Constant.warnLevel){
			return;
		}
		append("\r\n[" + DateUtil.getCurrentDateTimeSSS() + "] " + msg);
	}

	/**
	 * The map keys are lowercase to match the lowercased property value.
	 */
	private static class Constant{
		
		public final static int debugLevel = 5;		//DEBUG 级别
		public final static int infoLevel = 6;		//INFO 级别
		public final static int warnLevel = 7;		//WARN 级别
		public final static int errorLevel = 8;		//ERROR 级别
		
		public static final Map<String, Integer> level;
		
		static{
			level = new HashMap<String, Integer>();
			level.put("debug", 5);
			level.put("info", 6);
			level.put("warn", 7);
			level.put("error", 8);
		}
	}
	
}
