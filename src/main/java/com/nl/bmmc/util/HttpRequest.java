/*
 * Sends form-style HTTP requests with OkHttp. send turns params into a GET query string or a POST
 * form body, adds a User-Agent header and enqueues the call. Its OkHttp callbacks fetch the
 * caller's Callback through awaitCallback before passing the result on, and setCallback and
 * awaitCallback share that field under this object's lock. postSync is a separate blocking POST
 * that returns the response text or status code instead of using the callback. Because the
 * constructors send immediately, method, encryptEnabled or encryptKey set after construction do
 * not affect that request.
 */
package com.nl.bmmc.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import com.nl.base.utils.crypto.Cryptor;
import com.nl.bmmc.activity.HnbmmcApplication;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Form requests through OkHttp. The constructors that take a URL send at once, asynchronously. The
 * callback field is read only when the response or failure arrives; one that arrives before the
 * caller has set it waits up to a second for it.
 */
public class HttpRequest {

    // 请求方式枚举
    public enum HttpMethod {
        POST, GET
    }

    public boolean encryptEnabled;// 是否加密
    public String encryptKey;// 加密Key
    public String url; // 请求链接
    public Map<String, Object> params = new HashMap<String, Object>(); // 请求参数
    public HttpMethod method; // 请求方式

    private OkHttpClient client; // 用于进行异步请求（get,post）
    private Callback callback; // 请求接口，用于返回请求数据

    // 构造方法
    public HttpRequest() {

    }

    // 构造方法，包含请求链接和请求参数
    public HttpRequest(String url, Map<String, Object> params) {
        // 给请求链接赋值
        this.url = url;
        // 给请求参数赋值
        this.params = params;

        // The test is a plain substring match, so any URL containing "http" anywhere is sent;
        // otherwise only an error is logged and the callback is never invoked. method stays null
        // in this constructor, so send takes the POST branch.
        if (url.contains("http") || url.contains("https")) {
            // 发送请求
            send();
        } else {
            Log.e("URL非法", "所设URL(" + url + ")");
        }
    }

    // 构造方法，包含请求链接、请求参数和请求方式
    public HttpRequest(String url, Map<String, Object> params, HttpMethod method) {
        this.url = url;
        this.params = params;
        this.method = method;

        if (url.contains("http") || url.contains("https")) {
            send();
        } else {
            Log.e("URL非法", "所设URL(" + url + ")");
        }
    }

    /**
     * 替换字符串中特殊的字符
     *
     * @param p_str
     * @return
     */
    private String escapeParam(String p_str) {
        // Empty or null input gives null. Otherwise only + and & are escaped, so "a+b&c" becomes
        // "a%2Bb%26c" while spaces and = pass unchanged. The plus is written \\+ because
        // replaceAll takes a regular expression.
        if (p_str == null || p_str.equals("")) {
            p_str = null;
        } else {
            if (p_str.contains("+") || p_str.contains("&")) {
                p_str = p_str.replaceAll("\\+", "%2B").replaceAll("&", "%26");
            }
        }
        return p_str;
    }

    // 发送请求
    private void send() {
        // 初始化请求对象
        client = new OkHttpClient();

        Map sendedParams = new HashMap(); // 用于打印发送的参数
        // 判定请求方式
        if (method == HttpMethod.GET) {
            Log.e("请求方式", "GET");

            // 处理参数列表
            if (params != null) {
                // Each pair is appended with ? for the first and & after that, so url u with
                // params a=1 and b=2 becomes u?a=1&b=2, in the HashMap's iteration order. Values
                // in the plain branch are appended without escaping.
                for (Map.Entry<String, Object> param : params.entrySet()) {
                    if (encryptEnabled && !encryptKey.equals("")) {
                        Cryptor.setKey(encryptKey);
                        sendedParams.put(param.getKey(), escapeParam(Cryptor.encrypt("" + param.getValue())));
                        url = (url.contains("?") ? url + "&" + param.getKey() + "=" + escapeParam(Cryptor.encrypt("" + param.getValue() + ""))
                                : url + "?" + param.getKey() + "=" + escapeParam(Cryptor.encrypt("" + param.getValue() + "")));
                    } else {
                        sendedParams.put(param.getKey(), param.getValue());
                        url = (url.contains("?") ? url + "&" + param.getKey() + "=" + param.getValue()
                                : url + "?" + param.getKey() + "=" + param.getValue());
                    }
                }
            }

            Log.e("请求链接", url);
            Log.e("请求参数", sendedParams.toString());

            // 获取请求体
            Request.Builder builder = new Request.Builder();
            // addHeader appends rather than replaces, so removing first keeps a single User-Agent
            // value. A null AppState.loginToken is sent in the token header as the text "null",
            // from the string concatenation.
            builder.removeHeader("User-Agent");
            builder.addHeader("User-Agent", buildUserAgent());
            //token
            builder.addHeader("token", AppState.loginToken + "");

            Request request = builder.url(url).build();
            // 建立请求
            Call call = client.newCall(request);

            // 接收接口数据
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (awaitCallback() != null) {
                        callback.onFailure(call, e);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (awaitCallback() != null) {
                        callback.onResponse(call, response);
                    }
                }
            });
        } else {
            Log.e("请求方式", "POST");
            // 请求参数构造器
            FormBody.Builder builder = new FormBody.Builder();
            // 遍历所有的参数
            if (params != null) {
                for (Map.Entry<String, Object> param : params.entrySet()) {
                    if (encryptEnabled && !encryptKey.equals("")) {
                        Cryptor.setKey(encryptKey);
                        sendedParams.put(param.getKey(), escapeParam(Cryptor.encrypt("" + param.getValue())));
                        builder.add(param.getKey(), escapeParam(Cryptor.encrypt("" + param.getValue())));
                    } else {
                        sendedParams.put(param.getKey(), param.getValue());
                        // A null value is sent as the text "null" because of the string
                        // concatenation.
                        builder.add(param.getKey(), param.getValue() + "");
                    }
                }
            }

            // 保存参数
            FormBody body = builder.build();
            Log.e("请求链接", url);
            Log.e("请求参数", sendedParams.toString());

            // 构造请求对象
            Request.Builder builders = new Request.Builder();
            // Unlike the GET branch and postSync, no token header is added to POST requests sent
            // here.
            builders.removeHeader("User-Agent");
            builders.addHeader("User-Agent", buildUserAgent());
            Request request = builders.url(url).post(body).build();
            // 建立请求
            Call call = client.newCall(request);

            // 接收接口数据
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (awaitCallback() != null) {
                        callback.onFailure(call, e);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (awaitCallback() != null) {
                        callback.onResponse(call, response);
                    }
                }
            });
        }
    }

    private static String buildUserAgent() {
        String userAgent = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(HnbmmcApplication.getContext());
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Blocks the calling thread, so it must not run on Android's main thread. Connect, read and
     * write each time out after 10 seconds.
     */
    public String postSync(String p_url, Map<String, String> p_params, Map<String, String> headerParam, boolean encrypted) {
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10L,
                TimeUnit.SECONDS).readTimeout(10L, TimeUnit.SECONDS).writeTimeout(10L, TimeUnit.SECONDS).build();
        if (encrypted && !TextUtils.isEmpty(this.encryptKey)) {
            Cryptor.setKey(this.encryptKey);
        }

        // 保存post的参数
        FormBody.Builder builderss = new FormBody.Builder();
        if (p_params != null) {
            for (Map.Entry<String, String> param : p_params.entrySet()) {
                builderss.add(param.getKey(), "" + param.getValue());
            }
        }

        FormBody bodyss = builderss.build();

        // 构建请求头
        Request.Builder builderhead = new Request.Builder();
        // Caller headers are added first. A caller's User-Agent is then removed and replaced,
        // while a caller's token header is kept beside the one added below, since addHeader
        // appends.
        if (headerParam != null) {
            for (Map.Entry<String, String> param : headerParam.entrySet()) {
                builderhead.addHeader(param.getKey(), param.getValue());
            }
        }
        builderhead.removeHeader("User-Agent");
        builderhead.addHeader("User-Agent", buildUserAgent());
        builderhead.addHeader("token", AppState.loginToken + "");

        Request requestss = builderhead.url(p_url).post(bodyss).build();
        Log.e("@@post请求地址：", p_url);
        Log.e("@@@请求参数：", String.valueOf(p_params));
        Call callss = client.newCall(requestss);
        String content = "";
        try {
            Response responsess = callss.execute();
            // Returns the body text for status 200, an empty string for a missing body or an
            // IOException, and otherwise the status code as text. So a 404 returns "404", and even
            // a 201 returns "201" rather than its body.
            if (responsess != null && responsess.code() == 200) {
                ResponseBody responseBody = responsess.body();
                if (responseBody != null) {
                    content = responseBody.string();
                    Log.e("@@请求返回：", content);
                } else {
                    content = "";
                    Log.e("@@请求返回：", "请求返回字符串为空字符串");
                }

            } else {
                content = responsess.code() + "";
                responsess.close();
            }

        } catch (IOException e) {
            content = "";
            Log.e("@@请求错误返回：", e.toString());
        }

        return content;
    }

    // 数据接收接口赋值
    public synchronized void setCallback(Callback callback) {
        this.callback = callback;
        notifyAll();
    }

    // 等待调用方设置接收接口（请求在构造时已发出，回应可能先到）
    private synchronized Callback awaitCallback() {
        long end = System.currentTimeMillis() + 1000;
        while (callback == null && System.currentTimeMillis() < end) {
            try {
                wait(Math.max(1, end - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                break;
            }
        }
        return callback;
    }

}
