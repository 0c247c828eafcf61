/*
 * Maps RibaoActivity result codes to report rendering, dialog handling and review refreshes. Code
 * 1 reports failure and closes the screen, and code 7 shows item info.
 */
package com.nl.bmmc.handler;

import android.os.Handler;
import android.os.Message;

import com.nl.bmmc.activity.RibaoActivity;
import com.nl.bmmc.core.AppConfig;

public class RibaoHandler extends Handler {

	private RibaoActivity activity;

	public RibaoHandler(RibaoActivity activeityContext) {
		super();
		this.activity = activeityContext;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what){
		case 0:
			// There is no break here, so code 0 falls into code 3 and the dialog is dismissed
			// after the report renders.
			activity.renderReport();
		case 3:
			activity.getMessageHandler().dismissDialog();
			break;
		case 1:
			activity.getMessageHandler().dismissDialog();
			activity.getMessageHandler().showShortToast("请求失败:"+AppConfig.requestErrorMsg);
			activity.finish();
			break;
		case 7:
			activity.showItemInfo();
			break;
		case 4:
		case 5:
			// Codes 4 and 5 share one review refresh.
			activity.refreshReviews();
			break;
		}
		super.handleMessage(msg);
	}
}
