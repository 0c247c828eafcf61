/*
 * Turns the results of ReaderWidget's background fetches into UI work on the looper of the thread
 * that built it: a fetched page body becomes the widget's content, and a failure opens a retry
 * dialog.
 */
package com.base.widget.reader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

/**
 * @title ReaderHandler
 * @description 用于接收异步加载消息，并弹出对话框等操作
 */
public class ReaderHandler extends Handler {
    private ReaderWidget widget = null;

    public ReaderHandler(ReaderWidget widget) {
        this.widget = widget;
    }

    public void handleMessage(Message msg) {
        // Messages are dropped once the hosting Activity is finishing, so no content load or
        // dialog touches a closing window.
        if (widget.getContext() instanceof Activity
                && ((Activity) widget.getContext()).isFinishing()) {
            return;
        }

        switch (msg.what) {
            // 0x1101 carries the fetched page body as a String.
            case 0x1101:
                String result = (String) msg.obj;
                widget.setContent(result);
                break;
            case 0x1102:
                // 0x1102 carries {error message, url} in that order, as built by loadRemote's
                // catch block.
                final String[] objs = (String[]) msg.obj;
                String error = objs[0];
                final String url = objs[1];
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        widget.getContext());
                builder.setTitle("信息");
                builder.setMessage(error + "," + "是否重试?");
                builder.setPositiveButton("重试",
                        new AlertDialog.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Retry starts a fresh background fetch of the same url.
                                widget.loadRemote(url);
                            }
                        });
                builder.setNegativeButton("取消",
                        new AlertDialog.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel reports 200 so the progress callback treats the load as
                                // finished: any value of 100 or more hides the bar or dismisses
                                // the dialog.
                                widget.reportProgress(200);
                            }
                        });
                builder.create();
                builder.show();
                break;
            default:
                break;
        }
    }
}
