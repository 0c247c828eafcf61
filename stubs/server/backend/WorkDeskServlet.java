package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * servlet/HttpWorkDeskServlet of the back-end stand-in, the work desk's photo upload
 * (StartCommandActivity, AKeyFeedbackActivity). A POST carries one multipart part whose field name
 * is the command's serial; the file is kept in "deskFiles" under that serial with the address it
 * is then fetched from (a GET with ?file=), which the command's attachment list gives.
 */
class WorkDeskServlet implements HttpHandler {
	static final String PATH = "/servlet/HttpWorkDeskServlet";
	private static final Pattern PART = Pattern.compile("name=\"?([^\";\\r\\n]+)\"?;\\s*filename=\"([^\"]*)\"");
	private final BackEnd server;

	WorkDeskServlet(BackEnd server) {
		this.server = server;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		byte[] answer = "1".getBytes(StandardCharsets.UTF_8);
		String type = "text/plain;charset=utf-8";
		int status = 200;
		if ("POST".equals(exchange.getRequestMethod())) {
			byte[] body = exchange.getRequestBody().readAllBytes();
			String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			String boundary = "\r\n--" + contentType.substring(contentType.indexOf("boundary=") + 9);
			// ISO-8859-1 keeps one char per byte, so indexes in the text are indexes in the body.
			String text = new String(body, StandardCharsets.ISO_8859_1);
			int head = text.indexOf("\r\n\r\n");
			int end = text.lastIndexOf(boundary);
			Matcher part = PART.matcher(head < 0 ? "" : text.substring(0, head));
			if (end < head || !part.find()) {
				status = 400;
				answer = "no file part".getBytes(StandardCharsets.UTF_8);
			} else {
				synchronized (server.data) {
					String name = (server.data.list("deskFiles").size() + 1) + "_" + part.group(2);
					JsonObject file = new JsonObject();
					file.addProperty("commandId", part.group(1));
					file.addProperty("name", name);
					file.addProperty("url", "http://" + server.address() + server.appPath() + PATH + "?file=" + name);
					file.addProperty("content", Base64.getEncoder().encodeToString(Arrays.copyOfRange(body, head + 4, end)));
					server.data.add("deskFiles", file);
				}
			}
		} else {
			String query = exchange.getRequestURI().getRawQuery();
			JsonObject file = query == null ? null
					: server.data.find("deskFiles", "name", BackEnd.parse(query).get("file"));
			if (file == null) {
				status = 404;
				answer = "no such file".getBytes(StandardCharsets.UTF_8);
			} else {
				type = "image/png";
				answer = Base64.getDecoder().decode(Data.text(file, "content"));
			}
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}
}
