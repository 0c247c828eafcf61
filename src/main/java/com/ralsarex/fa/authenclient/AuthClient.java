/*
 * Builds authentication messages, sends each over a caller-supplied socket as XML, and turns the
 * server's reply into a CResult. Each public method fills an ID, a client and a user location,
 * adds a target for requests, and calls sendAuthenRequest. That method writes the XML, reads until
 * the reply parses, and closes the socket, so a socket from getSocket serves one exchange. A first
 * request may end in a result or in a challenge carrying a session id, which doAgainCBAuth and
 * doAgainChallenge send back with their answer. Failures in the exchange, including checked I/O
 * exceptions, are rethrown undeclared through sneakyThrow.
 */
package com.ralsarex.fa.authenclient;

import com.ralsarex.fa.lcap.AppTarget;
import com.ralsarex.fa.lcap.AuthMessageParser;
import com.ralsarex.fa.lcap.AuthenChallenge;
import com.ralsarex.fa.lcap.AuthenMessage;
import com.ralsarex.fa.lcap.AuthenRequest;
import com.ralsarex.fa.lcap.AuthenResponse;
import com.ralsarex.fa.lcap.AuthenResult;
import com.ralsarex.fa.lcap.Challenge;
import com.ralsarex.fa.lcap.DynamicPwdChallenge;
import com.ralsarex.fa.lcap.DynamicPwdResponse;
import com.ralsarex.fa.lcap.ID;
import com.ralsarex.fa.lcap.MalformedRequestException;
import com.ralsarex.fa.lcap.ResultCode;
import com.ralsarex.fa.lcap.UserLocation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class AuthClient {

	/**
	 * log variable
	 * 
	 */
	private static final Logger LOGGER = Logger.getLogger(AuthClient.class);

	/**
	 * 登录认证
	 * 
	 * @param ipaddr
	 *            服务器地址
	 * @param port
	 *            服务器端口
	 * @param userIp
	 *            主机ip
	 * @param account
	 *            用户名
	 * @param pwd
	 *            密码
	 * @param timeout
	 *            超时时间
	 * @return CResult 认证结果
	 * @throws MalformedRequestException
	 */
	public CResult doAuth(Socket socket, String ipaddr, int port, String userIp,
			String account, String pwd, int timeout) {

		// Sends a type 0 request carrying the account and password. The ipaddr value serves as
		// both the target and the client address.
		AuthenRequest request = new AuthenRequest();
		request.setMessageType(0);
		ID id = new ID();
		id.setName(account);
		id.setPassword(pwd);
		request.setId(id);
		AppTarget target = new AppTarget();
		target.setHostName("application");
		target.setIpAddr(ipaddr);
		// A port of 0 or below is not set, leaving AppTarget's own default in place.
		if (port > 0) {
			target.setPort(port);
		}
		target.setProtocol("ssl");
		request.setTarget(target);
		com.ralsarex.fa.lcap.Client client = new com.ralsarex.fa.lcap.Client();
		client.setIpAddr(ipaddr);
		client.setHostName("authen_client");
		client.setTypeVersion("3.1");
		client.setClientType("api-java");
		client.setComment("authen_client");
		request.setClient(client);
		UserLocation location = new UserLocation();
		location.setHostName("useraddress");
		location.setIpAddr(userIp);
		request.setLocation(location);
		// The socket is closed inside sendAuthenRequest, so it cannot be reused for a later call.
		AuthenMessage response = sendAuthenRequest(socket, request, timeout);
		CResult cResult = null;
		// Reply type 3 is a final result. Its code string is parsed with Integer.parseInt, so a
		// non-numeric code throws NumberFormatException. The same code is passed as a string to
		// CResultCode.getCnRstMsg for the message.
		if (response.getMessageType() == 3) {
			AuthenResult result = (AuthenResult) response;
			cResult = new CResult();
			cResult.setUsername(response.getId().getName());
			cResult.setResultCode(Integer.parseInt(result.getResult().getCode()));
			cResult.setResultMsg(CResultCode.getCnRstMsg(String.valueOf(result.getResult()
					.getCode())));
			cResult.setAuthenMode(result.getResult().getAuthenMode());
		} else if (response.getMessageType() == 2) {
			@SuppressWarnings("hiding")
			AuthenChallenge result = (AuthenChallenge) response;
			cResult = new CResult();
			cResult.setResultCode(0);
			cResult.setUsername(result.getId().getName());
			cResult.setSessionId(result.getSessionId());
			// Only challenges of exactly class DynamicPwdChallenge count, not subclasses. With
			// several, chaType ends as the last one's type. The again flag becomes true if any of
			// them is "smscha", because it is never reset.
			for (Challenge teStr : result.getChallenges()) {
				if (teStr.getClass() == DynamicPwdChallenge.class) {
					DynamicPwdChallenge dp = (DynamicPwdChallenge) teStr;
					cResult.setChaType(dp.getType());
					if ("smscha".equals(dp.getType()))
						cResult.setAgain(true);
				}
			}
		}
		return cResult;
	}

	/**
	 * Sends an authentication request of the given message type and maps the
	 * result or challenge returned by the server.
	 */
	public CResult doCBAuth(final int messageType, final Socket socket, final String ipaddr,
			final int port, final String userIp, final String account, final String pwd,
			final String iccidStr, final String asnStr, final String accountType, final int timeout,
			final String authenMode) {
		// The message type is the caller's. Each optional ID field is set only when its argument
		// is non-null, so absent values keep ID's defaults.
		AuthenRequest request = new AuthenRequest();
		request.setMessageType(messageType);
		ID id = new ID();
		id.setName(account);
		if (authenMode != null) {
			id.setAuthenMode(authenMode);
		}
		if (iccidStr != null) {
			id.setKeyOpCode(iccidStr);
		}
		if (asnStr != null) {
			id.setKeyDataCode(asnStr);
		}
		if (pwd != null) {
			id.setPassword(pwd);
		}
		if (accountType != null) {
			id.setAccountType(accountType);
		}
		request.setId(id);
		AppTarget target = new AppTarget();
		target.setHostName("application");
		target.setIpAddr(ipaddr);
		if (port > 0) {
			target.setPort(port);
		}
		target.setProtocol("ssl");
		request.setTarget(target);
		com.ralsarex.fa.lcap.Client client = new com.ralsarex.fa.lcap.Client();
		client.setIpAddr(ipaddr);
		client.setHostName("authen_client");
		client.setTypeVersion("3.1");
		client.setClientType("api-java");
		client.setComment("authen_client");
		request.setClient(client);
		UserLocation location = new UserLocation();
		location.setHostName("useraddress");
		location.setIpAddr(userIp);
		request.setLocation(location);
		AuthenMessage response = sendAuthenRequest(socket, request, timeout);
		CResult result = null;
		// For a final result, the username is the account argument rather than the name in the
		// reply, and resultType records the reply's message type.
		if (response.getMessageType() == 3) {
			AuthenResult authenResult = (AuthenResult) response;
			result = new CResult();
			result.setResultType(response.getMessageType());
			result.setUsername(account);
			result.setResultCode(Integer.parseInt(authenResult.getResult().getCode()));
			result.setResultMsg(CResultCode.getCnRstMsg(String.valueOf(authenResult.getResult()
					.getCode())));
		} else if (response.getMessageType() == 7) {
			@SuppressWarnings("hiding")
			AuthenChallenge authenChallenge = (AuthenChallenge) response;
			result = new CResult();
			result.setResultType(response.getMessageType());
			result.setUsername(authenChallenge.getId().getName());
			result.setSessionId(authenChallenge.getSessionId());
			for (Challenge teStr : authenChallenge.getChallenges()) {
				if (teStr.getClass() == DynamicPwdChallenge.class) {
					DynamicPwdChallenge dp = (DynamicPwdChallenge) teStr;
					result.setChaType(dp.getType());
					result.setUsername(dp.getChallenge());
					result.setResultCode(Integer.valueOf(ResultCode.RST_CB_APPROVER.getCode()));
					result.setResultMsg(CResultCode.getCnRstMsg(ResultCode.RST_CB_APPROVER
							.getCode()));
				}
			}
		} else if (response.getMessageType() == 8) {
			@SuppressWarnings("hiding")
			AuthenChallenge authenChallenge = (AuthenChallenge) response;
			result = new CResult();
			result.setResultType(response.getMessageType());
			result.setUsername(authenChallenge.getId().getName());
			result.setSessionId(authenChallenge.getSessionId());
			for (Challenge teStr : authenChallenge.getChallenges()) {
				if (teStr.getClass() == DynamicPwdChallenge.class) {
					DynamicPwdChallenge dp = (DynamicPwdChallenge) teStr;
					result.setChaType(dp.getType());
					result.setUsername(dp.getChallenge());
					result.setResultCode(Integer.valueOf(ResultCode.RST_CB_APPROVER.getCode()));
					result.setResultMsg(CResultCode.getCnRstMsg(ResultCode.RST_CB_APPROVER
							.getCode()));
				}
			}
		} else if (response.getMessageType() == 9) {
			@SuppressWarnings("hiding")
			AuthenChallenge authenChallenge = (AuthenChallenge) response;
			result = new CResult();
			result.setResultType(response.getMessageType());
			result.setUsername(authenChallenge.getId().getName());
			result.setSessionId(authenChallenge.getSessionId());
			for (Challenge teStr : authenChallenge.getChallenges()) {
				if (teStr.getClass() == DynamicPwdChallenge.class) {
					DynamicPwdChallenge dp = (DynamicPwdChallenge) teStr;
					result.setChaType(dp.getType());
					result.setUsername(dp.getChallenge());
					result.setResultCode(Integer.valueOf(ResultCode.RST_CB_OP_INPUT_SMS_CODE
							.getCode()));
					result.setResultMsg(CResultCode
							.getCnRstMsg(ResultCode.RST_CB_OP_INPUT_SMS_CODE.getCode()));
				}
			}
		} else if (response.getMessageType() == 10) {
			@SuppressWarnings("hiding")
			AuthenChallenge authenChallenge = (AuthenChallenge) response;
			result = new CResult();
			result.setResultType(response.getMessageType());
			result.setUsername(authenChallenge.getId().getName());
			result.setSessionId(authenChallenge.getSessionId());
			for (Challenge teStr : authenChallenge.getChallenges()) {
				if (teStr.getClass() == DynamicPwdChallenge.class) {
					DynamicPwdChallenge dp = (DynamicPwdChallenge) teStr;
					result.setChaType(dp.getType());
					result.setUsername(dp.getChallenge());
					result.setResultCode(Integer.valueOf(ResultCode.RST_CB_COOP_INPUT_SMS_CODE
							.getCode()));
					result.setResultMsg(CResultCode
							.getCnRstMsg(ResultCode.RST_CB_COOP_INPUT_SMS_CODE.getCode()));
				}
			}
		}
		return result;
	}

	/**
	 * Answers a pending challenge of the given session with a "cashbox"
	 * dynamic password response.
	 */
	public CResult doAgainCBAuth(final int messageType, final Socket socket, final String ipaddr,
			final int port, final String userIp, final String account, final String pwd,
			final String sessionId, final int timeout) {
		// Builds a response rather than a request, so no target is attached. The sessionId ties it
		// to the challenge the server issued earlier.
		AuthenResponse anres = new AuthenResponse();
		anres.setMessageType(messageType);
		ID id = new ID();
		id.setName(account);
		anres.setId(id);

		com.ralsarex.fa.lcap.Client client = new com.ralsarex.fa.lcap.Client();
		client.setIpAddr(ipaddr);
		client.setHostName("authen_client");
		client.setTypeVersion("3.1");
		client.setClientType("api-java");
		client.setComment("authen_client");
		anres.setClient(client);

		UserLocation location = new UserLocation();
		location.setHostName("useraddress");
		location.setIpAddr(userIp);
		anres.setLocation(location);
		anres.setSessionId(sessionId);

		// A single "cashbox" entry with authNumber 1 and an empty challenge. Its password starts
		// as an empty string, so a null pwd is sent as empty.
		DynamicPwdResponse dpres = new DynamicPwdResponse();
		dpres.setAuthNumber(1);
		dpres.setPassword("");
		dpres.setType("cashbox");
		dpres.setChallenge("");
		ArrayList dpresList = new ArrayList();
		dpresList.add(dpres);
		// Setting the password after the add still reaches the sent entry, because the list holds
		// the same object.
		if (pwd != null) {
			dpres.setPassword(pwd);
		}
		anres.setResponses(dpresList);
		AuthenMessage anChallenge = sendAuthenRequest(socket, anres, timeout);
		// Unlike doCBAuth, a reply type other than 3, 9 or 10 returns this empty CResult, with
		// code 0 and no session id, instead of null.
		CResult result = new CResult();
		if (anChallenge.getMessageType() == 3) {
			AuthenResult authenResult = (AuthenResult) anChallenge;
			result.setResultType(anChallenge.getMessageType());
			result.setResultCode(Integer.parseInt(authenResult.getResult().getCode()));
			result.setResultMsg(CResultCode.getCnRstMsg(authenResult.getResult().getCode()));
			result.setUsername(account);
		} else if (anChallenge.getMessageType() == 9) {
			@SuppressWarnings("hiding")
			AuthenChallenge authenChallenge = (AuthenChallenge) anChallenge;
			result = new CResult();
			result.setResultType(anChallenge.getMessageType());
			result.setUsername(authenChallenge.getId().getName());
			result.setSessionId(authenChallenge.getSessionId());
			for (Challenge teStr : authenChallenge.getChallenges()) {
				if (teStr.getClass() == DynamicPwdChallenge.class) {
					DynamicPwdChallenge dp = (DynamicPwdChallenge) teStr;
					result.setChaType(dp.getType());
					result.setResultCode(Integer.valueOf(ResultCode.RST_CB_OP_INPUT_SMS_CODE
							.getCode()));
					result.setResultMsg(CResultCode
							.getCnRstMsg(ResultCode.RST_CB_OP_INPUT_SMS_CODE.getCode()));
				}
			}
		} else if (anChallenge.getMessageType() == 10) {
			@SuppressWarnings("hiding")
			AuthenChallenge authenChallenge = (AuthenChallenge) anChallenge;
			result = new CResult();
			result.setResultType(anChallenge.getMessageType());
			result.setUsername(authenChallenge.getId().getName());
			result.setSessionId(authenChallenge.getSessionId());
			for (Challenge teStr : authenChallenge.getChallenges()) {
				if (teStr.getClass() == DynamicPwdChallenge.class) {
					DynamicPwdChallenge dp = (DynamicPwdChallenge) teStr;
					result.setChaType(dp.getType());
					result.setResultCode(Integer.valueOf(ResultCode.RST_CB_COOP_INPUT_SMS_CODE
							.getCode()));
					result.setResultMsg(CResultCode
							.getCnRstMsg(ResultCode.RST_CB_COOP_INPUT_SMS_CODE.getCode()));
				}
			}
		}
		return result;
	}

	/**
	 * Answers an SMS challenge of the given session with the received code.
	 */
	public CResult doAgainChallenge(Socket socket, final String ipaddr, final int port,
			final String userIp, final String account, final String pwd, final String sessionId,
			final int timeout) {
		// Sends a type 1 response for the session with one "smscha" entry whose password is pwd
		// exactly as given, null included.
		AuthenResponse anres = new AuthenResponse();
		anres.setMessageType(1);
		ID id = new ID();
		id.setName(account);
		anres.setId(id);

		com.ralsarex.fa.lcap.Client client = new com.ralsarex.fa.lcap.Client();
		client.setIpAddr(ipaddr);
		client.setHostName("authen_client");
		client.setTypeVersion("3.1");
		client.setClientType("api-java");
		client.setComment("authen_client");
		anres.setClient(client);

		UserLocation location = new UserLocation();
		location.setHostName("useraddress");
		location.setIpAddr(userIp);
		anres.setLocation(location);
		anres.setSessionId(sessionId);

		DynamicPwdResponse dpres = new DynamicPwdResponse();
		dpres.setAuthNumber(1);
		dpres.setPassword(pwd);
		dpres.setType("smscha");
		dpres.setChallenge("");
		ArrayList dpresList = new ArrayList();
		dpresList.add(dpres);

		anres.setResponses(dpresList);
		AuthenMessage anChallenge = sendAuthenRequest(socket, anres, timeout);
		CResult result = new CResult();
		// Branches on the reply's class rather than its message type. Any other reply returns the
		// empty CResult.
		if (anChallenge instanceof AuthenResult) {
			AuthenResult authenResult = (AuthenResult) anChallenge;
			result.setResultCode(Integer.parseInt(authenResult.getResult().getCode()));
			result.setResultMsg(CResultCode.getCnRstMsg(authenResult.getResult().getCode()));
			result.setUsername(account);
		} else if (anChallenge instanceof AuthenChallenge) {
			AuthenChallenge authenChallenge = (AuthenChallenge) anChallenge;
			result.setResultCode(0);
			result.setUsername(authenChallenge.getId().getName());
			result.setSessionId(authenChallenge.getSessionId());
			for (Challenge teStr : authenChallenge.getChallenges()) {
				if (teStr.getClass() == DynamicPwdChallenge.class) {
					DynamicPwdChallenge dp = (DynamicPwdChallenge) teStr;
					result.setChaType(dp.getType());
					if ("smscha".equals(dp.getType()))
						result.setAgain(true);
				}
			}
		}
		return result;
	}

	/**
	 * 发送认证请求.
	 * 
	 * @param sock
	 *            服务器连接
	 * @param request
	 *            认证xml
	 * @param timeout
	 *            超时时间
	 * @return AuthenMessage 认证结果
	 * @throws MalformedRequestException
	 */
	private AuthenMessage sendAuthenRequest(Socket sock, AuthenMessage request, int timeout) {
		// Serializes the message to XML, writes it, then reads the reply. Every failure, checked
		// or not, leaves through sneakyThrow, so callers can receive IOException or
		// SocketTimeoutException even though none is declared.
		try {
			String authData;
			try {
				authData = request.toXMLString().toString();
			} catch (MalformedRequestException e) {
				throw e;
			}
			// the request carries credentials, so only its size is logged
			LOGGER.debug("send xml length:" + authData.length());
			try {
				// The timeout, in milliseconds, applies to each blocking read. A stalled server
				// raises SocketTimeoutException, while 0 waits without limit.
				sock.setSoTimeout(timeout);
				DataOutputStream dos = new DataOutputStream(sock.getOutputStream());
				// 发送请求
				dos.write(authData.getBytes());
				InputStream input = sock.getInputStream();
				byte[] result = new byte[1024];
				ByteArrayOutputStream received = new ByteArrayOutputStream();
				AuthenMessage msg = null;
				// The reply length is not known in advance, so the whole buffer is parsed again
				// after each read until parsing succeeds. For a 2500-byte reply read as 1024, 1024
				// and 452 bytes, parsing runs on 1024, 2048 and 2500 bytes, and only the last
				// attempt yields a message.
				while (msg == null) {
					int len = input.read(result, 0, 1024);
					// End of stream before a parsable reply ends the loop with an IOException
					// instead of reading again.
					if (len < 0) {
						throw new IOException("connection closed before a complete reply");
					}
					received.write(result, 0, len);
					// 对返回结果进行解析
					try {
						msg = AuthMessageParser.parserAuthenMsg(new ByteArrayInputStream(
								received.toByteArray()));
					} catch (Exception e) {
						msg = null; // reply not complete yet, keep reading
					}
				}
				LOGGER.debug("recieve data:" + received.toString());
				LOGGER.debug("recieve xml:" + msg.toXMLString());
				return msg;
			} catch (Exception e) {
				throw e;
			} finally {
				// The socket is closed after every exchange, successful or not, so each call needs
				// a newly connected socket.
				if (sock.isConnected()) {
					sock.close();
				}
			}
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	/**
	 * get socket.
	 * 
	 * @param socketAddr
	 *            socketAddr
	 * @param timeout
	 *            timeout
	 * @return Socket
	 * @throws IOException
	 *             exception
	 */
	public Socket getSocket(SocketAddress socketAddr, int timeout) throws IOException {
		// Connects a new socket within timeout milliseconds, where 0 means no limit. A refused or
		// timed-out connect is rethrown unchanged.
		try {
			Socket sock = new Socket();
			try {
				sock.connect(socketAddr, timeout);
			} catch (IOException e) {
				throw e;
			}
			return sock;
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	/**
	 * Rethrows the given throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Erasure makes the cast unchecked, so the original throwable propagates as it is. At call
		// sites the compiler infers T as RuntimeException, and the throw before each call only
		// marks that path as ending.
		throw (T) thrown;
	}
}
