package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The SP-XML service of the back-end stand-in, as com.base.utils.http.spxml.SPHttpXmlClientProxy
 * posts to it: {@code <in>} with the header and one call_info per call (a direct call or every call
 * of a transaction), answered with {@code <out>}: result, message, resp_id and one resp_info per
 * call, in order, with the call's seq. Calls: login (the user_name must be an account of "users";
 * opens a session in "spxmlSessions") and logout (closes that session).
 */
public class SpXmlPage implements BackEnd.RawPage {
	private final Data data;

	SpXmlPage(Data data) {
		this.data = data;
	}

	@Override
	public byte[] answer(String subPath, byte[] body) throws Exception {
		Element in = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(body)).getDocumentElement();
		StringBuilder infos = new StringBuilder();
		int failed = 0;
		NodeList calls = in.getElementsByTagName("call_info");
		for (int i = 0; i < calls.getLength(); i++) {
			Element call = (Element) calls.item(i);
			Element content = child(call, "content");
			String user = content == null ? null : text(content, "user_name");
			String operId = content == null ? null : text(content, "oper_id");
			String[] result = call(text(call, "s_name"), user, operId);
			if (!"0".equals(result[0])) {
				failed++;
			}
			infos.append("<resp_info>").append(tag("r_code", result[0])).append(tag("r_mesg", result[1]))
					.append(tag("seq", text(call, "seq"))).append("<content>").append(tag("user_name", user))
					.append(tag("oper_id", result[2])).append(tag("create_time", result[3]))
					.append("</content></resp_info>");
		}
		return ("<?xml version=\"1.0\" encoding=\"utf-8\" ?><out>" + tag("result", failed == 0 ? "0" : "1")
				+ tag("message", failed == 0 ? "成功" : failed + "个调用失败") + tag("resp_id", text(in, "f_code"))
				+ infos + "</out>").getBytes(StandardCharsets.UTF_8);
	}

	/** {r_code, r_mesg, oper_id, create_time} of one call. */
	private String[] call(String service, String user, String operId) {
		synchronized (data) {
			JsonObject session = session(user);
			if ("login".equals(service)) {
				if (user == null || data.find("users", "account", user) == null) {
					return new String[]{"-1", "用户不存在", operId, null};
				}
				if (session == null) {
					session = new JsonObject();
					session.addProperty("user_name", user);
					session.addProperty("oper_id", operId);
					session.addProperty("create_time", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
					data.add("spxmlSessions", session);
				}
				return new String[]{"0", "登录成功", Data.text(session, "oper_id"), Data.text(session, "create_time")};
			}
			if ("logout".equals(service)) {
				if (session == null) {
					return new String[]{"-1", "用户未登录", operId, null};
				}
				data.list("spxmlSessions").remove(session);
				return new String[]{"0", "已退出", Data.text(session, "oper_id"), Data.text(session, "create_time")};
			}
			return new String[]{"-1", "未知服务：" + service, operId, null};
		}
	}

	private JsonObject session(String user) {
		if (user == null || !data.root.has("spxmlSessions")) {
			return null;
		}
		for (Iterator<JsonElement> i = data.list("spxmlSessions").iterator(); i.hasNext(); ) {
			JsonObject session = i.next().getAsJsonObject();
			if (user.equals(Data.text(session, "user_name"))) {
				return session;
			}
		}
		return null;
	}

	private static Element child(Element parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && n.getNodeName().equals(name)) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String text(Element parent, String name) {
		Element child = child(parent, name);
		return child == null || child.getTextContent().isEmpty() ? null : child.getTextContent();
	}

	private static String tag(String name, String value) {
		return value == null ? "" : "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;") + "</" + name + ">";
	}
}
