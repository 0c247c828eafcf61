package com.nl.bistore.bmmc.foura;

import com.base.utils.helper.INoProguard;

import java.io.Serializable;

/**
 * 登录信息类，包含关于登录参数的信息 
 */
public class LoginPara implements INoProguard,Serializable
{
	/**
	 * Every field is a plain String that starts as null; no setter checks, trims or converts its
	 * argument, and nothing is derived from another field.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 业务平台ID
	 */
	private String portalId;
	
	/**
	 * 操作业务类型
	 */
	private String operId;
	
	/**
	 * 终端系统版本号
	 */
	private String softwareVersion;
	
	/**
	 * 业务平台版本号
	 */
	private String softwareId;
	
	/**
	 * 渠道ID
	 */
	private String channelId;
	
	/**
	 * 用户手机号码
	 */
	private String tel_no;
	
	/**
	 * 业务sessionid
	 */
	private String sessionId;
	
	/**
	 * 验证ID
	 */
	private String token;
	
	/**
	 * 随机短信码
	 */
	private String SMSCode;
	
	/**
	 * 根据token和SMSCode生成的令牌，用于身份验证处理
	 */
	private String verifyCode;
	
	/**
	 * 用户手机号码
	 */
	private String msisdn;
	
	/**
	 * 城市
	 */
	private String city;
	
	/**
	 * imei号
	 */
	private String imei;

	/**
	 * imei号的密文
	 */
	private String imei_screcy;
	
	/**
	 * 用户密码
	 */
	private String password;
	
	/**
	 * 客户端IP地址
	 */
	private String machine_ip;
	
	/**
	 * MAC地址
	 */
	private String machine_mac;
	
	/**
	 * CPU型号
	 */
	private String machine_cpu;
	
	/**
	 * 终端系统版本号
	 */
	private String machine_system_ver;
	
	/**
	 * 机器总内存
	 */
	private String machine_totalmemory;
	
	/**
	 * 机器可用内存
	 */
	private String machine_usablememory;
	
	/**
	 * 终端系统版本号
	 */
	private String androidVersion;
	
	/**
	 * 手机机型
	 */
	private String phoneModel;

	/**
	 * 获取portalId 属性值
	 * 
	 * @return Returns the portalId.
	 */
	public String getPortalId() {
		return portalId;
	}

	/**
	 * 设置portalId 属性值
	 * 
	 * @param portalId
	 *            The portalId to set.
	 */
	public void setPortalId(String portalId) {
		this.portalId = portalId;
	}

	/**
	 * 获取operId 属性值
	 * 
	 * @return Returns the operId.
	 */
	public String getOperId() {
		// operId and portalId are plain strings; their allowed values are not checked here.
		return operId;
	}

	/**
	 * 设置operId 属性值
	 * 
	 * @param operId
	 *            The operId to set.
	 */
	public void setOperId(String operId) {
		this.operId = operId;
	}

	/**
	 * 获取softwareVersion 属性值
	 * 
	 * @return Returns the softwareVersion.
	 */
	public String getSoftwareVersion() {
		// softwareVersion, machine_system_ver and androidVersion carry the same description but
		// are three separate fields; setting one leaves the others unchanged.
		return softwareVersion;
	}

	/**
	 * 设置softwareVersion 属性值
	 * 
	 * @param softwareVersion
	 *            The softwareVersion to set.
	 */
	public void setSoftwareVersion(String softwareVersion) {
		this.softwareVersion = softwareVersion;
	}

	/**
	 * 获取softwareId 属性值
	 * 
	 * @return Returns the softwareId.
	 */
	public String getSoftwareId() {
		// softwareId is described as the platform version, while softwareVersion is described as
		// the terminal system version; the two are not linked.
		return softwareId;
	}

	/**
	 * 设置softwareId 属性值
	 * 
	 * @param softwareId
	 *            The softwareId to set.
	 */
	public void setSoftwareId(String softwareId) {
		this.softwareId = softwareId;
	}

	/**
	 * 获取channelId 属性值
	 * 
	 * @return Returns the channelId.
	 */
	public String getChannelId() {
		return channelId;
	}

	/**
	 * 设置channelId 属性值
	 * 
	 * @param channelId
	 *            The channelId to set.
	 */
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	/**
	 * 获取tel_no 属性值
	 * 
	 * @return Returns the tel_no.
	 */
	public String getTel_no() {
		// tel_no and msisdn both hold a phone number but are separate fields; code reading one
		// does not see a value set through the other.
		return tel_no;
	}

	/**
	 * 设置tel_no 属性值
	 * 
	 * @param tel_no
	 *            The tel_no to set.
	 */
	public void setTel_no(String tel_no) {
		this.tel_no = tel_no;
	}

	/**
	 * 获取sessionId 属性值
	 * 
	 * @return Returns the sessionId.
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * 设置sessionId 属性值
	 * 
	 * @param sessionId
	 *            The sessionId to set.
	 */
	public void setSessionId(String sessionId) {
		// sessionId is stored as given; this class does not create or expire it.
		this.sessionId = sessionId;
	}

	/**
	 * 获取token 属性值
	 * 
	 * @return Returns the token.
	 */
	public String getToken() {
		return token;
	}

	/**
	 * 设置token 属性值
	 * 
	 * @param token
	 *            The token to set.
	 */
	public void setToken(String token) {
		// token and SMSCode are inputs to verifyCode according to its description, but this class
		// never combines them.
		this.token = token;
	}

	/**
	 * 获取SMSCode 属性值
	 * 
	 * @return Returns the SMSCode.
	 */
	public String getSMSCode() {
		return SMSCode;
	}

	/**
	 * 设置SMSCode 属性值
	 * 
	 * @param SMSCode
	 *            The SMSCode to set.
	 */
	public void setSMSCode(String SMSCode) {
		this.SMSCode = SMSCode;
	}

	/**
	 * 获取verifyCode 属性值
	 * 
	 * @return Returns the verifyCode.
	 */
	public String getVerifyCode() {
		return verifyCode;
	}

	/**
	 * 设置verifyCode 属性值
	 * 
	 * @param verifyCode
	 *            The verifyCode to set.
	 */
	public void setVerifyCode(String verifyCode) {
		// Stored as given; setToken and setSMSCode do not recompute it, so it must be set again
		// whenever either of them changes.
		this.verifyCode = verifyCode;
	}

	/**
	 * 获取msisdn 属性值
	 * 
	 * @return Returns the msisdn.
	 */
	public String getMsisdn() {
		return msisdn;
	}

	/**
	 * 设置msisdn 属性值
	 * 
	 * @param msisdn
	 *            The msisdn to set.
	 */
	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	/**
	 * 获取city 属性值
	 * 
	 * @return Returns the city.
	 */
	public String getCity() {
		return city;
	}

	/**
	 * 设置city 属性值
	 * 
	 * @param city
	 *            The city to set.
	 */
	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * 获取imei 属性值
	 * 
	 * @return Returns the imei.
	 */
	public String getImei() {
		return imei;
	}

	/**
	 * 设置imei 属性值
	 * 
	 * @param imei
	 *            The imei to set.
	 */
	public void setImei(String imei) {
		// imei and imei_screcy are independent; setting imei does not update imei_screcy.
		this.imei = imei;
	}
	
	
	/**
	 * 获取 imei_screcy 属性值
	 *
	 * @return Returns the imei_screcy.
	 */
	public String getImei_screcy() {
		return imei_screcy;
	}

	/**
	 * 设置 imei_screcy 属性值
	 *
	 * @param imei_screcy
	 *            The imei_screcy to set.
	 */
	public void setImei_screcy(String imei_screcy) {
		this.imei_screcy = imei_screcy;
	}

	/**
	 * 获取password 属性值
	 * 
	 * @return Returns the password.
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * 设置password 属性值
	 * 
	 * @param password
	 *            The password to set.
	 */
	public void setPassword(String password) {
		// As a non-transient field of a Serializable class, the password is written out with the
		// other fields whenever the object is serialized.
		this.password = password;
	}

	/**
	 * 获取machine_ip 属性值
	 * 
	 * @return Returns the machine_ip.
	 */
	public String getMachine_ip() {
		// machine_ip, machine_mac and machine_cpu are free text; no address or model format is
		// enforced.
		return machine_ip;
	}

	/**
	 * 设置machine_ip 属性值
	 * 
	 * @param machine_ip
	 *            The machine_ip to set.
	 */
	public void setMachine_ip(String machine_ip) {
		this.machine_ip = machine_ip;
	}

	/**
	 * 获取machine_mac 属性值
	 * 
	 * @return Returns the machine_mac.
	 */
	public String getMachine_mac() {
		return machine_mac;
	}

	/**
	 * 设置machine_mac 属性值
	 * 
	 * @param machine_mac
	 *            The machine_mac to set.
	 */
	public void setMachine_mac(String machine_mac) {
		this.machine_mac = machine_mac;
	}

	/**
	 * 获取machine_cpu 属性值
	 * 
	 * @return Returns the machine_cpu.
	 */
	public String getMachine_cpu() {
		return machine_cpu;
	}

	/**
	 * 设置machine_cpu 属性值
	 * 
	 * @param machine_cpu
	 *            The machine_cpu to set.
	 */
	public void setMachine_cpu(String machine_cpu) {
		this.machine_cpu = machine_cpu;
	}

	/**
	 * 获取machine_system_ver 属性值
	 * 
	 * @return Returns the machine_system_ver.
	 */
	public String getMachine_system_ver() {
		return machine_system_ver;
	}

	/**
	 * 设置machine_system_ver 属性值
	 * 
	 * @param machine_system_ver
	 *            The machine_system_ver to set.
	 */
	public void setMachine_system_ver(String machine_system_ver) {
		this.machine_system_ver = machine_system_ver;
	}

	/**
	 * 获取machine_totalmemory 属性值
	 * 
	 * @return Returns the machine_totalmemory.
	 */
	public String getMachine_totalmemory() {
		// Memory sizes are kept as strings; no unit or number format is enforced, so callers must
		// agree on both.
		return machine_totalmemory;
	}

	/**
	 * 设置machine_totalmemory 属性值
	 * 
	 * @param machine_totalmemory
	 *            The machine_totalmemory to set.
	 */
	public void setMachine_totalmemory(String machine_totalmemory) {
		this.machine_totalmemory = machine_totalmemory;
	}

	/**
	 * 获取machine_usablememory 属性值
	 * 
	 * @return Returns the machine_usablememory.
	 */
	public String getMachine_usablememory() {
		return machine_usablememory;
	}

	/**
	 * 设置machine_usablememory 属性值
	 * 
	 * @param machine_usablememory
	 *            The machine_usablememory to set.
	 */
	public void setMachine_usablememory(String machine_usablememory) {
		this.machine_usablememory = machine_usablememory;
	}

	/**
	 * 获取androidVersion 属性值
	 * 
	 * @return Returns the androidVersion.
	 */
	public String getAndroidVersion() {
		return androidVersion;
	}

	/**
	 * 设置androidVersion 属性值
	 * 
	 * @param androidVersion
	 *            The androidVersion to set.
	 */
	public void setAndroidVersion(String androidVersion) {
		this.androidVersion = androidVersion;
	}

	/**
	 * 获取phoneModel 属性值
	 * 
	 * @return Returns the phoneModel.
	 */
	public String getPhoneModel() {
		return phoneModel;
	}

	/**
	 * 设置phoneModel 属性值
	 * 
	 * @param phoneModel
	 *            The phoneModel to set.
	 */
	public void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}

}
