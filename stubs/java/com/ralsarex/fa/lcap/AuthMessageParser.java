/*
 * Stand-in for the 4A "LCAP" authentication message library (com.ralsarex.fa.lcap, not served by any
 * registry): a small working replacement written from the calls in com.ralsarex.fa.authenclient.
 * Messages are written to XML with toXMLString() and read back with AuthMessageParser, using the
 * JDK DOM. Wire form: a root element named after the message class with attribute "type" (the
 * message type), holding <ID/>, <Client/>, <UserLocation/> and the parts of each message kind, each
 * part an element whose attributes are its fields.
 */
package com.ralsarex.fa.lcap;

import org.w3c.dom.Element;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads a message written by AuthenMessage.toXMLString; the root element names its class.
 */
public class AuthMessageParser {

	public static AuthenMessage parserAuthenMsg(InputStream in) throws MalformedRequestException {
		Element root;
		try {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getDocumentElement();
		} catch (Exception e) {
			throw new MalformedRequestException("not an XML message", e);
		}
		String name = root.getNodeName();
		AuthenMessage msg;
		if ("AuthenRequest".equals(name)) {
			msg = new AuthenRequest();
		} else if ("AuthenResponse".equals(name)) {
			msg = new AuthenResponse();
		} else if ("AuthenChallenge".equals(name)) {
			msg = new AuthenChallenge();
		} else if ("AuthenResult".equals(name)) {
			msg = new AuthenResult();
		} else {
			throw new MalformedRequestException("unknown message: " + name);
		}
		try {
			msg.readXml(root);
		} catch (NumberFormatException e) {
			throw new MalformedRequestException("bad number in " + name, e);
		}
		return msg;
	}
}
