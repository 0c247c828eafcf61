/*
 * Shows a contact-style list of operators in one of three modes chosen by the "type" intent extra:
 * "1" recommended, "2" attention (titled 关注) and "3" fans (titled 粉丝). onCreate sets the layout
 * and then runs initViews, loadParams and bindListeners in that order; onNewIntent runs the same
 * three again. Each load method shows a progress dialog and queries IInteractService on a new
 * thread. On success it sorts the rows with PinyinComparator, stores a new ContactAdapter in the
 * shared adapter field and signals InteracterHandler with code 0; an empty list gives 7 and a
 * failure gives 9. setupList attaches the stored adapter to the list and SideBar.
 */
package com.nl.bmmc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.IInteractService;
import com.nl.bistore.bmmc.pojo.ItemHotDataBean;
import com.nl.bistore.bmmc.pojo.OperatorInfo;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.adapter.ContactAdapter;
import com.nl.bmmc.core.CommonUtil;
import com.nl.bmmc.core.DialogHelper2;
import com.nl.bmmc.core.SessionManager;
import com.nl.bmmc.handler.InteracterHandler;
import com.nl.bmmc.util.PinyinComparator;
import com.nl.bmmc.view.SideBar;
import com.xdl.bmmc.hn.activity.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InteracterActivity extends BaseActivity {
	/**
	 * One static service proxy from HttpClassFactory, created when the class loads and shared by
	 * every instance.
	 */
	private static IInteractService interactService = (IInteractService) HttpClassFactory.getInstance().getServiceClass(IInteractService.class);
	private Button returnButton;
	
	EditText searchEdit;
	LinearLayout chartLayout;
	ImageView searchButton;
	ImageView refreshButton;
	TextView titleView;
	ListView scListView;
	TextView noDataView;

	/**
	 * Written by the background load threads and read by setupList, which attaches whichever
	 * adapter the most recent successful load built.
	 */
	ContactAdapter adapter;//好友列表适配器

	private SideBar sideBar;// 此类是用来显示字母排序的索引的自定义view 相当于QQ的A~Z

	private 	ListView listView;// ListView显示所有好友信息
	private WindowManager windowManager;
	private TextView positionView;
	private View headView;

	private String operatorId;// 用于存储当前的用户id
	private  String operatorName;// 用于存储当前的用户
	private  String orgName;//用户机构
	
	/**
	 * Search text. Starts empty; loadAttention and loadFans send it to the server, but
	 * loadRecommend ignores it.
	 */
	String keyword = "";

	/**
	 * Receives the numeric result codes (0, 7, 9) posted by the load threads.
	 */
	InteracterHandler handler = new InteracterHandler(this);

	List<OperatorInfo> operatorList = new ArrayList<OperatorInfo>();
	List<ItemHotDataBean> hotList = new ArrayList<ItemHotDataBean>();
	private DialogHelper2<InteracterActivity> progressHelper = new DialogHelper2<InteracterActivity>(this);

	/**
	 * Public accessor for the progress dialog that each load method opens.
	 */
	public DialogHelper2<InteracterActivity> getProgressHelper() {
		return progressHelper;
	}

	/**
	 * Holds "1", "2" or "3" from the intent; loadParams, the back button, refresh and search all
	 * branch on it.
	 */
	String type = "";
	String messageType="";
	
	/**
	 * Stays "0" unless the intent carries a "secondType" extra; the back button treats "1"
	 * specially.
	 */
	String secondType="0";

	void loadParams() {
		//获取当前登陆用户的信息
		operatorId = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperID();
		operatorName = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperName();
		orgName = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOrg_name();
		// The intent must carry extras with a non-null "type", or these calls throw. A type other
		// than 1 to 3 starts no load and leaves the title as the layout sets it.
		type = getIntent().getExtras().getString("type");
		Bundle extras = getIntent().getExtras();
		 // A missing "secondType" falls back to "0", so the equals checks in the back listener
		 // never see null.
		 secondType=extras.getString("secondType")==null?"0":extras.getString("secondType");
		 messageType=extras.getString("Messtype");
		// Type "1" keeps the layout's own title and sets none here.
		if (type.equals("1")) {
			loadRecommend();
		}else if(type.equals("2")){
			titleView.setText("关注");
			loadAttention();
		}else if(type.equals("3")){
			titleView.setText("粉丝");
			loadFans();
		}
	}

	void bindListeners() {

		// With no "Messtype" extra, type "2" with secondType "1", or any type "3", opens
		// FriendActivity; every other case just finishes. For example, type "2" with secondType
		// "0" finishes. Any non-empty messageType always finishes.
		returnButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if(messageType==null||"".equals(messageType)){
					Intent intent;
					if(secondType.equals("1")&&type.equals("2")){
						intent = new Intent(InteracterActivity.this,FriendActivity.class);
						// CLEAR_TOP reuses an existing FriendActivity in the task and closes the
						// activities above it, rather than stacking a new copy.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}else if(type.equals("3")){
						intent = new Intent(InteracterActivity.this,FriendActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}else{
						finish();
					}
				}else{
					finish();
				}
			}
		});

		
		// 刷新按钮
		refreshButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Refresh reloads with the current box text even when it is empty, which clears
				// any earlier filter. Search rejects empty text.
				keyword = searchEdit.getText().toString();
				if (type.equals("1")) {
					loadRecommend();
				}else if(type.equals("2")){
					loadAttention();
				}else if(type.equals("3")){
					loadFans();
				}
			}
		});
		
		//模糊查询操作
		searchButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				keyword = searchEdit.getText().toString();
				// Text of only whitespace is refused with a centred toast. The keyword field has
				// already been overwritten by then.
				if(keyword.trim().length() > 0){
					if (type.equals("1")) {
						loadRecommend();
					}else if(type.equals("2")){
						loadAttention();
					}else if(type.equals("3")){
						loadFans();
					}
				}else{
					Toast toast = Toast.makeText(InteracterActivity.this, "搜索内容不能为空!", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
	
		
	}

	void initViews() {
		// 图形处理
		chartLayout = (LinearLayout) findViewById(R.id.chartRL);
		
		scListView = (ListView) findViewById(R.id.list_sc);
		noDataView = (TextView) findViewById(R.id.no_data);
		
		returnButton = (Button) findViewById(R.id.return_main_bt);
	
		refreshButton = (ImageView) findViewById(R.id.refreah);
		listView = (ListView) findViewById(R.id.list);

		sideBar = (SideBar) findViewById(R.id.sideBar);
		// The letter overlay is inflated without a parent, because it is added straight to the
		// window below and not to the layout.
		positionView = (TextView) LayoutInflater.from(this).inflate(
				R.layout.list_position, null);
		headView = LayoutInflater.from(this).inflate(
				R.layout.head, null);
		listView.addHeaderView(headView);
		positionView.setVisibility(View.INVISIBLE);

		windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// The overlay wraps its content and is not focusable or touchable, so it never takes input
		// from the list underneath.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		// Added directly to the WindowManager, so it must be removed explicitly. onDestroy and
		// onNewIntent do this before initViews would add it again.
		windowManager.addView(positionView, lp);
	
		sideBar.setTextView(positionView);
		
		// Looked up here because loadParams, which runs after initViews, writes the title.
		titleView = (TextView) findViewById(R.id.title);
		searchEdit = (EditText) findViewById(R.id.editText1);
		searchButton = (ImageView) findViewById(R.id.friend_search);
		
	}
	
	/**
	 * 加载推荐数据
	 */
	public void loadRecommend(){
		// The dialog opens on the UI thread before the worker starts. Dismissing it is left to
		// whatever handles the posted codes.
		progressHelper.showProgress("友情提示", "正在加载推荐信息...");
		new Thread(){
			public void run() {
				RetMsg<OperatorInfo> result = null;
				try {
					// Recommendations are queried by operator id alone; the search keyword plays
					// no part.
					result = interactService.queryInteractTj(operatorId);
				} catch (Exception e) {
					e.printStackTrace();
					
					// On an exception it builds a RetMsg with code -1 and the exception message
					// and sends it as message 9 with that object. A non-zero code from the server
					// instead sends 9 with no object.
					result = new RetMsg<OperatorInfo>();
					result.setObj(new OperatorInfo());
					result.setCode(-1);
					result.setMsg(e.getMessage());
					Message msg = new Message();
					msg.what = 9;
					msg.obj = result;
					handler.sendMessage(msg);
					return;
				}
				
				// If code 0 brings rows, they are sorted with PinyinComparator, wrapped in a new
				// adapter and sent as message 0. An empty list sends 7, and any other code sends 9.
				if (result.getCode() == 0) {
					operatorList = result.getObj().getList();
					if( operatorList.size() > 0){
						Looper.prepare();
						Collections.sort(operatorList, new PinyinComparator());
						adapter = new ContactAdapter(InteracterActivity.this, operatorList, type);
						CommonUtil.sendMessage(handler, 0);
					}else{
						CommonUtil.sendMessage(handler, 7);
					}
				} else {
					CommonUtil.sendMessage(handler, 9);
				}
			}
		}.start();
	}
	
	
	/**
	 * 加载关注数据
	 */
	public void loadAttention() {
		progressHelper.showProgress("友情提示", "正在加载关注信息...");
		new Thread() {
			public void run() {
				RetMsg<OperatorInfo> result = null;
				try {
					// The first argument picks the list: 1 here for attention, 2 in loadFans.
					result = interactService.queryInteract(1, operatorId, keyword);
				} catch (Exception e1) {
					e1.printStackTrace();
					result = new RetMsg<OperatorInfo>();
					result.setObj(new OperatorInfo());
					result.setCode(-1);
					result.setMsg(e1.getMessage());
					Message msg = new Message();
					msg.what = 9;
					msg.obj = result;
					handler.sendMessage(msg);
					return;
				}
				// A thrown exception or a non-zero code is sent as message 9, like loadRecommend.
				if (result != null && result.getCode() == 0) {
					operatorList = result.getObj().getList();
					if( operatorList.size() > 0){
						Looper.prepare();
						Collections.sort(operatorList, new PinyinComparator());
						adapter = new ContactAdapter(InteracterActivity.this, operatorList, type);
						CommonUtil.sendMessage(handler, 0);
					}else{
						CommonUtil.sendMessage(handler, 7);
					}
				} else {
					CommonUtil.sendMessage(handler, 9);
				}
			}
		}.start();
	}
	
	/**
	 * 加载粉丝数据
	 */
	public void loadFans() {
		progressHelper.showProgress("友情提示", "正在加载粉丝信息...");
		new Thread() {
			public void run() {
				RetMsg<OperatorInfo> result = null;
				try {
					result = interactService.queryInteract(2, operatorId, keyword);
				} catch (Exception e1) {
					e1.printStackTrace();
					result = new RetMsg<OperatorInfo>();
					result.setObj(new OperatorInfo());
					result.setCode(-1);
					result.setMsg(e1.getMessage());
					Message msg = new Message();
					msg.what = 9;
					msg.obj = result;
					handler.sendMessage(msg);
					return;
				}
				if (result != null && result.getCode() == 0) {
					operatorList = result.getObj().getList();
					if( operatorList.size() > 0){
						Looper.prepare();
						Collections.sort(operatorList, new PinyinComparator());
						adapter = new ContactAdapter(InteracterActivity.this, operatorList, type);
						CommonUtil.sendMessage(handler, 0);
					}else{
						CommonUtil.sendMessage(handler, 7);
					}
				} else {
					CommonUtil.sendMessage(handler, 9);
				}
			}
		}.start();
	}

	
	
	/**
	 * 初始化列表
	 */
	public void setupList() {
		// Uses the adapter built by the last successful load. It also hands the list to the
		// SideBar so letter touches can move the list.
		listView.setAdapter(adapter);
		sideBar.setListView(listView);
	}

	public void refreshData() {
		
	}
	
	/**
	 * 没有数据提示
	 */
	public void showNoData(){
		// Shows a short toast saying there is no data.
		Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
	}

	// ==================
	// override methods
	// ==================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The soft keyboard is kept hidden before the window content is created.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up views. initViews must come before
		// loadParams, which writes titleView and starts a load. bindListeners reads type and
		// secondType, which loadParams has just set.
		setContentView(R.layout.activity_main);

		// 获取组件句柄
		this.initViews();
		// 读取传递参数
		this.loadParams();
		this.bindListeners();

	}

	@Override
	protected void onDestroy() {
		// The overlay lives in the WindowManager and not in the view tree, so it is removed by
		// hand here.
		super.onDestroy();
		// 移除此View
		windowManager.removeView(positionView);
		sideBar.setVisibility(View.INVISIBLE);
		chartLayout.removeAllViews();
		chartLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent makes loadParams read the new extras instead of the ones that first started
		// the activity.
		super.onNewIntent(intent);
		// 通知activity处理传递的intent
		setIntent(intent);

		// The old overlay and list header are removed first, so that running initViews again does
		// not leave a second overlay in the window or a second header on the list.
		windowManager.removeView(positionView);
		listView.removeHeaderView(headView);
		// 获取组件句柄
		this.initViews();
		// 读取传递参数
		this.loadParams();
		this.bindListeners();
	}

}
