/*
 * Posts string, form or byte bodies over HTTP with Apache HttpClient and turns each failure into a
 * RuntimeException carrying a user-facing message. Most calls share one lazily built static
 * client, so its cookie store carries the session from call to call. After a 200 reply, send and
 * sendPost copy that client's cookies into the WebView CookieManager, and sendByte does so only
 * when isSendCookie is set. Every request carries the token header from AppState and sits in
 * currRequestVector while it runs, so abort() can cancel it from another thread. setUrlPath and
 * setEncode change the target and charset for later calls on the same instance.
 */
package com.base.utils.http.impl;

import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.base.utils.helper.INoProguard;
import com.base.utils.http.HttpProperties;
import com.base.utils.http.IHttpClientBase;
import com.nl.bmmc.util.AppState;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Instances hold per-caller settings (urlPath, encode and the in-flight list), while the HTTP
 * client and the cookie flag are static, so two instances still share one connection pool and one
 * cookie session.
 */
@Deprecated
public class HttpClientBaseImpl implements INoProguard, IHttpClientBase{
	private static final String TAG = "base";
	/**
	 * When non-null, this replaces the url argument as the POST target in every send method,
	 * though the url argument is still checked by testWebServer first.
	 */
	private String urlPath = null;
	/**
	 * Public and mutable: send(url, encode, data) uses it whenever it is non-null, while sendByte
	 * and sendPost fall back to it only when their own argument is null (or blank, for sendPost).
	 */
	public String encode = "UTF-8";
	/**
	 * Private and never reassigned in this class, so it stays true and send and sendPost always
	 * copy cookies after a 200 reply.
	 */
	private static boolean isUserCookie = true;
	/**
	 * Holds the requests currently executing on this instance: each send adds its request before
	 * execute and removes it in finally, so abort() only sees live ones. Vector's synchronized
	 * methods let abort() read it from another thread.
	 */
	public Vector<HttpUriRequest> currRequestVector = new Vector<HttpUriRequest>(); 

	/**
	 * Created once by getSessionHttpClient and never reset, so its cookie store keeps the session
	 * across calls and across instances.
	 */
	private static DefaultHttpClient sessionHttpClient;
	
	/**
	 * Builds the shared client on the first call only, registering http on port 80 and https on
	 * 443 over a thread-safe connection manager so that concurrent sends can share it. The params
	 * of that first call, timeouts included, stay with the client, and params passed later are
	 * ignored. Being static synchronized keeps two threads from building two clients.
	 */
	private synchronized static DefaultHttpClient getSessionHttpClient(HttpParams params) {
		if(sessionHttpClient == null){
			SchemeRegistry schemeRegistry = new SchemeRegistry();
	        schemeRegistry.register(
				new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	        schemeRegistry.register(
	        		new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
	        ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
	        sessionHttpClient = new DefaultHttpClient(ccm, params);
		}
		return sessionHttpClient;
	}

	public HttpClientBaseImpl() {
	}
	
	public static void main(String[] args) {
		String aaa = "com.dafa.ILoggsadf.ILogin";
		int index = aaa.lastIndexOf(".I");
		String bbb = aaa.substring(0, index);
		String ccc = aaa.substring(index + ".I".length());
		String ddd = bbb + ".impl." + ccc;
		System.out.println(ddd);
	    
	}
	
	// Only checks that the URL is well-formed.
	private void testWebServer(String url) throws MalformedURLException {
		new URL(url);
	}
	
	private static void writeCookie(DefaultHttpClient client, String newCookieValue){
		System.out.println("-----*****-------------------writeCookie start-----------------------");
		List<Cookie> myCookie = client.getCookieStore().getCookies();  
		System.out.println("------------------------myCookie:"+myCookie+"-----------------------");
		
		BasicClientCookie newCookie = null;
		
		if(myCookie == null || myCookie.size() == 0){
			System.out.println("------------------------myCookie is null-----------------------");
			newCookie = new BasicClientCookie("ssusername", newCookieValue);
			newCookie.setPath("/");
		}else{
			System.out.println("------------------------myCookie is not null-----------------------");
			boolean flag = false;
			for(int i = 0; i < myCookie.size(); i++){
				newCookie = (BasicClientCookie) myCookie.get(i);
				String cookieName = newCookie.getName();
				System.out.println("------------------------cookie["+i+"].name:"+cookieName+"-----------------------");
				if("ssusername".equals(cookieName)){
					newCookie.setValue(newCookieValue);
					flag = true;
					System.out.println("------------------------edit cookie success-----------------------");
					break;
				}
			} 
			System.out.println("------------------------flag:"+flag+"-----------------------");
			if(flag){
				System.out.println("-----*****-------------------writeCookie end-----------------------");
				return;
			} else{
				newCookie = new BasicClientCookie("ssusername", newCookieValue);
			}
		} 
		
		CookieStore cookieStore = client.getCookieStore();  
		cookieStore.addCookie(newCookie);  
		client.setCookieStore(cookieStore);   
		
		System.out.println("------------------------add cookie success-----------------------");
		System.out.println("-----*****-------------------writeCookie end-----------------------");
	}
	
	/**
	 * Cancels every request still listed, newest first. It loops over an array copy, so a send
	 * that finishes at the same moment and removes its request in finally cannot disturb the
	 * iteration.
	 */
	public void abort() {
		HttpUriRequest[] requests = currRequestVector.toArray(new HttpUriRequest[0]);
		for (int i = requests.length - 1; i >= 0; i--) {
			HttpUriRequest httpRequest = requests[i];
			httpRequest.abort();
			Log.i(TAG, "currRequestVector+" + i + ":abort="+httpRequest.isAborted());
		};
	};
	
	public OutputStream send(InputStream is, Long length) throws IOException {
		
    	OutputStream os = new ByteArrayOutputStream();
		os.write("xxxxxxxxxxxxxx".getBytes());
		return os;
	}
	
	public String send(String xml) throws UnsupportedEncodingException {
		String ss = URLEncoder.encode(xml, encode);
		System.out.println("send:" + ss);
		
		String bbb = "%EF%BF%BD%EF%BF%BD%00%05sr%00%22";
		
		
		return URLDecoder.decode(bbb, encode);
	}

	/**
	 * Posts postData as a string body in the chosen charset and returns the reply body decoded
	 * with that same charset. It returns only on HTTP 200. Any other status, and every checked
	 * exception, becomes a RuntimeException whose message depends on the kind of failure, so
	 * callers only need to catch RuntimeException.
	 */
	@Override
	public String send(String url, String encode, String postData) {
		DefaultHttpClient httpClient = null;
		HttpUriRequest httpRequest = null;

		// Both values are milliseconds, as HttpConnectionParams expects, and they take effect only
		// if this call is the one that creates the shared client.
		int connectTimeOut = HttpProperties.getRequiredInt("http_timeoutConnection");
		int socketTimeOut = HttpProperties.getRequiredInt("http_timeoutSocket");

		HttpResponse httpResponse = null;
		String strResult = null;
		try {
			// A malformed url fails here and ends in the generic Exception catch below, so the
			// caller gets the generic network message.
			testWebServer(url);
			// the instance encoding takes precedence over the argument
			if (this.encode != null)  encode = this.encode;
			
			// postData must be non-null; a null body throws a NullPointerException here, which the
			// RuntimeException catch rethrows unchanged.
			Log.i(TAG, "HTTPclientbaseImpl: send length:" + postData.length());

			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, connectTimeOut);
			HttpConnectionParams.setSoTimeout(params, socketTimeOut);
			
			// These entries go into params, which the shared client adopts only when it is first
			// constructed.
			params.setParameter("Cache-Control", "no-cache");
			params.setParameter("Pragma", "no-cache");
			httpClient = getSessionHttpClient(params);

			if(urlPath!= null){
				httpRequest = new HttpPost(urlPath);
			}else{
				httpRequest = new HttpPost(url);
			}

			StringEntity postEnt = new StringEntity(postData, encode);
			((HttpPost) httpRequest).setEntity(postEnt);
			// When AppState.loginToken is null the token header is still sent, with an empty value.
			httpRequest.setHeader("token", AppState.loginToken == null ? "" : AppState.loginToken);
			// The request is registered before execute so that abort() can cancel it while it
			// blocks, and the finally block removes it on every path.
			currRequestVector.add(httpRequest);
			httpResponse = httpClient.execute(httpRequest);
			// Only 200 counts as success, so any other status, including other 2xx codes, goes to
			// one of the error branches.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				strResult = EntityUtils.toString(httpResponse.getEntity(), encode);
				Header[] heads = httpResponse.getAllHeaders();
				for(int i=0;i<heads.length;i++){
					Log.i("baseHttp_head", heads[i].getName()+"::::"+heads[i].getValue());
				}
				// Copies every cookie the shared client holds, not only those set by this reply,
				// into the WebView CookieManager keyed by the cookie's domain. Example: a cookie
				// SID=abc for domain api.test becomes setCookie("api.test", "SID=abc"), so WebView
				// pages carry the same session.
				if (isUserCookie) {
					CookieManager cookieManager = CookieManager.getInstance();
					List<Cookie> cookies = httpClient.getCookieStore().getCookies();
					Log.i("baseHttp", "rec http cookies List");
					if (!cookies.isEmpty()) {
						Log.i("baseHttp", "send http cookies.size:"+cookies.size());
						for (int i = 0; i < cookies.size(); i++) {
							Cookie cookie = cookies.get(i);
							String cookieStr = cookie.getName()+"="+cookie.getValue();
							Log.i("baseHttp", cookie.getDomain()+":::"+cookieStr);
					
							String myHost = cookie.getDomain();
							String cookieString = cookie.getName() + "=" + cookie.getValue();
						    cookieManager.setCookie(myHost, cookieString);
						
						}
					}
					Log.i("baseHttp", "rec http cookies List over");
					// CookieSyncManager.createInstance must have been called earlier, or
					// getInstance throws IllegalStateException, which the RuntimeException catch
					// passes on unchanged.
					CookieSyncManager.getInstance().sync();
				}
			} else if (httpResponse.getStatusLine().getStatusCode() == 404
					|| httpResponse.getStatusLine().getStatusCode() == 500) {
				httpRequest.abort();	// 释放连接，否则共享连接池用尽后请求一直等待
				throw new RuntimeException("\u670d\u52a1\u5668\u54cd\u5e94\u5f02\u5e38\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5\uff01");
			} else {
				httpRequest.abort();
				throw new RuntimeException("\u670d\u52a1\u5668\u6ca1\u6709\u54cd\u5e94\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5\uff01");
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
			throw new RuntimeException("\u670d\u52a1\u5668\u4e3b\u673a\u8fde\u63a5\u5931\u8d25\uff01");
		} catch (UnknownError e) {
			e.printStackTrace();
			throw new RuntimeException("\u7cfb\u7edf\u5f02\u5e38\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\uff01");
		} catch (UnknownServiceException e) {
			e.printStackTrace();
			throw new RuntimeException("\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25\uff01");
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			throw new RuntimeException("\u7f51\u7edc\u4f20\u8f93\u8d85\u65f6\uff01");
		} catch (RuntimeException e) {
			e.printStackTrace();
			throw e;
		} catch (SocketException e) {
			e.printStackTrace();
			throw new RuntimeException("\u7f51\u7edc\u94fe\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5\u8bbe\u7f6e\uff01");
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("\u7f51\u7edc\u94fe\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5\u8bbe\u7f6e");
		} finally {
			// If the failure happened before the request was built, httpRequest is null here and
			// the remove does nothing.
			currRequestVector.remove(httpRequest);
		}

		return strResult;
	}

	/**
	 * Defaults to a throwaway client that neither sends the session cookies nor copies any to the
	 * WebView.
	 */
	@Override
	public byte[] sendByte(String url, String encode, byte[] bt){
		return sendByte (url, encode, bt, false);
	}
	
	/**
	 * Posts the raw bytes and returns the raw reply body. With isSendCookie true it uses the
	 * shared session client and copies its cookies to the WebView after a 200 reply. With false it
	 * builds a private client from these params, so its timeouts always apply, and shuts that
	 * client down in finally. synchronized lets only one sendByte per instance run at a time,
	 * while send and sendPost are not blocked by it.
	 */
	@Override
	public synchronized byte[] sendByte(String url, String encode, byte[] bt, boolean isSendCookie) {
		DefaultHttpClient httpClient = null;
		HttpUriRequest httpRequest = null;

		int connectTimeOut = HttpProperties.getRequiredInt("http_timeoutConnection");
		int socketTimeOut = HttpProperties.getRequiredInt("http_timeoutSocket");

		HttpResponse httpResponse = null;
		byte[] byteRec = null;
		try {
			testWebServer(url);
			if (encode == null)  encode = this.encode;
			Log.i(TAG, "HTTPclientbaseImpl: send length:" + bt.length);

			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, connectTimeOut);
			HttpConnectionParams.setSoTimeout(params, socketTimeOut);

			if (isSendCookie) {
				params.setParameter("Cache-Control", "no-cache");
				params.setParameter("Pragma", "no-cache");
				httpClient = getSessionHttpClient(params);
			} else {
				// A new client per call starts with an empty cookie store, so none of the session
				// cookies are sent.
				httpClient = new DefaultHttpClient(params);
			}

			if(urlPath!= null){
				httpRequest = new HttpPost(urlPath);
			}else{
				httpRequest = new HttpPost(url);
			}

			ByteArrayEntity postEnt = new ByteArrayEntity(bt);
			((HttpPost) httpRequest).setEntity(postEnt);
			httpRequest.setHeader("token", AppState.loginToken == null ? "" : AppState.loginToken);
			currRequestVector.add(httpRequest);
			
			httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				byteRec = EntityUtils.toByteArray(httpResponse.getEntity());
				Header[] heads = httpResponse.getAllHeaders();
				for(int i=0;i<heads.length;i++){
					Log.i("baseHttp_head", heads[i].getName()+"::::"+heads[i].getValue());
				}
				if (isSendCookie) {
					CookieManager cookieManager = CookieManager.getInstance();
					List<Cookie> cookies = httpClient.getCookieStore().getCookies();
					Log.i("baseHttp", "rec http cookies List");
					if (!cookies.isEmpty()) {
						Log.i("baseHttp", "send http cookies.size:"+cookies.size());
						for (int i = 0; i < cookies.size(); i++) {
							Cookie cookie = cookies.get(i);
							String cookieStr = cookie.getName()+"="+cookie.getValue();
							Log.i("baseHttp", cookie.getDomain()+":::"+cookieStr);
					
							String myHost = cookie.getDomain();
							String cookieString = cookie.getName() + "=" + cookie.getValue();
						    cookieManager.setCookie(myHost, cookieString);
						}
					}
					Log.i("baseHttp", "rec http cookies List over");

					CookieSyncManager.getInstance().sync();
				}
			} else if (httpResponse.getStatusLine().getStatusCode() == 404
					|| httpResponse.getStatusLine().getStatusCode() == 500) {
				httpRequest.abort();
				throw new RuntimeException("\u670d\u52a1\u5668\u54cd\u5e94\u5f02\u5e38\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5\uff01");
			} else {
				httpRequest.abort();
				throw new RuntimeException("\u670d\u52a1\u5668\u6ca1\u6709\u54cd\u5e94\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5\uff01");
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
			throw new RuntimeException("\u670d\u52a1\u5668\u4e3b\u673a\u8fde\u63a5\u5931\u8d25\uff01");
		} catch (UnknownError e) {
			e.printStackTrace();
			throw new RuntimeException("\u7cfb\u7edf\u5f02\u5e38\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\uff01");
		} catch (UnknownServiceException e) {
			e.printStackTrace();
			throw new RuntimeException("\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25\uff01");
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			throw new RuntimeException("\u7f51\u7edc\u4f20\u8f93\u8d85\u65f6\uff01");
		} catch (RuntimeException e) {
			e.printStackTrace();
			throw e;
		} catch (SocketException e) {
			e.printStackTrace();
			throw new RuntimeException("\u7f51\u7edc\u94fe\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5\u8bbe\u7f6e\uff01");
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("\u7f51\u7edc\u94fe\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5\u8bbe\u7f6e");
		} finally {
			currRequestVector.remove(httpRequest);
			// Only the private client is shut down, because shutting down the shared one would
			// break every later session call.
			if (!isSendCookie && httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return byteRec;
	}
	/**
	 * Posts postData as a URL-encoded form after splitting it into name/value pairs, and returns
	 * the reply decoded with the chosen charset. Unlike send, it gives every non-200 status the
	 * same message.
	 */
	public String sendPost(String url, String encode, String postData) {
		DefaultHttpClient httpClient = null;
		HttpPost httpRequest = null;

		int connectTimeOut = HttpProperties
				.getRequiredInt("http_timeoutConnection");
		int socketTimeOut = HttpProperties
				.getRequiredInt("http_timeoutSocket");

		HttpResponse httpResponse = null;
		String strResult = null;
		try {
			testWebServer(url);
			// Here the argument wins unless it is null or blank, and the instance encode is only
			// the fallback, which is the reverse of the order in send.
			if (encode == null || encode.trim().length() == 0)  encode = this.encode;
			Log.i(TAG, "HTTPclientbaseImpl: postData :" + postData);
			
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, connectTimeOut);
			HttpConnectionParams.setSoTimeout(params, socketTimeOut);

			params.setParameter("Cache-Control", "no-cache");
			params.setParameter("Pragma", "no-cache");
			httpClient = getSessionHttpClient(params);
			if(urlPath!= null){
				httpRequest = new HttpPost(urlPath);
			}else{
				httpRequest = new HttpPost(url);
			}

			// Each &-separated segment must be exactly name=value with both sides non-blank; any
			// other segment is dropped silently and the kept parts are trimmed. Example:
			// "a=1&&b=&c=x=y&d= 4 " keeps a=1 and d=4, because the empty segment is skipped, "b="
			// splits into one part and "c=x=y" into three.
			List<NameValuePair> postDataList = new ArrayList<NameValuePair>();
			if (postData != null && postData.trim().length() != 0) {
				String[] dataA = postData.split("&");
				for (int i = 0; dataA != null && i < dataA.length; i++) {
					if (dataA[i] == null || dataA[i].trim().length() == 0) continue;
					String[] dataB = dataA[i].split("=");
					if (dataB == null || dataB.length != 2 || dataB[0] == null || dataB[1] == null
							|| dataB[0].trim().length() == 0 || dataB[1].trim().length() == 0) continue;
					postDataList.add(new BasicNameValuePair(dataB[0].trim(), dataB[1].trim()));
				}
			}
			// UrlEncodedFormEntity encodes the values itself, so callers pass them unencoded: an
			// input of %20 is sent as %2520. If no pair survives, an empty form body is still
			// posted.
			httpRequest.setEntity(new UrlEncodedFormEntity(postDataList,encode));
			httpRequest.setHeader("token", AppState.loginToken == null ? "" : AppState.loginToken);
			currRequestVector.add(httpRequest);
			httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				strResult = EntityUtils.toString(httpResponse.getEntity(),encode);
				Header[] heads = httpResponse.getAllHeaders();
				for(int i=0;i<heads.length;i++){
					Log.i("baseHttp_head", heads[i].getName()+"::::"+heads[i].getValue());
				}
				if (isUserCookie) {
					CookieManager cookieManager = CookieManager.getInstance();
					List<Cookie> cookies = httpClient.getCookieStore().getCookies();
					Log.i("baseHttp", "rec http cookies List");
					if (!cookies.isEmpty()) {
						Log.i("baseHttp", "send http cookies.size:"+cookies.size());
						for (int i = 0; i < cookies.size(); i++) {
							Cookie cookie = cookies.get(i);
							String cookieStr = cookie.getName()+"="+cookie.getValue();
							Log.i("baseHttp", cookie.getDomain()+":::"+cookieStr);
					
							String myHost = cookie.getDomain();
							String cookieString = cookie.getName() + "=" + cookie.getValue();
						    cookieManager.setCookie(myHost, cookieString);
			
						}
					}
					Log.i("baseHttp", "rec http cookies List over");

					CookieSyncManager.getInstance().sync();
				}
			} else {
				httpRequest.abort();
				throw new RuntimeException("\u670d\u52a1\u5668\u54cd\u5e94\u5931\u8d25");
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
			throw new RuntimeException("\u670d\u52a1\u5668\u4e3b\u673a\u8fde\u63a5\u5931\u8d25\uff01");
		} catch (UnknownError e) {
			e.printStackTrace();
			throw new RuntimeException("\u7cfb\u7edf\u5f02\u5e38\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\uff01");
		} catch (UnknownServiceException e) {
			e.printStackTrace();
			throw new RuntimeException("\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25\uff01");
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			throw new RuntimeException("\u7f51\u7edc\u4f20\u8f93\u8d85\u65f6\uff01");
		} catch (RuntimeException e) {
			e.printStackTrace();
			throw e;
		} catch (SocketException e) {
			e.printStackTrace();
			throw new RuntimeException("\u7f51\u7edc\u94fe\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5\u8bbe\u7f6e\uff01");
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("\u7f51\u7edc\u94fe\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5\u8bbe\u7f6e");
		} finally {
			currRequestVector.remove(httpRequest);
		}
		return strResult;
	}

	/**
	 * Applies to later calls on this instance; setting null lets send fall back to its encode
	 * argument.
	 */
	public void setEncode(String encode) {
		this.encode = encode;
		System.out.println(this.encode);
	}

	/**
	 * Setting null sends later calls back to their url arguments.
	 */
	public void setUrlPath(String path) {
		this.urlPath = path;
		System.out.println(this.urlPath);
	}



}
