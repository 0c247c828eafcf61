/*
 * Shows a paged list of CompeteInfoBean records for the current region, fetched ten at a time
 * through the shared ICollegeWelcomeService. onCreate builds the list with a footer holding a load
 * button and progress bar, then calls resetQuery and requestData to fetch page 1. requestData
 * queries on a worker thread and posts the reply to the handler as message 5, tagged with a
 * sequence number, and handleResult appends the rows and shows or hides the footer. A broadcast
 * clears the list and restarts from page 1, while results from the add and detail screens insert
 * or remove single rows.
 */
package com.nl.bmmc.activity.student;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.ICollegeWelcomeService;
import com.nl.bistore.bmmc.pojo.CompeteInfoBean;
import com.nl.bistore.bmmc.pojo.FileInfoBean;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.core.SessionManager;
import com.nl.bmmc.util.AppConstants;
import com.xdl.bmmc.hn.activity.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 显示信息列表
 */
public class CompetingActivity extends BaseActivity {
	private ListView listView;
	private Button loadButton;
	private ProgressBar progressBar;
	private View footerView;
	public static ImageView addButton;
	private Handler handler;
	public String area;
	private CompeteAdapter adapter;
	private static ICollegeWelcomeService service = (ICollegeWelcomeService) HttpClassFactory
			.getInstance().getServiceClass(ICollegeWelcomeService.class);

	private boolean isLoading = false;
	/** 保存已经加载到屏幕上的记录 */
	private List<CompeteInfoBean> competeList = new ArrayList<CompeteInfoBean>();

	private RetMsg<CompeteInfoBean> result = null;
	private CompeteInfoBean queryBean;
	private int totalNum;// 记录总条数

	private int stateCode;

	/** Numbers the requests; only the answer to the latest one is shown. */
	private int requestSeq = 0;

	private MyBroad broad;

	/**
	 * Fetches more only while fewer rows are loaded than the server's total; with 10 rows and
	 * totalNum 25, currentpage goes from 1 to 2, and the spinner replaces the button until
	 * handleResult runs.
	 */
	private void loadNextPage() {
		if (competeList.size() < totalNum) {
			progressBar.setVisibility(View.VISIBLE);
			loadButton.setVisibility(View.GONE);
			int currentPage = queryBean.getCurrentpage() + 1;
			queryBean.setCurrentpage(currentPage);
			requestData();
		}
	}

	/**
	 * Replacing the bean resets the page to 1 and drops any page number left by earlier loads.
	 */
	private void resetQuery() {
		queryBean = new CompeteInfoBean();
		queryBean.setCurrentpage(1);
		queryBean.setPagesize(10);
		queryBean.setRegion_id(AppConstants.areaCode);
	}

	private void requestData() {
		showProgress("正在获取数据,请稍候...");
		// The handler only accepts a reply whose arg1 equals requestSeq: if a broadcast restarts
		// the list while page 2 is in flight (seq 2, then seq 3), the page-2 reply is dropped.
		final int seq = ++requestSeq;
		new Thread(new Runnable() {
			@Override
			public void run() {
				RetMsg<CompeteInfoBean> reply;
				try {
					// 根据地区ID,请求服务器
					reply = service.queryCompetInfo(queryBean);
				} catch (Exception e) {
					e.printStackTrace();
					// A thrown call becomes a reply with code -1 and an empty bean, so the handler
					// still gets a message and handleResult takes its failure branch.
					reply = new RetMsg<CompeteInfoBean>();
					reply.setObj(new CompeteInfoBean());
					reply.setCode(-1);
					reply.setMsg(e.getMessage());
				}
				handler.sendMessage(handler.obtainMessage(5, seq, 0, reply));
			}
		}).start();
	}

	/**
	 * With totalNum 25, the list holds 10 rows after page 1, which is below 25, so the footer and
	 * button stay; after page 3 it holds 25 and the footer is removed.
	 */
	private void handleResult() {
		if (result.getCode() == 0) {
			CompeteInfoBean container = result.getObj();
			totalNum = container.getTotalNum();
			if (container.getList().size() > 0) {
				competeList.addAll(container.getList());
				// A page with rows but a totalNum of 0 is treated as empty and only shows the tip.
				if (totalNum != 0) {
					if (competeList.size() >= totalNum) {
						listView.removeFooterView(footerView);
						loadButton.setVisibility(View.GONE);
					} else {
						// An earlier full load may have removed the footer, so it is added back
						// only when absent.
						if (listView.getFooterViewsCount() == 0) listView.addFooterView(footerView);
						loadButton.setVisibility(View.VISIBLE);
					}
					progressBar.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
				} else {
					showEmptyTip();
				}
			} else {
				loadButton.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				showEmptyTip();
			}

		} else {
			// A failed later page gives its page number back and shows the button again, so a
			// retry asks for the same page.
			if (queryBean.getCurrentpage() > 1) {
				queryBean.setCurrentpage(queryBean.getCurrentpage() - 1);
				loadButton.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}
			showToastAndDismiss("获取数据失败！");
		}
	}

	private void showEmptyTip() {
		// 提示用户
		showToastAndDismiss("没有舆情！快去添加吧");

	}

	public List<CompeteInfoBean> getCompeteList() {
		return competeList;
	}

	// 返回后listView的刷新
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode标示请求的标示 resultCode表示有数据
		if (requestCode == 0 && resultCode == RESULT_OK) {
			// Request code 0 brings back the info_id of a deleted record, as the detail screen
			// returns after a delete; the first row with that id is removed.
			String infoId = data.getExtras().getString("info_id");
			boolean removed = false;
			for (int i = 0; i < competeList.size(); i++) {
				if (competeList.get(i).getInfo_id().equals(infoId)) {
					competeList.remove(i);
					removed = true;
					break;
				}
			}
			// 未找到对应记录时不刷新
			if (!removed) {
				return;
			}
		} else if (requestCode == 456 && resultCode == RESULT_OK) {
			String infoId = data.getExtras().getString("info_id");
			String title = data.getExtras().getString("title");
			String info = data.getExtras().getString("info");
			String type = data.getExtras().getString("type");
			ArrayList<String> fileList = data.getStringArrayListExtra(
					"fileList");
			CompeteInfoBean competeInfo = new CompeteInfoBean();
			competeInfo.setInfo_id(infoId);
			competeInfo.setRegion_id(SessionManager.getInstance()
					.getSessionInfo().getOperatorInfo().getOperRegionCode());
			competeInfo.setInfo_title(title);
			competeInfo.setInfo_content(info);
			competeInfo
					.setCreate_oper(SessionManager.getInstance().getSessionInfo()
							.getOperatorInfo().getOperName());
			competeInfo.setInfo_type(type);

			// Builds the date as year-month-day with zero padding; Calendar.MONTH counts from 0,
			// so month 3 and day 7 give "-03-07" after the year.
			Calendar cal = Calendar.getInstance();
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH) + 1;
			int day = cal.get(Calendar.DAY_OF_MONTH);
			StringBuffer buffer = new StringBuffer();
			buffer.append(Integer.toString(year));
			buffer.append("-");
			if (month < 10)
				buffer.append("0");
			buffer.append(Integer.toString(month));
			buffer.append("-");
			if (day < 10)
				buffer.append("0");
			buffer.append(Integer.toString(day));
			competeInfo.setCreate_time(buffer.toString());

			List<FileInfoBean> fileList2 = new ArrayList<FileInfoBean>();
			for (int i = 0; i < fileList.size(); i++) {
				FileInfoBean fileInfo = new FileInfoBean();
				fileInfo.setFile_path(fileList.get(i));
				fileList2.add(fileInfo);
			}
			competeInfo.setFileList(fileList2);
			// New records go to index 0 so they show first; totalNum is left unchanged.
			competeList.add(0, competeInfo);
		} else {
			return;
		}

		// Reached only after a row was removed or added; every other case has already returned.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.titbits);// 设置对应的布局
		broad = new MyBroad();
		CompetingActivity.this.registerReceiver(broad, new IntentFilter(
				"com.nl.bmmc.activity.student"));

		stateCode = 22;
		listView = (ListView) this.findViewById(R.id.list);// 找到对应的ListView
		// The add screen is started with request code 456 so its result reaches the matching
		// branch in onActivityResult.
		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CompetingActivity.this,
						AddCompetitionActivity.class);
				startActivityForResult(intent, 456);
			}
		});

		footerView = getLayoutInflater().inflate(R.layout.moredata1, null);
		loadButton = (Button) footerView.findViewById(R.id.bt_load);
		progressBar = (ProgressBar) footerView.findViewById(R.id.progressBar);

		class ScrollOperationHandler extends Handler {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Message 3 only redraws the rows; message 5 is handled only if its sequence
				// number is still the latest.
				if (msg.what == 3) {
					adapter.notifyDataSetChanged();
				} else if (msg.what == 5 && msg.arg1 == requestSeq) {
					result = (RetMsg<CompeteInfoBean>) msg.obj;
					handleResult();
					dismissProgress();
				}
			}
		}
		;
		handler = new ScrollOperationHandler();
		adapter = new CompeteAdapter(this, listView);// ,适配器

		// The footer is attached before setAdapter, and the button stays hidden until a reply
		// shows there is more to fetch.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);// 添加适配器

		loadButton.setVisibility(View.GONE);
		loadButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loadNextPage();
			}
		});

		resetQuery();

		requestData();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broad);
		super.onDestroy();
	}

	/**
	 * 广播接收者
	 */
	public class MyBroad extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Acts only when AppConstants.selectedArea equals a fixed label; the new request
			// number makes any reply still in flight be ignored.
			if (intent != null
					&& AppConstants.selectedArea.equals("竞争舆情")) {
				area = intent.getStringExtra("area");
				competeList.clear();

				resetQuery();

				requestData();
			}
		}
	}
}
