/*
 * Shows a non-cancelable prompt about a new work order. The confirm button opens WorkOrderActivity
 * and the cancel button does not; both close the dialog and finish this activity. The dialog
 * appears only while AppState.enabled is true, and showing it sets that flag to false. onDestroy
 * dismisses the dialog.
 */
package com.nl.bmmc.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.activity.jituan.GenericDialog;
import com.nl.bmmc.util.AppState;
import com.xdl.bmmc.hn.activity.R;

public class DialogActivity extends BaseActivity {
	private GenericDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_layout);
		// The field is null on every fresh instance, so the dialog is built on each creation.
		if (dialog == null) {
			dialog = GenericDialog.createDialog(this, "提示", "你有新的工单待处理！",
					"去处理", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							Intent intent = new Intent(DialogActivity.this, WorkOrderActivity.class);
							startActivity(intent);
							dialog.cancel();
							DialogActivity.this.finish();
						}
					}, "取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.cancel();
							DialogActivity.this.finish();
						}
					});
		}
		// Clearing the flag after showing stops a later onCreate from showing the prompt again
		// while the flag stays false.
		if (AppState.enabled) {
			dialog.show();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			AppState.enabled = false;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog window from outliving the activity.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
