/*
 * Holds one user account record: the login identity (operator id, phone number, device IMEI,
 * password, old password and login level), organization and region, profile data such as name,
 * sex, avatar and email, a status, and creation and edit audit fields. It is a serializable holder
 * whose getters and setters store and return values unchanged, with no checks or conversion.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

/**
 * 用户信息实体类
 */
public class MgrPurvOperatorBt implements Serializable {
	
	/**
	 * 操作id
	 */
	private String operid;
	/**
	 * 用户号码
	 */
	private String msisdn;
	/**
	 * IMEI(机器码)
	 */
	private String imeiNO;
	/**
	 * 密码
	 */
	private String password;
	/**
	 * 级別ID 1为密码 2为号码+imei
	 */
	private String level_code;
	/**
	 * 權限代碼OPERATOR的親ID (此用戶屬於那位親建立的)
	 */
	private String organ_id;
	/**
	 * 公司id
	 */
	private String org_id;
	/**
	 * 用戶積分(積分記錄信息展示)
	 */
	private String integral;
	/**
	 * 累计地域
	 */
	private String region_data;
	/**
	 * 用户姓名
	 */
	private String name;
	/**
	 * 公司名称
	 */
	private String remark;
	/**
	 * 用户性别: 1- 男 ，2- 女 ，3-保密(个人信息展示)
	 */
	private String sex;
	/**
	 * 头像base64编码(个人信息展示)
	 */
	private String head_pic;
	/**
	 * 头像资源地址(个人信息展示)
	 */
	private String head_url;
	/**
	 * 用户邮箱(个人信息展示　和找回密码)
	 */
	private String email;
	/**
	 * 生效标识: 1-新 ， 2-生效, 3-失效
	 */
	private int status;
	/**
	 * 地域id
	 */
	private String region;
	/**
	 * 地域描述
	 */
	private String regionName;
	/**
	 * 帐号来源
	 */
	private String acc_source;
	/**
	 * 创建人
	 */
	private String create_oper;
	/**
	 * 创建时间
	 */
	private String create_time;
	/**
	 * 编辑人
	 */
	private String edit_oper;
	/**
	 * 编辑时间
	 */
	private String edit_time;
	
	/**
	 * 旧密码
	 */
	private String oldPassword = "";
	public String getOperid() {
		return operid;
	}
	public void setOperid(String operid) {
		this.operid = operid;
	}
	public String getMsisdn() {
		return msisdn;
	}
	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}
	public String getImeiNO() {
		return imeiNO;
	}
	public void setImeiNO(String imeiNO) {
		this.imeiNO = imeiNO;
	}
	/**
	 * Returns the stored text exactly as set. This class performs no encoding, so whatever form
	 * the caller stored is what comes back.
	 */
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	/**
	 * The level is a String, so the two login modes named in the field comment are matched by text
	 * as "1" and "2". Any other value is stored without complaint.
	 */
	public String getLevel_code() {
		return level_code;
	}
	public void setLevel_code(String level_code) {
		this.level_code = level_code;
	}
	public String getOrgan_id() {
		return organ_id;
	}
	public void setOrgan_id(String organ_id) {
		this.organ_id = organ_id;
	}
	public String getOrg_id() {
		return org_id;
	}
	public void setOrg_id(String org_id) {
		this.org_id = org_id;
	}
	public String getIntegral() {
		return integral;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public String getRegion_data() {
		return region_data;
	}
	public void setRegion_data(String region_data) {
		this.region_data = region_data;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * Kept as text. The codes 1 to 3 in the field comment arrive as strings, and nothing restricts
	 * them to that range.
	 */
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	/**
	 * The avatar can be held twice, as encoded picture data here and as a resource address in
	 * head_url. The class does not keep the two in step.
	 */
	public String getHead_pic() {
		return head_pic;
	}
	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}
	public String getHead_url() {
		return head_url;
	}
	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	/**
	 * An unset status is 0, which matches none of the three codes in the field comment. Code that
	 * checks for 1, 2 or 3 treats a fresh bean as none of them.
	 */
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getRegion() {
		return region;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public String getRegionName() {
		return regionName;
	}
	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}
	public String getAcc_source() {
		return acc_source;
	}
	public void setAcc_source(String acc_source) {
		this.acc_source = acc_source;
	}
	public String getCreate_oper() {
		return create_oper;
	}
	public void setCreate_oper(String create_oper) {
		this.create_oper = create_oper;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getEdit_oper() {
		return edit_oper;
	}
	public void setEdit_oper(String edit_oper) {
		this.edit_oper = edit_oper;
	}
	public String getEdit_time() {
		return edit_time;
	}
	public void setEdit_time(String edit_time) {
		this.edit_time = edit_time;
	}
	/**
	 * Unlike the other String fields, oldPassword starts non-null. It can be read without a null
	 * check until setOldPassword(null) is called.
	 */
	public String getOldPassword() {
		return oldPassword;
	}
	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}
	

}
