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
 * A message that cannot be written (it has no ID) or an XML text that is not a known message.
 */
public class MalformedRequestException extends Exception {

	private static final long serialVersionUID = 1L;

	public MalformedRequestException(String message) {
		super(message);
	}

	public MalformedRequestException(String message, Throwable cause) {
		super(message, cause);
	}
}
