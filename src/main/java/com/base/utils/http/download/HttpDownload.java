/*
 * Downloads one URL to a local file over a URLConnection, copying 128-byte chunks while updating
 * counters that the public getters and an optional IDownloadCallbackInterface observe. A download
 * first fixes the local path, then reads the content length, then streams the data. Each step
 * reports through a private setter that stores the value and also forwards it to the callback when
 * one is set. Another thread can call userStop to end the copy loop between chunks, and the
 * one-argument overload makes a second attempt if the first fails.
 */
package com.base.utils.http.download;

import android.util.Log;
import android.webkit.URLUtil;

import com.base.utils.date.DateUtil;
import com.base.utils.file.FileCommon;
import com.base.utils.helper.CommonHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 实现从远程服务器下载一个文件
 */
public class HttpDownload {

	// 远程服务器返回的数据长度
	private long allDataLen;
	// 设置下载结束标识
	private boolean isDownloadOver;
	// 当前以下载的长度
	private long alreadDownladDataLen;
	// 界面停止下载的标识
	private boolean isUserStopVal;
	// 下载文件后保存的文件路径
	private String localFullPath;

	/**
	 * Optional listener; every notification below is skipped while it is null.
	 */
	private IDownloadCallbackInterface callback;

	public HttpDownload() {
		callback = null;
		allDataLen = 0;
		isDownloadOver = false;
		alreadDownladDataLen = 0;
		isUserStopVal = false;
		localFullPath = null;
	}

	public HttpDownload(IDownloadCallbackInterface callback) {
		this();
		this.callback = callback;
	}

	/**
	 * 累计下载字节数并且更新进度条的值
	 * 
	 * @param appendlen
	 *            适加的字节数
	 */
	private void appendAlreadDownladDataLen(int appendlen) {
		// Notifies only when the running total crosses a multiple of 10000 bytes, so the callback
		// fires about once per 10 KB rather than once per chunk: old 9950 plus 128 gives 10078,
		// and 10078/10000 = 1 differs from 9950/10000 = 0.
		long old = alreadDownladDataLen;
		alreadDownladDataLen += appendlen;
		if (callback != null
				&& (((alreadDownladDataLen / 10000) != (old / 10000)))) {
			callback.updateDownloadDataLen(alreadDownladDataLen,
					getAlreadDownladDataPrecent());
		}
	}

	private boolean isUserStop() {
		return isUserStopVal;
	}

	private void setAllDataLen(long allDataLen) {
		Log.i("test", "setAllDataLen:" + allDataLen);
		this.allDataLen = allDataLen;
		if (callback != null) {
			callback.setDownloadAllDataLen(allDataLen);
		}
	}

	private void setDownloadOver() {
		isDownloadOver = true;
		if (callback != null)
			callback.downloadOver();
	}

	private void setLocalFullPath(String localFullPath) {
		this.localFullPath = localFullPath;
		if (callback != null) {
			callback.setLocalFullPath(localFullPath);
		}
	}

	/**
	 * 下载一个文件，失败后重试一次
	 * 
	 * @param downloadUrl
	 *            要下载的文件URL
	 * @throws Exception
	 */
	public void doDownloadTheFile(String downloadUrl) throws Exception {
		// Any exception in the first attempt, including a missing content length, is only printed
		// and leads to the second attempt; there only FileNotFoundException is rewrapped, and
		// other exceptions propagate unchanged.
		try {
			doDownloadTheFile(downloadUrl, null, null);
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			doDownloadTheFile(downloadUrl, null, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new Exception("远程服务器文件未找到：" + e.getMessage());
		}
	}

	/**
	 * 下载一个文件
	 * 
	 * @param downloadUrl
	 *            要下载的文件URL
	 * @param dirPath
	 *            下载到本地的保存路径
	 * @param fileName
	 *            下载到本地的保存文件名称
	 * @throws Exception
	 * @throws FileNotFoundException
	 */
	public void doDownloadTheFile(String downloadUrl, String dirPath,
			String fileName) throws Exception {
		String localDirPath;
		String localFileName;
		if (dirPath == null) {
			localDirPath = CommonHelper.Path.getBaseUpdateFull();
		} else {
			localDirPath = dirPath;
		}

		if (fileName == null) {
			localFileName = DateUtil.getDate2Str(DateUtil.getNowTime(),
					"yyyyMMddHHmmss")
					+ ".download";
		} else {
			localFileName = fileName;
		}

		// Directory and name are joined without a separator, so a passed dirPath must already end
		// with one; a null fileName becomes the current time as yyyyMMddHHmmss followed by
		// .download.
		setLocalFullPath(localDirPath + localFileName);

		Log.i("base", "getDataSource() url:" + downloadUrl);
		InputStream is = null;

		// The path is already published to the callback before this check, yet a non-network URL
		// returns with no exception and no downloadOver.
		if (!URLUtil.isNetworkUrl(downloadUrl)) {
			Log.i("base", "getDataSource() It's a wrong URL!");
			return;
		}

		URL myURL = new URL(downloadUrl);
		URLConnection conn = myURL.openConnection();
		conn.connect();
		is = conn.getInputStream();
		if (is == null) {
			throw new RuntimeException("stream is null");
		}

		// 如果远程服务器没有返回文件长度，直接抛出异常，结束下载
		int filelen = conn.getContentLength();
		// URLConnection reports -1 when the length is absent, so both an absent and a zero length
		// end the download here.
		if (filelen <= 0) {
			throw new Exception("远程服务器没有找到此文件！");
		}
		setAllDataLen(filelen);

		FileCommon.mkdirWithFullName(getLocalFullPath());
		File file = new File(getLocalFullPath()); // 创建文件对象
		FileOutputStream outFileStr = new FileOutputStream(file); // 创建文件写入流

		byte[] buf = new byte[128];
		// Checked once per chunk, so userStop takes effect after the current read returns; leaving
		// this way never calls setDownloadOver, so isDownloadOver stays false.
		while (true && (!isUserStop())) {// 防止由于下载线程被终止，程序成为死循环
			int byteread = is.read(buf);

			// 下载文件如果结束则调回
			if (byteread <= 0) {
				Log.i("base", "getDataSource() Download  ok...");
				setDownloadOver();
				try {
					is.close();
					outFileStr.close();
				} catch (Exception e) {
					Log.e("base", "getDataSource() error: " + e.getMessage(), e);
				}
				return;
			}
			outFileStr.write(buf, 0, byteread);
			appendAlreadDownladDataLen(byteread);
		}
	}

	public synchronized long getAllDataLen() {
		return allDataLen;
	}

	public long getAlreadDownladDataLen() {
		return alreadDownladDataLen;
	}

	/**
	 * 获得已下载数据的百分比
	 * 
	 */
	public synchronized int getAlreadDownladDataPrecent() {
		// Both values are cut to thousands before dividing: 10078 bytes of 50000 gives 10*100/50 =
		// 20. A total under 1000 bytes leaves totlenlen at 0, so the result is always 0 percent.
		long downladddata = (long) (alreadDownladDataLen / 1000);
		long totlenlen = (long) (allDataLen / 1000);
		if (totlenlen == 0)
			return 0;
		else
			return (int) (downladddata * 100 / totlenlen);
	}

	public synchronized String getLocalFullPath() {
		return localFullPath;
	}

	public synchronized boolean isDownloadOver() {
		return isDownloadOver;
	}

	public void setDownloadCallbackInterface(IDownloadCallbackInterface callback) {
		this.callback = callback;
	}

	/**
	 * 设置用户中止下载的标识，即用户调用改设置方法后，下载线程会中止
	 */
	public synchronized void userStop() {
		isUserStopVal = true;
	}
}
