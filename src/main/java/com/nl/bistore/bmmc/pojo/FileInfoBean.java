/*
 * Describes one stored file: ids, name, path, type, size, creator and modifier with their times, a
 * remark, and a raw list field. Each accessor reads or writes a single field without checks or
 * conversion.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;
import java.util.List;

public class FileInfoBean implements Serializable{
	/**
	 * Fixed at 1, so serialized copies survive field changes.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Raw List with an unchecked element type; it starts null, and the getter returns the stored
	 * list itself.
	 */
	private List fileList;
    private String info_id,region_id,file_id,file_name,file_path,file_type;
    /**
     * Size and times are strings, so nothing here parses them; if compared as text, "10" sorts
     * before "9".
     */
    private String modify_oper,modify_time,create_oper,create_time,file_size;
    private String remark;
	
	public String getCreate_oper() {
		return create_oper;
	}
	public String getCreate_time() {
		return create_time;
	}
	public List getFileList() {
		return fileList;
	}
	public String getFile_id() {
		return file_id;
	}
	public String getFile_name() {
		return file_name;
	}
	public String getFile_path() {
		return file_path;
	}
	public String getFile_size() {
		return file_size;
	}
	public String getFile_type() {
		return file_type;
	}
	
	public String getInfo_id() {
		return info_id;
	}
	public String getModify_oper() {
		return modify_oper;
	}
	public String getModify_time() {
		return modify_time;
	}
	public String getRegion_id() {
		return region_id;
	}
	public String getRemark() {
		return remark;
	}
	public void setCreate_oper(String createOper) {
		create_oper = createOper;
	}
	public void setCreate_time(String createTime) {
		create_time = createTime;
	}
	public void setFileList(List fileList) {
		this.fileList = fileList;
	}
	public void setFile_id(String fileId) {
		file_id = fileId;
	}
	public void setFile_name(String fileName) {
		file_name = fileName;
	}
	public void setFile_path(String filePath) {
		file_path = filePath;
	}
	public void setFile_size(String fileSize) {
		file_size = fileSize;
	}
	public void setFile_type(String fileType) {
		file_type = fileType;
	}
	
	/**
	 * The parameter and field names differ, so the plain assignment targets the field.
	 */
	public void setInfo_id(String infoId) {
		info_id = infoId;
	}
	public void setModify_oper(String modifyOper) {
		modify_oper = modifyOper;
	}
	public void setModify_time(String modifyTime) {
		modify_time = modifyTime;
	}
	public void setRegion_id(String regionId) {
		region_id = regionId;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	
}
