/*
 * Runs result codes posted to ChartActivity as UI steps on the thread that owns this handler, with
 * msg.what choosing the step. The steps are a reload, closing the dialog, a failure toast that
 * ends the screen, or one of the review, explanation or approve refreshes. Unlisted codes do
 * nothing.
 */
package com.nl.bmmc.handler;

import android.os.Handler;
import android.os.Message;

import com.nl.bmmc.activity.ChartActivity;
import com.nl.bmmc.core.AppConfig;

public class ChartHandler extends Handler {

	private ChartActivity activity;
	
	public ChartHandler(ChartActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// A reply that arrives after back was pressed finds the views released; it is dropped.
		if (activity.isFinishing()) {
			return;
		}
		switch (msg.what){
		case 0:
			// There is no break here, so after reloading, code 0 falls into code 3 and the
			// progress dialog is dismissed in both cases.
			activity.reloadData();
		case 3:
			activity.getHandler().dismissDialog();
			break;
		case 1:
			activity.getHandler().dismissDialog();
			activity.getHandler().showShortToast("请求失败:"+AppConfig.requestErrorMsg);
			activity.finish();
			break;
		case 4:
		case 5:
			activity.refreshReviewCount();
			break;
		case 7:
			activity.showExplanation();
			break;
		case 8:
			activity.onReviewUpdated();
			break;
		case 9:
			activity.onApproveUpdated();
			break;
		case 10:
			activity.showApproveCounts();
			break;
		}
		super.handleMessage(msg);
	}
}
