/*
 * Maps InteracterActivity result codes to UI steps through its progress helper. Code 0 sets up the
 * list, codes 1 and 9 report failure and close the screen, code 3 refreshes the data and code 7
 * shows a no-data state.
 */
package com.nl.bmmc.handler;

import android.os.Handler;
import android.os.Message;

import com.base.utils.model.RetMsg;
import com.nl.bmmc.activity.InteracterActivity;
import com.nl.bmmc.core.AppConfig;

public class InteracterHandler extends Handler {

	private InteracterActivity activity;

	public InteracterHandler(InteracterActivity activeityContext) {
		super();
		this.activity = activeityContext;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what){
		case 0:
			// setupList runs before dismissDialog, so the progress dialog stays up until the list
			// is ready.
			activity.setupList();
			activity.getProgressHelper().dismissDialog();
			break;
		case 1:
			activity.getProgressHelper().dismissDialog();
			activity.getProgressHelper().showShortToast("请求失败:"+AppConfig.requestErrorMsg);
			activity.finish();
			break;
		case 9:
			activity.getProgressHelper().dismissDialog();
			RetMsg retmsg = (RetMsg) msg.obj;
			activity.getProgressHelper().showShortToast("查询失败:"+AppConfig.requestErrorMsg);
			activity.finish();
			break;
		case 3:
			// Codes 3 and 7 leave the progress dialog as it is.
			activity.refreshData();
			break;
		case 7:
			activity.showNoData();
			break;
		}
		super.handleMessage(msg);
	}
}
