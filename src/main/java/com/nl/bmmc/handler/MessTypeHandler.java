/*
 * Maps MessTypeActivity result codes to list and dialog steps. Code 0 refreshes the list, code 1
 * reports an empty result and code 2 reports a failed query and closes the screen.
 */
package com.nl.bmmc.handler;

import android.os.Handler;
import android.os.Message;

import com.base.utils.model.RetMsg;
import com.nl.bmmc.activity.MessTypeActivity;
import com.nl.bmmc.core.AppConfig;

public class MessTypeHandler extends Handler {

	private MessTypeActivity activity;
	
	public MessTypeHandler(MessTypeActivity activeityContext) {
		super();
		this.activity = activeityContext;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what){
		case 0:
			// The list is refreshed before the dialog is dismissed.
			activity.refreshList();
			activity.getDialogHelper().dismissDialog();
			break;
		case 1:
			activity.getDialogHelper().dismissDialog();
			// An empty result shows a toast only and keeps the screen open, unlike code 2.
			activity.getDialogHelper().showShortToast("暂无数据!");
			break;
		case 2:
			activity.getDialogHelper().dismissDialog();
			RetMsg retmsg = (RetMsg) msg.obj;
			activity.getDialogHelper().showShortToast("查询失败:"+AppConfig.requestErrorMsg);
			activity.finish();
			break;
		}
		super.handleMessage(msg);
	}
}
