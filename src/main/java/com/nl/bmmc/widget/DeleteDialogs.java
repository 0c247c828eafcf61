package com.nl.bmmc.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 删除确认对话框。
 */
public class DeleteDialogs {

	/**
	 * which: 0 确定删除, 1 取消
	 */
	public interface DeleteCallback {
		void onDialogClick(int which);
	}

	public static void show(Context context, DialogInterface.OnCancelListener cancelListener,
			final DeleteCallback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("温馨提示：");
		builder.setMessage("确定删除？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				callback.onDialogClick(0);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				callback.onDialogClick(1);
			}
		});
		builder.setOnCancelListener(cancelListener);
		builder.create().show();
	}
}
