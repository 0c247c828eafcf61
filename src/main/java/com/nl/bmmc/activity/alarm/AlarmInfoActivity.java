/*
 * Shows the alarm notices for one report page. onCreate takes rptId and pageIndex from the
 * launching intent, loads cached area dimension values, wires up the list and buttons, and starts
 * QueryAlarmTask. The task fetches notices from IAlarmService off the UI thread and replaces
 * alarmList on the UI thread. The shared taskListener shows a progress indicator while the task
 * runs, then refreshes the list or shows a failure toast. AlarmListAdapter turns each AlarmCfgBean
 * into a row with a level icon, a shortened timestamp and a sentence from describeAlarm.
 */
package com.nl.bmmc.activity.alarm;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.IAlarmService;
import com.nl.bistore.bmmc.pojo.AlarmCfgBean;
import com.nl.bistore.bmmc.pojo.MainDimBean;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.core.AppConfig2;
import com.nl.bmmc.util.e.BaseTask;
import com.nl.bmmc.util.e.TaskListener;
import com.nl.bmmc.util.e.TaskListenerAdapter;
import com.nl.bmmc.util.e.TaskParams;
import com.nl.bmmc.util.e.TaskResult;
import com.nl.bmmc.util.PrefDataStore;
import com.xdl.bmmc.hn.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlarmInfoActivity extends BaseActivity {

	/**
	 * pageIndex stays 0 and rptId stays an empty string unless the intent carries extras. Both are
	 * sent to the service and passed on to the threshold screen.
	 */
	private int pageIndex;

	private Button returnButton;

	private ImageView settingImage;

	private ListView alarmListView;

	private AlarmListAdapter adapter;

	private List<AlarmCfgBean> alarmList = new ArrayList<AlarmCfgBean>();

	private String rptId = "";

	/**
	 * describeAlarm uses these values to turn an area code into a name; while this is null, every
	 * area name is empty.
	 */
	private List<MainDimBean> areaDimValues;

	// 服务接口
	private IAlarmService alarmService = (IAlarmService) HttpClassFactory
			.getInstance().getServiceClass(IAlarmService.class);

	private TaskListener taskListener = new TaskListenerAdapter() {

		@Override
		public String getName() {
			return "";
		}

		@Override
		public void onTaskStarted(BaseTask task) {
			AlarmInfoActivity.this.showProgress("数据加载中...");
		}

		@Override
		public void onTaskFinished(BaseTask task, TaskResult taskResult) {
			// On OK the adapter is refreshed and the progress indicator dismissed. On FAILED,
			// which comes from a non-zero reply code or any exception, showToastAndDismiss shows a
			// failure toast.
			if (taskResult == TaskResult.OK) {
				adapter.notifyDataSetChanged();
				AlarmInfoActivity.this.dismissProgress();
			} else {
				AlarmInfoActivity.this.showToastAndDismiss("预警信息查询失败！");
			}
		}

	};

	/**
	 * Builds one sentence: the area name, the current value, a threshold clause chosen by
	 * top_bot_stat, and a clause chosen by alarm_level. Status 1 appends the bottom value, 2 the
	 * top value, and 3 both; levels "0", "1" and "2" each add a level clause. Any other status or
	 * level adds nothing. For example, status 3 with top 100 and bottom 50 appends
	 * "，已处于阈值区间：上限100，下限50".
	 */
	private String describeAlarm(AlarmCfgBean bean) {
		if (bean == null)
			return "";
		StringBuffer contentBuff = new StringBuffer();

		String areaName = "";
		if (this.areaDimValues != null) {
			// The first dimension whose code equals the alarm's area code wins; with no match, the
			// name stays empty.
			for (MainDimBean dim : this.areaDimValues) {
				if (dim.getDim_value_code().equals(bean.getArea_code())) {
					areaName = dim.getDim_value_name();
					break;
				}
			}
		}
		contentBuff.append("地区：" + areaName);
		contentBuff.append("，当前指标值为：");
		contentBuff.append(bean.getCfg_value());
		if (1 == bean.getTop_bot_stat()) {
			contentBuff.append("，已超过下限阈值");
			contentBuff.append(bean.getBot_value());
		} else if (2 == bean.getTop_bot_stat()) {
			contentBuff.append("，已低于上限阈值");
			contentBuff.append(bean.getTop_value());
		} else if (3 == bean.getTop_bot_stat()) {
			contentBuff.append("，已处于阈值区间：上限");
			contentBuff.append(bean.getTop_value());
			contentBuff.append("，下限");
			contentBuff.append(bean.getBot_value());
		}
		if ("0".equals(bean.getAlarm_level())) {
			contentBuff.append("，达到黄色告警级别，请注意！");
		} else if ("1".equals(bean.getAlarm_level())) {
			contentBuff.append("，达到橙色告警级别，请注意！");
		} else if ("2".equals(bean.getAlarm_level())) {
			contentBuff.append("，达到红色告警级别，请注意！");
		}
		return contentBuff.toString();
	}

	private void loadAreaDims() {
		// 加载地区维度值
		HashMap<String, List<MainDimBean>> _map = (HashMap<String, List<MainDimBean>>) new PrefDataStore<>(this)
				.readData("KPI_AREA").getObj();
		// Of the cached map, only the list stored under key "1000" is kept as the area list.
		this.areaDimValues = _map.get("1000");
	}

	private void initViews() {
		this.returnButton = (Button) this.findViewById(R.id.return_bt);
		this.settingImage = (ImageView) this.findViewById(R.id.settingImg);
		this.alarmListView = (ListView) this.findViewById(R.id.alarmlist);

		this.adapter = new AlarmListAdapter();
		this.alarmListView.setAdapter(adapter);
	}

	private void setListeners() {
		this.returnButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				AlarmInfoActivity.this.finish();
			}
		});
		this.settingImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Opens the threshold settings for the same report and page.
				Intent intent = new Intent(AlarmInfoActivity.this, AlarmThresholdActivity.class);
				intent.putExtra("rptId", rptId);
				intent.putExtra("pageIndex", pageIndex);
				AlarmInfoActivity.this.startActivity(intent);
			}

		});
	}

	private void queryAlarms() {
		QueryAlarmTask task = new QueryAlarmTask();
		// The shared taskListener drives both the progress indicator and the list refresh for this
		// task.
		task.setListener(taskListener);
		task.execute(new TaskParams());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.alarm_infomation);
		Intent intent = this.getIntent();
		if (intent != null && intent.getExtras() != null) {
			this.rptId = intent.getStringExtra("rptId");
			this.pageIndex = intent.getIntExtra("pageIndex", 0);
		}
		// Area values load before the first query so that describeAlarm can name areas when the
		// rows are drawn.
		this.loadAreaDims();
		this.initViews();
		this.setListeners();
		this.queryAlarms();
	}

	private class AlarmListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (AlarmInfoActivity.this.alarmList == null) {
				return 0;
			}
			return AlarmInfoActivity.this.alarmList.size();
		}

		@Override
		public Object getItem(int position) {
			return AlarmInfoActivity.this.alarmList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse the ViewHolder stored in their tag and skip the findViewById
			// lookups.
			if (convertView == null) {
				convertView = View.inflate(AlarmInfoActivity.this, R.layout.alarm_listitem, null);
				holder = new ViewHolder();
				holder.levelImage = (ImageView) convertView.findViewById(R.id.levelImg);
				holder.typeText = (TextView) convertView.findViewById(R.id.alarmType);
				holder.timeText = (TextView) convertView.findViewById(R.id.time);
				holder.contentText = (TextView) convertView.findViewById(R.id.content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			AlarmCfgBean alarm = AlarmInfoActivity.this.alarmList.get(position);
			String level = alarm.getAlarm_level();
			// "2" draws as red and "1" as orange; every other level, "0" or unknown alike, draws
			// as yellow. describeAlarm, by contrast, adds a level clause only for "0", "1" and
			// "2".
			if ("2".equals(level)) {
				holder.levelImage.setImageResource(R.drawable.level_h);
				holder.typeText.setText("红色预警");
				holder.typeText.setTextColor(Color.RED);
			} else if ("1".equals(level)) {
				holder.levelImage.setImageResource(R.drawable.level_m);
				holder.typeText.setText("橙色预警");
				holder.typeText.setTextColor(Color.rgb(246, 145, 37));
			} else {
				holder.levelImage.setImageResource(R.drawable.level_l);
				holder.typeText.setText("黄色预警");
				holder.typeText.setTextColor(Color.rgb(203, 227, 13));
			}
			String time = alarm.getCreate_date();
			// Keeps at most the first 19 characters of create_date, so a 21-character value loses
			// its last two; shorter values are shown whole.
			if (time.length() >= 19) {
				time = time.substring(0, 19);
			}
			holder.timeText.setText(time);
			holder.timeText.setTextColor(Color.GRAY);
			String content = describeAlarm(alarm);
			holder.contentText.setText(content);
			return convertView;
		}

		public class ViewHolder {
			public ImageView levelImage;
			public TextView typeText;
			public TextView timeText;
			public TextView contentText;
		}
	}

	/**
	 * 查询预警Task
	 */
	private class QueryAlarmTask extends BaseTask {

		@Override
		protected TaskResult runInBackground(TaskParams... params) {
			TaskResult result = TaskResult.OK;
			try {
				RetMsg<List> retMsg = alarmService.queryAlarmNotice(AppConfig2.loginOperId, AlarmInfoActivity.this.pageIndex,
						AlarmInfoActivity.this.rptId);
				// A reply code of 0 means success; any other code, or any exception from the call,
				// makes the result FAILED.
				if (retMsg.getCode() == 0) {
					final List alarms = retMsg.getObj();
					// The list is cleared even when the result is empty, so an empty reply shows
					// an empty list. It changes on the UI thread only, where the adapter reads it.
					runOnUiThread(new Runnable() {
						public void run() {
							AlarmInfoActivity.this.alarmList.clear();
							if (alarms != null && alarms.size() > 0) {
								AlarmInfoActivity.this.alarmList.addAll(alarms);
							}
							adapter.notifyDataSetChanged();
						}
					});
				} else {
					result = TaskResult.FAILED;
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = TaskResult.FAILED;
			}
			return result;
		}
	}
}
