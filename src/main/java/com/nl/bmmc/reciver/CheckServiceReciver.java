/*
 * Starts WorkOrderService when any of four broadcasts arrives: boot completed, user present, or
 * one of the two app-defined actions checked below. On the "com.nl.dialog" action it opens
 * DialogActivity, but only while AppState.enabled is true. Any other action is ignored.
 */
package com.nl.bmmc.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nl.bmmc.activity.DialogActivity;
import com.nl.bmmc.service.WorkOrderService;
import com.nl.bmmc.util.AppState;

public class CheckServiceReciver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
			Log.d("检测后台服务广播", "开机启动");
			/* 跳转到开机运行的后台服务 */
			Intent sIntent = new Intent(context, WorkOrderService.class);
			// Calling startService on a service that is already running does not create a second
			// instance; it only delivers another start request, so each of these broadcasts
			// re-sends one.
			context.startService(sIntent);
		}
		else if ("android.intent.action.USER_PRESENT".equals(intent.getAction())) {
			Log.d("检测后台服务广播", "手机被唤醒");
			/* 跳转到开机运行的后台服务 */
			Intent sIntent = new Intent(context, WorkOrderService.class);
			context.startService(sIntent);
		}
		else if("com.newland.checkservicereciver".equals(intent.getAction())) {
				Log.d("检测后台服务广播", "上次服务被挂了");
				/* 跳转到开机运行的后台服务 */
				Intent sIntent = new Intent(context, WorkOrderService.class);
				context.startService(sIntent);
		} 
		else if("com.location.clock".equals(intent.getAction())) {
			Log.d("检测后台服务广播", "定时闹钟的广播");
			/* 跳转到开机运行的后台服务 */
			Intent sIntent = new Intent(context, WorkOrderService.class);
			context.startService(sIntent);
	} 
		else if("com.nl.dialog".equals(intent.getAction())) {
			Log.d("检测后台服务广播", "跳转Activity");
			if(AppState.enabled){
				Intent sIntent = new Intent(context, DialogActivity.class);
				// The flag is needed because the receiver's context is not an Activity, and
				// Android requires a new task to start an activity from such a context.
				sIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(sIntent); 
			}
	}
	}
}
