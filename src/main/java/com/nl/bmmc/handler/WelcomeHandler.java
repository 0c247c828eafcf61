/*
 * Turns login and startup result codes posted to this handler into navigation for the
 * WelcomeActivity it holds. Code 1 (success) opens MainFragmentActivity. The failure codes close
 * the progress dialog and show a toast, and most of them also finish the activity. Code 9 forwards
 * the activity's own launch intent to a screen chosen by the activity's launcherType. The error
 * texts are read from static AppConfig fields when the message is handled, so whatever those
 * fields hold at that moment is shown.
 */
package com.nl.bmmc.handler;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.pojo.LoginResponseInfo;
import com.nl.bmmc.activity.ChartActivity;
import com.nl.bmmc.activity.DailyMmsActivity;
import com.nl.bmmc.activity.InteracterActivity;
import com.nl.bmmc.activity.MainFragmentActivity;
import com.nl.bmmc.activity.MessageCenterActivity;
import com.nl.bmmc.activity.RemindDiaActivity;
import com.nl.bmmc.activity.RibaoActivity;
import com.nl.bmmc.activity.ToutiaoActivity;
import com.nl.bmmc.activity.WelcomeActivity;
import com.nl.bmmc.activity.desktop.CommandDetailActivity;
import com.nl.bmmc.core.AppConfig;

public class WelcomeHandler extends Handler {
	public static WelcomeActivity currentActivity;
	private WelcomeActivity welcomeActivity;

	public WelcomeHandler(WelcomeActivity welcomeActivity) {
		this.welcomeActivity = welcomeActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The dialog is closed before the next screen opens, and finishing afterwards takes
			// the welcome screen off the back stack.
			welcomeActivity.getHandler().dismissDialog();
			Intent intent = new Intent();
			intent.setClass(welcomeActivity, MainFragmentActivity.class);
			welcomeActivity.startActivity(intent);
			welcomeActivity.finish();
			break;
		case 2:
			welcomeActivity.getHandler().dismissDialog();
			welcomeActivity.getHandler().showShortToast(
					"登陆失败:" + AppConfig.requestErrorMsg);
			welcomeActivity.finish();
			break;
		case 3:
			// Code 3 shows an alert whose OK button finishes the activity, and it also shows a
			// toast. Unlike codes 2, 4, 5 and 8, it does not finish right away but waits for the
			// user to press OK.
			AlertDialog.Builder builder = new AlertDialog.Builder(
					welcomeActivity);
			builder.setTitle("提示");
			builder.setMessage("服务端接口异常,请稍后再试");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							welcomeActivity.finish();
						}
					});
			builder.create().show();
			welcomeActivity.getHandler().dismissDialog();
			welcomeActivity.getHandler().showShortToast("连接服务失败:" + AppConfig.requestErrorMsg);
			break;
		case 4:
			welcomeActivity.getHandler().dismissDialog();
			welcomeActivity.getHandler().showShortToast(
					"登陆失败:" + AppConfig.authErrorMsg);
			welcomeActivity.finish();
			break;
		case 5:
			welcomeActivity.getHandler().dismissDialog();
			welcomeActivity.getHandler().showShortToast(
					"登陆失败:" + AppConfig.userErrorMessage);
			welcomeActivity.finish();
			break;
		// Codes 6 and 7 report the failure but leave the welcome activity open.
		case 6:
			welcomeActivity.getHandler().dismissDialog();
			welcomeActivity.getHandler().showShortToast(
					"登陆失败:" + AppConfig.loginWarnMessage);
			break;
		case 7:
			welcomeActivity.getHandler().dismissDialog();
			RetMsg rm = (RetMsg) msg.obj;
			// Code 7 expects msg.obj to be a RetMsg wrapping a LoginResponseInfo; the toast shows
			// the state description from its session info.
			LoginResponseInfo info = (LoginResponseInfo) rm.getObj();
			welcomeActivity.getHandler().showShortToast(
					"登陆失败:" + info.getSessionInfo().getStateDesc());
			break;
		case 8:
			welcomeActivity.getHandler().dismissDialog();
			welcomeActivity.getHandler()
					.showShortToast("登陆失败:用户不存在或者用户已锁定，请与4A管理员联系");
			welcomeActivity.finish();
			break;
		case 9:
			welcomeActivity.getHandler().dismissDialog();
			Intent outerIntent = welcomeActivity.getIntent();
			// Routing needs a launch intent that has extras and a non-empty launcherType;
			// otherwise the activity just finishes. launcherType must not be null here, because
			// length() is called on it.
			if (outerIntent != null && outerIntent.getExtras() != null
					&& welcomeActivity.launcherType.length() > 0) {
				// Only an arg1 of exactly 123 stores true in the "launched" extra; any other value
				// stores false.
				boolean launched = (msg.arg1 == 123) ? true : false;
				// The original launch intent is reused, so all of its extras travel to whichever
				// activity is chosen below.
				outerIntent.putExtra("launched", launched);

				if (welcomeActivity.launcherType.equals("touTiao")) {
					outerIntent.setClass(welcomeActivity,
							ToutiaoActivity.class);
					welcomeActivity.startActivity(outerIntent);
					welcomeActivity.finish();
				} else if (welcomeActivity.launcherType.equals("riBao")) {
					// For riBao the target depends on unusedText: "HNAC" selects DailyMmsActivity,
					// and any other value selects RibaoActivity.
					if (welcomeActivity.unusedText.equals("HNAC")) {
						outerIntent.setClass(welcomeActivity,
								DailyMmsActivity.class);
					} else {
						outerIntent.setClass(welcomeActivity,
								RibaoActivity.class);
					}
					welcomeActivity.startActivity(outerIntent);
					welcomeActivity.finish();

				} else if (welcomeActivity.launcherType.equals("kpi")
						|| welcomeActivity.launcherType.equals("zhuanti")) {

					outerIntent.setClass(welcomeActivity, ChartActivity.class);
					welcomeActivity.startActivity(outerIntent);
					welcomeActivity.finish();
				} else if (welcomeActivity.launcherType.equals("notice")) {
					outerIntent.setClass(welcomeActivity,
							RemindDiaActivity.class);
					welcomeActivity.startActivity(outerIntent);
					welcomeActivity.finish();
				} else if (welcomeActivity.launcherType.equals("Interacter")) {
					outerIntent.setClass(welcomeActivity,
							InteracterActivity.class);
					welcomeActivity.startActivity(outerIntent);
					welcomeActivity.finish();
				} else if (welcomeActivity.launcherType.equals("deskTop")) {
					outerIntent.setClass(welcomeActivity,
							CommandDetailActivity.class);
					welcomeActivity.startActivity(outerIntent);
					welcomeActivity.finish();
				} else if (welcomeActivity.launcherType.equals("messageCenter")) {
					outerIntent.setClass(welcomeActivity,
							MessageCenterActivity.class);
					welcomeActivity.startActivity(outerIntent);
					welcomeActivity.finish();
				}
				else if(welcomeActivity.launcherType.equals("newVersion")){
					// Clearing launcherType means a later code 9 takes the plain finish branch.
					// The break leaves the switch without finishing, so the welcome activity stays
					// open while checkUpdate runs.
					welcomeActivity.launcherType = "";
					welcomeActivity.checkUpdate();
					break;
				}
				
				else {
					// A launcherType not matched above starts the intent with its target left
					// unchanged.
					welcomeActivity.startActivity(outerIntent);
					welcomeActivity.finish();
				}
			} else {

				welcomeActivity.finish();
			}

			break;

		default:
			break;
		}
		super.handleMessage(msg);
	}
}
