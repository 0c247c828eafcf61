/*
 * Shows a paged list of WelcomeNewInfoBean entries fetched through ICollegeWelcomeService for the
 * configured area code. onCreate wires a list footer holding a load-more button and progress bar,
 * creates the Handler and calls loadData, which runs the query on a background thread and posts
 * the reply tagged with a sequence number. The handler keeps only the newest reply, stores it in
 * response and calls updateList, which appends the page and updates the footer. Results from the
 * add and detail screens prepend or remove entries locally, and a broadcast resets paging and
 * reloads when the selected area matches a fixed label.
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
import com.nl.bistore.bmmc.pojo.FileInfoBean;
import com.nl.bistore.bmmc.pojo.WelcomeNewInfoBean;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.core.CommonUtil;
import com.nl.bmmc.core.SessionManager;
import com.nl.bmmc.util.AppConstants;
import com.xdl.bmmc.hn.activity.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 迎新花絮
 */
public class TitbitsActivity extends BaseActivity {

	/**
	 * onCreate attaches a click listener to this field, so it must already be assigned when
	 * onCreate runs.
	 */
	public static ImageView addButton;

	/**
	 * Created once when the class loads and shared by all instances.
	 */
	private static ICollegeWelcomeService welcomeService = (ICollegeWelcomeService) HttpClassFactory
			.getInstance().getServiceClass(ICollegeWelcomeService.class);

	/**
	 * Holds the page number, page size 10 and region; loadMore and the failure path of updateList
	 * move the page number so it tracks what has been loaded.
	 */
	private WelcomeNewInfoBean queryParams;

	private ListView listView;

	private TitbitAdapter adapter = null;

	private Button loadMoreButton;

	private View footerView;

	private ProgressBar progressBar;

	private Handler handler;

	private int totalCount = 0;

	/**
	 * Stays false until the first successful reply; it decides whether the blocking progress
	 * dialog appears and whether a failure rolls the page back.
	 */
	private boolean loaded = false;

	private RetMsg<WelcomeNewInfoBean> response = null;

	/**
	 * Incremented for each request; the handler drops any reply whose number is not the latest, so
	 * a slow reply from before a reset is ignored.
	 */
	private int requestSeq = 0;

	private List<WelcomeNewInfoBean> titbitList = new ArrayList<WelcomeNewInfoBean>();

	private MyBroad receiver = new MyBroad();

	private void loadMore() {

		// No request is made once every item reported by totalCount is in the list.
		if (titbitList.size() < totalCount) {
			progressBar.setVisibility(View.VISIBLE);
			loadMoreButton.setVisibility(View.GONE);
			// The page advances before the request is sent; a failed reply undoes this in
			// updateList.
			queryParams.setCurrentpage(queryParams.getCurrentpage() + 1);
			loadData();
		}
	}

	private void initQueryParams() {
		queryParams = new WelcomeNewInfoBean();
		queryParams.setCurrentpage(1);
		queryParams.setPagesize(10);
		queryParams.setRegion_id(AppConstants.areaCode);
	}

	private void loadData() {
		if (!loaded) {
			showProgress("正在获取数据,请稍候...");
		}

		final int seq = ++requestSeq;

		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					// The blocking call runs off the main thread; the Handler, created in
					// onCreate, brings the result back to the main thread.
					RetMsg<WelcomeNewInfoBean> result = welcomeService.queryWelNewInfo(queryParams);

					Message msg = new Message();
					msg.what = 0;
					msg.obj = result;
					msg.arg1 = seq;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();

					// On failure, the result is an empty bean, code -1 and the exception
					// message, so response is never left holding the previous page.
					RetMsg<WelcomeNewInfoBean> result = new RetMsg<WelcomeNewInfoBean>();
					result.setObj(new WelcomeNewInfoBean());
					result.setCode(-1);
					result.setMsg(e.getMessage());

					Message msg = new Message();
					msg.what = -1;
					msg.obj = result;
					msg.arg1 = seq;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	private void showEmptyTip() {

		showToastAndDismiss("没有花絮！快去添加吧");
	}

	/**
	 * Reads the reply stored in response by the handler, so it must only be called after a reply
	 * has arrived.
	 */
	public void updateList() {
		if (response.getCode() == 0) {

			loaded = true;

			WelcomeNewInfoBean obj = response.getObj();
			totalCount = obj.getTotalNum();

			if (obj.getList().size() > 0) {

				titbitList.addAll(obj.getList());

				if (totalCount != 0) {

					// The footer is removed once the list size reaches totalCount. For example, a
					// total of 25 with pages of up to 10 ends after the third load (10, 10, 5).
					if (titbitList.size() >= totalCount) {
						listView.removeFooterView(footerView);
						loadMoreButton.setVisibility(View.GONE);
					} else {
						loadMoreButton.setVisibility(View.VISIBLE);
					}
					progressBar.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
				} else {
					showEmptyTip();
				}
			} else {
				// An empty page hides the footer controls and shows the empty tip, even when
				// earlier pages are already listed.
				loadMoreButton.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				showEmptyTip();
			}
		} else {

			// A failure after the first load steps the page back, so the next tap retries it; for
			// example, if page 3 fails the page returns to 2 and the next loadMore asks for 3
			// again. Before the first load only the toast appears.
			if (loaded) {
				queryParams.setCurrentpage(queryParams.getCurrentpage() - 1);
				loadMoreButton.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
			}
			showToastAndDismiss("获取数据失败！");
		}
	}

	public List<WelcomeNewInfoBean> getTitbitList() {
		return titbitList;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 0 && resultCode == RESULT_OK) {
			// Removes the first entry with the returned id; if none matches, the method returns
			// without refreshing the list.
			String infoId = data.getExtras().getString("info_id");

			boolean removed = false;
			for (int i = 0; i < titbitList.size(); i++) {
				if (titbitList.get(i).getInfo_id().equals(infoId)) {
					titbitList.remove(i);
					removed = true;
					break;
				}
			}
			if (!removed) {
				return;
			}
		} else if (requestCode == 123 && resultCode == RESULT_OK) {

			// Builds the new entry locally from the extras, takes region and author from the
			// session, and inserts it without reloading from the server.
			String infoId = data.getExtras().getString("info_id");
			String title = data.getExtras().getString("title");
			String info = data.getExtras().getString("info");
			ArrayList<String> fileList = data.getStringArrayListExtra("fileList");

			WelcomeNewInfoBean welcomeInfo = new WelcomeNewInfoBean();
			welcomeInfo.setInfo_id(infoId);
			welcomeInfo.setRegion_id(SessionManager.getInstance()
					.getSessionInfo().getOperatorInfo().getOperRegionCode());
			welcomeInfo.setInfo_title(title);
			welcomeInfo.setInfo_content(info);
			welcomeInfo.setCreate_oper(SessionManager.getInstance()
					.getSessionInfo().getOperatorInfo().getOperName());

			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, hence the +1; single digits are zero-padded, so the
			// fifth of March gives "-03-05".
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);

			StringBuffer time = new StringBuffer();
			time.append(Integer.toString(year));
			time.append("-");

			if (month < 10) {
				time.append("0");
			}
			time.append(Integer.toString(month));
			time.append("-");

			if (day < 10) {
				time.append("0");
			}
			time.append(Integer.toString(day));

			welcomeInfo.setCreate_time(time.toString());

			List<FileInfoBean> fileBeans = new ArrayList<FileInfoBean>();

			for (int i = 0; i < fileList.size(); i++) {
				FileInfoBean infoFile = new FileInfoBean();
				infoFile.setFile_path(fileList.get(i));
				fileBeans.add(infoFile);
			}

			welcomeInfo.setFileList(fileBeans);

			// Inserted at index 0 so it appears first; totalCount is left unchanged.
			titbitList.add(0, welcomeInfo);
		} else {
			return;
		}

		// Reached only after an entry was removed or added.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.titbits);

		// The receiver is unregistered in onDestroy; senders must use this exact action string.
		registerReceiver(receiver,
				new IntentFilter("com.nl.bmmc.activity.student"));

		listView = (ListView) findViewById(R.id.list);

		footerView = this.getLayoutInflater().inflate(R.layout.moredata, null);

		loadMoreButton = (Button) footerView.findViewById(R.id.bt_load);
		progressBar = (ProgressBar) footerView.findViewById(R.id.pg);

		/**
		 * 初始化消息处理Handler
		 */
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Replies from superseded requests are discarded before response is overwritten.
				if (msg.arg1 != requestSeq) {
					return;
				}
				// Both message kinds run the same path; updateList uses the reply's code to choose
				// between success and failure.
				response = (RetMsg<WelcomeNewInfoBean>) msg.obj;
				switch (msg.what) {
				case 0:
					updateList();
					dismissProgress();
					break;
				case -1:
					updateList();
					dismissProgress();
					break;
				}
			}

		};

		// Request code 123 matches the add branch in onActivityResult.
		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TitbitsActivity.this,
						AddingTitbitActivity.class);
				startActivityForResult(intent, 123);
			}
		});

		adapter = new TitbitAdapter(this, listView);

		// The footer is added before setAdapter, which older Android versions require for footers
		// to appear.
		listView.addFooterView(footerView);

		listView.setAdapter(adapter);

		// Stays hidden until updateList finds that more pages remain.
		loadMoreButton.setVisibility(View.GONE);

		loadMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});

		/**
		 * 初始化请求参数并加载数据
		 */
		initQueryParams();
		loadData();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	public class MyBroad extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// Broadcasts are ignored unless the selected area equals this fixed label.
				if (AppConstants.selectedArea.equals("迎新花絮")) {

					loaded = false;
					titbitList.clear();

					// The footer may have been removed after everything loaded; it is re-added and
					// the adapter set again so the footer shows.
					if (listView.getFooterViewsCount() <= 0) {
						listView.addFooterView(footerView);
						listView.setAdapter(adapter);
					}

					loadMoreButton.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);

					// Resets to page 1 with loaded false, so the progress dialog returns; replies
					// still in flight are dropped by the sequence check.
					initQueryParams();
					loadData();
				}
			}
		}
	}
}
