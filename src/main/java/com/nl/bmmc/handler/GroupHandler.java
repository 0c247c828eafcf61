package com.nl.bmmc.handler;

import android.os.Handler;
import android.os.Message;

import com.nl.bmmc.activity.GroupActivity;

/**
 * Routes GroupActivity's message codes to its UI methods.
 */
public class GroupHandler extends Handler {

	private GroupActivity activity;

	public GroupHandler(GroupActivity activeityContext) {
		super();
		this.activity = activeityContext;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what){
		case 0:
			activity.showGroupList();
			break;
		case 20:
			activity.navigateToPerson();
			break;
		// Codes 3 and 5 are accepted but do nothing here.
		case 3:
		case 5:
			break;
		case 15:
			activity.showNoGroupHint();
			break;
		}
		super.handleMessage(msg);
	}
}
