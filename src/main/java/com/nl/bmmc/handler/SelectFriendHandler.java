/*
 * Maps SelectFriendActivity result codes to list display. Code 0 shows the list, code 1 shows the
 * empty state and code 2 reports a failed query and closes the screen.
 */
package com.nl.bmmc.handler;

import android.os.Handler;
import android.os.Message;

import com.base.utils.model.RetMsg;
import com.nl.bmmc.activity.SelectFriendActivity;
import com.nl.bmmc.core.AppConfig;

public class SelectFriendHandler extends Handler {

	private SelectFriendActivity activity;
	
	public SelectFriendHandler(SelectFriendActivity activeityContext) {
		super();
		this.activity = activeityContext;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what){
		case 0:
			activity.showList();
			activity.getHandler().dismissDialog();
			break;
		case 1:
			// Both list outcomes update the view before the dialog is dismissed. Only the failure
			// code closes the screen.
			activity.showEmpty();
			activity.getHandler().dismissDialog();
			break;
		case 2:
			activity.getHandler().dismissDialog();
			RetMsg retmsg = (RetMsg) msg.obj;
			activity.getHandler().showShortToast("查询失败:"+AppConfig.requestErrorMsg);
			activity.finish();
			break;
		}
		super.handleMessage(msg);
	}
}
