package com.base.utils.http.test;

import android.util.Log;

import com.base.utils.http.HttpProperties;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpClientBase {

	
	private static final String TAG = "base";
	private static String utlPath ;
	public static String encode = "UTF-8";
	
	static {
		// A property that getProperty returns as null appears as the text null in the URL, because
		// both String.valueOf and StringBuilder.append render null that way.
		utlPath = new StringBuilder(String.valueOf(HttpProperties.getProperty("url_protocol")))
		.append("://")
		.append(HttpProperties.getProperty("url_ip"))
		.append("/")
		.append(HttpProperties.getProperty("url_app_name"))
		.append("/")
		.append(HttpProperties.getProperty("url_services_path"))
		.toString();
		// Replaces the UTF-8 default with whatever the property holds, including null if
		// getProperty returns null.
		encode = HttpProperties.getProperty("encode");
	}
	
	
	/**
	 * Http请求
	 */
	public static String send(String url, final InputStream is,final Long contentLen) {
		HttpClient httpClient = null;
	
		try {

				httpClient = new DefaultHttpClient();
				
				
				
				// A null url falls back to the configured default built in the static block.
				url = url==null?utlPath:url;
				HttpPost localHttpPost = new HttpPost(url);
				
				
				// contentLen tells the entity how many bytes to send from the stream; the stream
				// is read when execute runs.
				InputStreamEntity requestBody = new InputStreamEntity(is, contentLen);
				localHttpPost.setEntity(requestBody);
				
				
				HttpResponse response;
				response = httpClient.execute(localHttpPost);
				Log.i(TAG,String.valueOf( response.getStatusLine().getStatusCode() ) );
				// Only status 200 counts as success; for example, 204 or 302 goes to the else
				// branch and throws.
				if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
					HttpEntity entity = response.getEntity();
					String respString = EntityUtils.toString(entity);
					Log.i(TAG,respString);
					return  respString;
		         }
				else{
					Log.i(TAG,"The Server has not response!");
					// This checked exception is caught just below and rethrown unchanged.
					throw new Exception("服务器响应失败");
				}

		} catch (Exception e) {
			// sneakyThrow never returns normally; writing throw in front lets the compiler accept
			// that this path ends the method.
			throw sneakyThrow(e);
		} finally {
			if (httpClient != null) {
				// Runs after the body has already been read into a string, so shutting down loses
				// no response data.
				httpClient.getConnectionManager().shutdown();
			}
		}
		
		
		
	}
	
	public static String send( final String url, String string) throws UnsupportedEncodingException {
		
		// URL-encoded output contains only ASCII characters, so its length equals its byte count.
		// For example, with UTF-8, é becomes %C3%A9, which is 6 characters and 6 bytes, and "a b"
		// becomes "a+b", which is 3 and 3.
		string = URLEncoder.encode(string, encode);
		return send(url,new ByteArrayInputStream(string.getBytes()), Long.parseLong(""+string.length()));
	}

	// rethrows the original exception unchanged, without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable, checked or not, is thrown
		// as is without wrapping.
		throw (T) thrown;
	}

}
