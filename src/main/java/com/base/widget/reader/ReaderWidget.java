/*
 * A WebView that shows either an inline HTML string or a URL, chosen from XML attributes at
 * construction and later through the setters. In local-data mode it does not let WebView navigate:
 * setUrl and intercepted links are fetched on a background thread, and the body is posted to
 * ReaderHandler, which calls setContent on the main thread to load it as data. JavaScript alerts
 * and confirms become native dialogs, and page progress goes to an optional ReaderCallback.
 * Whenever loadContent runs, content takes priority over url.
 */
package com.base.widget.reader;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.base.utils.helper.INoProguard;
import com.base.utils.http.impl.HttpClientBaseImpl;
import com.base.utils.log.NLog;

/**
 * @title ReaderWidget
 * @description Webkit方式的阅读器
 */
public class ReaderWidget extends WebView implements INoProguard {
    /**
     * Inline HTML; when non-null, loadContent shows it instead of url.
     */
    private String content = null;
    /**
     * Base used to resolve relative links in content; null loads the data without a base.
     */
    private String baseUrl = null;
    private String url = null;
    /**
     * Created during construction, so it is bound to the looper of the thread building the view;
     * background fetches post their results here.
     */
    private ReaderHandler handler = new ReaderHandler(this);
    final String contentType = "text/html";
    final String encoding = "utf-8";
    /**
     * Together with a non-null callback, decides whether intercepted links go to the host or are
     * fetched here.
     */
    private boolean cacheEnabled = true;
    private ReaderCallback readerCallback = null;
    /**
     * Null is read as false by getUseLocalData.
     */
    private Boolean useLocalData = null;
    /**
     * Reference to the latest fetch thread; a new loadRemote replaces it without stopping the
     * previous one.
     */
    private Thread loadThread = null;
    private HttpClientBaseImpl httpClient = new HttpClientBaseImpl();

    /**
     * Reads content, url, cache and open_self with no namespace; each read is guarded, so a
     * missing attribute, or an exception from the read, leaves the default.
     */
    public ReaderWidget(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.content = null;
        String content = null;
        try {
            content = attrs.getAttributeValue(null, "content");
        } catch (Exception ex) {
        }
        if (content != null) {
            this.content = content;
        }

        String url = null;
        try {
            url = attrs.getAttributeValue(null, "url");
        } catch (Exception ex) {
        }
        if (url != null) {
            this.url = url;
        }

        String openCache = null;
        try {
            openCache = attrs.getAttributeValue(null, "cache");
        } catch (Exception e) {
        }
        // Only the exact string "false" disables the cache; any other value keeps it on.
        if (openCache != null && openCache.equals("false")) {
            cacheEnabled = false;
        }

        String openSelf = null;
        try {
            openSelf = attrs.getAttributeValue(null, "open_self");
        } catch (Exception e) {
        }
        if (openSelf != null && openSelf.trim().equals("true"))
            setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
        WebSettings webSettings = getSettings();
        // JavaScript must be on for the alert and confirm handlers below to fire; stored passwords
        // and form data are turned off.
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);

        // Logs page lifecycle events and carries the local-data link interception.
        setWebViewClient(new WebViewClient() {
            public void onLoadResource(WebView view, String url) {
                NLog.d("onLoadResource:" + url);
                super.onLoadResource(view, url);
            }

            public void onPageFinished(WebView view, String url) {
                NLog.d("onPageFinished:" + url);
                super.onPageFinished(view, url);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                NLog.d("onPageStarted:" + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                Log.i("reader", "shouldOverrideKeyEvent:" + event.getKeyCode());
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("reader", "shouldOverrideUrlLoading:" + url);
                // In local-data mode every link is intercepted and returning true stops WebView
                // navigating itself. With cache on and a callback (set by WebWidget with a status
                // display), the link goes to its loadWithJs; otherwise it is fetched here and shown
                // as inline content.
                if (getUseLocalData()) {
                    Log.i("reader", "getUseLocalData():" + getUseLocalData());
                    Log.i("reader", "readerWidget.openCache:" + cacheEnabled);
                    if (cacheEnabled && readerCallback != null) {
                        readerCallback.loadWithJs(url, baseUrl);
                        return true;
                    } else {
                        loadRemote(url);
                        return true;
                    }
                }
                // Outside local-data mode the default return lets WebView follow the link itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // Returning true from these handlers tells WebView that the page's JsResult will be
        // settled by the dialog buttons.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("信息");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new AlertDialog.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                result.confirm();
                            }
                        });
                Log.i("base", "alert msg:" + message);
                // Not cancellable, so OK is the only way out, which guarantees result.confirm()
                // runs and the page script resumes.
                builder.setCancelable(false);
                builder.create();
                builder.show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url,
                                       String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("信息");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new AlertDialog.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                result.confirm();
                            }
                        });
                builder.setNegativeButton(android.R.string.cancel,
                        new AlertDialog.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                result.cancel();
                            }
                        });
                // Both buttons settle the JsResult, so a script blocked on confirm() always gets
                // an answer.
                builder.setCancelable(false);
                builder.create();
                builder.show();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress is forwarded only when a callback is set; WebWidget sets none when it
                // has no status display.
                if (readerCallback != null) {
                    NLog.i("加载进度:" + newProgress + "%");
                    readerCallback.onProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // Downloads are only logged; nothing is saved.
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                Log.i("onDownloadStart", "url:" + url);
                Log.i("onDownloadStart", "userAgent:" + userAgent);
                Log.i("onDownloadStart", "contentDisposition:"
                        + contentDisposition);
                Log.i("onDownloadStart", "mimetype:" + mimetype);
                Log.i("onDownloadStart", "contentLength:" + contentLength);
            }
        });
        setPictureListener(new PictureListener() {

            @Override
            public void onNewPicture(WebView view, Picture picture) {
            }
        });
        // Shows whatever the attributes supplied as soon as the view is built.
        loadContent();
    }

    /**
     * With content and baseUrl it uses loadDataWithBaseURL so relative links resolve; with content
     * alone, plain loadData; with neither content nor url, nothing is loaded.
     */
    private void loadContent() {
        if (content != null) {
            if (baseUrl != null) {
                this.loadDataWithBaseURL(baseUrl, content, contentType,
                        encoding, null);
            } else {
                this.loadData(content, contentType, encoding);
            }
        } else {
            if (url != null) {
                this.loadUrl(url);
                NLog.i("加载url:" + url);
            }
        }
    }

    /**
     * Only clears the field; the page on screen stays until the next load.
     */
    public void clearContent() {
        content = null;
    }

    public void reportProgress(int progress) {
        if (readerCallback != null) {
            readerCallback.onProgress(progress);
        }
    }

    /**
     * Fetches url off the main thread and reports back through handler: 0x1101 with the body on
     * success, 0x1102 with {message, url} on any Throwable, which ReaderHandler turns into a retry
     * dialog.
     */
    public void loadRemote(final String url) {
        loadThread = new Thread() {
            public void run() {
                try {
                    String result = httpClient.send(url, "utf-8", "");
                    Message msg = new Message();
                    msg.what = 0x1101;
                    msg.obj = result;
                    handler.sendMessage(msg);
                } catch (Throwable ex) {
                    Message msg = new Message();
                    msg.what = 0x1102;
                    msg.obj = new String[]{ex.getMessage(), url};
                    handler.sendMessage(msg);
                }
            }
        };
        loadThread.start();
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Maps an unset flag to false so callers never see null.
     */
    public Boolean getUseLocalData() {
        return useLocalData == null ? false : useLocalData.booleanValue();
    }

    public void setBaseURL(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Compares references, not text, so an equal but separate string still triggers a reload while
     * the same instance does not.
     */
    public void setContent(String content) {
        if (this.content != content) {
            this.content = content;
            loadContent();
        }
    }

    public void setReaderInterface(ReaderCallback readerCallback) {
        this.readerCallback = readerCallback;
    }

    /**
     * In local-data mode the url field is left unchanged and the page arrives later as content
     * from loadRemote; otherwise url is stored and loaded, but only when content is null, since
     * loadContent prefers content.
     */
    public void setUrl(String url) {
        if (getUseLocalData()) {
            loadRemote(url);
        } else {
            this.url = url;
            loadContent();
        }
    }

    /**
     * Forces local-data mode first, so setUrl always takes the fetch path.
     */
    public void setUrlByLocal(String url) {
        this.useLocalData = true;
        setUrl(url);
    }

    public void setUseLocalData(Boolean useLocalData) {
        this.useLocalData = useLocalData;
    }
}
