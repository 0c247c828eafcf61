/*
 * Shows the morefriend layout with a friend list view and a back button that finishes the
 * activity. onCreate reads oper_id from the intent, then looks up the views, then wires the back
 * button, which needs initViews to have run first.
 */
package com.nl.bmmc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.nl.bistore.bmmc.pojo.OperatorInfo;
import com.nl.bmmc.activity.base.BaseActivity;
import com.xdl.bmmc.hn.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户自己更多点击列表
 * 
 * 
 */
public class MoreFriendActivity extends BaseActivity {

	Button returnButton; // 返回按钮
	ListView friendListView; // 好友列表
	String operId = "";
	List<OperatorInfo> friends = new ArrayList<OperatorInfo>();

	List<OperatorInfo> pendingFriends = new ArrayList<OperatorInfo>();

	void initViews() {
		returnButton = (Button) findViewById(R.id.return_main_bt);
		friendListView = (ListView) findViewById(R.id.user_friendList);
	}

	void readOperId() {
		// The launching intent must carry extras: getExtras returns null otherwise, and this call
		// then throws.
		operId = this.getIntent().getExtras().getString("oper_id");
	}

	void bindListeners() {

		returnButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MoreFriendActivity.this.finish();

			}

		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.morefriend);
		readOperId();
		initViews();
		bindListeners();

	}
}
