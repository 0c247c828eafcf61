/*
 * Shows the operator's work-desk items in a paged list that is filtered by the status code held in
 * AppConstants.areaType. Each load runs a LoadTask that fills the shared queryResult from
 * queryBean, and the listener hands an OK result to handleQueryResult on the UI thread. Pages of
 * 10 are appended to deskTopList, and a footer button requests the next page until the list holds
 * totalCount items. Changing the filter or returning from another screen clears the list and
 * starts again from page 1.
 */
package com.nl.bmmc.activity.desktop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.IDeskTopService;
import com.nl.bistore.bmmc.pojo.DeskTopBean;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.core.DialogHelper2;
import com.nl.bmmc.core.SessionManager;
import com.nl.bmmc.util.AppConstants;
import com.nl.bmmc.util.AppState;
import com.nl.bmmc.util.e.BaseTask;
import com.nl.bmmc.util.e.TaskListener;
import com.nl.bmmc.util.e.TaskListenerAdapter;
import com.nl.bmmc.util.e.TaskParams;
import com.nl.bmmc.util.e.TaskResult;
import com.xdl.bmmc.hn.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作桌面主界面
 * 
 */
public class DeskTopActivity extends BaseActivity {

	private static IDeskTopService deskTopService = (IDeskTopService) HttpClassFactory
			.getInstance().getServiceClass(IDeskTopService.class);
	private ListView listView;
	private View footerView;
	private TextView typeLabel;
	private Button loadMoreButton;
	private ProgressBar loadMoreProgress;
	private String operId;// 操作人编号
	private DeskTopBean queryBean;
	private CommandListAdapter adapter = null;
	/**
	 * Server-reported total for the current filter; loadMore compares the list size with it to
	 * decide whether another page exists.
	 */
	private int totalCount = 0;
	/**
	 * True after the first successful query, which tells failure handling that the footer controls
	 * are on screen to restore.
	 */
	private boolean hasLoaded = false;
	int pageIndex = 0;
	private RetMsg<DeskTopBean> queryResult = null;
	private ArrayList<DeskTopBean> deskTopList = new ArrayList<DeskTopBean>();
	public DialogHelper2<DeskTopActivity> progressHelper = new DialogHelper2<DeskTopActivity>(
			DeskTopActivity.this);

	/**
	 * Shared by every LoadTask; OK goes to handleQueryResult, any other result rolls the page
	 * back.
	 */
	private TaskListener loadListener = new TaskListenerAdapter() {

		@Override
		public String getName() {
			return "getWarnData";
		}

		@Override
		public void onTaskStarted(BaseTask task) {
			DeskTopActivity.this.showProgress("数据加载中...");
		}

		@Override
		public void onTaskProgress(BaseTask task, Object msg) {
		}

		@Override
		public void onTaskFinished(BaseTask task, TaskResult result) {
			if (result == TaskResult.OK) {
				dismissProgress();
				handleQueryResult();
			} else {
				// Stepping the page back means the next press of the footer button asks for the
				// same page again, for example page 3 fails, goes back to 2, and the retry asks
				// for 3.
				if (queryBean.getCurrentpage() > 1) {
					queryBean.setCurrentpage(queryBean.getCurrentpage() - 1);
				}
				if (hasLoaded) {
					loadMoreButton.setVisibility(View.VISIBLE);
					loadMoreProgress.setVisibility(View.GONE);
				}
				showToastAndDismiss("服务端异常，请稍后再试！");
			}
		}
	};

	/**
	 * Starts a fresh query at page 1 with page size 10 for the given status code and the current
	 * operator.
	 */
	private void setQueryType(String type) {
		queryBean = new DeskTopBean();
		queryBean.setCurrentpage(1);
		queryBean.setPagesize(10);
		operId = SessionManager.getInstance().getSessionInfo()
				.getOperatorInfo().getOperID();
		queryBean.setType(type);
		queryBean.setOper_id(operId);
	}

	/**
	 * Inflates a new footer and adapter on each call and sets the filter label from the status
	 * codes -1 to 4; any other code leaves the label as it is.
	 */
	private void initViews() {
		listView = (ListView) findViewById(R.id.list);
		typeLabel = (TextView) findViewById(R.id.choose_tv);
		footerView = getLayoutInflater().inflate(R.layout.moredata, null);
		loadMoreButton = (Button) footerView.findViewById(R.id.bt_load);
		loadMoreProgress = (ProgressBar) footerView.findViewById(R.id.pg);
		adapter = new CommandListAdapter(DeskTopActivity.this, listView);
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);

		if (AppConstants.areaType.equals("-1")) {
			typeLabel.setText("全部▼");
		} else if (AppConstants.areaType.equals("0")) {
			typeLabel.setText("我的发起▼");
		} else if (AppConstants.areaType.equals("1")) {
			typeLabel.setText("我的待办▼");
		} else if (AppConstants.areaType.equals("2")) {
			typeLabel.setText("我的关注▼");
		} else if (AppConstants.areaType.equals("3")) {
			typeLabel.setText("已完成▼");
		} else if (AppConstants.areaType.equals("4")) {
			typeLabel.setText("已结束▼");
		}

	}

	private void loadMore() {
		// Nothing is requested once the list holds totalCount items; for example with 25 in total,
		// pages 2 and 3 load and then presses do nothing.
		if (deskTopList.size() < totalCount) {
			loadMoreProgress.setVisibility(View.VISIBLE);
			loadMoreButton.setVisibility(View.GONE);
			queryBean.setCurrentpage(queryBean.getCurrentpage() + 1);
			LoadTask task = new LoadTask();
			task.setListener(loadListener);
			TaskParams params = new TaskParams();
			task.execute(params);
		}
	}

	private void showEmptyHint() {
		progressHelper.showLongToast("没有相关信息，请选择其他条件查询！");
	}

	/**
	 * Appends the page and decides the footer state; a page with items but a total of 0, or an
	 * empty page, falls through to the empty-result hint.
	 */
	public void handleQueryResult() {
		if (queryResult.getCode() == 0) {
			hasLoaded = true;
			DeskTopBean bean = queryResult.getObj();
			if (bean != null) {
				totalCount = bean.getTotalNum();
				if (bean.getList().size() > 0) {
					deskTopList.addAll(bean.getList());
					if (totalCount != 0) {
						// With 25 in total and pages of 10, sizes 10 and 20 keep the button and
						// size 25 removes the footer.
						if (deskTopList.size() == totalCount) {
							int n = pageIndex;
							listView.removeFooterView(footerView);
							loadMoreButton.setVisibility(View.GONE);
						} else {
							// A new filter after a full load finds the footer removed; it comes back.
							if (listView.getFooterViewsCount() == 0) {
								listView.addFooterView(footerView);
							}
							loadMoreButton.setVisibility(View.VISIBLE);
						}
						loadMoreProgress.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();
						return;
					}
				} else {
					// An empty page hides both footer controls before the hint is shown.
					loadMoreButton.setVisibility(View.GONE);
					loadMoreProgress.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
				}
				showEmptyHint();
			}
		} else {
			// Same rollback as the listener's failure path, for a server code other than 0.
			if (queryBean.getCurrentpage() > 1) {
				queryBean.setCurrentpage(queryBean.getCurrentpage() - 1);
			}
			if (hasLoaded) {
				loadMoreButton.setVisibility(View.VISIBLE);
				loadMoreProgress.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
			}
			progressHelper.showShortToast("获取数据失败！");
		}
	}

	public void back(View v) {
		this.finish();
	}

	/**
	 * Returns the live list, so appended pages appear once notifyDataSetChanged runs.
	 */
	public List<DeskTopBean> getDeskTopList() {
		return deskTopList;
	}

	public void changeType(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
				DeskTopActivity.this, R.style.AlertDialogCustom));
		builder.setItems(AppConstants.tabTitles,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The chosen code is stored in the shared AppConstants.areaType, so later
						// reloads on this screen use it too.
						AppConstants.areaType = AppConstants.statusCodes[which];
						Log.e("eeee", AppConstants.areaType);
						pageIndex = 0;
						typeLabel.setText(AppConstants.tabTitles[which] + "▼");
						String type = AppConstants.statusCodes[which];
						// The list is cleared before setQueryType resets the page to 1, so the new
						// filter starts from an empty list.
						deskTopList.clear();
						setQueryType(type);
						LoadTask task = new LoadTask();
						task.setListener(loadListener);
						TaskParams params = new TaskParams();
						task.execute(params);
					}
				});
		builder.setTitle("请选择");
		final AlertDialog dialog = builder.create();
		dialog.setButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The dialog is resized to 80 percent of the stored screen width and height after show,
		// once its window exists.
		lp.width = (int) (AppState.screenWidth * 0.8);
		lp.height = (int) (AppState.screenHeight * 0.8);
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * pageIndex only counts presses; the requested page comes from queryBean.
	 */
	public void more(View v) {
		pageIndex++;
		loadMore();
	}

	@Override
	protected void onActivityResult(int rq, int rs, Intent pd) {
		super.onActivityResult(rq, rs, pd);
		// Any return from another screen reloads from page 1 with the current filter, whatever the
		// result code.
		deskTopList.clear();
		Log.e("type", AppConstants.areaType);
		// The old footer is removed first because initViews inflates and adds a new one, which
		// leaves a single footer on the list.
		listView.removeFooterView(footerView);
		this.initViews();
		setQueryType(AppConstants.areaType);
		LoadTask task = new LoadTask();
		task.setListener(loadListener);
		TaskParams params = new TaskParams();
		task.execute(params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.desktop);
		this.initViews();
		setQueryType(AppConstants.areaType);
		LoadTask task = new LoadTask();
		task.setListener(loadListener);
		TaskParams params = new TaskParams();
		task.execute(params);
	}

	public void start(View v) {
		Intent intent = new Intent(DeskTopActivity.this,
				StartCommandActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Any exception from the query becomes FAILED, and on success the reply is left in queryResult
	 * for handleQueryResult to read.
	 */
	private class LoadTask extends BaseTask {

		private String loadingMessage = "数据加载中...";

		@Override
		protected TaskResult runInBackground(TaskParams... params) {
			TaskParams p = params[0];
			try {
				queryResult = deskTopService.queryWorkDeskInfo(queryBean);
				System.out.println("da");
			} catch (Exception e) {
				return TaskResult.FAILED;
			}
			return TaskResult.OK;
		}
	}
}
