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

import java.util.ArrayList;
import java.util.List;

/**
 * Answer to a challenge: the session it belongs to and the dynamic passwords given.
 */
public class AuthenResponse extends AuthenMessage {
	private String sessionId;
	private List<DynamicPwdResponse> responses = new ArrayList<DynamicPwdResponse>();

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public List<DynamicPwdResponse> getResponses() {
		return responses;
	}

	public void setResponses(List<DynamicPwdResponse> responses) {
		this.responses = responses;
	}

	void writeParts(Document doc, Element root) {
		Xml.set(root, "sessionId", sessionId);
		for (DynamicPwdResponse r : responses) {
			root.appendChild(r.toElement(doc));
		}
	}

	void readParts(Element root) {
		sessionId = Xml.get(root, "sessionId");
		responses = new ArrayList<DynamicPwdResponse>();
		for (Element e : Xml.children(root, "DynamicPwdResponse")) {
			responses.add(DynamicPwdResponse.fromElement(e));
		}
	}
}
