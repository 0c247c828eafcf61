/*
 * Exposes methods to JavaScript running in a WebView, each one acting on the Activity passed to
 * the constructor. Depending on the call, it ends the process, opens the SMS composer, shows a
 * confirmation dialog for cache clearing or logout, opens another WebContainerActivity, or returns
 * a result to the activity that launched this one. WebView invokes @JavascriptInterface methods on
 * its own background thread, not the UI thread.
 */
package com.nl.bmmc.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.nl.bmmc.core.CommonUtil;
import com.nl.bmmc.core.FileCache;
import com.xdl.bmmc.hn.activity.R;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
	private Activity activity;

	public JsBridge(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 结束当前进程退出应用
	 */
	@JavascriptInterface
	public void ExitApp() {
		// Kills the app's own process outright, so no activity receives its finish callbacks.
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
	}

	/**
	 * 通过短信分享内容
	 */
	@JavascriptInterface
	public void bmmcShare(final String smsBody) {
		String[] permissions = new String[] { Manifest.permission.SEND_SMS };
		// The composer opens only after CommonUtil reports SEND_SMS as granted. On denial a toast
		// is shown and nothing is sent.
		CommonUtil.requestPermissions(activity, new CommonUtil.PermissionCallback() {
			@Override
			public void onGranted() {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.putExtra("sms_body", smsBody);
				intent.setType("vnd.android-dir/mms-sms");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			}

			@Override
			public void onDenied() {
				Toast.makeText(activity, "未获取到发送短信权限！", Toast.LENGTH_SHORT).show();
			}
		}, new String[][] { permissions });
		
	}

	/**
	 * 弹出清理缓存提示框
	 */
	@JavascriptInterface
	public void clearCacheFiles() {
		new AlertDialog.Builder(activity)
				.setTitle("清缓提示")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(R.string.show_clear_cache)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Clearing runs only from the positive button; the cancel button just
						// closes the dialog and leaves the files untouched.
						FileCache.clearCache(); // 清除缓存信息
						FileCache.clearStorage(); // 清除存储文件
						Toast.makeText(activity, "缓存清理成功！",
								Toast.LENGTH_SHORT).show();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create()
				.show();
	}
	
	/**
	 * 关闭WebView
	 */
	@JavascriptInterface
	public void closeWebKitWithCallBack(String jsMethod, String jsValue) {
		// The launching activity receives result code 1, with the JavaScript method name and value
		// as extras, in onActivityResult; this activity then finishes.
		Intent _intent = new Intent();
		_intent.putExtra("jsMethod", jsMethod);
		_intent.putExtra("jsValue", jsValue);
		activity.setResult(1, _intent);
		activity.finish();
	}
	
	/**
	 * 本地uuid
	 */
	@JavascriptInterface
	public void getMachineUuid(String retJson) {
		// Only a WebContainerActivity can answer; with any other host activity the call is
		// ignored.
		if (activity instanceof WebContainerActivity) {
			WebContainerActivity _activity = (WebContainerActivity) activity;
			_activity.sendDeviceId(retJson);
		}
	}
	
	@JavascriptInterface
	public void openWebKit(String params) {
		try {
			// params must be a JSON object holding both pageUrl and params strings, such as
			// {"pageUrl":"a.html","params":"x=1"}. A missing key or invalid JSON throws a
			// JSONException, which is only logged, so no page opens. Null or empty params opens
			// the container with no extras.
			if(!TextUtils.isEmpty(params)) {
				JSONObject _object = new JSONObject(params);
				String _pageUrl = _object.getString("pageUrl");
				String _params = _object.getString("params");
				
				Intent _intent = new Intent(activity, WebContainerActivity.class);
				Bundle _bundle = new Bundle();
				_bundle.putString("pageUrl", _pageUrl);
				_bundle.putString("params", _params);
				_intent.putExtras(_bundle);
				// The container is started for result, so a child calling closeWebKitWithCallBack
				// hands jsMethod and jsValue back to this activity.
				activity.startActivityForResult(_intent, 1);
			} else {
				Intent _intent = new Intent(activity, WebContainerActivity.class);
				activity.startActivityForResult(_intent, 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 退出登录
	 */
	@JavascriptInterface
	public void userLoginOut() {
		new AlertDialog.Builder(activity)
			.setTitle("温馨提示")
			.setIcon(android.R.drawable.ic_dialog_info)
			.setMessage(R.string.logout)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Forgets the stored user, then replaces this activity with the login screen;
					// cancel only closes the dialog.
					MenuMoreActivity.forgetUser(activity);
					Toast.makeText(activity, "用户注销成功！", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(activity, LoginActivity.class);
					activity.startActivity(intent);
					activity.finish();
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			}).create()
			.show();
	}
}
