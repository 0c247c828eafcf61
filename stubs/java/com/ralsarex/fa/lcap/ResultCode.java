/*
 * Stand-in for the 4A "LCAP" authentication message library (com.ralsarex.fa.lcap, not served by any
 * registry): a small working replacement written from the calls in com.ralsarex.fa.authenclient.
 * Messages are written to XML with toXMLString() and read back with AuthMessageParser, using the
 * JDK DOM. Wire form: a root element named after the message class with attribute "type" (the
 * message type), holding <ID/>, <Client/>, <UserLocation/> and the parts of each message kind, each
 * part an element whose attributes are its fields.
 */
package com.ralsarex.fa.lcap;

/**
 * Result codes used by the client; the codes are those of com.ralsarex.fa.authenclient.CResultCode.
 */
public enum ResultCode {
	/** 协同操作人批准操作人访问资源 */
	RST_CB_AGREE("67"),
	/** 协同操作人列表 */
	RST_CB_APPROVER("61"),
	/** 操作人输入授权验证码 */
	RST_CB_OP_INPUT_SMS_CODE("72"),
	/** 协同人输入短信验证码 */
	RST_CB_COOP_INPUT_SMS_CODE("73"),
	/** 系统处理异常 */
	RST_SYSTEM_ERROR("99");

	private final String code;

	ResultCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
