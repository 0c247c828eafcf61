/*
 * Maps PersonActivity result codes to UI steps through its result handler. Code 1 reports a failed
 * request and closes the screen, codes 13, 15 and 17 all update the buttons, and code 2 refreshes
 * the view.
 */
package com.nl.bmmc.handler;

import android.os.Handler;
import android.os.Message;

import com.nl.bmmc.activity.PersonActivity;
import com.nl.bmmc.core.AppConfig;

public class PersonHandler extends Handler {

	private PersonActivity activity;
	
	public PersonHandler(PersonActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what){
		case 1:
			activity.getResultHandler().dismissDialog();
			activity.getResultHandler().showShortToast("请求失败:"+AppConfig.requestErrorMsg);
			activity.finish();
			break;
		case 13:
		// These three codes share one button update.
		case 15:
		case 17:
			activity.updateButtons();
			break;
		case 2:
			activity.refreshView();
			break;
		}
		super.handleMessage(msg);
	}
}
