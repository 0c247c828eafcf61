/*
 * Shows another operator's profile (name, organisation, phone, email, head picture and the
 * hot-data items that operator created) and lets the signed-in operator follow or unfollow them.
 * onCreate binds views and reads the viewed operator's id ("p_id") and the session operator's id.
 * It then loads the follow list, unless both ids match, and always loads the profile. Network
 * calls run on plain threads and post codes to PersonHandler: 1 on failure, 2 after the profile,
 * 13 after the follow list, and 15 or 17 after a follow is inserted or deleted. refreshView starts
 * LoadPhotoTask, whose loadCallback fills the picture and list. The followed and needRefresh flags
 * are shared by these threads and updateButtons, which picks the visible follow or cancel button.
 */
package com.nl.bmmc.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.base.utils.store.IDataStore;
import com.nl.bistore.bmmc.interfaces.IHotService;
import com.nl.bistore.bmmc.interfaces.IInteractService;
import com.nl.bistore.bmmc.pojo.InteractBean;
import com.nl.bistore.bmmc.pojo.ItemHotDataBean;
import com.nl.bistore.bmmc.pojo.MessageCenterBean;
import com.nl.bistore.bmmc.pojo.OperatorInfo;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.adapter.PersonHotAdapter;
import com.nl.bmmc.core.CommonUtil;
import com.nl.bmmc.core.DialogHelper2;
import com.nl.bmmc.core.SessionManager;
import com.nl.bmmc.handler.PersonHandler;
import com.nl.bmmc.util.ImageUtils;
import com.nl.bmmc.util.PrefDataStore;
import com.nl.bmmc.util.TextUtil;
import com.nl.bmmc.util.e.BaseTask;
import com.nl.bmmc.util.e.TaskListener;
import com.nl.bmmc.util.e.TaskListenerAdapter;
import com.nl.bmmc.util.e.TaskParams;
import com.nl.bmmc.util.e.TaskResult;
import com.xdl.bmmc.hn.activity.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class PersonActivity extends BaseActivity {

	private TextView locationView;
	private TextView nameView;
	private TextView orgNameView;
	private TextView phoneView;
	private TextView emailView;

	private ListView listView;
	private PersonHotAdapter listAdapter;
	
	//no data view
	private TextView noDataView;
	/**
	 * 是否关注标识
	 */
	private boolean followed = false;
	/**
	 * 是否需要刷新关注状态
	 */
	boolean needRefresh = false;

	/**
	 * Written by the insert and delete threads: 0 means the server accepted the request, and -1
	 * marks an exception.
	 */
	private int resultCode = -1;

	/**
	 * Static, so one service proxy is shared by every instance of this activity.
	 */
	private static IInteractService interactService = HttpClassFactory
			.getInstance().getServiceClass(IInteractService.class);

	/**
	 * Reused for every follow and unfollow request; its fields are overwritten before each send.
	 */
	private InteractBean interactBean = new InteractBean();

	/**
	 * Every hot item returned by getHotData; ownHotData gets only those whose create_oper_id
	 * equals interactId.
	 */
	private List<ItemHotDataBean> hotData = new ArrayList<ItemHotDataBean>();
	private List<ItemHotDataBean> ownHotData = new ArrayList<ItemHotDataBean>();
	/**
	 * Replaced by loadOperator with the server's profile; refreshView reads it. queryInfo carries
	 * only the viewed operator's id.
	 */
	private OperatorInfo operatorInfo = new OperatorInfo();
	private OperatorInfo queryInfo = new OperatorInfo();

	public PersonHandler resultHandler = new PersonHandler(this);

	/**
	 * 取消关注按钮
	 */
	private Button returnButton, cancelButton;

	private Button followButton;
	/**
	 * getResultHandler returns this helper, not the resultHandler field.
	 */
	private DialogHelper2<PersonActivity> activityRef = new DialogHelper2<>(this);

	/**
	 * Read from the "friendType" extra, "0" when absent; "1" and "2" change where the return
	 * button goes.
	 */
	public  String friendType = "0";//friendType = 1代表先从friendActivity进入
	
	/**
	 * Receives the matching valid record found by loadInteracts; cancelButton uses its size to
	 * choose between deleting and inserting.
	 */
	private List<OperatorInfo> followers = new ArrayList<OperatorInfo>();

	/**
	 * Static and created lazily in readIntent the first time any instance starts.
	 */
	private static IDataStore<List<ItemHotDataBean>> hotDataCache = null;

	MessageCenterBean messageBean = new MessageCenterBean();

	/**
	 * Id of the signed-in operator; interactId is the id of the operator being viewed.
	 */
	public String operId;
	private String interactId;
	/**
	 * Replaced by a new dialog in initProgressDialog for each request; the worker threads dismiss
	 * whichever dialog the field holds when they finish.
	 */
	private ProgressDialog progressDialog4;

	private ImageView headIcon;
	/**
	 * Either the bundled default icon or the bitmap LoadPhotoTask decodes from headUrl.
	 */
	Bitmap photo;
	String headUrl = "";

	/**
	 * interactType 1 inserts a follow record and any other value deletes it. followed is flipped
	 * as soon as the worker thread starts, before the server has answered. Once it has, needRefresh
	 * makes updateButtons (codes 15/17) reload the real state. GroupActivity is opened for the
	 * viewed operator in both cases.
	 */
	private void interact(final int interactType) {
		initProgressDialog();
		interactBean.setOper_id(operId);
		interactBean.setInteract_id(interactId);
		// is_valid 1 marks the record as active; the unfollow dialog sends 0 instead.
		interactBean.setIs_valid(1);
		interactBean.setInteract_type(1);
		// The notice must be filled before it is attached to the request bean.
		fillMessage();
		interactBean.setMessageBean(messageBean);
		progressDialog4.show();

		if (interactType == 1) {
			// 点击关注
			insertInteract(interactBean);
			followed = true;
		} else {
			// 取消关注
			deleteInteract(interactBean);
			followed = false;
		}
		updateButtons();
		
		Intent intent = new Intent();
        intent.setClass(this, GroupActivity.class);
        intent.putExtra("oper_id", interactId);
        intent.putExtra("oper_name", operatorInfo.getOperName());
        startActivity(intent);
	}

	private void setListeners() {
		returnButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent;
				// Coming from the friend list and still following returns to FriendActivity,
				// clearing activities above it; coming from "2" and no longer following opens
				// InteracterActivity with type "2" and secondType "1"; every other case just
				// closes this screen.
				if (friendType.equals("1") && followed) {
					intent = new Intent(PersonActivity.this, FriendActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else if (friendType.equals("2") && !followed) {
					intent = new Intent(PersonActivity.this, InteracterActivity.class);
					intent.putExtra("type", "2");
					intent.putExtra("secondType", "1");
					startActivity(intent);
				} else {
					finish();
				}
			}
		});

		followButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// updateButtons shows this button only while not followed, so the unfollow branch
				// is reached only if the flag changed after the buttons were last set.
				if (!followed) {
					interact(1);
				} else {
					showUnfollowDialog();
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With followed false, a record already in followers leads to interact(2), a
				// delete, while an empty list leads to interact(1), an insert.
				if (!followed) {
					if (followers.size() > 0) {
						interact(2);
					} else {
						interact(1);
					}
				} else {
					showUnfollowDialog();
				}
			}
		});
	}

	// 设置提示窗口
	private void showUnfollowDialog() {
		// Unlike interact(2), confirming here sends is_valid 0, skips fillMessage and does not
		// open GroupActivity.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(this, R.style.AlertDialogCustom));
		builder.setTitle("提示信息");
		builder.setMessage("确定取消关注?");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						initProgressDialog();
						progressDialog4.show();
						interactBean.setOper_id(operId);
						interactBean.setInteract_id(interactId);
						interactBean.setIs_valid(0);
						interactBean.setInteract_type(1);
						deleteInteract(interactBean);
						followed = false;
						updateButtons();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				});
		builder.create().show();
	}

	private void initProgressDialog() {
		// A fresh dialog each time, so a request never reuses a dialog that an earlier thread may
		// already have dismissed.
		progressDialog4 = new ProgressDialog(this);
		progressDialog4
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 圆形进度条
		progressDialog4.setMessage("正在发送..");
		progressDialog4.setIndeterminate(false);
	}

	/**
	 * ListView适配高度
	 * 
	 * @param list
	 */
	void fitListHeight(ListView list) {

		// The cast assumes the list holds a PersonHotAdapter; any other adapter type throws
		// ClassCastException.
		PersonHotAdapter adapter = (PersonHotAdapter) list.getAdapter();

		if (adapter == null) {
			return;
		}

		int height = 0;

		for (int i = 0; i < adapter.getCount(); i++) {

			// Each row is built without a recycled view and measured with unspecified specs, so it
			// reports its natural height.
			View listItem = adapter.getView(i, null, list);

			listItem.measure(0, 0);

			height += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = list.getLayoutParams();

		// Adds one divider between each pair of rows: 3 rows of 100 px with a 2 px divider give
		// 300 + 2 × 2 = 304. Callers here use it only when at least one row exists.
		params.height = height
				+ (list.getDividerHeight() * (adapter.getCount() - 1));

		list.setLayoutParams(params);
	}

	/**
	 * 关注
	 * 
	 * @param bean
	 */
	void insertInteract(final InteractBean bean) {

		new Thread() {

			@Override
			public void run() {

				try {
					// Runs off the UI thread; an exception maps to -1, so it follows the same
					// failure path as a non-zero server code.
					resultCode = interactService.insertInteractData(bean);
				} catch (Exception e) {
					resultCode = -1;
					e.printStackTrace();
				}

				if (resultCode == 0) {

					// needRefresh makes the next updateButtons call reload the follow list to
					// confirm the new state.
					needRefresh = true;
					CommonUtil.sendMessage(resultHandler, 15);

				} else {

					CommonUtil.sendMessage(resultHandler, 1);

				}

				progressDialog4.dismiss();

			}
		}.start();

	}

	/**
	 * Returns the DialogHelper2 held in activityRef, not the PersonHandler.
	 */
	public DialogHelper2<PersonActivity> getResultHandler() {
		return activityRef;
	}

	/**
	 * 取消关注
	 * 
	 * @param bean
	 */
	void deleteInteract(final InteractBean bean) {

		new Thread() {

			@Override
			public void run() {

				try {
					// Mirrors insertInteract, except that success posts code 17 instead of 15.
					resultCode = interactService.deleteInteractData(bean);
				} catch (Exception e) {
					resultCode = -1;
					e.printStackTrace();
				}

				if (resultCode == 0) {

					needRefresh = true;
					CommonUtil.sendMessage(resultHandler, 17);

				} else {

					CommonUtil.sendMessage(resultHandler, 1);

				}

				progressDialog4.dismiss();

			}
		}.start();

	}

	/**
	 * 消息填充
	 */
	void fillMessage() {

		// The signed-in operator is the creator and the viewed operator the receiver, so the
		// notice goes to the person being followed.
		messageBean.setCreate_oper(operId);
		messageBean.setFunc_content("");
		messageBean.setFunc_id("");
		/**
		 * 通告子类型
		 */
		messageBean.setNotice_child_type("1_1001");
		messageBean.setNotice_content("关注了您。");
		messageBean.setNotice_title("好友关注");
		messageBean.setNotice_type("1");
		messageBean.setReceive_oper(interactId);

	}

	void bindViews() {

		returnButton = (Button) findViewById(R.id.return_main_bt);
		listView = (ListView) findViewById(R.id.list_kx);
		locationView = (TextView) findViewById(R.id.user_locationValue);
		nameView = (TextView) findViewById(R.id.user_name);
		orgNameView = (TextView) findViewById(R.id.user_orgName);
		phoneView = (TextView) findViewById(R.id.user_phoneValue);
		emailView = (TextView) findViewById(R.id.user_emailValue);
		noDataView = (TextView) findViewById(R.id.no_data);
		cancelButton = (Button) findViewById(R.id.user_qxgz);
		followButton = (Button) findViewById(R.id.user_gz);
		headIcon = (ImageView) findViewById(R.id.user_headicon);
	}

	void readIntent() {
		// The starting Intent must carry extras with "p_id"; a missing Bundle throws
		// NullPointerException here.
		interactId = this.getIntent().getExtras().getString("p_id");
		if (null == hotDataCache) {
			hotDataCache = new PrefDataStore<List<ItemHotDataBean>>(this);
		}
		queryInfo.setOperID(interactId);
		// Requires a session whose operator is already set.
		operId = SessionManager.getInstance().getSessionInfo()
				.getOperatorInfo().getOperID();
		Bundle bundle = getIntent().getExtras();
		friendType = bundle.getString("friendType") == null?"0":bundle.getString("friendType");
	}

	public void refreshView() {
		nameView.setText(TextUtil.valueOrDefault(operatorInfo.getOperName(),
				"--"));
		orgNameView.setText(TextUtil.valueOrDefault(operatorInfo.getOrg_name(),
				"--"));
		phoneView.setText(TextUtil.valueOrDefault(
				operatorInfo.getPhoneNumber(), "--"));
		emailView.setText(TextUtil.valueOrDefault(operatorInfo.getEmail(),
				"--"));
		this.headUrl = operatorInfo.getHead_url();
		// A null head_url gives the rounded default icon. Only the download branch also loads hot
		// data, so with no head_url the list stays unfilled.
		if(headUrl == null){
			photo = BitmapFactory.decodeResource(getResources(),R.drawable.ic_menu_cc);
			headIcon.setImageBitmap(ImageUtils.roundBitmap(photo, 5));
		}
		else{
			LoadPhotoTask loadPhotoTask = new LoadPhotoTask();
			loadPhotoTask.setListener(loadCallback);
			loadPhotoTask.execute(new TaskParams());
		}
	}
	void loadOperator() {
		new Thread() {
			public void run() {
				RetMsg<OperatorInfo> result = null;
				try {
					// On exception a RetMsg with code -1 is built, so the check below skips it;
					// non-zero codes post no message at all.
					result = interactService.queryPeson(queryInfo );
				} catch (Exception e) {
					e.printStackTrace();
					result = new RetMsg<OperatorInfo>();
					result.setObj(new OperatorInfo());
					result.setCode(-1);
					result.setMsg(e.getMessage());
				} 
				if (result.getCode() == 0) {
					operatorInfo = result.getObj();
					// A success code with no object shows the no-data note instead of posting code
					// 2.
					if(operatorInfo != null){
						CommonUtil.sendMessage(resultHandler, 2);
					}else{
						// This thread may not touch views; the UI thread shows the empty note.
						runOnUiThread(new Runnable() {
							public void run() {
								noDataView.setVisibility(View.VISIBLE);
							}
						});
					}
				}
			}
		}.start();
	}
	/**
	 * 加载关注
	 */
	void loadInteracts() {
		new Thread() {
			public void run() {
				RetMsg<OperatorInfo> result = null;
				try {
					// Asks for type-1 interaction records of the signed-in operator.
					result = interactService.queryInteract(1, operId, "");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (result != null && result.getCode() == 0) {
					OperatorInfo returnInfo = result.getObj();
					List<OperatorInfo> list = returnInfo.getList();

					if (list != null && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							OperatorInfo oper = list.get(i);
							// Each non-matching record sets followed to false; a match with
							// is_valid 1 sets it true, stores the record and stops. With records
							// [A, B] and interactId B, A sets false, then B sets true, so the flag
							// is true only when a valid match exists.
							if (interactId.equals(oper.getOperID()) && oper.getIs_valid() == 1) {
								
									followed = true;
									followers.add(oper);
									break;
							} else {
								followed = false;
							}
						}
					} else {
						followed = false;
					}
					// Cleared before posting 13 so the following updateButtons does not start
					// another reload.
					needRefresh = false;
					CommonUtil.sendMessage(resultHandler, 13);
				} else {
					CommonUtil.sendMessage(resultHandler, 1);
				}
			}
		}.start();
	}

	public void updateButtons() {

		// Copies into locals so each shared field is read once while the buttons are set.
		boolean needRefresh = this.needRefresh;
		if (needRefresh) {
			// The reload is asynchronous; the buttons below still reflect the current flag until
			// code 13 arrives.
			loadInteracts();
		}

		boolean followed = this.followed;

		if (followed) {

			cancelButton.setVisibility(View.VISIBLE);
			followButton.setVisibility(View.GONE);

		} else {

			cancelButton.setVisibility(View.GONE);
			followButton.setVisibility(View.VISIBLE);

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_detail);
		bindViews();
		readIntent();
		// Viewing one's own profile skips the follow check, so followed stays false.
		if (!interactId.equals(operId)) {
			loadInteracts();
		}
		loadOperator();
		// Listeners are attached after the loads start; they act only on later user input.
		setListeners();
		
	}

	/**
	 * Downloads the head picture into photo, then fetches all hot data and keeps the viewed
	 * operator's items. A failed download returns FAILED before hot data is requested.
	 */
	private class LoadPhotoTask extends BaseTask {

		private String loadingText = "数据加载中...";

		@Override
		protected TaskResult runInBackground(TaskParams... params) {
			InputStream stream = null;
			TaskParams param = params[0];
			try {
				/** 通过HTTP请求得到url的数据 */
				URL url = new URL(headUrl);
				URLConnection connection = url.openConnection();
				connection.connect();
				stream = connection.getInputStream();
				photo = BitmapFactory.decodeStream(stream);
			} catch (Exception e) {
				e.printStackTrace();
				return TaskResult.FAILED;
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			try {
				IHotService hotServiceHotService = HttpClassFactory.getInstance()
				.getServiceClass(IHotService.class);
				List<ItemHotDataBean> returnList = hotServiceHotService.getHotData();
				hotData = returnList;

				if (hotData != null && hotData.size() > 0) {
					for (int j = 0;j<hotData.size();j++) {
						if(hotData.get(j).getCreate_oper_id().equals(interactId)){
							ownHotData.add(hotData.get(j));
						}
					}
				}
				
				return TaskResult.OK;
			} catch (Throwable thrown) {
				// Any Throwable from the hot-data step leaves runInBackground unchanged rather
				// than becoming a TaskResult.
				throw rethrow(thrown);
			}
		}

		// 不声明受检异常地抛出原异常
		@SuppressWarnings("unchecked")
		private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
			// Generic casts are erased, so this cast never fails at run time and the original
			// Throwable is thrown; the RuntimeException return type only lets callers write "throw
			// rethrow(...)".
			throw (T) thrown;
		}
	}
	
	private TaskListener loadCallback = new TaskListenerAdapter() {

		@Override
		public String getName() {
			return "getWarnData";
		}

		@Override
		public void onTaskStarted(BaseTask task) {
		}

		@Override
		public void onTaskFinished(BaseTask task, TaskResult result) {
			// On OK the rounded photo is shown, and when the viewed operator has items the list is
			// filled, resized and its count written: 5 hot items with 2 by that operator show "2
			// (条)".
			if(result == TaskResult.OK){
				headIcon.setImageBitmap(ImageUtils.roundBitmap(photo, 5));
				if (ownHotData != null
						&& ownHotData.size() > 0) {
					listAdapter = new PersonHotAdapter(PersonActivity.this, ownHotData);
					listView.setAdapter(listAdapter);
					listView.setVisibility(View.VISIBLE);
					fitListHeight(listView);
					locationView.setText(hotData.size() > 0 ? ownHotData.size() + " (条)" : "0 (条)");
					listView.setVisibility(View.VISIBLE);
					fitListHeight(listView);
					locationView.setText(hotData.size() > 0 ? ownHotData.size() + " (条)" : "0 (条)");
				} else {
					noDataView.setVisibility(View.VISIBLE);
				}
			}else if(result == TaskResult.CANCELLED){
				showToastAndDismiss("服务端异常，请稍后再试！");
			}else{
				showToastAndDismiss("获取失败，请重新获取！");
			}
			
		}

		@Override
		public void onTaskProgress(BaseTask task, Object param) {}
	};
	
}
