/*
 * Wraps ReaderWidget pages in a LinearLayout under a thin progress bar and shows load status as
 * that bar or a wait dialog, chosen by the statusBar attribute. loadPage picks one of three load
 * modes for the current page and, when a status mode and handler are given, attaches
 * ProgressCallbackImpl so that progress drives the bar or the dialog. With the cache attribute not
 * set to "false", links intercepted by a local-data page go to that callback, which opens them in
 * a new page. Pages are kept in readerWidgets, with currentIndex pointing at the shown one.
 */
package com.base.widget.reader;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.base.utils.helper.DialogHelper;
import com.base.utils.helper.INoProguard;

import java.util.ArrayList;
import java.util.List;

/**
 * @title WebWidget
 * @description 加入进度条，对ReaderWidget缓存进行支持
 */
public class WebWidget extends LinearLayout implements INoProguard {
    private WebHandler handler = new WebHandler(this);
    private ProgressBar progressBar = null;
    private DialogHelper waitDialog = null;
    private String dialogMessage = null;
    private int progress = 0;
    private ReaderCallback readerCallback = null;
    private boolean cacheEnabled = true;
    private List<ReaderWidget> readerWidgets = new ArrayList<>();
    private LayoutParams layoutParams = new LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
    /**
     * 1-based: the shown page is readerWidgets.get(currentIndex - 1), and it starts at 1 for the
     * page added in the constructor.
     */
    private int currentIndex = 1;
    final public int MODE_NONE = 0x00;
    final public int MODE_PROGRESS = 0x01;
    final public int MODE_DIALOG = 0x02;
    /**
     * Stays MODE_NONE unless statusBar parses to exactly 1 or 2.
     */
    private int statusMode = MODE_NONE;
    private List<JsEntry> jsInterfaces = new ArrayList<>();
    private int counter = 0;
    /**
     * The dialog tasks fall back to a default text when dialogMessage is null; updateDialogTask
     * caps the shown percentage, so a progress of 130 shows as 100%.
     */
    public Runnable showDialogTask = new Runnable() {
        @Override
        public void run() {
            waitDialog.displayMessage("信息", dialogMessage == null ? "正在加载页面，请稍候..."
                    : dialogMessage, noopTask);
        }
    };
    public Runnable updateDialogTask = new Runnable() {
        @Override
        public void run() {
            waitDialog.changeMessage("信息", dialogMessage == null ? "正在加载页面，已加载"
                    + (progress > 100 ? 100 : progress) + "%" : dialogMessage,
                    noopTask);
        }
    };
    public Runnable dismissDialogTask = new Runnable() {
        @Override
        public void run() {
            waitDialog.dismiss();
        }
    };
    public Runnable noopTask = new Runnable() {
        @Override
        public void run() {
        }
    };
    private Context context;
    private AttributeSet attributes;

    public WebWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attributes = attrs;
        String openCache = null;
        try {
            openCache = attrs.getAttributeValue(null, "cache");
        } catch (Exception e) {
        }
        if (openCache != null && openCache.equals("false")) {
            cacheEnabled = false;
        }

        // A missing or non-numeric statusBar makes Integer.valueOf throw, leaving cs at 0, which
        // is MODE_NONE.
        int cs = 0;
        try {
            cs = Integer.valueOf(attrs.getAttributeValue(null, "statusBar"));
        } catch (Exception e) {
        }
        if (cs == MODE_PROGRESS || cs == MODE_DIALOG) {
            this.statusMode = cs;
        }

        // The first page gets the same attrs, so it also reads content, url, cache and open_self
        // from them.
        ReaderWidget readerWidget = new ReaderWidget(context, attrs);
        readerCallback = new ProgressCallbackImpl();
        waitDialog = new DialogHelper(context, handler);
        progressBar = new ProgressBar(context, attrs,
                android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // The bar starts hidden and sits above the page, 3 pixels high.
        progressBar.setProgress(1);
        progressBar.setVisibility(View.GONE);
        this.addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT,
                3));
        this.addView(readerWidget, layoutParams);
        readerWidgets.add(readerWidget);
    }

    /**
     * open selects the mode: 0x01 resets base and content and loads url normally, 0x02 shows
     * content with an optional base, and 0x03 fetches url in local-data mode; any other value only
     * updates the callback.
     */
    public void loadPage(Handler handler, String url, String content,
                         String baseUrl, int open, int openCache) {
        // Without a status mode or handler the page gets no callback, so neither progress nor
        // intercepted links reach this widget.
        if (statusMode == MODE_NONE || handler == null) {
            getNowReaderWidget().setReaderInterface(null);
        } else {
            if (statusMode == MODE_DIALOG) {
                // In dialog mode the wait dialog is shown before loading starts.
                this.handler.post(showDialogTask);
            }
            readerCallback.setHandler(handler);
            getNowReaderWidget().setReaderInterface(readerCallback);
        }
        switch (open) {
            case 0x01:
                // 返回原始状态
                getNowReaderWidget().setBaseURL(null);
                getNowReaderWidget().clearContent();
                getNowReaderWidget().setUseLocalData(false);
                // Because content was just cleared, setUrl loads url rather than stale inline
                // content.
                getNowReaderWidget().setUrl(url);
                break;
            case 0x02:
                getNowReaderWidget().setUseLocalData(false);
                if (baseUrl != null) {
                    getNowReaderWidget().setBaseURL(baseUrl);
                }
                getNowReaderWidget().setContent(content);
                break;
            case 0x03:
                getNowReaderWidget().setUseLocalData(true);
                if (baseUrl != null) {
                    getNowReaderWidget().setBaseURL(baseUrl);
                }
                getNowReaderWidget().setUrlByLocal(url);
                break;
            default:
                break;
        }
    }

    /**
     * 加载远端站点
     *
     * @param url
     */
    public void loadUrl(String url) {
        loadPage(null, url, null, null, 0x01, 0x02);
    }

    /**
     * 加载远端站点
     *
     * @param url
     */
    public void loadUrlWithHandler(String url, Handler handler) {
        loadPage(handler, url, null, null, 0x01, 0x01);
    }

    /**
     * 以本地数据方式加载站点内容
     */
    public void loadContent(String url, String base) {
        loadPage(null, url, null, base, 0x03, 0x02);
    }

    /**
     * 以本地数据方式加载站点内容
     */
    public void loadContentWithHandler(String url, String base, Handler handler) {
        loadPage(handler, url, null, base, 0x03, 0x01);
    }

    /**
     * Replaces the shown page with a new ReaderWidget built from the stored attrs, cutting off any
     * pages after currentIndex first; e.g. with three pages and currentIndex 2, page 2 leaves the
     * view, the list is cut to two, the new page becomes the third and currentIndex becomes 3.
     */
    public ReaderWidget getNewReaderWidget() {
        removeView(readerWidgets.get(currentIndex - 1));
        ReaderWidget readerWidget = new ReaderWidget(context, attributes);
        if (currentIndex < readerWidgets.size()) {
            readerWidgets = readerWidgets.subList(0, currentIndex);
        }
        readerWidgets.add(readerWidget);
        currentIndex++;
        Log.i("webwidget", "readerWidgetList.size:" + readerWidgets.size()
                + " widgetIndex:" + currentIndex);
        addView(readerWidget, layoutParams);
        return readerWidget;
    }

    public ReaderWidget getNowReaderWidget() {
        return readerWidgets.get(currentIndex - 1);
    }

    public DialogHelper getWaitDialog() {
        return waitDialog;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The current page gets the same visibility, which onProgress checks before updating the
        // status display.
        getNowReaderWidget().setVisibility(visibility);
    }

    public void setWaitDialog(DialogHelper waitDialog) {
        this.waitDialog = waitDialog;
    }

    /**
     * Receives progress from the current page and opens intercepted links in a new page; its
     * handler and progress fields are separate from the outer class's.
     */
    private class ProgressCallbackImpl implements ReaderCallback {
        private Handler handler = null;
        private int progress = 1;
        private int loading = 0;
        /**
         * Runs on the handler given to loadPage: at 100 or more it hides the bar; below that it
         * shows the bar if the page is visible and sets its value.
         */
        private Runnable progressTask = new Runnable() {
            public void run() {
                if (progress >= 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (getNowReaderWidget().getVisibility() == WebWidget.VISIBLE) {
                        if (progressBar.getVisibility() == View.GONE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }
                    progressBar.setProgress(progress);
                }
            }
        };

        public ProgressCallbackImpl() {
        }

        @Override
        public void onProgress(int p) {
            // 非当前显示窗口的忽略
            progress = p;
            // Progress from a hidden page clears the status display instead of updating it.
            if (getNowReaderWidget().getVisibility() == WebWidget.VISIBLE) {
                if (statusMode == MODE_PROGRESS) {
                    // Uses the handler set through setHandler, which loadPage calls before
                    // attaching this callback.
                    handler.post(progressTask);
                } else if (statusMode == MODE_DIALOG) {
                    // Below 100 the dialog text is refreshed with the percentage; at 100 or more
                    // the dialog is closed.
                    if (progress < 100) {
                        WebWidget.this.progress = progress;
                        if (loading != 0) {
                            return;
                        }
                        WebWidget.this.handler.post(updateDialogTask);
                    } else {
                        WebWidget.this.handler.post(dismissDialogTask);
                    }
                }
            } else {
                if (statusMode == MODE_PROGRESS) {
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                    }
                } else if (statusMode == MODE_DIALOG) {
                    WebWidget.this.handler.post(dismissDialogTask);
                }
            }
        }

        @Override
        public void setHandler(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void loadWithJs(String url, String base) {
            // The new page becomes current before loadPage runs, so the link opens there and the
            // previous page stays in the list; a stored handler keeps the status display, and a
            // non-null base selects local-data mode over a normal load.
            getNewReaderWidget();
            if (handler != null) {
                if (base != null) {
                    WebWidget.this.loadContentWithHandler(url, base, handler);
                } else {
                    WebWidget.this.loadUrlWithHandler(url, handler);
                }
            } else {
                if (base != null) {
                    WebWidget.this.loadContent(url, base);
                } else {
                    WebWidget.this.loadUrl(url);
                }
            }
            // Each stored JsEntry is added to the new page under its name.
            for (int i = 0; i < jsInterfaces.size(); i++) {
                getNowReaderWidget().addJavascriptInterface(
                        jsInterfaces.get(i).jsObject,
                        jsInterfaces.get(i).jsName);
            }
        }
    }

    /**
     * Pairs a JavaScript-visible name with the object exposed under it.
     */
    private class JsEntry {
        String jsName;
        Object jsObject;
    }
}
