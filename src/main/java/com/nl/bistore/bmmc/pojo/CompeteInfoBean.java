/*
 * Carries one competition-information entry for a region (type, title, content, start and end
 * time), details of one attached file, and paging values for listing entries. Every field is a
 * plain getter and setter pair with no validation. The currentpage, pagesize and totalNum fields
 * let one bean hold both a query's paging request and the page it returns, with list and fileList
 * holding the rows.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;
import java.util.List;

public class CompeteInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String info_id;// 竞争信息id
    private String region_id;// 地市id
    private String info_type;// 竞争信息类型
    private String info_title;// 竞争信息标题
    private String info_content;// 竞争信息内容
    /**
     * Start and end times are Strings, so nothing here parses them or checks that the start comes
     * before the end.
     */
    private String start_time;// 竞争开始时间
    private String end_time;// 竞争结束时间
    private String file_id;// 文件id
    private String file_name;// 文件名称
    private String file_type;// 文件类型
    private String file_path;// 文件路径
    /**
     * File size is a String, so callers must parse it before any arithmetic or comparison.
     */
    private String file_size;// 文件大小
    private String remark;// 备注
    /**
     * Paging values default to 0 until set, and nothing here derives a page count from totalNum
     * and pagesize; for example, 31 records at 15 per page giving 3 pages would have to be
     * computed by the caller.
     */
    private int currentpage;
    private int totalNum; // 总记录数
    private int pagesize;
    /**
     * Creation time and creating operator are plain Strings set by the caller; the bean never
     * fills them itself.
     */
    private String create_time;
    private String create_oper;
    /**
     * Both lists are raw and are stored and returned by reference, so element types are unchecked
     * and a change to a returned list changes this bean.
     */
    private List list;
    private List fileList;

    public String getCreate_oper() {
        return create_oper;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getCurrentpage() {
        return currentpage;
    }

    public String getEnd_time() {
        return end_time;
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

    public String getInfo_content() {
        return info_content;
    }

    public String getInfo_id() {
        return info_id;
    }

    public String getInfo_title() {
        return info_title;
    }

    public String getInfo_type() {
        return info_type;
    }

    public List getList() {
        return list;
    }

    public int getPagesize() {
        return pagesize;
    }

    public String getRegion_id() {
        return region_id;
    }

    public String getRemark() {
        return remark;
    }

    public String getStart_time() {
        return start_time;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setCreate_oper(String create_oper) {
        this.create_oper = create_oper;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setCurrentpage(int currentpage) {
        this.currentpage = currentpage;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setFileList(List fileList) {
        this.fileList = fileList;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public void setInfo_content(String info_content) {
        this.info_content = info_content;
    }

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }

    public void setInfo_title(String info_title) {
        this.info_title = info_title;
    }

    public void setInfo_type(String info_type) {
        this.info_type = info_type;
    }

    public void setList(List list) {
        this.list = list;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
