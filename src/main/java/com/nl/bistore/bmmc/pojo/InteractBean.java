/*
 * Serializable record with string ids and a time, two int codes and a nested MessageCenterBean,
 * all exposed through plain accessors. Setter parameters are camelCase, so they assign to the
 * underscored fields without this.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

public class InteractBean implements Serializable{

	private static final long serialVersionUID = 1L;
	private String interact_id;
	/**
	 * interact_type and is_valid are ints that default to 0, and nothing here checks which values
	 * are allowed.
	 */
	private int interact_type;
	private String oper_id;
	private String create_time;
	private int is_valid;
	
	/**
	 * Stored by reference. Java serialization of this bean also writes this object, so a
	 * non-serializable instance here makes writeObject throw NotSerializableException.
	 */
	private MessageCenterBean messageBean;
	public String getCreate_time() {
		return create_time;
	}
	public String getInteract_id() {
		return interact_id;
	}
	public int getInteract_type() {
		return interact_type;
	}
	public int getIs_valid() {
		return is_valid;
	}
	public MessageCenterBean getMessageBean() {
		return messageBean;
	}
	public String getOper_id() {
		return oper_id;
	}
	public void setCreate_time(String createTime) {
		create_time = createTime;
	}
	public void setInteract_id(String interactId) {
		interact_id = interactId;
	}
	public void setInteract_type(int interactType) {
		interact_type = interactType;
	}
	public void setIs_valid(int isValid) {
		is_valid = isValid;
	}
	public void setMessageBean(MessageCenterBean messageBean) {
		this.messageBean = messageBean;
	}
	public void setOper_id(String operId) {
		oper_id = operId;
	}
	
}
