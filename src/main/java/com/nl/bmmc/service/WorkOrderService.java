/*
 * Polls the work-order list for the stored user about once a minute. onCreate schedules a
 * repeating alarm that sends a start intent back to this service, so onStartCommand runs on each
 * tick. Each run reads the stored user record through PrefDataStore and, if it has a non-empty
 * owner id, requests the list with that id. A non-empty parsed list triggers a refresh broadcast.
 */
package com.nl.bmmc.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.base.utils.model.RetMsg;
import com.base.utils.store.IDataStore;
import com.nl.bmmc.core.RecordInfo;
import com.nl.bmmc.appinfo.AppConfig;
import com.nl.bmmc.beans.WorkOrderBean;
import com.nl.bmmc.util.PrefDataStore;
import com.nl.bmmc.util.HttpRequest;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class WorkOrderService extends Service{
	
	private String operatorId;
	/**
	 * PrefDataStore only keeps the reference here; it first uses the context in readData, after
	 * the service is attached.
	 */
	private IDataStore<RecordInfo> dataStore = new PrefDataStore<>(this); // 数据存储 
	/**
	 * Replaced by each parsed response; not read elsewhere in this class.
	 */
	private ArrayList<WorkOrderBean> list = new ArrayList<>();

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("WorkOrderService", "WorkOrderService");
		AlarmManager manager  = (AlarmManager)this.getSystemService(ALARM_SERVICE);
		int anHour            = 60 * 1000;	// 这是1分钟的毫秒数
		// Targets this same service, so each alarm tick re-enters onStartCommand instead of
		// creating a new service.
		Intent i              = new Intent(this,getClass());
        i.setAction("com.location.clock");  
		// Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent, so a repeated
		// onCreate replaces the alarm rather than adding another.
		PendingIntent pIntent = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		// ELAPSED_REALTIME fires only while the device is awake; the first trigger is immediate,
		// then every 60000 ms.
		manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), anHour, pIntent);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("后台服务", "Service onDestory");
		// Announces destruction with a broadcast on this action.
		Intent sendIntent = new Intent("com.newland.checkservicereciver");
		sendBroadcast(sendIntent);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		RetMsg<RecordInfo> rsp7 = null;
		try {// 7位
			// readData normally returns a RetMsg with a null object and code -1 instead of
			// throwing, so a missing user leaves rsp7 holding no object.
			rsp7 = dataStore.readData("USER_INFO_TMP7");
		} catch (Exception e) {
			Log.e("bmmc", "无存储用户。");
		}
		try {
			// With no stored user, getObj() or rsp7 is null and the NullPointerException is caught
			// below, so the tick ends without a request.
			operatorId = rsp7.getObj().getOwner();// 用户4A账号
			Log.e("用户4A账号", operatorId);
			if (operatorId != null && !operatorId.equals("")) {
				getWorkOrderInfo();// 获取工单数据
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void getWorkOrderInfo() {
		Map<String, Object> params = new HashMap<>();
		params.put("operId", operatorId);
		HttpRequest request = new HttpRequest(AppConfig.marketOrderListUrl, params, HttpRequest.HttpMethod.GET);
		request.setCallback(new Callback() {
			
			@Override
			public void onResponse(Call arg0, Response arg1) throws IOException {
				ResponseBody body = arg1.body();
				String retStr = body.string();
				Log.e("工单列表数据返回", retStr);
				// body.string() consumes the body, so the text is read once and reused for logging
				// and parsing.
				if (retStr == null || retStr.equals("")) {
					return;
				}
				Gson gson = new Gson();
				try {
					Type type = new TypeToken<ArrayList<WorkOrderBean>>() {}.getType();
					// Parses a JSON array of WorkOrderBean; malformed JSON throws
					// JsonParseException, which is only logged.
					list = gson.fromJson(retStr, type);
					if (list.size() > 0) {
						sendRefreshBroadcast();
					}
				} catch (JsonParseException e) {
					Log.e("工单列表数据返回", e.toString());
				}
			}
			
			@Override
			public void onFailure(Call arg0, IOException arg1) {
				Log.e("工单列表数据返回", arg1.toString());
			}
		});
	}

	private void sendRefreshBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.nl.dialog");
		sendBroadcast(intent);
	}

}
