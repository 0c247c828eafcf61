/*
 * Lists the alarm threshold rules for one report page, opens an add or edit screen for them, and
 * deletes a rule after the user confirms. Loading and deleting share one background task and one
 * listener; both branch on the `operation` field, which `loadAlarms` or `deleteAlarm` sets just
 * before the task runs. A delete records the row in `selectedPosition`: the task sends that row's
 * id, and on success the listener removes that row. Area names and the admin flag are read once in
 * `onCreate`, before any row is drawn or clicked, because row text and the edit/delete checks
 * depend on them.
 */
package com.nl.bmmc.activity.alarm;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.IAlarmService;
import com.nl.bistore.bmmc.pojo.AlarmCfgBean;
import com.nl.bistore.bmmc.pojo.MainDimBean;
import com.nl.bistore.bmmc.pojo.roleListBean;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.activity.jituan.GenericDialog;
import com.nl.bmmc.core.AppConfig2;
import com.nl.bmmc.util.AppState;
import com.nl.bmmc.util.PrefDataStore;
import com.nl.bmmc.util.e.BaseTask;
import com.nl.bmmc.util.e.TaskListener;
import com.nl.bmmc.util.e.TaskListenerAdapter;
import com.nl.bmmc.util.e.TaskParams;
import com.nl.bmmc.util.e.TaskResult;
import com.nl.bmmc.widget.DelSlideListView;
import com.nl.bmmc.widget.DeleteListener;
import com.xdl.bmmc.hn.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlarmThresholdActivity extends BaseActivity{
	
	private ImageView addButton;
	private DelSlideListView listView;
	private AlarmListAdapter adapter;
	private List<AlarmCfgBean> alarmList=new ArrayList<AlarmCfgBean>();
	/**
	 * "0" selects loading and "1" selects deleting. The task reads it to pick the service call,
	 * and the listener reads it to pick the progress and result messages.
	 */
	private String operation="0";
	private String rptId="";
	private int pageIndex;
	/**
	 * Row index of the rule being deleted, -1 until the first delete. It is read again by the task
	 * and the listener after the request returns.
	 */
	private int selectedPosition=-1;
	/**
	 * Area entries stored under key "1000" of the saved KPI_AREA map, used only to turn a rule's
	 * area code into a display name.
	 */
	private List<MainDimBean> areaList;
	private GenericDialog confirmDialog=null;
	/**
	 * Set to "2" when any login role is named 管理员. At "1", editing and deleting are limited to
	 * rules whose creator id equals the logged-in operator id.
	 */
	private String permission="1";//权限标识 2：管理员，1：普通用户
	
	private IAlarmService alarmService = (IAlarmService)HttpClassFactory.getInstance().
			getServiceClass(IAlarmService.class);
	
	/**
	 * Uses an empty area name when the list is null or no code matches. `top_bot_stat` 1 shows
	 * only the lower bound, 2 shows only the upper bound, and any other value (for example 0)
	 * shows both.
	 */
	private String describeThreshold(AlarmCfgBean alarmCgf){
		StringBuffer buff=new StringBuffer();
		buff.append("地区：");
		String areaName="";
		if (areaList != null) {
			for (MainDimBean area : areaList) {
				if (area.getDim_value_code().equals(alarmCgf.getArea_code())) {
					areaName=area.getDim_value_name();
					break;
				}
			}
		}
		buff.append(areaName);
		int top_bot_stat=alarmCgf.getTop_bot_stat();
		if (top_bot_stat!=1) {
			buff.append("，上限：");
			buff.append(alarmCgf.getTop_value());
		}
		if (top_bot_stat!=2) {
			buff.append("，下限：");
			buff.append(alarmCgf.getBot_value());
		}
		return buff.toString();
	}
	
	/**
	 * Single listener for both load and delete tasks, so its messages depend on `operation` at the
	 * time each callback fires.
	 */
	private TaskListener callback=new TaskListenerAdapter() {
		@Override
		public String getName() {
			return "";
		}

		@Override
		public void onTaskStarted(BaseTask task) {
			if(AlarmThresholdActivity.this.operation.equals("1")){
				showProgress("正在删除...");
			}else{
				showProgress("数据加载中...");
			}
		}

		@Override
		public void onTaskFinished(BaseTask task, TaskResult result) {
			if(result == TaskResult.OK){
				// After a load, the task has already replaced the list on the UI thread, so only a
				// redraw is needed here.
				if(AlarmThresholdActivity.this.operation.equals("0")){
					adapter.notifyDataSetChanged();
				}else if(AlarmThresholdActivity.this.operation.equals("1")){
					// The bounds check keeps a stale or -1 index from throwing when the row is
					// removed.
					if (selectedPosition>=0&&selectedPosition<alarmList.size()) {
						alarmList.remove(selectedPosition);
					}
					listView.resetSlide();
					adapter.notifyDataSetChanged();
				}
				dismissProgress();
			}else{
				if(AlarmThresholdActivity.this.operation.equals("1")){
					showToastAndDismiss("删除失败！");
				}else{
					showToastAndDismiss("数据加载失败！");
				}
			}
		}
		
	};
	
	public void back(View v){
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 11：新增预警阀值，12：修改预警阀值
		if ((requestCode==11||requestCode==12)
				&&resultCode==Activity.RESULT_OK) {
			loadAlarms();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.alarm_threshold);
		Intent intent = this.getIntent();
		if (intent != null && intent.getExtras() != null) {
			rptId=intent.getStringExtra("rptId");
			pageIndex=intent.getIntExtra("pageIndex", 0);
		}
		// Areas and permission must be ready before the adapter is attached and before the first
		// load, because row text and click checks read them.
		loadAreaAndPermission();
		initViews();
		bindListeners();
		loadAlarms();
	}

	/**
	 * Null data keeps the previous rows. Otherwise the contents are replaced in place, so the
	 * adapter keeps reading the same list object.
	 */
	private void setAlarms(List alarms) {
		if (alarms==null) {
			return;
		}
		alarmList.clear();
		alarmList.addAll(alarms);
	}
	
	@SuppressWarnings("unchecked")
	private void loadAreaAndPermission(){
		PrefDataStore util=new PrefDataStore<>(this);
		HashMap<String,List<MainDimBean>> allAreaMap=(HashMap<String,List<MainDimBean>>)util.readData("KPI_AREA").getObj();
		areaList=allAreaMap.get("1000");
		// Scans the login roles and stops at the first one named 管理员. A null role list leaves the
		// user at normal permission.
		List<roleListBean> roles=AppState.loginResponse.getRoleList();
		if (roles!=null) {
			for (roleListBean role : roles) {
				if ("管理员".equals(role.getName())) {
					permission="2";
					break;
				}
			}
		}
	}
	
	private void initViews(){
		addButton=(ImageView)findViewById(R.id.addingImg);
		listView=(DelSlideListView)findViewById(R.id.listview);
		adapter=new AlarmListAdapter();
		listView.setAdapter(adapter);
	}
	
	private void bindListeners(){
		addButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(AlarmThresholdActivity.this,ThresholdAddingActivity.class);
				intent.putExtra("rptId", rptId);
				intent.putExtra("pageIndex", pageIndex);
				startActivityForResult(intent, 11);
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AlarmCfgBean alarmCfg=(AlarmCfgBean)alarmList.get(position);
				// Same ownership rule as `confirmDelete`: a normal user may edit only rules they
				// created.
				if ("1".equals(permission)&&!AppConfig2.loginOperId.equals(alarmCfg.getCreater_id())) {
					Toast.makeText(AlarmThresholdActivity.this, "无修改该条预警规则的权限！", Toast.LENGTH_SHORT).show();
			    	return;
				}
				Intent intent=new Intent(AlarmThresholdActivity.this,ThresholdAddingActivity.class);
				intent.putExtra("data", alarmCfg);
				intent.putExtra("rptId", rptId);
				intent.putExtra("pageIndex", pageIndex);
				startActivityForResult(intent, 12);
			}
		});
		
		listView.setDeleteListioner(new DeleteListener() {
			
			@Override
			public void onDelete(int id, String text, String extra) {
				
			}
			
			// Every row is allowed to slide open. The actual delete starts from the row's own
			// delete view via `confirmDelete`.
			@Override
			public boolean canDelete(int position) {
				return true;
			}
		});
		
	}
	
	private void startDelete(int position){
		selectedPosition=position;
		deleteAlarm();
	}
	
	/**
	 * Checks ownership first, then asks for confirmation. Only the confirm button leads on to
	 * `startDelete` and the network call.
	 */
	private void confirmDelete(final int position){
		AlarmCfgBean alarmCfg=(AlarmCfgBean)alarmList.get(position);
		if ("1".equals(permission)&&!AppConfig2.loginOperId.equals(alarmCfg.getCreater_id())) {
			Toast.makeText(this, "无删除该条预警规则的权限！", Toast.LENGTH_SHORT).show();
	    	return;
		}
		// The button handlers reach the dialog through the `confirmDialog` field, which is
		// assigned here before either button can be pressed.
		confirmDialog=GenericDialog.createDialog(
				this, "温馨提示：", "确定删除？", "确定", 
				new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	confirmDialog.dismiss();
                    	startDelete(position);
                    }
                },"取消",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	confirmDialog.dismiss();
                    }
                });
		confirmDialog.show();
		// Together with the next line, this makes the two buttons the only way to close the
		// dialog.
		confirmDialog.setCanceledOnTouchOutside(false);//点击外部不取消
		confirmDialog.setCancelable(false);//返回按钮失效
	}
	
	
	private void loadAlarms(){
		operation="0";
		LoadDeleteTask task = new LoadDeleteTask();
		task.setListener(callback);
		TaskParams params = new TaskParams();
		task.execute(params);
	}
	
	private void deleteAlarm(){
		operation="1";
		LoadDeleteTask task = new LoadDeleteTask();
		task.setListener(callback);
		TaskParams params = new TaskParams();
		task.execute(params);
	}
	
	private class LoadDeleteTask extends BaseTask {

		@Override
		protected TaskResult runInBackground(TaskParams... taskParams) {
			TaskResult result = TaskResult.OK;
			try {
				if(AlarmThresholdActivity.this.operation.equals("0")){
					// `pageIndex` and `rptId` come from the launching intent. A response code of 0
					// means success; any other code fails the load.
					RetMsg<List> resp = alarmService.queryAlarm(pageIndex,rptId);
					if(resp.getCode()==0){
						final List data = resp.getObj();
						// The list the adapter reads changes on the UI thread only.
						runOnUiThread(new Runnable() {
							public void run() {
								setAlarms(data);
								adapter.notifyDataSetChanged();
							}
						});
					}else{
						result = TaskResult.FAILED;
					}
				}else if(AlarmThresholdActivity.this.operation.equals("1")){
					// The id sent to the service is the `cgf_id` of the row at `selectedPosition`,
					// converted to text.
					String params="";
					if (selectedPosition>=0&&selectedPosition<alarmList.size()) {
						AlarmCfgBean alarmCfgBean=(AlarmCfgBean)alarmList.get(selectedPosition);
						params+=alarmCfgBean.getCgf_id();
					}
					// The service returns 0 on success; any other value marks the delete as
					// failed.
					if(alarmService.delAlarm(params)==0){
						
					}else{
						result = TaskResult.FAILED;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = TaskResult.FAILED;
			}
	
			return result;
		}		
	
	}
	
	private class AlarmListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			if (alarmList==null) {
				return 0;
			}
			return alarmList.size();
		}
		
		@Override
		public Object getItem(int position) {
			return alarmList.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			// Row ids are simply positions, because rules are addressed by index throughout this
			// screen.
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
			// Rows are recycled: a view is inflated only when none is passed in, and otherwise its
			// cached holder is reused.
			if (convertView==null) {
				convertView=View.inflate(AlarmThresholdActivity.this, R.layout.threshold_item, null);
				holder=new ViewHolder();
				holder.typeText=(TextView)convertView.findViewById(R.id.type);
				holder.contentText=(TextView)convertView.findViewById(R.id.content);
				holder.deleteButton=(TextView)convertView.findViewById(R.id.delete_action);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			AlarmCfgBean alarmCfg=(AlarmCfgBean)alarmList.get(position);
			String alarmLevel=alarmCfg.getAlarm_level();
			// Level "2" shows red and "1" shows orange. Any other value, including null, shows
			// yellow.
			if("2".equals(alarmLevel)){
				holder.typeText.setText("红色预警");
			}else if("1".equals(alarmLevel)){
				holder.typeText.setText("橙色预警");
			}else{
				holder.typeText.setText("黄色预警");
			}
			holder.contentText.setText(describeThreshold(alarmCfg));
			// The click handler is set again on every bind so that a recycled row deletes its
			// current position, not the position it was first created for.
			holder.deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmDelete(position);
				}
			});
			return convertView;
		}
		
		public class ViewHolder{
			 //预警标识
			public TextView typeText;
			 //预警内容
			public TextView contentText;
			//预警删除
			public TextView deleteButton;
	    }  
		
	}

}
