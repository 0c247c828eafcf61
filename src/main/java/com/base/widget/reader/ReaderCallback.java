/*
 * Callback contract through which a reader view reports load progress, passes on intercepted links
 * and receives a handler.
 */
package com.base.widget.reader;

import android.os.Handler;

/**
 * @title ReaderCallback
 * @description 用于与主控件交互的接口
 */
public interface ReaderCallback {
    void setHandler(Handler handler);

    void loadWithJs(String url, String base);

    void onProgress(int progress);
}
