/*
 * Lists the operator's marketing work orders and lets the user pick rows, then start or pause the
 * picked steps on the server. Each time the screen resumes, loadWorkOrders reads the stored
 * operator from the preference store, posts to the list URL and swaps the parsed list in on the UI
 * thread, which clears any selection. Row taps and the select-all button keep each row's selected
 * flag and the selectedSteps list in step. sendOperation posts that list with a status code to the
 * deal URL and reloads the list after a success.
 */
package com.nl.bmmc.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.base.utils.model.RetMsg;
import com.base.utils.store.IDataStore;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.activity.jituan.GenericDialog;
import com.nl.bmmc.adapter.WorkOrderAdapter;
import com.nl.bmmc.appinfo.AppConfig;
import com.nl.bmmc.beans.WorkOrderBean;
import com.nl.bmmc.beans.WorkOrderRequsetBean;
import com.nl.bmmc.core.RecordInfo;
import com.nl.bmmc.util.HttpRequest;
import com.nl.bmmc.util.PrefDataStore;
import com.xdl.bmmc.hn.activity.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkOrderActivity extends BaseActivity implements View.OnClickListener{
	private ListView workOrderList;// 展示列表
	private Button returnButton;// 返回按钮
	private Button allSelectButton;// 全选按钮
	private Button playButton;//发布按钮
	private Button stopButton;//暂停按钮
	private WorkOrderAdapter adapter;
	/**
	 * Rows shown by the adapter. loadWorkOrders replaces the whole list when a response parses, so
	 * other code reads the field rather than holding on to an earlier list.
	 */
	private ArrayList<WorkOrderBean> workOrders = new ArrayList<WorkOrderBean>();
	/**
	 * Reused across requests: status and step_ids are overwritten on every send, and
	 * refreshOperator adds operId, so the serialized body carries whichever values were put last.
	 */
	private Map<String, Object> requestParams = new HashMap<String, Object>();
	/**
	 * Step and batch ids of the checked rows, sent as step_ids. The row click handler and
	 * toggleSelectAll keep it matched to each row's selected flag, and every reload empties it.
	 */
	private ArrayList<WorkOrderRequsetBean> selectedSteps = new ArrayList<WorkOrderRequsetBean>();
	/**
	 * Select-all toggle state. Row taps do not change it, so after select-all and a tap on one
	 * row, the next press still clears every row.
	 */
	private boolean allSelected = false;
	private IDataStore<RecordInfo> dataStore = new PrefDataStore<>(this);
	String operatorId;

	/**
	 * 初始化页面控件
	 */
	private void initViews() {
		returnButton = (Button) findViewById(R.id.return_main_bt);
		returnButton.setOnClickListener(this);
		returnButton.setVisibility(View.GONE);

		allSelectButton = (Button) findViewById(R.id.allSelectBtn);
		allSelectButton.setOnClickListener(this);
		playButton = (Button)findViewById(R.id.playbutton);
		playButton.setOnClickListener(this);
		stopButton = (Button)findViewById(R.id.stopbutton);
		stopButton.setOnClickListener(this);
		workOrderList = (ListView) findViewById(R.id.workorderlist);
		adapter = new WorkOrderAdapter(this, workOrders);
		workOrderList.setAdapter(adapter);
		workOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Guards against taps arriving while the list is empty.
				if (null != workOrders && workOrders.size() > 0) {
					WorkOrderBean workOrderBean = workOrders.get(position);
					if (workOrderBean.isSelected()) {
						workOrderBean.setSelected(false);
						// Deselecting drops the request entry whose step_id matches the row, so
						// the ids sent later match the rows shown as checked.
						for (int i = 0; i < selectedSteps.size(); i++) {
							if (selectedSteps.get(i).getStep_id().equals(workOrderBean.getStep_id())) {
								selectedSteps.remove(i);
							}
						}
					} else {
						workOrderBean.setSelected(true);
						// Selecting copies only the step and batch ids into a new request bean,
						// which is the shape the deal request serializes.
						WorkOrderRequsetBean  workOrderRequsetBean=new WorkOrderRequsetBean();
						workOrderRequsetBean.setStep_id(workOrderBean.getStep_id());
						workOrderRequsetBean.setBatch_id(workOrderBean.getBatch_id());
						selectedSteps.add(workOrderRequsetBean);
					}

					workOrders.set(position, workOrderBean);
					// Hands the list back to the adapter so the row redraws with its new check
					// state.
					adapter.setWorkOrders(workOrders);
				}
			}
		});
	}



	/**
	 * 发送启动或暂停请求，并根据返回结果给出提示信息
	 * @param status 2表示启动，4表示暂停
	 */
	private void sendOperation(String status) {
		// Example: pressing play with rows A and B checked serializes status "2" and step_ids
		// holding the ids of A and B into jsonBody. operId is also sent as its own parameter.
		requestParams.put("status",status);
		requestParams.put("step_ids",selectedSteps);

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("jsonBody", new Gson().toJson(requestParams));
		map.put("operId", operatorId);
		showProgress("");
		new HttpRequest(AppConfig.marketOrderDealUrl, map, HttpRequest.HttpMethod.POST).setCallback(new Callback() {

			@Override
			public void onFailure(Call arg0, final IOException exception) {
				Log.e("工单操作数据返回", exception.toString());
				dismissProgress();
				runOnUiThread(new Runnable() {
					public void run() {
						GenericDialog dialog = GenericDialog.createDialog(WorkOrderActivity.this, "提示", exception.toString(), "确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								dialogInterface.cancel();
							}
						});
						dialog.show();
						dialog.setCanceledOnTouchOutside(false);
					}
				});
			}

			@Override
			public void onResponse(Call arg0, Response response) throws IOException {
				// The body is read here on the OkHttp callback thread, since string() blocks. Only
				// the finished strings are passed into the UI runnable.
				final String str = response.body().string();
				final String retCode = response.code() + "";
				Log.e("工单操作数据返回", retCode + "/" + str);

				runOnUiThread(new Runnable() {
					public void run() {
						dismissProgress();
						if (str == null || str.equals(""))
							showToastAndDismiss("工单数据操作失败！");
						else {
							try {
								JSONObject retJO = new JSONObject(str);
								String code = retJO.getString("retCode");
								// A retCode of "0" is success, and the list is then reloaded,
								// which also empties selectedSteps and resets allSelected. Any
								// other code shows the server's retMsg, and a body missing either
								// key falls into the JSONException branch.
								if (code.equals("0")) {
									//提示操作成功，并重新获取列表
									Toast.makeText(WorkOrderActivity.this, "操作执行成功！", Toast.LENGTH_SHORT).show();
									loadWorkOrders();
								} else {
									String msg = retJO.getString("retMsg");
									Toast.makeText(WorkOrderActivity.this, msg, Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException ex) {
								showToastAndDismiss(ex.toString());
							}
						}
					}
				});
			}
		});
	}

	/**
	 * 获取用户4A账号，并开始新一轮获取工单列表和发送工单操作
	 */
	private void refreshOperator() {
		// loadWorkOrders assigns operatorId synchronously before starting its request, so the
		// value copied into requestParams on the next line is the freshly read one. If no user is
		// stored, the field keeps its previous value.
		loadWorkOrders();
		requestParams.put("operId", operatorId);
	}


	/**
	 * 根据operatorId请求工单列表
	 */
	private void loadWorkOrders() {
		Map<String, Object> map = new HashMap<String, Object>();
		RetMsg<RecordInfo> getLocMsg;
		try {
			// The stored record's owner is the operator id. A failed read or an empty record ends
			// the method without a request or progress dialog, leaving the current list untouched.
			getLocMsg = dataStore.readData("USER_INFO_TMP7");
		} catch (Exception e) {
			Log.e("bmmc", "无存储用户。");
			getLocMsg = null;
		}
		if (getLocMsg == null || getLocMsg.getObj() == null) {
			return;
		}
		operatorId= getLocMsg.getObj().getOwner();

		Log.e("用户4A账号",operatorId);
		map.put("operId", operatorId);
		showProgress("");
		new HttpRequest(AppConfig.marketOrderListUrl, map, HttpRequest.HttpMethod.POST).setCallback(new Callback() {
			@Override
			public void onFailure(Call arg0, final IOException exception) {
				Log.e("工单列表数据返回", exception.toString());
				dismissProgress();
				runOnUiThread(new Runnable() {
					public void run() {
						GenericDialog dialog = GenericDialog.createDialog(WorkOrderActivity.this, "提示", exception.toString(), "确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								dialogInterface.cancel();
							}
						});
						dialog.show();
						dialog.setCanceledOnTouchOutside(false);
					}
				});
			}

			@Override
			public void onResponse(Call arg0, Response response) throws IOException {
				final String str = response.body().string();
				final String retCode = response.code() + "";
				Log.e("工单列表数据返回", retCode + "/" + str);
				// Parsing runs on the network thread. The results are copied into final locals so
				// the UI runnable can read them.
				ArrayList<WorkOrderBean> parsed = null;
				boolean replaced = false;
				if (null != str && !str.equals("")) {
					Gson gson = new Gson();
					try {
						// The parsed list replaces the field on the UI thread, which is why
						// setWorkOrders is called again below. Selected flags come from the parsed data.
						parsed = gson.fromJson(str, new com.google.gson.reflect.TypeToken<ArrayList<WorkOrderBean>>(){}.getType());
						replaced = true;
					} catch (JsonParseException e) {
						Log.e("工单列表数据返回", e.toString());
					}
				}
				final ArrayList<WorkOrderBean> loaded = parsed;
				final boolean loadedOk = replaced;
				runOnUiThread(new Runnable() {
					public void run() {
						dismissProgress();
						// When the body was empty or failed to parse, the previous list stays on
						// screen, but the selection is still cleared below.
						if (loadedOk)
							workOrders = loaded;
						// The reloaded list starts with nothing selected.
						selectedSteps.clear();
						allSelected = false;
						if (null != workOrders && workOrders.size() >= 0)
							adapter.setWorkOrders(workOrders);
					}
				});
			}
		});
	}


	private void toggleSelectAll() {
		if(null!=selectedSteps){
			if (allSelected) {
				allSelected = false;
				// Deselect branch: empties the request list and unchecks every row.
				selectedSteps.clear();
				int i = 0;
				for (WorkOrderBean bean : workOrders) {
					bean.setSelected(false);
					workOrders.set(i++, bean);
				}
			} else {
				allSelected = true;
				// Cleared first so rows already picked by tapping are not added twice. For
				// example, with three rows and one of them tapped, selectedSteps ends with exactly
				// three entries.
				selectedSteps.clear();
				int i =0;
				for(WorkOrderBean bean : workOrders){
					WorkOrderRequsetBean workOrderRequsetBean = new WorkOrderRequsetBean();
					workOrderRequsetBean.setBatch_id(bean.getBatch_id());
					workOrderRequsetBean.setStep_id(bean.getStep_id());
					selectedSteps.add(workOrderRequsetBean);
					bean.setSelected(true);
					workOrders.set(i++, bean);
				}
			}
			adapter.setWorkOrders(workOrders);
		}

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.return_main_bt:
				finish();//返回当前页面
				break;
			case R.id.allSelectBtn:
				toggleSelectAll();
				break;
			case R.id.playbutton:
				sendOperation("2");
				break;
			case R.id.stopbutton:
				sendOperation("4");
				break;
		}
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workorder);
		initViews();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs on first display, since onResume follows onCreate. The list therefore loads
		// and the operator id is refreshed every time the screen comes to the foreground.
		refreshOperator();
	}
}
