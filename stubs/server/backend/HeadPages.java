package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The colleagues' head photos: FriendActivity's multipart upload (servlet/HeadUpLoadServlet, the
 * part named by the operator id) stores the file as that colleague's "head"; headImage?operId=
 * serves it, or a plain default picture for a colleague with none, which is the head_url
 * InteractService gives every colleague.
 */
class HeadPages {
	static final String IMAGE_PATH = "/headImage";

	static void register(final BackEnd server) {
		final Data data = server.data;
		server.endpoint("/servlet/HeadUpLoadServlet", exchange -> {
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
			byte[] body = exchange.getRequestBody().readAllBytes();
			String text = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
			int headersEnd = text.indexOf("\r\n\r\n", text.indexOf(boundary));
			int fileEnd = text.indexOf("\r\n" + boundary, headersEnd);
			Matcher name = Pattern.compile(";\\s*name=\"?([^\";\r\n]+)").matcher(text.substring(0, Math.max(headersEnd, 0)));
			if (headersEnd < 0 || fileEnd < 0 || !name.find()) {
				reply(exchange, 400, "text/plain;charset=utf-8", "请求格式错误".getBytes(StandardCharsets.UTF_8));
				return;
			}
			byte[] file = Arrays.copyOfRange(body, headersEnd + 4, fileEnd);
			synchronized (data) {
				JsonObject colleague = data.find("colleagues", "operID", name.group(1));
				if (colleague == null || file.length == 0) {
					reply(exchange, 400, "text/plain;charset=utf-8",
							(colleague == null ? "工号不存在" : "文件为空").getBytes(StandardCharsets.UTF_8));
					return;
				}
				colleague.addProperty("head", Base64.getEncoder().encodeToString(file));
			}
			reply(exchange, 200, "text/plain;charset=utf-8", "上传成功".getBytes(StandardCharsets.UTF_8));
		});
		server.endpoint(IMAGE_PATH, exchange -> {
			exchange.getRequestBody().readAllBytes();
			String query = exchange.getRequestURI().getRawQuery();
			JsonObject colleague = data.find("colleagues", "operID", BackEnd.parse(query == null ? "" : query).get("operId"));
			String head = colleague == null ? null : Data.text(colleague, "head");
			if (head == null) {
				reply(exchange, 404, "text/plain;charset=utf-8", "工号不存在".getBytes(StandardCharsets.UTF_8));
			} else {
				reply(exchange, 200, "image/png", head.isEmpty() ? DataQueryService.png(Color.LIGHT_GRAY) : Base64.getDecoder().decode(head));
			}
		});
	}

	private static void reply(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
