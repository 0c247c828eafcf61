/*
 * Implements the transport over Apache HttpClient using HTTP POST. Every public send method goes
 * through the private send, which checks the URL and applies connect and socket timeouts from
 * required properties. It then posts either a string or a byte body and returns the body of a 200
 * response as bytes. Any other status or network failure becomes a RuntimeException carrying a
 * user-facing message. send and sendNoEncode reuse a client kept in the httpclient field; the byte
 * methods and sendStateless create a client per call and shut it down afterwards.
 */
package com.base.utils.http.commonimpl;

import android.util.Log;
import android.webkit.URLUtil;

import com.base.utils.helper.INoProguard;
import com.base.utils.http.HttpProperties;
import com.base.utils.http.IHttpClientBase;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpBaseImpl implements INoProguard, IHttpClientBase {
	private static final String TAG = "HttpStateImpl";

	/**
	 * When set, it replaces the url argument of every request, but testWebServer still checks the
	 * argument url.
	 */
	private String urlPath = null;
	/**
	 * Created by the first send or sendNoEncode call with the timeouts read at that moment, so
	 * later timeout changes do not reach it until resetHttpClient.
	 */
	private DefaultHttpClient httpclient = null;
	/**
	 * 用传进的httpclient发送数据，并把返回数据以字节数组形式给出
	 * 
	 * @param httpclient
	 *            连接，不为空则不新建长连接
	 * @param url
	 *            路径
	 * @param encoding
	 *            编码
	 * @param sendstr
	 *            字符串
	 * @param sendBytes
	 *            字节数组
	 * @param isSendStr
	 *            发送的是不是字符串
	 * @param keepClient
	 *            新建的连接是否保留给以后的发送使用
	 * @return 接收到的字节数组
	 */
	private byte[] send(HttpClient httpclient, String url, String encoding,
			String sendstr, byte[] sendBytes, boolean isSendStr, boolean keepClient) {
		byte[] rpara = null;
		String result = null;
		// Both values are in milliseconds and are read on every call; they are read before the
		// try, so a failure here bypasses the message-mapping catches below.
		int TIMEOUTCONNECTION = HttpProperties
				.getRequiredInt("http_timeoutConnection");
		int TIMEOUTSOCKET = HttpProperties.getRequiredInt("http_timeoutSocket");
		// True only for a client created here and not kept, so finally shuts down just that client
		// and leaves a kept or passed-in one open.
		boolean ownClient = false;
		try {
			// A URL that fails the check throws a checked Exception; it reaches the final catch
			// and is reported with the generic connection message.
			testWebServer(url);
			Log.i(TAG, "HttpStateImpl: send length:"
					+ (sendstr == null ? "null" : sendstr.length()));
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					TIMEOUTCONNECTION);
			// Set the default socket timeout (SO_TIMEOUT) // in milliseconds
			// which is the timeout for waiting for data.
			HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUTSOCKET);

			httpParameters.setParameter("Cache-Control", "no-cache");
			httpParameters.setParameter("Pragma", "no-cache");
			if (httpclient == null) {
				httpclient = new DefaultHttpClient(httpParameters);
				if (keepClient) {
					this.httpclient = (DefaultHttpClient) httpclient;
				} else {
					ownClient = true;
				}
			}
			String url2 = url;
			if (urlPath != null) {
				url2 = urlPath;
			}
			HttpPost post = new HttpPost(url2);
			post.setHeader("Cache-Control", "no-cache");
			post.setHeader("Pragma", "no-cache");

			if (isSendStr) {
				StringEntity stringEntity = null;
				if (encoding == null) {
					stringEntity = new StringEntity(sendstr);
				} else {
					stringEntity = new StringEntity(sendstr, encoding);
				}
				post.setEntity(stringEntity);
			} else {
				// 把字节组织成数据流实体发送
				InputStreamEntity byteEntity = null;
				// A stream entity with an explicit length, so a content length is sent; this path
				// needs a non-null sendBytes.
				byteEntity = new InputStreamEntity(new ByteArrayInputStream(
						sendBytes), sendBytes.length);
				post.setEntity(byteEntity);
			}
			HttpResponse respone = httpclient.execute(post);
			// Any status other than 200, e.g. 500, drains the body and throws.
			if (respone.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				if (isSendStr) {
					if (encoding == null) {
						result = EntityUtils.toString(respone.getEntity());
						if (result != null) {
							rpara = result.getBytes();
						}
					} else {
						result = EntityUtils.toString(respone.getEntity(),
								encoding);
						if (result != null) {
							// String replies are decoded and then re-encoded, so callers get bytes
							// in the requested encoding.
							rpara = result.getBytes(encoding);
						}
					}

				} else {
					rpara = EntityUtils.toByteArray(respone.getEntity());
				}
			} else {
				if (respone.getEntity() != null) {
					// Draining the body releases the connection before the exception is thrown.
					respone.getEntity().consumeContent();
				}
				throw new RuntimeException("服务器响应失败");
			}
			Header[] hs = respone.getAllHeaders();
			for (int i = 0; i < hs.length; i++) {
				Log.i("http head:", hs[i].getName() + "=" + hs[i].getValue());
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
			throw new RuntimeException("服务器主机连接失败！");
		} catch (UnknownError e) {
			e.printStackTrace();
			throw new RuntimeException("系统异常，请稍候再试！");
		} catch (UnknownServiceException e) {
			e.printStackTrace();
			throw new RuntimeException("服务器连接失败！");
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			throw new RuntimeException("网络传输超时！");
		} catch (RuntimeException e) {
			e.printStackTrace();
			throw e;
		} catch (SocketException e) {
			e.printStackTrace();
			throw new RuntimeException("网络链接失败，请检查网络连接设置！");
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("网络链接失败，请检查网络连接设置");
		} finally {
			// For a kept or passed-in client ownClient is false, so that client stays open for the
			// next call.
			if (ownClient) {
				httpclient.getConnectionManager().shutdown();
			}
		}

		return rpara;
	}

	private void testWebServer(String urlPath) {
		try {
			boolean url_result = URLUtil.isNetworkUrl(urlPath);
			if (!url_result) {
				throw new Exception("服务器地址无效");
			}
		} catch (Exception e) {
			// sneakyThrow lets the checked Exception escape without a throws clause; T is inferred
			// as RuntimeException.
			throw HttpBaseImpl.<RuntimeException>sneakyThrow(e);
		}

	}

	/**
	 * The next send or sendNoEncode creates and keeps a new client with the current timeouts.
	 */
	public void resetHttpClient() {
		httpclient = null;
	}

	public String send(String url, String encoding, String sendstr)
			throws UnsupportedEncodingException {
		// The field is null on the first call, so the private send creates a client and stores it
		// because keepClient is true.
		byte[] returnbyte = send(httpclient, url, encoding, sendstr, null, true, true);
		Log.i("base", "sendstr over back length :" + returnbyte.length);
		return new String(returnbyte, encoding);
	}

	/**
	 * 每次新建连接
	 */
	public byte[] sendByte(String url, String encoding, byte[] sendBytes) {
		// Delegates with cookies off.
		return sendByte(url, encoding, sendBytes, false);
	}

	/**
	 * isUseCookie is not forwarded; every call builds a new client and shuts it down.
	 */
	public byte[] sendByte(String url, String encoding, byte[] sendBytes,
			boolean isUseCookie) {
		byte[] returnbyte = null;
		// 不使用cookie
		returnbyte = send(null, url, encoding, null, sendBytes, false, false);
		Log.i("base", "send byte over back length :"
				+ (returnbyte == null ? "null" : returnbyte.length));
		return returnbyte;
	}

	/**
	 * 每次新建连接
	 * 
	 * @param url
	 *            路径
	 * @param sendBytes
	 *            字节数组
	 */
	public byte[] sendByteNoEncode(String url, byte[] sendBytes) {
		// The null encoding has no effect here, because only the string path reads the encoding.
		byte[] bytebackup = send(null, url, null, null, sendBytes, false, false);
		Log.i("base", "send byte over back length :"
				+ (bytebackup == null ? "null" : bytebackup.length));
		return bytebackup;
	}

	/**
	 * 每次新建连接
	 * 
	 * @param url
	 *            路径
	 * @param encoding
	 *            编码
	 * @param sendBytes
	 *            字节数组
	 */
	public byte[] sendByteStateless(String url, String encoding, byte[] sendBytes) {
		// Takes the same path as sendByte.
		byte[] returnByte = send(null, url, encoding, null, sendBytes, false, false);
		Log.i("base", "send byte over back length :"
				+ (returnByte == null ? "null" : returnByte.length));
		return returnByte;
	}

	/**
	 * 使用指定连接发送、接收数据
	 * 
	 * @param url
	 *            路径
	 * @param sendstr
	 *            字符串
	 */
	public String sendNoEncode(String url, String sendstr) {
		// With a null encoding the request uses StringEntity's default charset and the reply is
		// rebuilt with the platform default charset.
		byte[] returnbyte = send(httpclient, url, null, sendstr, null, true, true);
		Log.i("base", "sendstr over back length :" + returnbyte.length);
		return new String(returnbyte);
	}

	/**
	 * 每次新建连接
	 * 
	 * @throws UnsupportedEncodingException
	 */
	public String sendStateless(String url, String encoding, String sendstr)
			throws UnsupportedEncodingException {
		// Unlike send, it creates a fresh client for this call and shuts it down afterwards.
		byte[] returnbyte = send(null, url, encoding, sendstr, null, true, false);
		Log.i("base", "sendstr over back length :" + returnbyte.length);
		return new String(returnbyte, encoding);
	}

	/**
	 * Affects all later requests from this instance, including those made on the kept client.
	 */
	public void setUrlPath(String path) {
		this.urlPath = path;
		Log.i(TAG, "set urlPath = " + urlPath);
	}

	// 将受检异常原样抛出而无需声明
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
