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
 * Authentication request (message types 0, 4, 11): the common part plus the target application.
 */
public class AuthenRequest extends AuthenMessage {
	private AppTarget target;

	public void setTarget(AppTarget target) {
		this.target = target;
	}

	void writeParts(Document doc, Element root) {
		if (target != null) {
			root.appendChild(target.toElement(doc));
		}
	}

	void readParts(Element root) {
		Element e = Xml.child(root, "AppTarget");
		target = e == null ? null : AppTarget.fromElement(e);
	}
}
