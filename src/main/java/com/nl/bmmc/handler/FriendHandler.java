/*
 * Maps result codes from FriendActivity's background requests to view updates and dialog handling.
 * Request and query failures (codes 1 and 12) show a toast and close the screen. The remaining
 * codes refresh user info, show recommendations or a no-data state, hide loading, or set the
 * avatar.
 */
package com.nl.bmmc.handler;

import android.os.Handler;
import android.os.Message;

import com.base.utils.model.RetMsg;
import com.nl.bmmc.activity.FriendActivity;
import com.nl.bmmc.core.AppConfig;

public class FriendHandler extends Handler {

	private FriendActivity activity;
	
	public FriendHandler(FriendActivity activeityContext) {
		super();
		this.activity = activeityContext;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what){
		case 0:
			activity.getDialogHelper().dismissDialog();
			break;
		case 4:
		case 5:
			activity.getDialogHelper().dismissDialog();
			break;
		case 1:
			activity.getDialogHelper().dismissDialog();
			activity.getDialogHelper().showShortToast("请求失败:"+AppConfig.requestErrorMsg);
			activity.finish();
			break;
		case 12:
			activity.getDialogHelper().dismissDialog();
			RetMsg retmsg = (RetMsg)msg.obj;
			// The toast text comes from AppConfig.requestErrorMsg, not from the RetMsg in msg.obj.
			activity.getDialogHelper().showShortToast("查询失败:"+AppConfig.requestErrorMsg);
			activity.finish();
			break;
		case 2:
			activity.refreshUserInfo();
			break;
		case 6:
			activity.showRecommend();
			activity.getDialogHelper().dismissDialog();
			break;
		// Codes 7, 8, 10 and 11 only change the activity's views and leave any dialog as it is.
		case 7:
			activity.showNoData();
			break;
		case 8:
			activity.hideLoading();
			break;
		case 10:
			activity.loadHeadImage();
			break;
		case 11:
			activity.setDefaultAvatar();
			break;
		}
		super.handleMessage(msg);
	}
}
