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
		// Code 3 is accepted but does nothing here. Code 5 (group created) reloads the list, which
		// the dialog's own reload may have fetched before the new group was stored.
		case 3:
			break;
		case 5:
			activity.loadGroupList();
			break;
		case 15:
			activity.showNoGroupHint();
			break;
		}
		super.handleMessage(msg);
	}
}
