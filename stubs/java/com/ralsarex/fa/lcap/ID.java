/*
 * Stand-in for the 4A "LCAP" authentication message library (com.ralsarex.fa.lcap, not served by any
 * registry): a small working replacement written from the calls in com.ralsarex.fa.authenclient.
 * Messages are written to XML with toXMLString() and read back with AuthMessageParser, using the
 * JDK DOM. Wire form: a root element named after the message class with attribute "type" (the
 * message type), holding <ID/>, <Client/>, <UserLocation/> and the parts of each message kind, each
 * part an element whose attributes are its fields.
 */
package com.ralsarex.fa.lcap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The user identity of a message.
 */
public class ID {

	private String name;
	private String password;
	private String authenMode;
	private String keyOpCode;
	private String keyDataCode;
	private String accountType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAuthenMode() {
		return authenMode;
	}

	public void setAuthenMode(String authenMode) {
		this.authenMode = authenMode;
	}

	public void setKeyOpCode(String keyOpCode) {
		this.keyOpCode = keyOpCode;
	}

	public void setKeyDataCode(String keyDataCode) {
		this.keyDataCode = keyDataCode;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	Element toElement(Document doc) {
		Element e = doc.createElement("ID");
		Xml.set(e, "name", name);
		Xml.set(e, "password", password);
		Xml.set(e, "authenMode", authenMode);
		Xml.set(e, "keyOpCode", keyOpCode);
		Xml.set(e, "keyDataCode", keyDataCode);
		Xml.set(e, "accountType", accountType);
		return e;
	}

	static ID fromElement(Element e) {
		ID x = new ID();
		x.name = Xml.get(e, "name");
		x.password = Xml.get(e, "password");
		x.authenMode = Xml.get(e, "authenMode");
		x.keyOpCode = Xml.get(e, "keyOpCode");
		x.keyDataCode = Xml.get(e, "keyDataCode");
		x.accountType = Xml.get(e, "accountType");
		return x;
	}
}
