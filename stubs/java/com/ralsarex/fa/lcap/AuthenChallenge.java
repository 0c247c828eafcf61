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
 * Challenge from the server (message types 2, 7, 8, 9, 10): the session to answer in and the
 * challenges to answer.
 */
public class AuthenChallenge extends AuthenMessage {
	private String sessionId;
	private List<Challenge> challenges = new ArrayList<Challenge>();

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public List<Challenge> getChallenges() {
		return challenges;
	}

	void writeParts(Document doc, Element root) {
		Xml.set(root, "sessionId", sessionId);
		for (Challenge c : challenges) {
			root.appendChild(c.toElement(doc));
		}
	}

	void readParts(Element root) {
		sessionId = Xml.get(root, "sessionId");
		challenges = new ArrayList<Challenge>();
		for (Element e : Xml.children(root, "DynamicPwdChallenge")) {
			challenges.add(DynamicPwdChallenge.fromElement(e));
		}
	}
}
