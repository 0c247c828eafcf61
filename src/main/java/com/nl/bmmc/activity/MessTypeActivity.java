/*
 * Shows one type of notice for the current operator as a paged list, with the type chosen by the
 * p_type extra, and lets the user clear that type. onCreate builds the query from the session, the
 * device key and the extra, adds a load-more footer to the list and starts the first load on a
 * worker thread. loadData posts outcome codes to handler, and refreshList rebuilds the adapter
 * from the accumulated messages. The clear button is shared with the hosting tab screen, so it is
 * rebound on every resume. A confirmed clear runs CleanRecordTask in the background and empties
 * the list when it succeeds.
 */
package com.nl.bmmc.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.IMessageCenterService;
import com.nl.bistore.bmmc.pojo.MessageCenterBean;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.activity.jituan.GenericDialog;
import com.nl.bmmc.adapter.MessageCenterAdapter;
import com.nl.bmmc.core.CommonUtil;
import com.nl.bmmc.core.DialogHelper2;
import com.nl.bmmc.core.PhoneInfo;
import com.nl.bmmc.core.SessionManager;
import com.nl.bmmc.handler.MessTypeHandler;
import com.nl.bmmc.util.e.BaseTask;
import com.nl.bmmc.util.e.TaskListener;
import com.nl.bmmc.util.e.TaskListenerAdapter;
import com.nl.bmmc.util.e.TaskParams;
import com.nl.bmmc.util.e.TaskResult;
import com.xdl.bmmc.hn.activity.R;

import java.util.ArrayList;
import java.util.List;

public class MessTypeActivity extends BaseActivity {
	/**
	 * Holds the paging state: currentpage moves forward in loadNextPage and moves back in
	 * rollbackPage when a request fails or returns nothing.
	 */
	MessageCenterBean queryBean = new MessageCenterBean();// 查询bean
	private View footerView;
	private ProgressBar progressBar;
	private GenericDialog dialog;
	/**
	 * This is not the query page size but the list row selected after each later load. It starts
	 * at 10 from initQuery and grows by 10.
	 */
	private  int pageSize = 0;// 每页大小
	/**
	 * Total notice count reported by the server on the last non-empty page. It is 0 until then,
	 * which refreshList treats as nothing more to load.
	 */
	private  int totalCount = 0;
	/**
	 * True until the first refreshList, which only sets the footer state; later refreshes also
	 * scroll the list.
	 */
	private  boolean firstLoad = true;
	/**
	 * Static and set by MessageCenterActivity.initTabs before any tab starts. The four tabs share
	 * it, so each tab sets its listener on it in onResume, when the tab is shown.
	 */
	public static Button clearButton;
	private Button loadMoreButton;// 更多信息
	private MessageCenterAdapter adapter;
	private List<MessageCenterBean> messages = new ArrayList<MessageCenterBean>();
	ListView messageList;
	LinearLayout messLayout;
	
	String operId = "";
	String imei = "";
	String noticeType = null;
	public MessTypeHandler handler = new MessTypeHandler(this);
    public List<MessageCenterBean> beanList = new ArrayList<MessageCenterBean>();
    
    private DialogHelper2<MessTypeActivity> dialogHelper=new DialogHelper2<MessTypeActivity>(MessTypeActivity.this);
	// 获取信息服务
	private IMessageCenterService messageService =  (IMessageCenterService) HttpClassFactory.getInstance()
			.getServiceClass(IMessageCenterService.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messfriend);
		initQuery();
		initViews();
		loadData();
		bindListeners();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reports the first back press as unhandled without calling the base handler; repeats and
		// other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initViews() {

		messLayout = (LinearLayout) findViewById(R.id.mess_lay);
		messageList = (ListView) findViewById(R.id.messfriend_list);

		LayoutInflater li = getLayoutInflater();
		footerView = LayoutInflater.from(this).inflate(R.layout.moredata,
				null);
		loadMoreButton = (Button) footerView.findViewById(R.id.bt_load);
		progressBar = (ProgressBar) footerView.findViewById(R.id.pg);
		// The footer carries both the load-more button and its spinner; refreshList removes it
		// once every notice is shown.
		messageList.addFooterView(footerView);
		// 去掉边缘渐变效果
		messageList.setFadingEdgeLength(0);
	}

	/**
	 * 清空历史数据
	 */
	private class CleanRecordTask extends BaseTask {
		private String loadingMessage = "数据加载中...";
		@Override
		protected TaskResult runInBackground(TaskParams... values) {

			final TaskParams params = values[0];
			try {

				// A null or non-numeric noticeType makes Integer.valueOf throw, and the catch
				// turns that into FAILED, the same as a false reply.
				if (!messageService.cleanNoticeRecord(Integer.valueOf(noticeType), operId,
			             imei)) return TaskResult.FAILED;
				
				
			} catch (Exception ex) {
				return TaskResult.FAILED;
			}
			return TaskResult.OK;
		}
	}
	
	private TaskListener taskCallback = new TaskListenerAdapter() {
		@Override
		public String getName() {
			return "getWarnData";
		}
		@Override
		public void onTaskStarted(BaseTask task) {
			MessTypeActivity.this.showProgress("数据加载中...");
		}
		@Override
	    public void onTaskProgress(BaseTask task, Object value) {
	    }
		@Override
	    public void onTaskFinished(BaseTask task, TaskResult result) {
	            // Only OK empties the local list; on any other result the shown notices stay as
	            // they were.
	            if (result == TaskResult.OK) {
	                 MessTypeActivity.this.dismissProgress();
	        		 MessTypeActivity.this.showToastAndDismiss("数据已清空！");
	        		 messages.clear();
	        		 refreshList();
	            } else if (result == TaskResult.CANCELLED) {
	            	MessTypeActivity.this.showToastAndDismiss("服务端异常，请稍后再试！");
	            } else {
	            	MessTypeActivity.this.showToastAndDismiss("获取失败，请重新获取！");
	            }

	    }
	};
	
     
	
	private void bindListeners() {
		
		loadMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFooterLoading();
				loadNextPage();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is sent to the server when the list is empty.
				if(messages.size()<=0){
					MessTypeActivity.this.showToastAndDismiss("没有要清空的信息！");
					
				}else {
					dialog = GenericDialog.createDialog(
							MessTypeActivity.this, "清空",
							"确定要清空吗?", "确认",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									
									// A new task is built on each confirmation and reports its
									// start and result through taskCallback.
									TaskParams params = new TaskParams();
							        BaseTask task = new CleanRecordTask();
							        task.setListener(taskCallback);
									task.execute(params);
								}
								
								
							}, "取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});

					dialog.setPositiveButtonBackground(R.drawable.btn_default_popsubmit);

					dialog.show();
				}
			}
		});
	}
	private String getAndroidId() {
		return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	private void initQuery() {

		
		// initQuery must run before loadData, which sends queryBean exactly as it is built here.
		operId = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperID();
		imei = PhoneInfo.getInstance().getDeviceKey();
		Bundle bunde = getIntent().getExtras();
		if(bunde!= null && bunde.getString("p_type")!= null){
			noticeType = bunde.getString("p_type");
		}
		 // When the device key is unavailable, the Android ID is sent in its place.
		 if (imei == null) {
             imei = getAndroidId();
         }
		 
		queryBean.setImei(imei);
		queryBean.setOper_id(operId);
		queryBean.setNotice_type(noticeType);
		queryBean.setNotice_child_type("");
		queryBean.setCurrentpage(1);
		// The server page size stays at 10, while the pageSize field tracks the scroll row
		// separately.
		queryBean.setPagesize(10);
		queryBean.setState("1");
		firstLoad = true;
		pageSize = 10;
	}

	/**
	 * 显示更多之间的progress
	 */
	private void showFooterLoading() {

		progressBar.setVisibility(View.VISIBLE);
		loadMoreButton.setVisibility(View.GONE);
	}

	private void loadNextPage() { 
		// When every notice is already loaded, no request is made. Otherwise the page moves
		// forward first, and loadData moves it back if that page fails.
		if (messages.size() < totalCount) {
			queryBean.setCurrentpage(queryBean.getCurrentpage() + 1);
			loadData();
		}
	}
	
	private void rollbackPage() {
		// The counter never goes below page 1, so a failed first load stays on page 1. Example: a
		// failed request for page 3 returns the counter to 2.
		if (queryBean.getCurrentpage() > 1) {
			queryBean.setCurrentpage(queryBean.getCurrentpage() - 1);
		}
	}

	public DialogHelper2<MessTypeActivity> getDialogHelper() {
		return dialogHelper;
	}

	/**
	 * 请求数据
	 * 
	 *            根据条件查询信息
	 */
	public void loadData() {
		// Runs the query off the UI thread, and results reach the UI only through handler
		// messages. Code 0 means new rows; 1 means an empty or non-zero-code reply; 2 means an
		// exception, whose RetMsg carries code -1 and the exception text.
		dialogHelper.showProgress("友情提示", "正在加载数据...");
		new Thread() {
			@Override
			public void run() {
				RetMsg<MessageCenterBean> msg;
				try {
					// 获取bean
					msg = messageService
							.queryMessageInfo(queryBean);
				} catch (Exception ex) {
					ex.printStackTrace();
					rollbackPage();
					RetMsg<MessageCenterBean> m = new RetMsg<MessageCenterBean>();
					m.setObj(new MessageCenterBean());
					m.setCode(-1);
					m.setMsg(ex.getMessage());
					// 发送消息
					Message message = new Message();
					message.what = 2;// 错误消息
					message.obj = m;
					handler.sendMessage(message);
					return;
				}
				MessageCenterBean bean = null;
				// A non-zero code is treated like an empty page: bean stays null and the else
				// branch runs.
				if (msg.getCode() == 0) {
					bean = msg.getObj();
				}
				if (bean != null && bean.getList().size() > 0) {
					totalCount = bean.getTotalNum();
					// Each page is appended to a new list, so "more" extends what is shown.
					List<MessageCenterBean> all = new ArrayList<MessageCenterBean>(messages);
					all.addAll(bean.getList());
					messages = all;
					Looper.prepare();
					CommonUtil.sendMessage(handler, 0);
				} else {
					rollbackPage();
					CommonUtil.sendMessage(handler, 1);
				}

			}
		}.start();

	}
	
	
	// 用来刷新listView
	public void refreshList() {
		// A new adapter is made on every refresh over the current messages list, because loadData
		// replaces that list object rather than adding to it.
		adapter = new MessageCenterAdapter(this, messages, noticeType);
		messageList.setAdapter(adapter);
		messageList.setVisibility(View.VISIBLE);
		// 判断是否是第一次加载
		if (firstLoad) {
			firstLoad = false;
			// 没有更多数据
			if (messages.size() == totalCount || totalCount == 0) {
				messageList.removeFooterView(footerView);
				loadMoreButton.setVisibility(View.INVISIBLE);
			} else {
				loadMoreButton.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}

		} else {
			adapter.notifyDataSetChanged();
			// The selection follows pageSize, which then grows by one page. Successive loads select
			// row 10, then 20, then 30.
			messageList.setSelection(pageSize);// 选中之前记录
			pageSize += 10;
			if (messages.size() == totalCount || totalCount == 0) {
				messageList.removeFooterView(footerView);
				loadMoreButton.setVisibility(View.INVISIBLE);
			} else {
				loadMoreButton.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}
		}

		
	}


}
