/*
 * Mutable record with getters and setters only. Unlike most of the beans alongside it, it does not
 * implement Serializable. It keeps a creation time both as a Date and as a separate String, and
 * nothing links the two: setting one leaves the other unchanged, so callers that need both must
 * set both. hotId and typeId are Integer objects that can be null, while saveFlag is a primitive
 * starting at 0.
 */
package com.nl.bistore.bmmc.pojo;

import java.util.Date;

public class HotItemBt {

	private String hotContent;
	
	/**
	 * Date is mutable and the getter returns this same instance, so changing the returned Date
	 * changes this bean's value.
	 */
	private Date createTime;
	
	/**
	 * The text form is held apart from createTime, and no formatting or parsing between them
	 * happens here.
	 */
	private String createTimeStr;
 
	private String state;
	
	private String auditContent;
	
	private String auditResult;
	
	/**
	 * Integer rather than int, so an unset id reads as null, and unboxing it into an int throws
	 * NullPointerException.
	 */
	private Integer hotId;
	
	private String hotTitle;
	
	private String createOperatorId;
	
	private String createOperatorName;
	
	/**
	 * Nullable like hotId. typeName is a separate field and is not derived from this id.
	 */
	private Integer typeId;
	
	private String typeName;
	
	private String picUrl;
	
	private String picName;
	private String pixelSize;
	
	/**
	 * A primitive, so it defaults to 0 with no unset state.
	 */
	private int saveFlag;

	public String getAuditContent() {
		return auditContent;
	}

	public String getAuditResult() {
		return auditResult;
	}

	public String getCreateOperatorId() {
		return createOperatorId;
	}

	public String getCreateOperatorName() {
		return createOperatorName;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public String getCreateTimeStr() {
		return createTimeStr;
	}

	public String getHotContent() {
		return hotContent;
	}

	public Integer getHotId() {
		return hotId;
	}

	public String getHotTitle() {
		return hotTitle;
	}

	public String getPicName() {
		return picName;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getPixelSize() {
		return pixelSize;
	}

	public int getSaveFlag() {
		return saveFlag;
	}

	public String getState() {
		return state;
	}

	public Integer getTypeId() {
		return typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setAuditContent(String auditContent) {
		this.auditContent = auditContent;
	}

	public void setAuditResult(String auditResult) {
		this.auditResult = auditResult;
	}

	public void setCreateOperatorId(String createOperatorId) {
		this.createOperatorId = createOperatorId;
	}

	public void setCreateOperatorName(String createOperatorName) {
		this.createOperatorName = createOperatorName;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}

	public void setHotContent(String hotContent) {
		this.hotContent = hotContent;
	}

	public void setHotId(Integer hotId) {
		this.hotId = hotId;
	}

	public void setHotTitle(String hotTitle) {
		this.hotTitle = hotTitle;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setPixelSize(String pixelSize) {
		this.pixelSize = pixelSize;
	}

	public void setSaveFlag(int saveFlag) {
		this.saveFlag = saveFlag;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setTypeId(Integer typeId) {
		this.typeId = typeId;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	 

	
}
