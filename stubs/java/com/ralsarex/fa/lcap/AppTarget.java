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
 * The application the user asks to reach.
 */
public class AppTarget {

	private String hostName;
	private String ipAddr;
	private int port;
	private String protocol;

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	Element toElement(Document doc) {
		Element e = doc.createElement("AppTarget");
		Xml.set(e, "hostName", hostName);
		Xml.set(e, "ipAddr", ipAddr);
		Xml.set(e, "port", port);
		Xml.set(e, "protocol", protocol);
		return e;
	}

	static AppTarget fromElement(Element e) {
		AppTarget x = new AppTarget();
		x.hostName = Xml.get(e, "hostName");
		x.ipAddr = Xml.get(e, "ipAddr");
		x.port = Xml.getInt(e, "port");
		x.protocol = Xml.get(e, "protocol");
		return x;
	}
}
