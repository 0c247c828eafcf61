/*
 * Holds one set of app update values as a mutable, serializable bean: eleven fields, each stored
 * and read back unchanged through its own setter and getter, with no validation, trimming or
 * conversion. Callers build it with the no-argument constructor and fill it field by field.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

public class UpdateApkRet implements Serializable {
	
	/**
	 * Fixed at 1 so that adding a field keeps previously serialized instances readable, with the
	 * new field taking its default; changing this value makes those instances fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String app_id;
	private String updateRule;
	private String downloadFilePath;
	private String downloadFileName;
	private String downloadRootPath;
	/**
	 * The only primitive field: it reads 0 until set, while every String field reads null.
	 */
	private int versionCode;
	private String versionDate;
	private String versionDesc;
	private String versionId;
	private String versionName;
	/**
	 * versionSize is text, not a number, so no unit or format is enforced.
	 */
	private String versionSize;
	
	public UpdateApkRet(){
		
	}
	
	public String getApp_id() {
		return app_id;
	}
	public String getDownloadFileName() {
		return downloadFileName;
	}
	public String getDownloadFilePath() {
		return downloadFilePath;
	}
	public String getDownloadRootPath() {
		return downloadRootPath;
	}
	public String getUpdateRule() {
		return updateRule;
	}
	public int getVersionCode() {
		return versionCode;
	}
	public String getVersionDate() {
		return versionDate;
	}
	public String getVersionDesc() {
		return versionDesc;
	}
	public String getVersionId() {
		return versionId;
	}
	public String getVersionName() {
		return versionName;
	}
	public String getVersionSize() {
		return versionSize;
	}
	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}
	public void setDownloadFileName(String downloadFileName) {
		this.downloadFileName = downloadFileName;
	}
	public void setDownloadFilePath(String downloadFilePath) {
		this.downloadFilePath = downloadFilePath;
	}
	public void setDownloadRootPath(String downloadRootPath) {
		this.downloadRootPath = downloadRootPath;
	}
	public void setUpdateRule(String updateRule) {
		this.updateRule = updateRule;
	}
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	public void setVersionDate(String versionDate) {
		this.versionDate = versionDate;
	}
	public void setVersionDesc(String versionDesc) {
		this.versionDesc = versionDesc;
	}
	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	public void setVersionSize(String versionSize) {
		this.versionSize = versionSize;
	}
	
	
	

}
