/*
 * Shows the comments on one report in a swipe-to-delete list and lets the logged-in operator
 * delete only their own comments. One background task, ReviewTask, does both jobs, and the shared
 * field mode chooses which: 0 fetches the comments for the report id in rpt, and 1 deletes the
 * comment whose id is in remarkId. taskCallback reads the same mode to either fill the list or
 * drop the deleted row. A delete goes onDelete, then the confirmation dialog, then onDialogClick,
 * which sets mode to 1 and reruns loadData, so mode must be set before the task starts.
 */
package com.nl.bmmc.activity.review;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.IReviewService;
import com.nl.bistore.bmmc.pojo.ReviewInfo;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.activity.jituan.GenericDialog;
import com.nl.bmmc.core.SessionManager;
import com.nl.bmmc.util.AppConstants;
import com.nl.bmmc.util.e.BaseTask;
import com.nl.bmmc.util.e.TaskListener;
import com.nl.bmmc.util.e.TaskListenerAdapter;
import com.nl.bmmc.util.e.TaskParams;
import com.nl.bmmc.util.e.TaskResult;
import com.nl.bmmc.widget.DelSlideListView;
import com.nl.bmmc.widget.DeleteDialogs;
import com.nl.bmmc.widget.DeleteDialogs.DeleteCallback;
import com.nl.bmmc.widget.DeleteListener;
import com.nl.bmmc.widget.OnSwipeListener;
import com.xdl.bmmc.hn.activity.R;

import java.util.List;

public class ReviewActivity extends BaseActivity implements
		DialogInterface.OnCancelListener, DeleteCallback, OnSwipeListener,
		DeleteListener {
	/**
	 * Filled from the query result in taskCallback. The same list object is handed to
	 * ReviewAdapter, so removing a row here and notifying the adapter updates the screen.
	 */
	private List<ReviewInfo> reviews; // 数据信息
	/**
	 * Remote service proxy obtained once from HttpClassFactory; both the query and the delete
	 * calls go through it from the background task.
	 */
	private IReviewService reviewService = (IReviewService) HttpClassFactory.getInstance().getServiceClass(IReviewService.class);
	/**
	 * Written on the worker by ReviewTask and read in onTaskFinished; it holds the last query
	 * response.
	 */
	private RetMsg<ReviewInfo> queryResult = null;
	private DelSlideListView listView; // 自己实现的ListView
	private View divider; // 分割线
	private TextView emptyView; // 没有数据显示View
	/**
	 * Steers both ReviewTask and taskCallback. It starts at 0 and stays 1 after the first
	 * confirmed delete.
	 */
	private int mode; // 0: 查询, 1: 删除
	private ReviewAdapter adapter; // 适配器
	/**
	 * These fields are intent extras read in readIntentExtras and passed unchanged to
	 * CommentActivity in review_bottom; which of them get set depends on AppConstants.totalCount.
	 */
	private String topic = "";
	private String contentStr = "";
	private String parame = "";
	private String operId = "";
	private String itemsId = "";
	private String statDate = "";
	private String ribaoTime = "";
	private String ribaoAreaId = "";
	private String rpt = "";
	private String regionId = "";
	private String type  ="";
	/**
	 * position and remarkId are set in onDelete. The delete task and its callback read them
	 * later, so they must not change in between.
	 */
	int position = 0;
	private String ownerId = "";
	/**
	 * Logged-in operator's id from the session; onDelete compares each row's owner against it.
	 */
	private String operatorId = "";
	private String remarkId = "";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.review);
		overrideSlideAnimation();
		// Extras must be read before loadData, because the query task sends rpt.
		readIntentExtras();
		initViews();
		loadData();
	}

	private void loadData() {
		ReviewTask dbTask = new ReviewTask();
		dbTask.setListener(taskCallback);
		TaskParams params = new TaskParams();
		dbTask.execute(params);
	}

	/**
	 * Resets mode to query and copies the extras for the current AppConstants.totalCount: 1 reads
	 * topic and content, 2 adds the daily-report time, area and region, and 3 adds type in their
	 * place. Any other value leaves every field at its empty-string default. getStringExtra
	 * returns null for a missing key, so a field may become null.
	 */
	private void readIntentExtras() {
		mode = 0;
		operatorId = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperID();
		Intent intent = getIntent();
		if (AppConstants.totalCount == 1) {
			topic = intent.getStringExtra("topic");
			contentStr = intent.getStringExtra("contentStr");
			rpt = intent.getStringExtra("rpt");
			parame = intent.getStringExtra("parame");
			operId = intent.getStringExtra("oper_id");
		} else if (AppConstants.totalCount == 2) {
			itemsId = intent.getStringExtra("items_id");
			statDate = intent.getStringExtra("stat_date");
			ribaoTime = intent.getStringExtra("ribaoTime");
			ribaoAreaId = intent.getStringExtra("ribaoAreaId");
			rpt = intent.getStringExtra("rpt");
			parame = intent.getStringExtra("parame");
			operId = intent.getStringExtra("oper_id");
			regionId = intent.getStringExtra("region_id");
		} else if (AppConstants.totalCount == 3) {
			itemsId = intent.getStringExtra("items_id");
			statDate = intent.getStringExtra("stat_date");
			rpt = intent.getStringExtra("rpt");
			parame = intent.getStringExtra("parame");
			operId = intent.getStringExtra("oper_id");
			regionId = intent.getStringExtra("region_id");
			type = intent.getStringExtra("type");
		}
	}

	private void initViews() {
		listView = (DelSlideListView) findViewById(R.id.review_list);
		emptyView = (TextView) findViewById(R.id.show_msg);
		divider = (View) findViewById(R.id.horizontal_divider);
	}

	private TaskListener taskCallback = new TaskListenerAdapter() {

		@Override
		public String getName() {
			return "getWarnData";
		}

		@Override
		public void onTaskStarted(BaseTask task) {
			showProgress("数据加载中...");
		}

		@Override
		public void onTaskProgress(BaseTask task, Object values) {

		}

		@Override
		public void onTaskFinished(BaseTask task, TaskResult result) {
			// Only the OK branch dismisses the progress dialog here; the other branches rely on
			// showToastAndDismiss.
			if (result == TaskResult.OK) {
				dismissProgress();
				if (mode == 0) {
					// A non-zero code leaves reviews unchanged, so on first load it stays null and
					// the empty view is shown.
					if (queryResult.getCode() == 0) {
						ReviewInfo info = queryResult.getObj();
						reviews = info.getList();
					}
					if (reviews != null && reviews.size() > 0) {
						if (reviews.size() > 0) {
							adapter = new ReviewAdapter(ReviewActivity.this,
									reviews);
							listView.setAdapter(adapter);
							listView.setDeleteListioner(ReviewActivity.this);
							listView.setSingleTapUpListenner(ReviewActivity.this);
							adapter.setListener(ReviewActivity.this);
							divider.setVisibility(View.VISIBLE);
						}
					} else {
						emptyView.setVisibility(View.VISIBLE);
						divider.setVisibility(View.GONE);
					}
					if (AppConstants.totalCount == 1) {
						AppConstants.pageSize = 1;
					}
				} else if (mode == 1) {
					// position was saved by onDelete before the task started. Removing it from the
					// shared list and notifying the adapter redraws without refetching. For
					// example, deleting row 2 of 5 leaves 4 rows, and the old row 3 now sits at
					// index 2. resetSlide closes the swiped row.
					reviews.remove(position);
					listView.resetSlide();
					adapter.notifyDataSetChanged();
				}
			} else if (result == TaskResult.CANCELLED) {
				showToastAndDismiss("服务端异常，请稍后再试！");
			} else {
				showToastAndDismiss("获取失败，请重新获取！");
			}
		}

	};

	/**
	 * Runs the remote call off the UI thread and reports only a TaskResult; query data comes back
	 * through queryResult.
	 */
	private class ReviewTask extends BaseTask {
		private String loadingMessage = "数据加载中...";

		@Override
		protected TaskResult runInBackground(TaskParams... params) {
			TaskParams taskParams = params[0];
			try {
				if (mode == 0) {
					ReviewInfo info = new ReviewInfo();
					info.setRpt_id(rpt);		
					queryResult = reviewService.queryRptReviewData(info);
				} else if (mode == 1) {
					ReviewInfo info = new ReviewInfo();
					// remarkId is the row's blog id as a string; a non-numeric value throws
					// NumberFormatException, which is caught below and becomes FAILED.
					info.setRemark_id(Integer.valueOf(remarkId));
					// The service signals success with 0; any other value fails the task.
					if (reviewService.deleteReview(info) != 0) {
						return TaskResult.FAILED;
					}
				}
			} catch (Exception e) {
				// Any exception from the call becomes FAILED, which the callback shows as a retry
				// toast.
				return TaskResult.FAILED;
			}
			return TaskResult.OK;
		}
	}

	@SuppressLint("NewApi")
	public void back_review(View view) {
		this.finish();
		overrideSlideAnimation();
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here so that the slide animation replaces the default
		// transition.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overrideSlideAnimation();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Forwards the same group of extras that readIntentExtras read for the current totalCount.
	 * Case 2 omits topic and contentStr, and case 3 sends type instead of the daily-report fields.
	 */
	public void review_bottom(View view) { // 跳转到评论页面
		Intent Constantintent = new Intent(this, CommentActivity.class);
		if (AppConstants.totalCount == 1) {
			Constantintent.putExtra("topic", topic);
			Constantintent.putExtra("contentStr", contentStr);
			Constantintent.putExtra("rpt", rpt);
			Constantintent.putExtra("parame", parame);
			Constantintent.putExtra("oper_id", operId);
		} else if (AppConstants.totalCount == 2) {
			Constantintent.putExtra("oper_id", operId);
			Constantintent.putExtra("region_id", regionId);
			Constantintent.putExtra("parame", parame);
			Constantintent.putExtra("rpt", rpt);
			Constantintent.putExtra("ribaoAreaId", ribaoAreaId);
			Constantintent.putExtra("ribaoTime", ribaoTime);
			Constantintent.putExtra("items_id", itemsId);
			Constantintent.putExtra("stat_date", statDate);
		} else if (AppConstants.totalCount == 3) {
			Constantintent.putExtra("oper_id", operId);
			Constantintent.putExtra("region_id", regionId);
			Constantintent.putExtra("type", type);
			Constantintent.putExtra("rpt", rpt);
			Constantintent.putExtra("parame", parame);
			Constantintent.putExtra("items_id", itemsId);
			Constantintent.putExtra("stat_date", statDate);
		}
		startActivity(Constantintent);
	}

	/**
	 * Every row may be swiped. Ownership is checked only in onDelete.
	 */
	@Override
	public boolean canDelete(int index) {
		return true;
	}

	@Override
	public void onDelete(int index, String ownerId, String remarkId) { // 删除某个idea的回调函数
		this.position = index;
		this.ownerId = ownerId;
		this.remarkId = remarkId;
		if (this.ownerId.equals(operatorId)) {
			DeleteDialogs.show(this, this, this);
		} else {
			GenericDialog alertDialog = GenericDialog.createDialog(this,
					"温馨提示：", "只能删除自己的评论", "确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.cancel();
						}

					});
			alertDialog.show();
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setCancelable(false);
		}
	}

	@Override
	public void onCancel(DialogInterface arg0) {

	}

	@Override
	public void onDialogClick(int which) {
		// Choice 0 switches to delete mode and reruns the task with the stored remarkId; choice 1
		// does nothing.
		switch (which) {
		case 0:
			mode = 1;
			loadData();
			break;
		case 1:
			break;
		}
	}

	@Override
	public void onSwipeReset() {

	}
}
