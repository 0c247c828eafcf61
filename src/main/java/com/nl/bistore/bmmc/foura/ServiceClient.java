package com.nl.bistore.bmmc.foura;

/**
 *后台接口调用类
 */
public class ServiceClient
{

	private static final String LOG_INFO = "logInfo";// 供应商帐号地址记录
	private static final String USER_AUTH = "userAuth";// WEB认证接口
	private static final String SMS_AUTH = "smsAuth";// 短信认证接口
	private static final String CITIES_INFO = "citiesInfo"; // 组织机构及应用代码列表查询接口

	/**
	 * 访问4A接口
	 * 
	 * @param callBody
	 *            报文主体，可以为空
	 * @param retBody
	 *            返回字符串指定的报文体
	 * @param useType
	 *            用哪个接口 logInfo 供应商帐号地址记录 userAuth web认证接口 smsAuth 短信认证接口
	 *            citiesInfo 组织机构及应用代码列表查询接口
	 */
	public static void Call4AService(BaseMessage callBody, Object retBody, String useType)
	{
		try
		{
			String result = "";// 结果字符串

			// If creating the port throws, nothing is parsed; the catch below prints the
			// error and passes it on to the caller.
			ZbossAuthIfcPortType port = new ZbossAuthIfcClient().getZbossAuthIfcPort();

			String sendStr = "";// 要发送的字符串
			// A null callBody sends an empty string.
			if (callBody != null)
			{
				sendStr = MessageUtil.convertObjTo4AXMLStr(callBody);
			}

			System.out.println("request: " + useType);
			
			// An unknown useType leaves result empty, and that empty string is still handed to the
			// converter.
			if(LOG_INFO.equals(useType))
				result = port.loginLogIfc(sendStr);
			else if(USER_AUTH.equals(useType))
				result = port.userAuthenticationIfc(sendStr);
			else if(SMS_AUTH.equals(useType))
				result = port.smsAuthenticationIfc(sendStr);
			else if(CITIES_INFO.equals(useType))
				result = port.getCitiesIfc();

			MessageUtil.convert4AXMLStrToObject(result, retBody);
		}
		catch (Exception e)
		{
			// Exceptions are printed and passed on, so the caller does not go on with an
			// unfilled retBody.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
}
