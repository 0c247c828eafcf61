/*
 * Builds directory paths on external storage from the store_location setting, and forwards handler
 * messages to CommonUtil.
 */
package com.base.utils.helper;

import android.os.Environment;
import android.os.Handler;

import com.base.utils.cfg.BaseProperties;
import com.nl.bmmc.core.CommonUtil;

import java.io.File;

/**
 * 公共帮助类
 */
public class CommonHelper {

	/**
	 * 应用在外部存储上的目录，根目录为 外部存储/store_location/（store_location 取自 BaseProperties），
	 * 返回的目录都以分隔符结尾
	 */
	public static class Path {

		private static String getBaseFull() {
			// store_location is read on every call, falling back to "bmmc". For example, with
			// storage at /sdcard the log directory is /sdcard/bmmc/log/.
			return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
					+ BaseProperties.getProperty("store_location", "bmmc") + File.separator;
		}

		/**
		 * 配置目录：其下的 cfg/http_client.properties 优先于类路径中的同名配置
		 */
		public static String getConfigFull() {
			return getBaseFull();
		}

		/**
		 * 日志目录
		 */
		public static String getBaseLogFull() {
			return getBaseFull() + "log" + File.separator;
		}

		/**
		 * 下载更新文件的目录
		 */
		public static String getBaseUpdateFull() {
			return getBaseFull() + "update" + File.separator;
		}
	}

	/**
	 * 消息发送
	 */
	public static class Msg {

		/**
		 * 向handler发送一个只带what的消息
		 */
		public static void sendMsg(Handler handler, int what) {
			CommonUtil.sendMessage(handler, what);
		}
	}
}
