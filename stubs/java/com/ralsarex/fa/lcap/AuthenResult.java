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
 * Final answer of the server (message type 3).
 */
public class AuthenResult extends AuthenMessage {
	private Result result;

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	void writeParts(Document doc, Element root) {
		if (result != null) {
			root.appendChild(result.toElement(doc));
		}
	}

	void readParts(Element root) {
		Element e = Xml.child(root, "Result");
		result = e == null ? null : Result.fromElement(e);
	}
}
