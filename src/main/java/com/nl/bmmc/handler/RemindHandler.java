/*
 * Maps RemindActivity result codes to paging and notice-display steps. Both success paths dismiss
 * the dialog and append a page, and code 1 reports failure and closes the screen.
 */
package com.nl.bmmc.handler;

import android.os.Handler;
import android.os.Message;

import com.nl.bmmc.activity.RemindActivity;
import com.nl.bmmc.core.AppConfig;

public class RemindHandler extends Handler {

	private RemindActivity activity;
	
	public RemindHandler(RemindActivity activeityContext) {
		super();
		this.activity = activeityContext;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what){
		case 0:
			activity.getHandler().dismissDialog();
			activity.appendPage();
			// Code 0 shows the notices for the appended page.
			activity.showNotices();
			break;
		case 1:
			activity.getHandler().dismissDialog();
			activity.getHandler().showShortToast("请求失败:"+AppConfig.requestErrorMsg);
			activity.finish();
			break;
		case 2:
			activity.getHandler().dismissDialog();
			activity.appendPage();
			// Code 2 appends the page as code 0 does, but instead of showing notices it adds an
			// empty placeholder, refreshes the adapter, then clears and resizes the footer, in
			// that order.
			activity.addEmptyPlaceholder();
			activity.refreshAdapter();
			activity.clearFooter();
			activity.resizeFooter();
		break;
		}
		super.handleMessage(msg);
	}
}
