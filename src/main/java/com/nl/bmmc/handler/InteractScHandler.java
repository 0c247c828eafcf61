/*
 * Maps InteractScActivity result codes to UI steps through its weak handler's dialog helpers. Code
 * 0 shows the list, codes 1 and 10 report failure and close the screen, and code 7 shows a no-data
 * state.
 */
package com.nl.bmmc.handler;

import android.os.Handler;
import android.os.Message;

import com.base.utils.model.RetMsg;
import com.nl.bmmc.activity.InteractScActivity;
import com.nl.bmmc.core.AppConfig;

public class InteractScHandler extends Handler {

	private InteractScActivity activity;

	public InteractScHandler(InteractScActivity activeityContext) {
		super();
		this.activity = activeityContext;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what){
		case 0:
			// The list is built before the dialog is dismissed, so the dialog covers the rebuild.
			activity.showList();
			activity.getWeakHandler().dismissDialog();
			break;
		case 1:
			activity.getWeakHandler().dismissDialog();
			activity.getWeakHandler().showShortToast("请求失败:"+AppConfig.requestErrorMsg);
			activity.finish();
			break;
		case 10:
			// Code 10 is a query failure. Like code 1, it dismisses the dialog, shows a toast and
			// finishes the activity.
			activity.getWeakHandler().dismissDialog();
			RetMsg retmsg = (RetMsg) msg.obj;
			activity.getWeakHandler().showShortToast("查询失败:"+AppConfig.requestErrorMsg);
			activity.finish();
			break;
		case 7:
			activity.showNoData();
			break;
		}
		super.handleMessage(msg);
	}
}
