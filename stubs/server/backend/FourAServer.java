package backend;

import com.google.gson.JsonObject;
import com.ralsarex.fa.authenclientUtil.SlacctPasswordUtil;
import com.ralsarex.fa.lcap.AuthMessageParser;
import com.ralsarex.fa.lcap.AuthenChallenge;
import com.ralsarex.fa.lcap.AuthenMessage;
import com.ralsarex.fa.lcap.AuthenResponse;
import com.ralsarex.fa.lcap.AuthenResult;
import com.ralsarex.fa.lcap.DynamicPwdChallenge;
import com.ralsarex.fa.lcap.ID;
import com.ralsarex.fa.lcap.MalformedRequestException;
import com.ralsarex.fa.lcap.Result;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the 4A central authentication server that com.ralsarex.fa.authenclient.Client calls
 * (a ServerSocket on 127.0.0.1): one LCAP message per connection, read with the lcap stand-in's
 * AuthMessageParser and answered from the "fourA" accounts of data.json. Passwords and codes arrive
 * as SlacctPasswordUtil.encrypt makes them and are compared in that form. Result codes are those of
 * CResultCode.
 * <ul>
 * <li>0 sign-in: password checked, then an SMS challenge ("smscha") in a new session;</li>
 * <li>1 the SMS code of that session;</li>
 * <li>4 vault (金库) request: the account's approver is to give his SMS code (73), in a new session;</li>
 * <li>7 the approver's SMS code for that session: agreed (67);</li>
 * <li>11 the approver approves on site with his password: the pending request is agreed (67).</li>
 * </ul>
 */
public class FourAServer {
	private final Data data;
	private final ServerSocket socket;
	private final Thread thread;
	/** session id → account, for sign-ins waiting for the SMS code */
	private final Map<String, String> signIns = new ConcurrentHashMap<String, String>();
	/** session id → account, for vault requests waiting for the approver */
	private final Map<String, String> vaults = new ConcurrentHashMap<String, String>();

	public FourAServer(int port) throws IOException {
		data = Data.load();
		socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				serve();
			}
		}, "4A server stand-in");
		thread.setDaemon(true);
		thread.start();
	}

	public String host() {
		return socket.getInetAddress().getHostAddress();
	}

	public int port() {
		return socket.getLocalPort();
	}

	/** Returns once the port is free: the serving thread has left accept(). */
	public void stop() throws IOException, InterruptedException {
		socket.close();
		thread.join();
	}

	private void serve() {
		while (!socket.isClosed()) {
			try (Socket connection = socket.accept()) {
				AuthenMessage request = read(connection.getInputStream());
				if (request != null) {
					connection.getOutputStream().write(answer(request).toXMLString().getBytes(StandardCharsets.UTF_8));
				}
			} catch (Exception e) {
				if (!socket.isClosed()) {
					e.printStackTrace();
				}
			}
		}
	}

	/** The client writes its message and waits without closing: read until it parses. */
	private static AuthenMessage read(InputStream in) throws IOException {
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n; (n = in.read(buffer)) > 0; ) {
			text.write(buffer, 0, n);
			try {
				return AuthMessageParser.parserAuthenMsg(new ByteArrayInputStream(text.toByteArray()));
			} catch (MalformedRequestException notYetWhole) {
				// read on
			}
		}
		return null;
	}

	private AuthenMessage answer(AuthenMessage request) {
		String name = request.getId().getName();
		JsonObject account = data.find("fourA", "name", name);
		switch (request.getMessageType()) {
		case 0:
			if (refused(account, request)) {
				return result(name, account == null ? "10" : "11");
			}
			return challenge(2, name, open(signIns, name), "smscha", null);
		case 1:
			return code(signIns, (AuthenResponse) request, name, name, "0");
		case 4:
			if (account == null) {
				return result(name, "10");
			}
			String approver = Data.text(account, "approver");
			return approver == null ? result(name, "77") : challenge(10, name, open(vaults, name), "cashbox", approver);
		case 7:
			return code(vaults, (AuthenResponse) request, name, account == null ? null : Data.text(account, "approver"), "67");
		case 11:
			if (refused(account, request)) {
				return result(name, account == null ? "10" : "11");
			}
			for (Map.Entry<String, String> vault : vaults.entrySet()) {
				if (name.equals(Data.text(data.find("fourA", "name", vault.getValue()), "approver"))) {
					vaults.remove(vault.getKey());
					return result(name, "67");
				}
			}
			return result(name, "62");
		default:
			return result(name, "101");
		}
	}

	/** The SMS code answering a session: the user's own for a sign-in, his approver's for a vault request. */
	private AuthenMessage code(Map<String, String> sessions, AuthenResponse response, String name, String giver,
			String passed) {
		String sessionId = response.getSessionId();
		if (sessionId == null || !name.equals(sessions.get(sessionId))) {
			return result(name, "47");
		}
		if (!encrypt(Data.text(data.find("fourA", "name", giver), "smsCode")).equals(response.getResponses().get(0).getPassword())) {
			return result(name, "13");
		}
		sessions.remove(sessionId);
		return result(name, passed);
	}

	/** An unknown account or a wrong password. */
	private static boolean refused(JsonObject account, AuthenMessage request) {
		return account == null || !encrypt(Data.text(account, "password")).equals(request.getId().getPassword());
	}

	private static String open(Map<String, String> sessions, String name) {
		String sessionId = UUID.randomUUID().toString();
		sessions.put(sessionId, name);
		return sessionId;
	}

	private static AuthenMessage result(String name, String code) {
		AuthenResult message = new AuthenResult();
		message.setMessageType(3);
		message.setId(id(name));
		Result result = new Result();
		result.setCode(code);
		message.setResult(result);
		return message;
	}

	private static AuthenMessage challenge(int type, String name, String sessionId, String kind, String text) {
		AuthenChallenge message = new AuthenChallenge();
		message.setMessageType(type);
		message.setId(id(name));
		message.setSessionId(sessionId);
		DynamicPwdChallenge challenge = new DynamicPwdChallenge();
		challenge.setType(kind);
		challenge.setChallenge(text);
		message.getChallenges().add(challenge);
		return message;
	}

	private static ID id(String name) {
		ID id = new ID();
		id.setName(name);
		return id;
	}

	private static String encrypt(String secret) {
		try {
			return SlacctPasswordUtil.encrypt(secret);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
