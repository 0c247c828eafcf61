/*
 * Shows one notice in a dialog, taking title, content and create_date from the intent extras and
 * skipping any that are missing. The login button opens MainFragmentActivity, or WelcomeActivity
 * when AppConstants.cateInfoList is empty, and then finishes. The close button and a first back
 * press only finish the activity. A new intent replaces the current one, closes any open dialog
 * and builds a fresh one from the new extras.
 */
package com.nl.bmmc.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.base.utils.store.IDataStore;
import com.nl.bistore.bmmc.pojo.NoticeInfo;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.util.AppConstants;
import com.xdl.bmmc.hn.activity.R;

public class RemindDiaActivity extends BaseActivity {
	private static IDataStore<NoticeInfo> noticeStore = null;
	private TextView titleView,contentView,timeView;
	private AlertDialog remindDialog;
	private void launchMain()
	{
		Intent intent;
		if(AppConstants.cateInfoList.size() == 0)
		{
			intent = new Intent(this, WelcomeActivity.class);
		}else{
			intent = new Intent(this, MainFragmentActivity.class);
		}
		startActivity(intent);
		this.finish();
	}
	public void showDialog()
	{
		View view = getLayoutInflater().inflate(R.layout.remind_dialog_show,null);
		titleView = (TextView) view.findViewById(R.id.title);
		contentView = (TextView) view.findViewById(R.id.content);
		timeView = (TextView) view.findViewById(R.id.time);
		
		String title = null,content=null,time=null;
		Intent it = getIntent();
		if(it != null && it.getExtras() != null){
			title = it.getExtras().getString("title");
			content = it.getExtras().getString("content");
			time = it.getExtras().getString("create_date");
			if(title != null)titleView.setText(title);
			if(content != null)contentView.setText(content);
			if(time != null)timeView.setText(time);
		}
		AlertDialog  dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle(this.getResources().getString(R.string.app_name)+" 通知");
		dialog.setView(view);
		dialog.setButton("登录", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				launchMain();
			}
		});
		dialog.setButton2("关闭", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				RemindDiaActivity.this.finish();
			}
		});
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// A repeat count of 0 reacts only to the first back event, not to auto-repeats
				// while the key is held.
				if(KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0)
				{
					RemindDiaActivity.this.finish();
				}
				// Returning false leaves the back key to the dialog's default handling as well.
				return false;
			}
		});
		dialog.show();
		remindDialog = dialog;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showDialog();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Needed so getIntent in showDialog reads the new extras, not the ones the activity
		// started with.
		setIntent(intent);
		if(remindDialog != null && remindDialog.isShowing())
		{
			// Dismissed first so a second notice does not stack a dialog over the first.
			remindDialog.dismiss();
		}
		showDialog();
	}
}
