/*
 * Keeps one indeterminate ProgressDialog per helper, created on the first displayMessage and
 * reused after that. changeMessage swaps the title, text and cancel task on the existing dialog.
 */
package com.base.utils.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

/**
 * 等待对话框：显示、更新文字、关闭。用户取消对话框时，把传入的任务投递到 handler 所在线程执行
 */
public class DialogHelper {
	private Context context;
	private Handler handler;
	private ProgressDialog dialog = null;
	private Runnable cancelTask = null;

	public DialogHelper(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 显示等待对话框，已显示时只更新文字
	 */
	public void displayMessage(String title, String msg, Runnable onCancel) {
		if (dialog == null) {
			dialog = new ProgressDialog(context);
			dialog.setIndeterminate(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface d) {
					// cancelTask is read when the user cancels, so the task from the latest
					// displayMessage or changeMessage runs, posted to the handler's thread. A null
					// task just closes the dialog.
					if (cancelTask != null) {
						handler.post(cancelTask);
					}
				}
			});
		}
		// By this point the dialog exists, so changeMessage never takes its early return here.
		changeMessage(title, msg, onCancel);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * 更新对话框的标题和文字，对话框尚未创建时不做处理
	 */
	public void changeMessage(String title, String msg, Runnable onCancel) {
		if (dialog == null) {
			return;
		}
		cancelTask = onCancel;
		dialog.setTitle(title);
		dialog.setMessage(msg);
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
