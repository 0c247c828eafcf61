/*
 * Sends the list-loaded code (0) and the empty-result code (2) to the matching
 * IdeasExpandableListView calls. Other codes are ignored.
 */
package com.nl.bmmc.handler;

import android.os.Handler;
import android.os.Message;

import com.nl.bmmc.activity.IdeasExpandableListView;

public class IdeasListHandler extends Handler {

	private IdeasExpandableListView activity;
	
	public IdeasListHandler(IdeasExpandableListView activeityContext) {
		super();
		this.activity = activeityContext;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what){
		case 0:
			activity.showList();
			break;
		case 2:
			activity.showEmptyHint();
			break;
		}
		super.handleMessage(msg);
	}
}
