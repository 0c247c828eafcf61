package com.ralsarex.fa.authenclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Properties;

import backend.FourAServer;

/**
 * The 4A authentication client against the 4A server stand-in, configured as the code reads it:
 * a client.properties in the folder given to Client.getInstance. The "again" calls send their
 * second argument (encrypted) as the code answering the session given last.
 */
public class ClientTest {
	/** the client's and the user's address the requests carry */
	private static final String IP = InetAddress.getLoopbackAddress().getHostAddress();
	private static FourAServer server;
	private static Client client;

	@BeforeClass
	public static void start() throws IOException {
		// Port 0 binds a free port; host() and port() report the bound address that is written
		// into the properties.
		server = new FourAServer(0);
		Properties p = new Properties();
		p.setProperty("client.authen.server.reloadtime", "0");
		p.setProperty("client.authen.server.master.host", server.host());
		p.setProperty("client.authen.server.master.port", String.valueOf(server.port()));
		p.setProperty("client.authen.server.slaver.host", server.host());
		p.setProperty("client.authen.server.slaver.port", "1"); // no standby server runs
		p.setProperty("client.authen.server.connection.timeout", "5");
		p.setProperty("client.authen.server.connection.trytimes", "1");
		File dir = Files.createTempDirectory("4a").toFile();
		try (OutputStream out = new FileOutputStream(new File(dir, "client.properties"))) {
			p.store(out, null);
		}
		// The folder path is passed with a trailing separator; that folder is where the
		// client.properties written above lives.
		client = Client.getInstance(dir.getPath() + File.separator);
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	@Test
	public void signInAsksForTheSmsCodeOrIsRefused() {
		// a client made for another server leaves this one on its own
		new Client(server.host(), "1", 1, 1);
		// The correct static password is not enough on its own: result code 0 with isAgain set and
		// the challenge type "smscha".
		CResult r = client.doAuth("zhangsan", "Zs@123456", IP, 0, IP);
		assertEquals(0, r.getResultCode());
		assertTrue(r.isAgain());
		assertEquals("smscha", r.getChaType());
		assertEquals("用户静态密码错误", client.doAuth("zhangsan", "Zs@000000", IP, 0, IP).getResultMsg());
		assertEquals("用户非法", client.doAuth("nobody", "Zs@123456", IP, 0, IP).getResultMsg());
	}

	@Test
	public void smsCodeCompletesTheSignIn() {
		String session = client.doAuth("zhangsan", "Zs@123456", IP, 0, IP).getSessionId();
		// A wrong code is refused and the right one passes; reusing the same session afterwards is
		// rejected, so a session ends with its successful answer.
		assertEquals("短信密码错误", client.doAgainChallenge("zhangsan", "135790", IP, 0, IP, session).getResultMsg());
		assertEquals("通过认证", client.doAgainChallenge("zhangsan", "246810", IP, 0, IP, session).getResultMsg());
		assertEquals("无效的认证处理会话", client.doAgainChallenge("zhangsan", "246810", IP, 0, IP, session).getResultMsg());
	}

	@Test
	public void vaultRequestIsApprovedByTheApproversSmsCodeOrPassword() {
		CResult r = vaultRequest();
		// The vault request is answered with the approver's username and a session, and
		// doAgainSmsCBAuth answers that session with the approver's SMS code.
		assertEquals("协同人输入短信验证码", r.getResultMsg());
		assertEquals("lisi", r.getUsername());
		assertEquals("短信密码错误", client.doAgainSmsCBAuth("zhangsan", "246810", IP, 0, IP, r.getSessionId()).getResultMsg());
		assertEquals("协同操作人批准操作人访问资源",
				client.doAgainSmsCBAuth("zhangsan", "135790", IP, 0, IP, r.getSessionId()).getResultMsg());

		vaultRequest();
		assertEquals("用户静态密码错误", client.approverCBAuth("lisi", "Ls@000000", "1").getResultMsg());
		assertEquals("协同操作人批准操作人访问资源", client.approverCBAuth("lisi", "Ls@123456", "1").getResultMsg());
		// After an approval, a repeated approverCBAuth call is refused as unauthorised because no
		// request is waiting any more.
		assertEquals("敏感操作未授权", client.approverCBAuth("lisi", "Ls@123456", "1").getResultMsg());
	}

	/** Unreachable server: agreed (emergency policy); a server that drops the request: a system error. */
	@Test
	public void emergencyPolicy() throws Exception {
		int port = server.port();
		// With nothing listening on the port, both the vault request and the approval come back
		// agreed.
		server.stop();
		try {
			assertEquals("协同操作人批准操作人访问资源", vaultRequest().getResultMsg());
			assertEquals("协同操作人批准操作人访问资源", client.approverCBAuth("lisi", "Ls@000000", "1").getResultMsg());
			// Binds the freed port and closes each accepted connection at once, so the client
			// connects but gets no answer, which yields result code 99.
			try (final ServerSocket dropping = new ServerSocket(port, 50, InetAddress.getByName(server.host()))) {
				new Thread(() -> {
					try {
						dropping.accept().close();
					} catch (IOException ignored) {
					}
				}).start();
				assertEquals(99, vaultRequest().getResultCode());
			}
		} finally {
			server = new FourAServer(port);
		}
		assertEquals("协同人输入短信验证码", vaultRequest().getResultMsg());
	}

	private static CResult vaultRequest() {
		// The remaining arguments are passed as null for this request.
		return client.doCBAuth("zhangsan", IP, 0, null, null, IP, null);
	}
}
