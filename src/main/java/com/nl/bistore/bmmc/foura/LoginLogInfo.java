package com.nl.bistore.bmmc.foura;

import com.base.utils.helper.INoProguard;

import java.io.Serializable;

/**
 * 登录消息类，包含关于登录帐号的信息。
 */
public class LoginLogInfo implements INoProguard,Serializable 
{
	/**
	 * Unlike the request classes this does not extend BaseMessage, so it cannot be passed to
	 * ServiceClient.Call4AService; its fields use camelCase names.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 帐号
	 */
	private String account;
	
	/**
	 * 动态口令，用于校验用户。
	 */
	private String token;
	
	/**
	 * 日志描述
	 */
	private String description;
	
	/**
	 * 标签
	 */
	private String flagCode;

	/**
	 * 获取account 属性值
	 * @return Returns the account.
	 */
	public String getAccount() {
		return account;
	}
	
	
	
	/**
	 * 设置account 属性值
	 * @param account The account to set.
	 */
	public void setAccount(String account) {
		this.account = account;
	}
	/**
	 * 获取token 属性值
	 * @return Returns the token.
	 */
	public String getToken() {
		return token;
	}
	/**
	 * 设置token 属性值
	 * @param token The token to set.
	 */
	public void setToken(String token) {
		// The token is stored as given; no setter here checks or converts its argument.
		this.token = token;
	}
	
	
	/**
	 * 获取description 属性值
	 * @return Returns the description.
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * 设置description 属性值
	 * @param description The description to set.
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * 获取flagCode 属性值
	 * @return Returns the flagCode.
	 */
	public String getFlagCode() {
		return flagCode;
	}
	/**
	 * 设置flagCode 属性值
	 * @param flagCode The flagCode to set.
	 */
	public void setFlagCode(String flagCode) {
		this.flagCode = flagCode;
	}
	
}
