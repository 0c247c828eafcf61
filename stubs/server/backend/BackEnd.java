package backend;

import com.base.utils.http.HttpProperties;
import com.base.utils.model.HttpSendPara;
import com.base.utils.ser.ObjectSer;
import com.nl.bmmc.activity.HnbmmcApplication;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's back-end server, which is not available: one small HTTP server on
 * 127.0.0.1 (JDK com.sun.net.httpserver), never part of the app. It serves
 * <ul>
 * <li>the RPC endpoint of com.base.utils.http.HttpClientProxy: a gzipped, serialized HttpSendPara
 * in, the serialized return value of the named method of this stand-in's own implementation of
 * that com.nl.bistore.bmmc.interfaces interface out;</li>
 * <li>the plain HTTP endpoints the screens call (forms in, JSON or pages out).</li>
 * </ul>
 * State lives in {@link Data}, seeded from data.json and changed by the calls that write.
 */
public class BackEnd {
	/** A plain HTTP endpoint: form/query parameters in, the answer's body out. */
	public interface Page {
		String answer(Map<String, String> params) throws Exception;
	}

	public final Data data;
	private final HttpServer server;
	private final Properties cfg = new Properties();
	private final Map<String, Object> services = new HashMap<String, Object>();

	public BackEnd(int port) throws IOException {
		try (InputStream in = BackEnd.class.getClassLoader().getResourceAsStream("cfg/http_client.properties")) {
			cfg.load(in);
		}
		data = Data.load();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(appPath() + "/" + cfg.getProperty("url_services_path"), new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				rpc(exchange);
			}
		});
		Services.register(this);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	/** host:port, the value of the app's url_ip setting that points it here. */
	public String address() {
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	/**
	 * Points the app's one server setting (url_ip, url_app_name) at this server, as
	 * AppUrlSettingActivity does, and the cell lookup's (url_cell_locate) at the same path here.
	 */
	public void pointAppHere() {
		HttpProperties.setProperty("url_ip", address());
		HttpProperties.setProperty("url_app_name", cfg.getProperty("url_app_name"));
		HnbmmcApplication.loadServerAddress();
		HttpProperties.setProperty("url_cell_locate", "http://" + address() + cellLocatePath());
	}

	/** The path of the shipped url_cell_locate setting, where this server answers cell lookups. */
	String cellLocatePath() {
		try {
			return new URL(cfg.getProperty("url_cell_locate")).getPath();
		} catch (MalformedURLException e) {
			throw new IllegalStateException(e);
		}
	}

	/** "/" + url_app_name: the prefix of every path the app calls. */
	public String appPath() {
		return "/" + cfg.getProperty("url_app_name");
	}

	public String setting(String key) {
		return cfg.getProperty(key);
	}

	public void stop() {
		server.stop(0);
	}

	/** The implementation that answers the RPC calls of one com.nl.bistore.bmmc.interfaces type. */
	public void service(Class<?> type, Object implementation) {
		services.put(type.getName(), implementation);
	}

	/** A plain HTTP endpoint under the app path; the page tells requests apart by their parameters. */
	public void page(final String path, final String contentType, final Page page) {
		server.createContext(appPath() + path, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> params = new LinkedHashMap<String, String>();
				if (exchange.getRequestURI().getRawQuery() != null) {
					params.putAll(parse(exchange.getRequestURI().getRawQuery()));
				}
				byte[] body = readAll(exchange.getRequestBody());
				if (body.length > 0) {
					params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
				}
				try {
					String answer = page.answer(params);
					if (answer == null) {
						reply(exchange, 404, "text/plain", ("no such page: " + params).getBytes(StandardCharsets.UTF_8));
					} else {
						reply(exchange, 200, contentType, answer.getBytes(StandardCharsets.UTF_8));
					}
				} catch (Exception e) {
					e.printStackTrace();
					reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
				}
			}
		});
	}

	/** An endpoint that reads the raw request: the path below its own and the body in, bytes out. */
	public interface RawPage {
		byte[] answer(String subPath, byte[] body) throws Exception;
	}

	/** A raw endpoint (XML posts, file downloads) under the app path; a null answer is a 404. */
	public void rawPage(String path, String contentType, RawPage page) {
		rawContext(appPath() + path, contentType, page);
	}

	/** A raw endpoint at a path of its own, for another service this server stands in for. */
	void rawContext(final String fullPath, final String contentType, final RawPage page) {
		server.createContext(fullPath, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					byte[] answer = page.answer(exchange.getRequestURI().getPath().substring(fullPath.length()),
							readAll(exchange.getRequestBody()));
					if (answer == null) {
						reply(exchange, 404, "text/plain", ("no such page: " + exchange.getRequestURI()).getBytes(StandardCharsets.UTF_8));
					} else {
						reply(exchange, 200, contentType, answer);
					}
				} catch (Exception e) {
					e.printStackTrace();
					reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
				}
			}
		});
	}

	/** An endpoint under the app path that reads and answers the raw exchange (multipart uploads, images). */
	public void endpoint(String path, HttpHandler handler) {
		server.createContext(appPath() + path, handler);
	}

	/** Uploaded files: put takes one multipart file part and answers it; get gives a stored file's bytes, or null. */
	public interface FileStore {
		String put(String name, String filename, byte[] content) throws Exception;

		byte[] get(String path);
	}

	/**
	 * A multipart/form-data upload endpoint under the app path (each file part goes to store.put; the
	 * last answer is the reply), and the stored files served under downloadPath.
	 */
	public void files(String uploadPath, final String downloadPath, final FileStore store) {
		server.createContext(appPath() + uploadPath, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
				String boundary = "--" + type.replaceFirst("(?s).*boundary=\"?([^\";]*).*", "$1");
				// ISO-8859-1 keeps one char per byte, so the offsets found in the text cut the bytes.
				byte[] body = readAll(exchange.getRequestBody());
				String text = new String(body, StandardCharsets.ISO_8859_1);
				String answer = null;
				try {
					for (int at = text.indexOf(boundary); at >= 0; ) {
						int next = text.indexOf("\r\n" + boundary, at + boundary.length());
						int headEnd = text.indexOf("\r\n\r\n", at);
						if (next < 0 || headEnd < 0 || headEnd > next) {
							break;
						}
						String head = text.substring(at, headEnd);
						Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
						Matcher name = Pattern.compile("[;\\s]name=\"?([^\";\r\n]*)").matcher(head);
						if (filename.find() && name.find()) {
							answer = store.put(name.group(1), filename.group(1), Arrays.copyOfRange(body, headEnd + 4, next));
						}
						at = next + 2;
					}
					if (answer == null) {
						reply(exchange, 400, "text/plain", "no file part".getBytes(StandardCharsets.UTF_8));
					} else {
						reply(exchange, 200, "text/plain;charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
					}
				} catch (Exception e) {
					e.printStackTrace();
					reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
				}
			}
		});
		server.createContext(appPath() + downloadPath, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] file = store.get(exchange.getRequestURI().getPath().substring(appPath().length()));
				if (file == null) {
					reply(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
				} else {
					reply(exchange, 200, "application/octet-stream", file);
				}
			}
		});
	}

	private void rpc(HttpExchange exchange) throws IOException {
		try {
			HttpSendPara call = (HttpSendPara) ObjectSer.readCompressObject(readAll(exchange.getRequestBody()));
			Object implementation = services.get(call.getInterfaceClassName());
			if (implementation == null) {
				throw new IllegalStateException("no stand-in for " + call.getInterfaceClassName());
			}
			Method method = implementation.getClass().getMethod(call.getMethodName(), call.getParameterTypes());
			Object result = method.invoke(implementation, call.getParaList());
			reply(exchange, 200, "application/octet-stream", ObjectSer.writeCompressObject(result));
		} catch (InvocationTargetException e) {
			e.getCause().printStackTrace();
			reply(exchange, 500, "text/plain", String.valueOf(e.getCause()).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	static Map<String, String> parse(String form) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			try {
				params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			} catch (IOException e) {
				throw new IllegalArgumentException(e);
			}
		}
		return params;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void reply(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
