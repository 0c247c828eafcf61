package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nl.bistore.bmmc.foura.WebservicesProperties;
import com.ralsarex.fa.authenclient.CResultCode;
import com.ralsarex.fa.authenclientUtil.SlacctPasswordUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the 4A web service that com.nl.bistore.bmmc.foura.ZbossAuthIfcClient calls at
 * WEBSERVICES_PATH_FA (SOAP 1.1, wrapped document/literal, as ZbossAuthIfcPortType declares: the 4A
 * request XML in arg0, the 4A result XML in return): its own small HTTP server on 127.0.0.1. It
 * answers the two operations of a sign-in through ServiceClient from the "fourA" accounts of
 * data.json: userAuthenticationIfc (account and password, sent as SlacctPasswordUtil.encrypt makes
 * it → a token; the SMS code counts as sent) and smsAuthenticationIfc (token and SMS code → the
 * account's application accounts), getCitiesIfc (the "cities" as AUTHINFO CITYKEY/CITYVALUE) and
 * loginLogIfc (an application account's login record, kept in "fourALogs"; an account no 4A
 * account holds is refused). Codes and texts are those of CResultCode.
 */
public class FourAWebService {
	private static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
	private final Data data;
	private final HttpServer server;
	private final String path;
	/** token handed out by userAuthenticationIfc → the 4A account */
	private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();

	public FourAWebService(int port) throws IOException {
		data = Data.load();
		path = new URL(WebservicesProperties.getProperty("WEBSERVICES_PATH_FA")).getPath();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(path, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				call(exchange);
			}
		});
		server.start();
	}

	/** Points the client's one setting, WEBSERVICES_PATH_FA, at this server (same path). */
	public void pointClientHere() {
		WebservicesProperties.setProperty("WEBSERVICES_PATH_FA",
				"http://127.0.0.1:" + server.getAddress().getPort() + path);
	}

	public void stop() {
		server.stop(0);
	}

	private void call(HttpExchange exchange) throws IOException {
		int status = 200;
		String body;
		try {
			Element operation = firstElement(parse(exchange.getRequestBody()).getElementsByTagNameNS(SOAP, "Body").item(0));
			String name = operation.getLocalName();
			Element arg0 = firstElement(operation);
			String result = answer(name, arg0 == null ? null
					: parse(new ByteArrayInputStream(arg0.getTextContent().getBytes(StandardCharsets.UTF_8))));
			body = "<ns1:" + name + "Response xmlns:ns1=\"" + operation.getNamespaceURI() + "\"><ns1:return>"
					+ escape(result) + "</ns1:return></ns1:" + name + "Response>";
		} catch (Exception e) {
			status = 500;
			body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e))
					+ "</faultstring></soap:Fault>";
		}
		byte[] bytes = ("<soap:Envelope xmlns:soap=\"" + SOAP + "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>")
				.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The 4A result XML for a 4A request (REQUEST/AUTHINFO/fields). */
	private String answer(String operation, Document request) throws Exception {
		if ("userAuthenticationIfc".equals(operation)) {
			String name = field(request, "USERNAME");
			JsonObject account = data.find("fourA", "name", name);
			if (account == null || !SlacctPasswordUtil.encrypt(Data.text(account, "password")).equals(field(request, "PASSWORD"))) {
				String code = account == null ? "10" : "11";
				return result("FLAG", code, "<TOKEN>" + CResultCode.getCnRstMsg(code) + "</TOKEN>");
			}
			String token = UUID.randomUUID().toString();
			tokens.put(token, name);
			return result("FLAG", "0", "<TOKEN>" + token + "</TOKEN>");
		}
		if ("smsAuthenticationIfc".equals(operation)) {
			String token = field(request, "TOKEN");
			String name = token == null ? null : tokens.get(token);
			if (name == null) {
				return result("FLAGCODE", "47", "");
			}
			JsonObject account = data.find("fourA", "name", name);
			if (!Data.text(account, "smsCode").equals(field(request, "SMSCODE"))) {
				return result("FLAGCODE", "13", "");
			}
			tokens.remove(token);
			StringBuilder accounts = new StringBuilder();
			for (JsonElement id : account.getAsJsonArray("accounts")) {
				accounts.append(accounts.length() == 0 ? "" : ",").append(id.getAsString());
			}
			return result("FLAGCODE", "0", "<ACCOUNT>" + accounts + "</ACCOUNT>");
		}
		if ("getCitiesIfc".equals(operation)) {
			StringBuilder cities = new StringBuilder();
			for (JsonElement item : data.list("cities")) {
				cities.append("<AUTHINFO><CITYKEY>").append(Data.text(item.getAsJsonObject(), "key")).append("</CITYKEY><CITYVALUE>")
						.append(Data.text(item.getAsJsonObject(), "name")).append("</CITYVALUE></AUTHINFO>");
			}
			return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><RESULT>" + cities + "</RESULT>";
		}
		if ("loginLogIfc".equals(operation)) {
			String account = field(request, "ACCOUNT");
			if (!isApplicationAccount(account)) {
				return result("FLAGCODE", "10", "");
			}
			JsonObject log = new JsonObject();
			log.addProperty("account", account);
			log.addProperty("token", field(request, "TOKEN"));
			log.addProperty("des", field(request, "DES"));
			log.addProperty("flagcode", field(request, "FLAGCODE"));
			data.add("fourALogs", log);
			return result("FLAGCODE", "0", "");
		}
		throw new UnsupportedOperationException(operation + " is not answered by the stand-in");
	}

	private boolean isApplicationAccount(String account) {
		for (JsonElement item : data.list("fourA")) {
			for (JsonElement id : item.getAsJsonObject().getAsJsonArray("accounts")) {
				if (id.getAsString().equals(account)) {
					return true;
				}
			}
		}
		return false;
	}

	private static String result(String flag, String code, String fields) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><RESULT><" + flag + ">" + code + "</" + flag + ">" + fields
				+ "<BACKINFO>" + CResultCode.getCnRstMsg(code) + "</BACKINFO></RESULT>";
	}

	private static String field(Document request, String name) {
		Node node = request.getElementsByTagName(name).item(0);
		return node == null ? null : node.getTextContent();
	}

	private static Document parse(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(in);
	}

	private static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
