/*
 * Decides where the app goes after a login attempt. The launching intent is reused, and its target
 * class is set from the result code. Success routes by launcherType, or by the action prefix of
 * orgCode, to the requested screen or a gesture screen. Each failure code shows its own toast and
 * returns to LoginActivity. Every handled code then starts that intent and finishes this activity.
 */
package com.nl.bmmc.handler;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.pojo.LoginResponseInfo;
import com.nl.bmmc.activity.ChartActivity;
import com.nl.bmmc.activity.DailyMmsActivity;
import com.nl.bmmc.activity.GestureCheckOutActivity;
import com.nl.bmmc.activity.GestureCreatActivity;
import com.nl.bmmc.activity.InteracterActivity;
import com.nl.bmmc.activity.LoginActivity;
import com.nl.bmmc.activity.LoginingActivity;
import com.nl.bmmc.activity.MessageCenterActivity;
import com.nl.bmmc.activity.RemindDiaActivity;
import com.nl.bmmc.activity.RibaoActivity;
import com.nl.bmmc.activity.ToutiaoActivity;
import com.nl.bmmc.activity.desktop.CommandDetailActivity;
import com.nl.bmmc.core.AppConfig;
import com.nl.bmmc.common.GestureConfig;

public class LoginingHandler extends Handler {

	private LoginingActivity activity;
	private String orgCode;
	/**
	 * orgCode is kept so that a successful login can choose between the gesture check and gesture
	 * creation.
	 */
	public LoginingHandler(LoginingActivity activity, String orgCode) {
		super();
		this.activity = activity;
		this.orgCode  = orgCode;
	}

	@Override
	public void handleMessage(Message msg) {

		// The intent that started this activity is redirected instead of a new one being built, so
		// all of its extras reach the next screen.
		Intent intent = activity.getIntent();
		// Rewrites from_sms_share as a boolean extra, using false when it was absent.
		intent.putExtra("from_sms_share", intent.getBooleanExtra("from_sms_share",false));

		switch (msg.what){
		case 1:
			activity.getUiHandler().dismissDialog();

			// A non-empty launcherType selects a target screen. If the value matches none of the
			// branches, no setClass call is made.
			if(intent!=null&&activity.launcherType!=null&&activity.launcherType.length()>0){
				if(activity.launcherType.equals("touTiao")){
					intent.setClass(activity, ToutiaoActivity.class);
				}else if(activity.launcherType.equals("riBao")){
					// For riBao, an areaId equal to "HNAC" picks DailyMmsActivity and any other
					// area picks RibaoActivity. areaId must be non-null here, or equals throws.
					if(activity.areaId.equals("HNAC")){
						intent.setClass(activity, DailyMmsActivity.class);
					}else{
						intent.setClass(activity, RibaoActivity.class);
					}
				}else if(activity.launcherType.equals("kpi") || activity.launcherType.equals("zhuanti")){
					intent.setClass(activity, ChartActivity.class);
				}else if(activity.launcherType.equals("notice")){
					intent.setClass(activity, RemindDiaActivity.class);
				}else if(activity.launcherType.equals("Interacter")){
					intent.setClass(activity, InteracterActivity.class);
				}else if(activity.launcherType.equals("deskTop")){
					intent.setClass(activity, CommandDetailActivity.class);
				}else if(activity.launcherType.equals("messageCenter")){
					intent.setClass(activity, MessageCenterActivity.class);
				}
			}else{
				if(this.orgCode!=null){
					String action = null;
					// The action is the text before the first "&". For example, "abc&def" gives
					// "abc". With no "&", action stays null, which leads to gesture creation.
					int index = orgCode.indexOf("&");
					if(index >= 0){
						action = orgCode.substring(0, index);
					}
					if(action!=null&&action.equals(GestureConfig.operId)){
						//手势核查登录
						intent.setClass(activity, GestureCheckOutActivity.class);
						// This break leaves the switch at once, skipping the GestureCreatActivity
						// assignment below, and control goes straight to startActivity.
						break;
					}
				}
				// Reached when orgCode is null, has no "&", or has a prefix other than
				// GestureConfig.operId.
				intent.setClass(activity, GestureCreatActivity.class);
			}
			break;
		case 2:
			activity.getUiHandler().dismissDialog();
			activity.getUiHandler().showShortToast("登陆失败:"+AppConfig.requestErrorMsg);
			intent.setClass(activity, LoginActivity.class);
			break;
		case 4:
			activity.getUiHandler().dismissDialog();
			activity.getUiHandler().showShortToast("登陆失败:"+AppConfig.loginErrorMsg);
			intent.setClass(activity, LoginActivity.class);
			break;
		case 5:
			activity.getUiHandler().dismissDialog();
			activity.getUiHandler().showShortToast("登陆失败:"+AppConfig.authErrorMsg);
			intent.setClass(activity, LoginActivity.class);
			break;
		case 6 :
			activity.getUiHandler().dismissDialog();
			activity.getUiHandler().showShortToast("登陆失败:"+AppConfig.syncErrorMsg);
			intent.setClass(activity, LoginActivity.class);
			break;
		case 7:
			activity.getUiHandler().dismissDialog();
			RetMsg retmsg = (RetMsg) msg.obj;
			// The failure text comes from the server's session state. msg.obj must carry a
			// LoginResponseInfo, or the cast fails.
			LoginResponseInfo res = (LoginResponseInfo) retmsg.getObj();
			activity.getUiHandler().showShortToast("登陆失败:"+res.getSessionInfo().getStateDesc());
			intent.setClass(activity, LoginActivity.class);
			break;
		case 8:
			activity.getUiHandler().dismissDialog();
			activity.getUiHandler().showShortToast("登陆失败:用户不存在或者用户已锁定，请与4A管理员联系");
			intent.setClass(activity, LoginActivity.class);
			break;
		case 10:
			activity.getUiHandler().dismissDialog();
			activity.getUiHandler().showShortToast("登陆失败:您没有足够的权限");
			intent.setClass(activity, LoginActivity.class);
			break;
		case 11:
			activity.getUiHandler().dismissDialog();
			activity.getUiHandler().showShortToast("登陆失败:当前登录手机IMEI号未绑定登录帐号，请联系管理员！");
			intent.setClass(activity, LoginActivity.class);
			break;
		default:
			// Unknown codes return here, so no screen is started and this activity stays open.
			super.handleMessage(msg);
			return;
		}
		// Reached only by the handled codes. It starts whichever target the case chose and then
		// closes this login screen.
		activity.startActivity(intent);
		activity.finish();
		super.handleMessage(msg);
	}
}
