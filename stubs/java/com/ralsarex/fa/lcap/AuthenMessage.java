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

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Common part of every message: message type, user ID, sending client and user location.
 * Subclasses add their own parts in writeParts/readParts.
 */
public abstract class AuthenMessage {
	private int messageType;
	private ID id;
	private Client client;
	private UserLocation location;

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public ID getId() {
		return id;
	}

	public void setId(ID id) {
		this.id = id;
	}

	public void setClient(Client client) {
		this.client = client;
	}

	public void setLocation(UserLocation location) {
		this.location = location;
	}

	/**
	 * The message as XML text (no XML declaration). A message without an ID is malformed.
	 */
	public String toXMLString() throws MalformedRequestException {
		if (id == null) {
			throw new MalformedRequestException(getClass().getSimpleName() + " has no ID");
		}
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement(getClass().getSimpleName());
			root.setAttribute("type", String.valueOf(messageType));
			doc.appendChild(root);
			root.appendChild(id.toElement(doc));
			if (client != null) {
				root.appendChild(client.toElement(doc));
			}
			if (location != null) {
				root.appendChild(location.toElement(doc));
			}
			writeParts(doc, root);
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter out = new StringWriter();
			t.transform(new DOMSource(doc), new StreamResult(out));
			return out.toString();
		} catch (Exception e) {
			throw new MalformedRequestException("cannot write " + getClass().getSimpleName(), e);
		}
	}

	/** Reads the common part from the root element, then the subclass parts. */
	void readXml(Element root) {
		messageType = Integer.parseInt(root.getAttribute("type"));
		Element e = Xml.child(root, "ID");
		id = e == null ? null : ID.fromElement(e);
		e = Xml.child(root, "Client");
		client = e == null ? null : Client.fromElement(e);
		e = Xml.child(root, "UserLocation");
		location = e == null ? null : UserLocation.fromElement(e);
		readParts(root);
	}

	abstract void writeParts(Document doc, Element root);

	abstract void readParts(Element root);
}
