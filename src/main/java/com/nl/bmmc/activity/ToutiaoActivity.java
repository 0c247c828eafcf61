/*
 * Shows one article's detail screen, built from values carried in the launching Intent, and lets
 * the user comment on it, mark it as a favourite or cancel that mark, open the review list and
 * open the publisher's profile. onCreate calls initViews, then loadIntentData to fill the fields
 * and views, then bindListeners, and then starts the favourite lookup, the log upload and the
 * comment reload in the background. onNewIntent repeats the data load, the favourite lookup and
 * the log upload for the new Intent. Network work runs on plain threads or task classes and
 * reports back by sending numbered messages to uiHandler. The article image is looked up first in
 * a static in-memory map, then in a file named by the MD5 of its URL, and otherwise downloaded by
 * ImageLoadTask.
 */
package com.nl.bmmc.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.base.utils.store.IDataStore;
import com.nl.bistore.bmmc.interfaces.IInteractService;
import com.nl.bistore.bmmc.interfaces.ILogService;
import com.nl.bistore.bmmc.interfaces.IReviewService;
import com.nl.bistore.bmmc.pojo.FaLogInfo;
import com.nl.bistore.bmmc.pojo.InteractBean;
import com.nl.bistore.bmmc.pojo.ItemHotDataBean;
import com.nl.bistore.bmmc.pojo.LogBean;
import com.nl.bistore.bmmc.pojo.MessageCenterBean;
import com.nl.bistore.bmmc.pojo.OperatorInfo;
import com.nl.bistore.bmmc.pojo.ReviewInfo;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.activity.review.ReviewActivity;
import com.nl.bmmc.adapter.ReviewAdapter2;
import com.nl.bmmc.core.CommonUtil;
import com.nl.bmmc.core.DialogHelper2;
import com.nl.bmmc.core.FileCache;
import com.nl.bmmc.core.RecordInfo;
import com.nl.bmmc.core.SessionManager;
import com.nl.bmmc.handler.ToutiaoHandler;
import com.nl.bmmc.util.AppConstants;
import com.nl.bmmc.util.AppState;
import com.nl.bmmc.util.Md5Util;
import com.nl.bmmc.util.NetUtil;
import com.nl.bmmc.util.PrefDataStore;
import com.nl.bmmc.util.e.BaseTask;
import com.nl.bmmc.util.e.TaskListener;
import com.nl.bmmc.util.e.TaskListenerAdapter;
import com.nl.bmmc.util.e.TaskParams;
import com.nl.bmmc.util.e.TaskResult;
import com.xdl.bmmc.hn.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ToutiaoActivity extends BaseActivity {
	private TextView topicText;
	private TextView timeText;
	private TextView contentText;
	private TextView commentCountText;
	private ImageView newsImage;
	private EditText sendEditText;
	private LinearLayout reviewBottomLayout;
	/**
	 * Replaced by each createProgressDialog call; the threads in insertReview and deleteInteract
	 * dismiss whichever dialog the field holds when they finish.
	 */
	private ProgressDialog progressDialog5;
	private TextView followText; // 关注
	private ImageView collectIcon; // 图片收藏状态

	private LinearLayout shareLayout;
	private Button sendButton;
	private TextView tipText;
	private RelativeLayout topRelativeLayout;
	/**
	 * Set by loadInteractStatus and read by updateFollowText.
	 */
	private boolean isFollowed = false;
	/**
	 * Set by loadHotStatus, collectListener and the cancel dialog; decides whether a tap on the
	 * star adds a favourite or asks to remove it.
	 */
	private boolean isCollected = false;
	public ReviewAdapter2 reviewAdapter;
	/**
	 * Worker threads in this class post numbered messages here instead of touching views
	 * themselves.
	 */
	public ToutiaoHandler uiHandler = new ToutiaoHandler(this);
	// 类变量
	private String topic; // 标题
	private String readNum; // 阅读数
	private String contentHtml; // 主题内容
	private String timeStr; // 消息时间
	private String rptId;	// 头条id
	private String publisherId; // 发布人id
	private String friendType;	// 关系
	private String commentNum; // 评论数
	private String operId;	// 用户id
	private String publisherName; // 发布人名称
	/**
	 * Filled in loadIntentData with six values joined by ';', then passed to ReviewActivity as
	 * "parame" and copied into every message bean.
	 */
	private String funcId = ""; 
	/**
	 * One instance is reused for every comment; each send overwrites all of its fields before
	 * insertReview runs.
	 */
	private ReviewInfo reviewInfo = new ReviewInfo(); // 评论信息
	/**
	 * Shared by InsertInteractTask and the cancel-favourite dialog, which both fill it with the
	 * same operator, article and type values.
	 */
	private InteractBean interactBean = new InteractBean(); // 互动
	private MessageCenterBean messageBean = new MessageCenterBean(); // 消息
	/**
	 * Last return code from an insert or delete call, written by the worker threads; 0 is treated
	 * as success and -1 is stored when the call throws.
	 */
	private int resultCode = -1;
	private int inputState = 0; // 输入状态，0为非输入状态，大于0为输入状态

	private IReviewService reviewService = 
			(IReviewService)HttpClassFactory.getInstance().getServiceClass(IReviewService.class);

	private IInteractService interactService = 
			(IInteractService)HttpClassFactory.getInstance().getServiceClass(IInteractService.class);

	/**
	 * Stored login record, used only when no session exists: getRemark supplies the region and
	 * getTitle the operator id.
	 */
	private RecordInfo userInfo = null;
	/**
	 * Receives the publisher's entry each time loadInteractStatus finds it; nothing here clears
	 * it.
	 */
	private List<OperatorInfo> operatorList = new ArrayList<OperatorInfo>();
	private List<ReviewInfo> reviewList; //评论信息列表
	/**
	 * Set true after a comment is sent so refreshAfterComment reloads; cleared when a query
	 * returns at least one review.
	 */
	public boolean needReload = false; // 是否需要重新加载标志位
	/**
	 * The list the comment count is taken from; starts empty so the count is 0 until a query
	 * succeeds.
	 */
	private List<ReviewInfo> reviewItems = new ArrayList<ReviewInfo>();
	/**
	 * When true, updateFollowText starts a new follow lookup.
	 */
	boolean needFollowCheck = false; // 是否需要重新查询关注状态标志位
	private ImageView bigPicture; // 大图
	private RelativeLayout bigPictureLayout; // 大图界面容器
	private DialogHelper2<ToutiaoActivity> messageHelper = new DialogHelper2<ToutiaoActivity>(this);

	private ReviewInfo reviewQuery; // 查询条件
	private Boolean flag = false;
	private IDataStore<RecordInfo> dataStore = null;

	/**
	 * Static, so every instance shares one log bean; each loadIntentData call overwrites it.
	 */
	private static LogBean logBean = new LogBean();

	private static ILogService logService = (ILogService) HttpClassFactory
			.getInstance().getServiceClass(ILogService.class);

	/**
	 * Keyed by the full picture URL and shared by all instances; nothing in this class removes
	 * entries.
	 */
	private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

	/**
	 * Writes the bitmap as PNG at quality 100 to the file named by the MD5 of the URL, the same
	 * name loadIntentData checks, then adds it to the memory map. The put comes after the write,
	 * so a failure to create or open the file leaves the map unchanged.
	 */
	private void saveBitmap(Bitmap b, String url) {
		File cacheFile = FileCache.getStorageFile(Md5Util.md5(url));
		FileOutputStream out = null;
		try {
			cacheFile.createNewFile();
			out = new FileOutputStream(cacheFile);
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
			bitmapCache.put(url, b);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					// Flush and close sit in separate try blocks so a failing flush still lets the
					// stream close.
					out.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Must run after setContentView and before loadIntentData and bindListeners, which both use
	 * these view fields.
	 */
	private void initViews() {
		topicText = (TextView) findViewById(R.id.topicText);
		timeText = (TextView) findViewById(R.id.timeText);
		timeText.getPaint().setAntiAlias(true);
		contentText = (TextView) findViewById(R.id.contentText);
		newsImage = (ImageView) findViewById(R.id.newsImage); // 显示的小图

		bigPicture = (ImageView) findViewById(R.id.big_picture);
		bigPictureLayout = (RelativeLayout) findViewById(R.id.bigPiRlayout);

		commentCountText = (TextView) findViewById(R.id.toutiao_pl_bottom); // 评论底部
		seeText = (TextView) findViewById(R.id.toutiao_see);  
		reviewBottomLayout = (LinearLayout) findViewById(R.id.review_bottom_rl);
		collectIcon = (ImageView) findViewById(R.id.review_shoucang);
		sendEditText = (EditText) findViewById(R.id.et_sendmessage);
		topRelativeLayout = (RelativeLayout) findViewById(R.id.toutiao_rl);
		shareLayout = (LinearLayout) findViewById(R.id.ll_toutiao_see);
		sendButton = (Button) findViewById(R.id.pl_send_btn);
		
		tipText = (TextView) findViewById(R.id.tv_dip);

		// Lets the container hold focus in touch mode; resetInputState repeats these two calls
		// when leaving the input layout.
		topRelativeLayout.setFocusable(true);
		topRelativeLayout.setFocusableInTouchMode(true);

	}

	/**
	 * The count shown is the size of reviewItems at the moment of the call, while the reload
	 * started by loadReviews runs on its own thread; on the first onCreate it therefore shows 0
	 * from the initial empty list.
	 */
	private void refreshCommentCount() {
		loadReviews();
		commentCountText.setText("" + reviewItems.size());
	}

	@SuppressLint("NewApi")
	private void bindListeners() {
		// 发送评论
		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Region and operator id come from the live session, else from the stored login
				// record, and stay empty strings when neither exists.
				String comment_region_id = "";
				String operId1 = "";

				if (SessionManager.getInstance().getSessionInfo() != null) {
					comment_region_id = SessionManager.getInstance()
							.getSessionInfo().getOperatorInfo()
							.getOperRegionCode();
					operId1 = SessionManager.getInstance().getSessionInfo()
							.getOperatorInfo().getOperID();

				} else {
					if (userInfo != null) {
						comment_region_id = userInfo.getRemark();
						operId1 = userInfo.getTitle();
					}
				}
				// Gives eight digits with no separators: four for the year, two for the month and
				// two for the day.
				SimpleDateFormat df1 = new SimpleDateFormat("yyyyMMdd");
				Date date = new Date();
				final String stat_date = df1.format(date);// new
															// Date()是获取当前时间
				if (sendEditText.getText().toString().trim().length() == 0) {
					messageHelper.showShortToast(getResources().getString(R.string.no_content));
				} else {
					// 发表评论
					createProgressDialog();
					reviewInfo.setBlog_content(sendEditText.getText()
							.toString());
					reviewInfo.setOper_id(operId1); // 此处为评论人
					reviewInfo.setRemark_type(1);
					reviewInfo.setRegion_id(comment_region_id);
					reviewInfo.setRpt_id(rptId);
					reviewInfo.setPage_no(1); // 页号
					reviewInfo.setItem_id("");
					reviewInfo.setState(1);
					reviewInfo.setStat_date(stat_date);

					// Must run before setMessageBean, because it fills the shared messageBean that
					// is attached here.
					prepareMessage(2); // 构造消息中心bean，2表示评论
					reviewInfo.setMessageBean(messageBean);

					progressDialog5.show();
					// insertReview returns at once, so the lines below run before the server
					// answers. The outcome reaches uiHandler later as 5 (success) or 6 (failure),
					// and the handler tells the user.
					insertReview(reviewInfo);
					// With the flag set, refreshAfterComment starts a reload that runs beside the
					// insert thread, so the reloaded list is whatever the server holds at that
					// moment.
					needReload = true; // 设置reload标志
					refreshAfterComment(); // 刷新评论数
					resetInputState(); // 重置输入状态
					sendEditText.setText("");
				}
			}
		});

		// Tapping the box switches to the input layout: the review bar and tip hide while the
		// share area, star and send button show, matching the layout listener's keyboard-open
		// branch.
		sendEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sendEditText.setHint("");
				reviewBottomLayout.setVisibility(View.GONE);				
				shareLayout.setVisibility(View.VISIBLE);
				collectIcon.setVisibility(View.VISIBLE);
				sendButton.setVisibility(View.VISIBLE);
				tipText.setVisibility(View.GONE);
				sendEditText.setFocusable(true);
				sendEditText.setFocusableInTouchMode(true);
				sendEditText.requestFocus();
                inputState = 1;
			}
		});
		

		// 进入评论页面
		reviewBottomLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Compares the displayed text, so the review page opens only when the last shown
				// count is not "0".
				if (!commentCountText.getText().toString().equals("0")) {
					AppConstants.totalCount = 1;
					Intent intent = new Intent(ToutiaoActivity.this,
							ReviewActivity.class);
					intent.putExtra("topic", topic);
					// The review page receives the article as plain text, with the HTML markup
					// removed by Html.fromHtml.
					intent.putExtra("contentStr", Html.fromHtml(contentHtml)
							.toString()); 
					intent.putExtra("rpt", rptId);
					intent.putExtra("oper_id", publisherId);
					intent.putExtra("parame", funcId);
					// Request code 123 is not checked on return; onActivityResult refreshes the
					// comment count for any result.
					startActivityForResult(intent, 123);
				}
			}
		});
		// 进入个人详情界面
		timeText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ToutiaoActivity.this, PersonActivity.class);
				intent.putExtra("p_id", publisherId);
				startActivity(intent);

			}
		});

		// 收藏事件响应
		collectIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (isCollected == false) {
					collectArticle(); // 没收藏
				} else {
					// 提示取消收藏
					showCancelCollectDialog();
				}
			}
		});

		// 获取键盘弹起事件
		topRelativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						System.out.println("onGlobalLayout...............");
						// Compares the root view's height with the container's to tell whether the
						// keyboard is up. For example, a 1920 root with a 1800 container gives
						// 120, under 300, so the normal bar returns; a 1100 container gives 820,
						// so the input layout shows. Only the first branch resets inputState.
						int heightDiff = topRelativeLayout.getRootView()
								.getHeight() - topRelativeLayout.getHeight();
						if (heightDiff < 300) {
							reviewBottomLayout.setVisibility(View.VISIBLE);
							shareLayout.setVisibility(View.GONE);
							collectIcon.setVisibility(View.GONE);
							sendButton.setVisibility(View.GONE);
							tipText.setVisibility(View.VISIBLE);
							inputState = 0; // 更新状态
						} else {
							reviewBottomLayout.setVisibility(View.GONE);
							shareLayout.setVisibility(View.VISIBLE);
							collectIcon.setVisibility(View.VISIBLE);
							sendButton.setVisibility(View.VISIBLE);
							tipText.setVisibility(View.GONE);
						}
					}
				});
	}

	/**
	 * An array with one element is passed because runInBackground reads the first element;
	 * collectListener handles the progress display and the result.
	 */
	private void collectArticle() {
		InsertInteractTask task2 = new InsertInteractTask();
		task2.setListener(collectListener);
		task2.execute(new TaskParams[] { new TaskParams() });
	}

	/**
	 * On confirm, fills interactBean with the same values used to add a favourite and starts
	 * deleteInteract. isCollected is cleared at once, before the server answers, and the star icon
	 * is not redrawn here.
	 */
	private void showCancelCollectDialog() {
		AlertDialog.Builder alerBuilder = new AlertDialog.Builder(this);
		alerBuilder.setTitle("提示信息");
		alerBuilder.setMessage("确定取消收藏?");

		alerBuilder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						createProgressDialog();
						progressDialog5.show();
						interactBean.setOper_id(operId);
						interactBean.setInteract_id(rptId);
						interactBean.setIs_valid(1);
						interactBean.setInteract_type(2); // 2表示收藏
						deleteInteract(interactBean);
						isCollected = false;
					}
				});

		alerBuilder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				});
		alerBuilder.create().show();
	}

	/**
	 * Queries all reviews for rptId on a new thread. On code 0 with reviews it replaces
	 * reviewItems, builds a new adapter and sends 4; with none it installs an empty list and sends
	 * 3. A thrown call becomes code -1, which, like any other non-zero code, sends nothing and
	 * leaves the lists as they were.
	 */
	private void loadReviews() {
		new Thread() {
			public void run() {
				// rptId is read when the thread runs, not when loadReviews is called.
				final String articleId = rptId;
				reviewQuery = new ReviewInfo();
				reviewQuery.setRpt_id(articleId);
				RetMsg<ReviewInfo> retData = null;
				try {
					retData = reviewService.queryRptReviewData(reviewQuery);
				} catch (Exception e) {
					e.printStackTrace();
					retData = new RetMsg<ReviewInfo>();
					ReviewInfo extraReviewInfo2 = new ReviewInfo();
					retData.setObj(extraReviewInfo2);// obj为空对象
					retData.setCode(-1);// 非0表示异常
					retData.setMsg(e.getMessage());
				}
				if (retData.getCode() == 0) {
					ReviewInfo exReviewInfo = (ReviewInfo) retData.getObj();
					reviewList = exReviewInfo.getList();
					// 已经加载到数据
					if (reviewList.size() > 0) {
						needReload = false;
						reviewItems = reviewList;

						reviewAdapter = new ReviewAdapter2(
								ToutiaoActivity.this, reviewItems);
						CommonUtil
								.sendMessage(ToutiaoActivity.this.uiHandler, 4);// 已经有数据
					} else {
						reviewItems = new ArrayList<ReviewInfo>();// 预防空指针异常
						CommonUtil
								.sendMessage(ToutiaoActivity.this.uiHandler, 3);// 没有数据
					}

				}
			};
		}.start();
	}

	private void loadIntentData() {
		// Built once and kept, so later calls from onNewIntent reuse the same store.
		if (dataStore == null) {
			dataStore = new PrefDataStore<RecordInfo>(this);
		}
		// 读取已经登录用户
		if (SessionManager.getInstance().getSessionInfo() == null) {
			IDataStore<RecordInfo> dataStore = new PrefDataStore<RecordInfo>(this);
			try {
				RetMsg<RecordInfo> retMsg = dataStore.readData("USER_INFO_TMP7");// 一次登录的用户,直接访问
				if (retMsg != null && retMsg.getCode() == 0) {
					userInfo = retMsg.getObj();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 获取跳转Intent对象
		Intent intent = this.getIntent();
		// The extras topic, content, time, id, oper_id, friendType and oper_name must all be
		// present, because toString() on a missing one throws NullPointerException. picUrl and num
		// are optional, and pinglun may be null.
		topic = intent.getExtras().get("topic").toString();
		// getString returns null when "num" is missing or not a String, and the view then shows no
		// text.
		readNum = intent.getExtras().getString("num");
		System.out.println(readNum+"==========mBean.getReadnum()=============");
		contentHtml = intent.getExtras().get("content").toString();
		timeStr = intent.getExtras().get("time").toString();
		rptId = (String) intent.getExtras().get("id").toString();
		publisherId = intent.getExtras().getString("oper_id").toString(); // 发布人的id
		friendType = intent.getExtras().getString("friendType").toString();
		// The cast throws ClassCastException if "pinglun" holds a non-String value.
		commentNum = (String) intent.getExtras().get("pinglun"); // 评论数
		String picUrl = null;
		// picUrl stays null without the extra; string concatenation then puts the text "null" in
		// funcId's third field.
		if (intent.getExtras().get("picUrl") != null) {
			picUrl = intent.getExtras().get("picUrl").toString();
		}
		publisherName = (String) intent.getExtras().getString("oper_name")
				.toString(); // 发布人的名字
		// For example id "42", topic "T", no picture, publisher "7", time "t" and name "N" give
		// "42;T;null;7;t;N".
		funcId = rptId + ";" + topic + ";" + picUrl + ";" + publisherId + ";"
				+ timeStr + ";" + publisherName;

		topicText.setText(topic);
		contentText.setText(Html.fromHtml(contentHtml));
		contentText.setMovementMethod(LinkMovementMethod.getInstance());
		timeText.setText(timeStr);
		seeText.setText(readNum);

		// With neither a session nor a stored record, operId keeps its previous value, which is
		// null on the first call.
		if (SessionManager.getInstance().getSessionInfo() != null) {
			operId = SessionManager.getInstance().getSessionInfo()
					.getOperatorInfo().getOperID();
		} else if (userInfo != null) {
			operId = userInfo.getTitle();
		}

		// 设置图片：先查内存缓存，再查文件缓存，都没有则显示默认图并下载
		Bitmap cacheImage = bitmapCache.get(picUrl);

		// A file hit is decoded and added to the map; a miss shows the bundled default image and
		// starts ImageLoadTask, whose result later replaces both images through setImages.
		if (cacheImage == null) {
			File file = FileCache.getStorageFile(Md5Util.md5(picUrl));
			if (file.exists()) {
				cacheImage = BitmapFactory.decodeFile(file.getAbsolutePath());
				bitmapCache.put(picUrl, cacheImage);
			} else {
				cacheImage = BitmapFactory.decodeResource(getResources(),
						R.drawable.toutiaoimage);
				new ImageLoadTask().execute(picUrl);
			}
		}
		newsImage.setImageBitmap(cacheImage);

		// The large view shares the bitmap; tapping the small image shows its container and
		// tapping the container hides it again.
		bigPicture.setImageBitmap(cacheImage);
		newsImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bigPictureLayout.setVisibility(View.VISIBLE);
			}
		});

		bigPictureLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bigPictureLayout.setVisibility(View.INVISIBLE);
			}
		});

		// This reads the stored login record even when a session exists. Without that record the
		// log's user name and session id stay unset.
		RetMsg<RecordInfo> retMsg = dataStore.readData("USER_INFO_TMP7");// 一次登录的用户,直接访问
		RecordInfo exRecordInfo = null;
		if (retMsg != null && retMsg.getCode() == 0) {
			exRecordInfo = retMsg.getObj();
		}
		FaLogInfo faLogInfo = new FaLogInfo();
		if (exRecordInfo != null) faLogInfo.setUserName(exRecordInfo.getOwner());
		// The login name comes from AppState.loginRequest whether or not a session exists.
		faLogInfo.setOperName(AppState.loginRequest.getOperatorInfo()
				.getOperID());// 用户登陆名
		if (exRecordInfo != null) faLogInfo.setSessionId(exRecordInfo.getTime());
		faLogInfo.setLocal_ip(NetUtil.getLocalIp(this));
		faLogInfo.setLocal_port("");
		faLogInfo.setOper_desc("头条");
		faLogInfo.setOper_result("0");

		// saveLog sends whatever the static logBean holds when its thread runs.
		logBean.setFaLogInfo(faLogInfo);

		logBean.setFunName(topic); // 功能名称
		logBean.setFunID(rptId); // 功能ID
		logBean.setLogType("2"); // 功能日志
		logBean.setState("");
		logBean.setStateDesc(publisherId + "_" + topic);
		logBean.setCurrentInfo(AppState.currentInfo);// 当前所在界面名称
	}

	/**
	 * Runs around InsertInteractTask: on OK it marks the article collected and redraws the star,
	 * otherwise it shows a failure toast; the progress display is dismissed in both cases.
	 */
	private TaskListener collectListener = new TaskListenerAdapter() {

		@Override
		public String getName() {
			return ""; // 返回空值
		}

		@Override
		public void onTaskStarted(BaseTask task) {
			showProgress("正在收藏，请稍后...");// 弹出提示窗口
		}

		@Override
		public void onTaskFinished(BaseTask task, TaskResult result) {
			if (result == TaskResult.OK) {
				isCollected = true;
				updateCollectIcon();
			} else {
				showToastAndDismiss("收藏失败，请稍后再试！");
			}
			dismissProgress();
		}
	};

	/**
	 * Fills the shared interactBean with favourite type 2, attaches a favourite message and
	 * inserts it; return code 0 gives OK, any other code or a thrown exception gives FAILED.
	 */
	private class InsertInteractTask extends BaseTask {
		@Override
		protected TaskResult runInBackground(TaskParams... arg0) {
			final TaskParams params = arg0[0];

			TaskResult taskResult = TaskResult.OK;
			try {
				interactBean.setOper_id(operId);
				interactBean.setInteract_id(rptId);
				interactBean.setIs_valid(1);
				interactBean.setInteract_type(2); // 2表示收藏
				prepareMessage(1); // 收藏标识为1
				interactBean.setMessageBean(messageBean);

				resultCode = interactService.insertInteractData(interactBean);
				taskResult = (resultCode == 0 ? TaskResult.OK
						: TaskResult.FAILED);
			} catch (Exception e) {
				e.printStackTrace();
				taskResult = TaskResult.FAILED;
			}

			return taskResult;
		}
	}

	/**
	 * 创建进度框
	 */
	private void createProgressDialog() {
		// A new dialog is built on every call, so callers must call this before show; the field is
		// null until the first call.
		progressDialog5 = new ProgressDialog(this);
		progressDialog5.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog5.setMessage("正在发送..");
		progressDialog5.setIndeterminate(false);

	}

	/**
	 * Uploads logBean on a new thread; failures of the upload are only printed.
	 */
	private void saveLog() {
		try {
			new Thread() {
				public void run() {
					try {
						logService.logSave(logBean);
					} catch (Exception e) {
						e.printStackTrace();

					}
				};
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 查询新闻是否已经收藏
	 */
	private void loadHotStatus() {
		// Queries the user's favourites for operId on a new thread. A thrown call sends 19 with an
		// error RetMsg and stops; code 0 sets isCollected when any entry's hot_id equals rptId and
		// sends 14; any other code sends 1.
		new Thread() {
			public void run() {
				RetMsg<ItemHotDataBean> retData = null;
				try {
					// 查询文章是否被收藏
					retData = interactService.queryInteractSc(operId);
				} catch (Exception e) {
					e.printStackTrace();
					retData = new RetMsg<ItemHotDataBean>();
					ItemHotDataBean extraItemHotDataBean2 = new ItemHotDataBean();
					retData.setObj(extraItemHotDataBean2);// obj为空对象
					retData.setCode(-1);// 非0表示异常
					retData.setMsg(e.getMessage());

					Message msg7 = new Message();
					msg7.what = 19;
					msg7.obj = retData;
					uiHandler.sendMessage(msg7);
					return;
				}
				if (retData.getCode() == 0) {
					List<ItemHotDataBean> itemHotDataBeanList = retData
							.getObj().getList();

					// 非空表示查询到
					if (itemHotDataBeanList != null
							&& itemHotDataBeanList.size() > 0) {
						for (int i = 0; i < itemHotDataBeanList.size(); i++) {
							ItemHotDataBean itemData = itemHotDataBeanList
									.get(i);
							if (rptId.equals(itemData.getHot_id())) {
								isCollected = true;
								break;
							}
						}
					} else {
						// A non-empty list with no matching entry leaves isCollected at its
						// previous value; only an empty or null list clears it here.
						isCollected = false;
					}
					CommonUtil.sendMessage(uiHandler, 14);

				} else {
					CommonUtil.sendMessage(uiHandler, 1);
				}
			};
		}.start();
	}

	/**
	 * 查询是否已关注发布人
	 */
	private void loadInteractStatus() {
		// This queries follow records for operId. A throw sends 20, a non-zero code sends 1, and
		// success clears needFollowCheck and sends 13. The publisher's entry is added to
		// operatorList, which is not cleared here.
		new Thread() {
			public void run() {
				RetMsg<OperatorInfo> retData = null;
				try {
					// 查询关注信息
					retData = interactService.queryInteract(1, operId, "");
				} catch (Exception e) {
					e.printStackTrace();
					retData = new RetMsg<OperatorInfo>();
					OperatorInfo extraOperatorInfo2 = new OperatorInfo();
					retData.setObj(extraOperatorInfo2);// obj为空对象
					retData.setCode(-1);// 非0表示异常
					retData.setMsg(e.getMessage());

					Message msg8 = new Message();
					msg8.what = 20;
					msg8.obj = retData;
					uiHandler.sendMessage(msg8);
					return;
				}
				if (retData.getCode() == 0) {
					List<OperatorInfo> operatorInfoList = retData.getObj()
							.getList();

					// 非空表示查询到
					if (operatorInfoList != null && operatorInfoList.size() > 0) {
						for (int i = 0; i < operatorInfoList.size(); i++) {
							OperatorInfo operatorInfo = operatorInfoList.get(i);
							// The loop stops at the publisher's entry, which decides isFollowed.
							if (publisherId.equals(operatorInfo.getOperID())) {
								// An is_valid of 1 on the publisher's entry counts as followed;
								// any other value counts as not followed.
								if (operatorInfo.getIs_valid() == 1) {
									isFollowed = true;
								} else {
									isFollowed = false;
								}
								operatorList.add(operatorInfo);
								break;
							} else {
								isFollowed = false;
							}
						}
					} else {
						isFollowed = false;
					}
					needFollowCheck = false;
					CommonUtil.sendMessage(uiHandler, 13);

				} else {
					CommonUtil.sendMessage(uiHandler, 1);
				}
			};
		}.start();
	}

	private TextView seeText;

	/**
	 * 准备评论或收藏消息格式
	 * 
	 * @param eventType
	 *            1表示收藏,2表示评论
	 */
	void prepareMessage(final int eventType) {
		// Fills the shared messageBean: the sender is the current operator, the receiver is the
		// publisher, and the summary is the article as plain text. Type 1 selects the favourite
		// notice and child type "1_1003", type 2 the comment notice and "1_1004"; any other value
		// keeps the previous notice text and child type.
		messageBean.setCreate_oper(operId); // 发消息者为评论人或收藏人
		messageBean.setFunc_content(Html.fromHtml(contentHtml).toString()); // 摘要为文章内容
		messageBean.setFunc_id(funcId); 
		if (eventType == 1) {
			messageBean.setNotice_content("收藏了您发表的标题为" + topic
					+ "头条");
			messageBean.setNotice_child_type("1_1003");
		} else if (eventType == 2) {
			messageBean.setNotice_content("评论了你发表的标题为" + topic
					+ "头条");
			messageBean.setNotice_child_type("1_1004");
		}

		messageBean.setNotice_title(topic); // 以文章标题创建消息标题
		messageBean.setNotice_type("1");
		messageBean.setReceive_oper(publisherId); // 接收者为发布人
	}

	// 为ImageView设置图片
	public void setImages(Bitmap idrawable) {
		newsImage.setImageBitmap(idrawable);
		bigPicture.setImageBitmap(idrawable);
	}

	/**
	 * 删除互动行为
	 */
	void deleteInteract(final InteractBean bean) {
		new Thread() {
			public void run() {
				try {
					resultCode = interactService.deleteInteractData(bean);
				} catch (Exception e) {
					e.printStackTrace(); 
					resultCode = -1;
				}
				if (resultCode == 0) {
					CommonUtil.sendMessage(uiHandler, 18); // 取消收藏成功
				} else {
					CommonUtil.sendMessage(uiHandler, 1);
				}
				progressDialog5.dismiss();
			};
		}.start();
	}


	/**
	 * 发表评论
	 * 
	 */
	void insertReview(final ReviewInfo info) {
		new Thread() {
			public void run() {
				try {
					// 发表评论
					resultCode = reviewService.insertRptReviewData(info);
				} catch (Exception e) {
					e.printStackTrace();
					resultCode = -1;
				}
				if (resultCode == 0) {
					CommonUtil.sendMessage(uiHandler, 5); // 5表示评论成功
				} else {
					CommonUtil.sendMessage(uiHandler, 6); // 6表示评论失败
				}
				progressDialog5.dismiss();
			};
		}.start();
	}

	public DialogHelper2<ToutiaoActivity> getMessageHelper() {
		return messageHelper;
	}

	// 刷新关注按钮文字
	public void updateFollowText() {
		// 判断是否需重新查询关注状态
		if (needFollowCheck) {
			// The lookup runs on another thread, so the text below is set from the current
			// isFollowed value; the new answer arrives later through message 13.
			loadInteractStatus();
		}
		followText.setText(isFollowed ? "取消关注" : "关注");
	}

	// 刷新收藏图标
	public void updateCollectIcon() {
		// Shows the marked star when isCollected is true and the unmarked star otherwise.
		collectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(),
				isCollected ? R.drawable.star_mark : R.drawable.star_unmark));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		return super.dispatchKeyEvent(event);
	}

	/**
	 * Hides the keyboard using the window token of the view that currently has focus, then
	 * restores the same visibilities as the layout listener's keyboard-hidden branch.
	 */
	public void resetInputState() { // 重置为非输入状态
									 
		topRelativeLayout.setFocusable(true);
		topRelativeLayout.setFocusableInTouchMode(true);
		InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm2.hideSoftInputFromWindow(ToutiaoActivity.this.getCurrentFocus()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		reviewBottomLayout.setVisibility(View.VISIBLE);
		shareLayout.setVisibility(View.GONE);					
		collectIcon.setVisibility(View.GONE);
		sendButton.setVisibility(View.GONE);
		tipText.setVisibility(View.VISIBLE);
		inputState = 0;// 非输入状态
	}

	/**
	 * Starts a reload only when needReload is set; the count shown is taken from the list as it
	 * stands at this moment.
	 */
	public void refreshAfterComment() {
		// 刷新评论列表
		if (needReload) {
			loadReviews();
		}
		commentCountText.setText("" + reviewItems.size());
	}

	// 圖片加載
	private class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
		// 下载文件图片
		@Override
		protected Bitmap doInBackground(String... param) {
			Bitmap bitmap = null;
			InputStream input = null;
			try {
				// A file named by the raw URL is checked first; a downloaded image that decodes is
				// passed to saveBitmap, which stores it under the MD5 name and in the memory map.
				File file = FileCache.getStorageFile(param[0]);
				if (file.exists()) {
					bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
					bitmapCache.put(param[0], bitmap);
				} else {
					URL url = new URL(param[0]);
					URLConnection conn = url.openConnection();
					conn.connect();
					input = conn.getInputStream();
					bitmap = BitmapFactory.decodeStream(input);
					if (bitmap != null) {
						saveBitmap(bitmap, param[0]); // 保存
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The download stream is closed in finally so it is released on both success and
				// failure.
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {

			setImages(result);
		}
	}

	@Override
	// 获取评论数
	public void onActivityResult(int requestCode, int resultCode,
			Intent chooseIntent) {
		super.onActivityResult(requestCode, resultCode, chooseIntent);

		// Runs for any request or result code, so returning from ReviewActivity always triggers a
		// comment reload.
		refreshCommentCount();
	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toutiao_detail);
		this.overrideSlideAnimation();
		// Views must exist before loadIntentData fills them, and loadHotStatus needs the operId
		// and rptId that loadIntentData sets.
		initViews();
		loadIntentData();
		bindListeners();
		loadHotStatus(); // 加载收藏状态信息
		saveLog();
		refreshCommentCount();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and applies the slide animation; other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			this.overrideSlideAnimation();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent inside loadIntentData read the new extras; the comment count
		// is not refreshed on this path.
		setIntent(intent);
		loadIntentData();
		loadHotStatus(); // 加载收藏状态信息
		saveLog();

	}

}
