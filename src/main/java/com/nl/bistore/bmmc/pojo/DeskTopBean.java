/*
 * Carries one desktop record between layers as a plain serializable holder: string fields for
 * notice and command details, three int paging counters, nested lists of DeskTopFocusBean,
 * DeskTopCommentBean and DeskTopExcutBean objects, and a list of strings. Every getter returns its
 * field as stored. Every setter assigns the passed value with no check, copy or conversion, so
 * callers can fill the object in any order and read it back unchanged.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;
import java.util.List;

public class DeskTopBean implements Serializable{

	/**
	 * Fixed at 1, so Java serialization accepts streams written before fields were added or
	 * removed; fields that don't match are skipped or left at their defaults instead of failing.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * All string fields start as null and nothing here fills them, so readers must handle null for
	 * any field the caller never set.
	 */
	private String notice_content,notice_id,notice_type,notice_child_type;
    private String create_oper,notice_title,file_url,commandDetail,startDate;
    private String startUser,commandId,state,type;
    private String limitDate,receive_oper,oper_id,startUser_name,excutUser,excutUser_name,excutType,func_id;
    /**
     * The three paging ints default to 0 and accept any value, including negatives; this class
     * derives no page count or offset from them.
     */
    private int pagesize;
    private int totalNum;
    private int currentpage;
    /**
     * Raw List: the element type is not checked, and for the bean to serialize, every element
     * placed here must itself be serializable.
     */
    private List list;
    /**
     * The three typed lists hold the other desktop beans, which are Serializable; the List
     * implementation passed in must also be serializable, or writing the bean throws
     * NotSerializableException.
     */
    private List<DeskTopFocusBean> quanzu;
    private List<DeskTopCommentBean> pinglun;
    private List<DeskTopExcutBean> excutDetail;
    private List<String> fujian;
    
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public String getCommandDetail() {
		return commandDetail;
	}
	public String getCommandId() {
		return commandId;
	}
	
	public String getCreate_oper() {
		return create_oper;
	}
	public int getCurrentpage() {
		return currentpage;
	}
	
	/**
	 * Returns the same list object the setter received, so changes made through it show up in this
	 * bean.
	 */
	public List<DeskTopExcutBean> getExcutDetail() {
		return excutDetail;
	}
	public String getExcutType() {
		return excutType;
	}
	public String getExcutUser() {
		return excutUser;
	}
	public String getExcutUser_name() {
		return excutUser_name;
	}
	public String getFile_url() {
		return file_url;
	}
	public List<String> getFujian() {
		return fujian;
	}
	public String getFunc_id() {
		return func_id;
	}
	public String getLimitDate() {
		return limitDate;
	}
	public List getList() {
		return list;
	}
	public String getNotice_child_type() {
		return notice_child_type;
	}
	public String getNotice_content() {
		return notice_content;
	}
	public String getNotice_id() {
		return notice_id;
	}
	public String getNotice_title() {
		return notice_title;
	}
	public String getNotice_type() {
		return notice_type;
	}
	public String getOper_id() {
		return oper_id;
	}
	public int getPagesize() {
		return pagesize;
	}
	public List<DeskTopCommentBean> getPinglun() {
		return pinglun;
	}
	public List<DeskTopFocusBean> getQuanzu() {
		return quanzu;
	}
	public String getReceive_oper() {
		return receive_oper;
	}
	public String getStartDate() {
		return startDate;
	}
	public String getStartUser() {
		return startUser;
	}
	public String getStartUser_name() {
		return startUser_name;
	}
	public String getState() {
		return state;
	}
	public int getTotalNum() {
		return totalNum;
	}
	public String getType() {
		return type;
	}
	public void setCommandDetail(String commandDetail) {
		this.commandDetail = commandDetail;
	}
	public void setCommandId(String commandId) {
		this.commandId = commandId;
	}
	/**
	 * The parameter name differs from the field, so the assignment needs no this qualifier; the
	 * other underscore setters use the same pattern.
	 */
	public void setCreate_oper(String createOper) {
		create_oper = createOper;
	}
	public void setCurrentpage(int currentpage) {
		this.currentpage = currentpage;
	}

	public void setExcutDetail(List<DeskTopExcutBean> excutDetail) {
		this.excutDetail = excutDetail;
	}
	public void setExcutType(String excutType) {
		this.excutType = excutType;
	}
	public void setExcutUser(String excutUser) {
		this.excutUser = excutUser;
	}
	public void setExcutUser_name(String excutUserName) {
		excutUser_name = excutUserName;
	}
	public void setFile_url(String fileUrl) {
		file_url = fileUrl;
	}
	public void setFujian(List<String> fujian) {
		this.fujian = fujian;
	}
	public void setFunc_id(String funcId) {
		func_id = funcId;
	}
	public void setLimitDate(String limitDate) {
		this.limitDate = limitDate;
	}
	public void setList(List list) {
		this.list = list;
	}
	public void setNotice_child_type(String noticeChildType) {
		notice_child_type = noticeChildType;
	}
	public void setNotice_content(String noticeContent) {
		notice_content = noticeContent;
	}
	public void setNotice_id(String noticeId) {
		notice_id = noticeId;
	}
	public void setNotice_title(String noticeTitle) {
		notice_title = noticeTitle;
	}
	public void setNotice_type(String noticeType) {
		notice_type = noticeType;
	}
	public void setOper_id(String operId) {
		oper_id = operId;
	}
	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}
	public void setPinglun(List<DeskTopCommentBean> pinglun) {
		this.pinglun = pinglun;
	}
	public void setQuanzu(List<DeskTopFocusBean> quanzu) {
		this.quanzu = quanzu;
	}
	public void setReceive_oper(String receiveOper) {
		receive_oper = receiveOper;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public void setStartUser(String startUser) {
		this.startUser = startUser;
	}
	public void setStartUser_name(String startUserName) {
		startUser_name = startUserName;
	}
	public void setState(String state) {
		this.state = state;
	}
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
	public void setType(String type) {
		this.type = type;
	}
    
    
    
}
