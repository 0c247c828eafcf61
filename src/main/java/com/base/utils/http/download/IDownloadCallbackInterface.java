/*
 * Receives total length, progress with percent, save path and completion from HttpDownload.
 */
package com.base.utils.http.download;

public interface IDownloadCallbackInterface {

	public void setDownloadAllDataLen(long len);

	public void updateDownloadDataLen(long len, int subvalue);

	public void downloadOver();

	public void setLocalFullPath(String path);

}
