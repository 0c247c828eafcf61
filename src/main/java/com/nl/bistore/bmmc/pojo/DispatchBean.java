/*
 * Holds one dispatch entry: creator and approver, title, content, picture names and size, state,
 * time strings and a list of further items. The accessors store and return values with no checks.
 * The list starts as an empty ArrayList, so getAccList returns non-null unless setAccList is given
 * null.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; any field change
 * makes older serialized copies unreadable.
 */
public class DispatchBean implements Serializable{
	
	/**
	 * The int fields default to 0 when never set, and readers cannot tell that apart from a real
	 * zero.
	 */
	private int order_id;
	
    private String name;//调度的名字
    private String creator;//创建者
    private String audit_oper_id;//批准者
    private String audit_date;//批准日期
    
    private String title;//标题
    
    /**
     * Raw list: any element type is accepted, and setAccList replaces this instance rather than
     * adding to it.
     */
    private List accList=new ArrayList();
    
    private String picName;//图片名字
    private String yasuoPicName;//图片缩略图的名字
    private int picSize;//图片的大小
    private int state;//状态
    
    private String createtime;//创建时间
    private String content;//内容
    
    /**
     * id is a String while order_id and pc_id are ints; they are separate fields, and nothing here
     * keeps them in step.
     */
    private String id;//id
    
    private int term;
    private String yys;
    
    private int pcCount;
    private int pc_id;

	public List getAccList() {
		return accList;
	}

	public String getAudit_date() {
		return audit_date;
	}

	public String getAudit_oper_id() {
		return audit_oper_id;
	}

	public String getContent() {
		return content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getCreator() {
		return creator;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getOrder_id() {
		return order_id;
	}

	public int getPcCount() {
		return pcCount;
	}

	public int getPc_id() {
		return pc_id;
	}

	public String getPicName() {
		return picName;
	}

	public int getPicSize() {
		return picSize;
	}

	public int getState() {
		return state;
	}

	public int getTerm() {
		return term;
	}

	public String getTitle() {
		return title;
	}

	public String getYasuoPicName() {
		return yasuoPicName;
	}

	public String getYys() {
		return yys;
	}

	public void setAccList(List accList) {
		this.accList = accList;
	}

	public void setAudit_date(String auditDate) {
		audit_date = auditDate;
	}

	public void setAudit_oper_id(String auditOperId) {
		audit_oper_id = auditOperId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrder_id(int orderId) {
		order_id = orderId;
	}

	public void setPcCount(int pcCount) {
		this.pcCount = pcCount;
	}

	public void setPc_id(int pcId) {
		pc_id = pcId;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}

	public void setPicSize(int picSize) {
		this.picSize = picSize;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTerm(int term) {
		this.term = term;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setYasuoPicName(String yasuoPicName) {
		this.yasuoPicName = yasuoPicName;
	}

	public void setYys(String yys) {
		this.yys = yys;
	}


    
 
    
    
    
}
