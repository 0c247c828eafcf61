/*
 * Maps message codes to WebWidget's wait-dialog tasks: 0x1101 shows the dialog, 0x1102 updates it
 * and 0x1103 dismisses it, each posted back onto this handler's own queue.
 */
package com.base.widget.reader;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * @title WebHandler
 * @description 用于接收异步加载消息，并弹出对话框等操作
 */
public class WebHandler extends Handler {
    private WebWidget owner;

    public WebHandler(WebWidget owner) {
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        // Does nothing once the hosting Activity is finishing.
        if (owner.getContext() instanceof Activity
                && ((Activity) owner.getContext()).isFinishing()) {
            return;
        }

        switch (msg.what) {
            case 0x1101:
                final String error = (String) msg.obj;
                // The dialog text comes from WebWidget's dialogMessage and progress fields, not
                // from this message.
                post(owner.showDialogTask);
                break;
            case 0x1102:
                final String msgUpdate = (String) msg.obj;
                post(owner.updateDialogTask);
                break;
            case 0x1103:
                post(owner.dismissDialogTask);
                break;
            default:
                break;
        }
    }
}
