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
 * The authentication client that sends the message.
 */
public class Client {

	private String ipAddr;
	private String hostName;
	private String typeVersion;
	private String clientType;
	private String comment;

	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public void setTypeVersion(String typeVersion) {
		this.typeVersion = typeVersion;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	Element toElement(Document doc) {
		Element e = doc.createElement("Client");
		Xml.set(e, "ipAddr", ipAddr);
		Xml.set(e, "hostName", hostName);
		Xml.set(e, "typeVersion", typeVersion);
		Xml.set(e, "clientType", clientType);
		Xml.set(e, "comment", comment);
		return e;
	}

	static Client fromElement(Element e) {
		Client x = new Client();
		x.ipAddr = Xml.get(e, "ipAddr");
		x.hostName = Xml.get(e, "hostName");
		x.typeVersion = Xml.get(e, "typeVersion");
		x.clientType = Xml.get(e, "clientType");
		x.comment = Xml.get(e, "comment");
		return x;
	}
}
