/*
 * Shows one desk command's details and lets the logged-in user act on it according to their role.
 * onCreate reads the command fields from the launching intent, fills the header, starts an
 * OperationTask in "list" mode and picks which button row to show by comparing the login ID with
 * the executor and sponsor IDs. Every server call goes through OperationTask, whose
 * runInBackground and taskListener.onTaskFinished both branch on the shared operationType field.
 * In "list" mode the detail is loaded into workDesk and the listener renders cc names,
 * attachments, flow and comments from it; for any other action, a dialog's confirm button sets the
 * tag before a new task runs. State-changing actions end by returning -1 as the result and
 * finishing the activity.
 */
package com.nl.bmmc.activity.desktop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.IDeskTopService;
import com.nl.bistore.bmmc.pojo.DeskTopBean;
import com.nl.bistore.bmmc.pojo.DeskTopCommentBean;
import com.nl.bistore.bmmc.pojo.DeskTopExcutBean;
import com.nl.bistore.bmmc.pojo.DeskTopFocusBean;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.adapter.BitmapCallback;
import com.nl.bmmc.adapter.BitmapLoadTask;
import com.nl.bmmc.core.DialogHelper2;
import com.nl.bmmc.core.FileCache;
import com.nl.bmmc.core.SessionManager;
import com.nl.bmmc.util.Md5Util;
import com.nl.bmmc.util.e.BaseTask;
import com.nl.bmmc.util.e.TaskListener;
import com.nl.bmmc.util.e.TaskListenerAdapter;
import com.nl.bmmc.util.e.TaskParams;
import com.nl.bmmc.util.e.TaskResult;
import com.xdl.bmmc.hn.activity.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Command states used throughout are the strings "1" pending, "2" done, "3" sent back and "4"
 * ended, as bindStatus labels them; the button logic and the task compare against these same
 * strings.
 */
public class CommandDetailActivity extends BaseActivity {
	private LinearLayout imageContainer;// 图片容器
	private LinearLayout sponsorExecuteLayout;// 发起人对已开始指令的操作
	private LinearLayout sponsorUnexecuteLayout;// 发起人对未开始指令的操作
	private LinearLayout executorLayout;// 执行人的操作
	private LinearLayout attentionLayout;// 关注人的操作
	private LinearLayout flowLineLayout;// 流程图容器
	private RelativeLayout commentLayout;
	private EditText commentInput;
	private ListView commentList;
	private ListView flowList;
	/**
	 * Starts false; taps on commentLayout flip it and show or hide commentList to match.
	 */
	private boolean commentListVisible;
	private View dialogView;// 大图对话框的视图
	/**
	 * Attachment paths or URLs from the loaded detail, filled by loadAttachments and then read by
	 * showAttachmentImages, in that order.
	 */
	private ArrayList<String> attachmentPaths = new ArrayList<String>();
	private TextView titleText, stateText, timeText, describeText, commentCountText;
	private TextView pendingText = null;
	/**
	 * Static and shared by all instances; every server call in OperationTask goes through this one
	 * service object from HttpClassFactory.
	 */
	private static IDeskTopService service = (IDeskTopService) HttpClassFactory.getInstance().getServiceClass(IDeskTopService.class);
	/**
	 * Static, so decoded attachment bitmaps keyed by their path string stay cached across
	 * instances of this activity; both this class and BitmapLoadTask write into it.
	 */
	private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	/**
	 * Raw reply of the detail load; workDesk receives its payload only when the reply code is 0.
	 */
	private RetMsg<DeskTopBean> workDeskResult = null;
	private DeskTopBean workDesk = null;
	/**
	 * focusUser is the loop cursor in showFocusUsers, while focusUsers keeps the whole cc list
	 * from the loaded detail.
	 */
	private DeskTopFocusBean focusUser = null;
	private ArrayList<DeskTopFocusBean> focusUsers = null;
	private TextView focusText ;
	private ImageView focusImage ;
	
	/**
	 * One bean reused for every comment posted from this screen; each post overwrites its command
	 * ID, text and user before sending.
	 */
	private DeskTopCommentBean commentBean = new DeskTopCommentBean();
	/**
	 * True means the cc text is hidden; guanzhuren flips it on each tap, so the first tap shows
	 * the text.
	 */
	private Boolean isFocused = true; // 抄送列表默认不显示
	/**
	 * Built by showFocusUsers as semicolon-terminated name lists, e.g. "D1;D2;" for departments
	 * and "U1;" for users; an empty string means no names of that kind.
	 */
	private String ccUserNames = ""; // 抄送用户
	private String ccDeptNames = ""; // 抄送部门

	// 传过来的值
	private String operationType = "list";// 指令的操作类型

	/**
	 * These fields come only from the launching intent's extras and are never refreshed from the
	 * loaded detail. operationType, declared just above, starts as "list", so the first task
	 * started by onCreate loads the detail.
	 */
	private String commandId = "";// 指令ID
	private String startUserId = "";// 发起人ID
	private String startUserName = "";// 发起人name
	private String executorId = "";// 执行人ID
	private String executorName = "";// 执行人name
	private String state = "";// 指令的状态
	private String startDate = "";
	private String limitDate = "";
	private String commandDetail = "";

	/**
	 * All nine intent values joined with ";" in a fixed order and forwarded to the person-select
	 * screen, e.g. "c1;s1;sn;e1;en;1;d1;d2;text" for command c1 in state 1.
	 */
	private  String funcId = "";
	
	public DialogHelper2<CommandDetailActivity> toaster = new DialogHelper2<CommandDetailActivity>(this);

	/**
	 * Views must be bound before bindStatus writes into them, and the detail task starts while
	 * operationType is still "list". updateOperationButtons depends only on intent values and the
	 * session, not on the loaded detail, so it can run right after the task is started.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commanddetail);
		readIntentExtras();
		bindViews();
		bindStatus();

		OperationTask task = new OperationTask();
		task.setListener(taskListener);
		task.execute(new TaskParams());

		updateOperationButtons();
	}

	/**
	 * A missing extra leaves its field null, and string concatenation then writes the text "null"
	 * into funcId at that position.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		this.commandId = intent.getStringExtra("commandId");
		this.startUserId = intent.getStringExtra("startUser");
		this.startUserName = intent.getStringExtra("startUserName");
		this.executorId = intent.getStringExtra("excutUser");
		this.executorName = intent.getStringExtra("excutUserName");
		this.state = intent.getStringExtra("state");
		this.startDate = intent.getStringExtra("startDate");
		this.limitDate = intent.getStringExtra("limitDate");
		this.commandDetail = intent.getStringExtra("commandDetail");
		this.funcId = this.commandId + ";" + this.startUserId + ";" + this.startUserName +";"+ this.executorId
		+ ";" + this.executorName +";"+ this.state +";"+ this.startDate +";" + this.limitDate +";"+ this.commandDetail;
		
	}

	/**
	 * Looks up every view this screen writes to; it must run before bindStatus,
	 * updateOperationButtons or any task result handler touches these fields.
	 */
	private void bindViews() {
		imageContainer = (LinearLayout) findViewById(R.id.imgList);
		sponsorExecuteLayout = (LinearLayout) findViewById(R.id.sponsor_execute_ll);
		sponsorUnexecuteLayout = (LinearLayout) findViewById(R.id.sponsor_unexecute_ll);
		executorLayout = (LinearLayout) findViewById(R.id.executor_ll);
		attentionLayout = (LinearLayout) findViewById(R.id.attention_ll);
		flowLineLayout = (LinearLayout) findViewById(R.id.flowLine);
		titleText = (TextView) findViewById(R.id.topTitle);
		commentCountText = (TextView) findViewById(R.id.pl);
		commentLayout = (RelativeLayout) findViewById(R.id.pl_linearLayout);
		stateText = (TextView) findViewById(R.id.topState);
		timeText = (TextView) findViewById(R.id.timeText);
		describeText = (TextView) findViewById(R.id.describeingText);
		commentList = (ListView) findViewById(R.id.listPl);
		flowList = (ListView) findViewById(R.id.listFlow);
		focusText = (TextView) findViewById(R.id.topGuanZhu);
		focusImage = (ImageView) findViewById(R.id.guanzhuImage);
		// Tapping the comment header toggles the list between VISIBLE and GONE, with
		// commentListVisible recording which was applied last.
		commentLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!commentListVisible) {
					commentListVisible = true;
					commentList.setVisibility(View.VISIBLE);
				} else {
					commentListVisible = false;
					commentList.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Header text comes only from intent values; a state other than "1" to "4" leaves stateText
	 * with whatever text the layout gave it.
	 */
	private void bindStatus() {
		titleText.setText("执行人:" + executorName);
		if (state.equals("1")) {
			stateText.setText("状态:待执行");
		} else if (state.equals("3")) {
			stateText.setText("状态:打回");
		} else if (state.equals("2")) {
			stateText.setText("状态:完成");
		} else if (state.equals("4")) {
			stateText.setText("状态:结束");
		}
		timeText.setText("发起人：" + startUserName + "  " + startDate);
		describeText.setText(commandDetail);
	}

	/**
	 * The executor check runs first, so a user who is both executor and sponsor gets the executor
	 * row. The executor sees actions only while the state is not 2, 3 or 4; the sponsor sees the
	 * started-command row for 2 or 3, nothing for 4, and the not-started row otherwise; anyone
	 * else sees only the attention row.
	 */
	private void updateOperationButtons() {
		String loginId = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperID();
		if (loginId.equals(executorId)) // 执行人登录
		{
			if (state.equals("2") || state.equals("3") || state.equals("4")) // 已完成、打回或结束

			{
				sponsorExecuteLayout.setVisibility(View.GONE);
				sponsorUnexecuteLayout.setVisibility(View.GONE);
				executorLayout.setVisibility(View.GONE);
			} else {
				sponsorExecuteLayout.setVisibility(View.GONE);
				sponsorUnexecuteLayout.setVisibility(View.GONE);
				executorLayout.setVisibility(View.VISIBLE);
			}
		} else if (loginId.equals(startUserId)) // 发起人登录
		{
			if (state.equals("2") || state.equals("3")) // 已完成或打回
			{
				sponsorExecuteLayout.setVisibility(View.VISIBLE);
				sponsorUnexecuteLayout.setVisibility(View.GONE);
			} else if (state.equals("4")) { // 已经结束 , 全部不显示
				sponsorExecuteLayout.setVisibility(View.GONE);
				sponsorUnexecuteLayout.setVisibility(View.GONE);
			} else {
				sponsorExecuteLayout.setVisibility(View.GONE);
				sponsorUnexecuteLayout.setVisibility(View.VISIBLE);
			}
			executorLayout.setVisibility(View.GONE);
		} else {
			sponsorExecuteLayout.setVisibility(View.GONE);
			sponsorUnexecuteLayout.setVisibility(View.GONE);
			executorLayout.setVisibility(View.GONE);
			attentionLayout.setVisibility(View.VISIBLE);
			// The early return keeps attentionLayout visible; both other branches fall through to
			// hide it.
			return;
		}
		attentionLayout.setVisibility(View.GONE);
	}

	/**
	 * Single listener for every OperationTask run; it reads operationType when the task finishes
	 * to decide what to render, so that field must hold the same value from task start to result.
	 */
	private TaskListener taskListener = new TaskListenerAdapter() {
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
			// The OK branch dispatches on the same operationType the task ran with.
			if (result == TaskResult.OK) {
				dismissProgress();
				Log.e("yewuType", operationType);
				// Render order matters: cc names first, then attachment paths into
				// attachmentPaths, flow, comments, and last the images, which need attachmentPaths
				// already filled.
				if ("list".equals(operationType)) {
					showFocusUsers();
					loadAttachments();
					showFlow();
					showComments();
					showAttachmentImages();
				} else if ("sponsor_dh".equals(operationType)) // 发起人打回指令
				{
					toaster.showShortToast("指令已经被打回！");
					// Each state-changing action returns -1 (Activity.RESULT_OK) with an intent
					// naming DeskTopActivity and closes this screen, so the caller can react to
					// the change.
					Intent intent = new Intent(CommandDetailActivity.this,DeskTopActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					setResult(-1,intent);
					finish();
				} 
				else if ("sponsor_js".equals(operationType)) // 发起人结束指令
				{
					toaster.showShortToast("指令已结束！");
					Intent intent = new Intent(CommandDetailActivity.this,DeskTopActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					setResult(-1,intent);
					finish();
				}else if ("executor_wc".equals(operationType)) { // 执行人完成指令
					toaster.showShortToast("指令已完成！");
					Intent intent = new Intent(CommandDetailActivity.this,DeskTopActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					setResult(-1,intent);
					finish();
				} else if ("executor_dh".equals(operationType)) { // 执行人打回指令
					toaster.showShortToast("指令已经被打回！");
					Intent intent = new Intent(CommandDetailActivity.this,DeskTopActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					setResult(-1,intent);
					finish();
				} else if ("unexecute_qx".equals(operationType)) { // 发起人取消指令
					toaster.showShortToast("指令已经被取消！");
					Intent intent = new Intent(CommandDetailActivity.this,DeskTopActivity.class);
					setResult(-1,intent);
					finish();
				} else if ("executor_gz".equals(operationType) || "attention_gz".equals(operationType)) { // 指令关注
					toaster.showShortToast("已经被关注！");
				}else if ("unexecute_pl".equals(operationType) || "sponsor_pl".equals(operationType)||"executor_pl".equals(operationType) || "attention_pl".equals(operationType))	{ // 指令评论
					toaster.showShortToast("评论成功！");
					List<DeskTopCommentBean> pls = workDesk.getPinglun();
					if (pls != null){
						CommentListAdapter comments = new CommentListAdapter(CommandDetailActivity.this, pls);
						commentList.setAdapter(comments);
						fitListHeight(commentList);
						commentCountText.setText("评论(" + pls.size() + ")");
						commentList.setVisibility(View.VISIBLE);
					}
				}else if ("unexecute_cb".equals(operationType)) { // 催办
					toaster.showShortToast("催办成功！");
				}
			} else if (result == TaskResult.IO_ERROR) {
				showToastAndDismiss("输入不能为空，请填写！");
			} else {
				TaskResult.CANCELLED.equals(result);
				showToastAndDismiss("服务端异常，请稍后再试！");
			}
		}
	};

	/** 加载附件信息 */
	private void loadAttachments() {
		// Appends to attachmentPaths without clearing it; it runs only from the "list" branch of
		// the finished-task handler.
		List<String> files = workDesk.getFujian();
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.size(); i++) {
			attachmentPaths.add(files.get(i));
		}
	}

	/** 显示评论 */
	private void showComments() {
		// When the detail has no comment list, the adapter and the count text are left untouched.
		List<DeskTopCommentBean> pls = workDesk.getPinglun();
		if (pls != null) {
			CommentListAdapter comments = new CommentListAdapter(CommandDetailActivity.this, pls);
			commentList.setAdapter(comments);
			fitListHeight(commentList);
			commentCountText.setText("评论(" + pls.size() + ")");
		}
	}

	/**
	 * Sizes the list to show every row at once: each row is created fresh and measured with spec 0
	 * (unspecified), the heights are summed and dividers between rows are added. Example: three 40
	 * px rows with a 2 px divider give 120 + 2 × 2 = 124 px. A list without an adapter is left as
	 * it is.
	 */
	private void fitListHeight(ListView list) {
		BaseAdapter adapter = (BaseAdapter) list.getAdapter();
		if (adapter == null)
			return;
		int height = 0;
		View temp = null;
		for (int i = 0; i < adapter.getCount(); i++) {
			temp = adapter.getView(i, null, list);
			temp.measure(0, 0);
			height += temp.getMeasuredHeight();
		}
		ViewGroup.LayoutParams lp = list.getLayoutParams();
		// Math.max keeps the divider count at zero for an empty adapter instead of -1, so the
		// height becomes 0.
		lp.height = height + (list.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
		list.setLayoutParams(lp);
	}

	/** 显示流程列表 */
	private void showFlow() {
		// The whole flow block is hidden when the detail has no execution records or a null list.
		List<DeskTopExcutBean> excutList = workDesk.getExcutDetail();
		if (excutList != null && excutList.size() > 0) {
			FlowAdapter flows = new FlowAdapter(CommandDetailActivity.this, excutList);
			flowList.setAdapter(flows);
			fitListHeight(flowList);
			flowLineLayout.setVisibility(View.VISIBLE);
		} else {
			flowLineLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Adds one 80 × 80 px thumbnail with 6 px side and 8 px top and bottom margins; tapping it
	 * opens the same bitmap in a dialog that closes when its content is tapped. It is called both
	 * directly and from download callbacks, so thumbnails can appear in a different order than
	 * attachmentPaths.
	 */
	private void addImageView(Bitmap bitmap) {
		if (imageContainer != null) {
			imageContainer.setVisibility(View.VISIBLE);
			ImageView image = new ImageView(this);
			image.setImageBitmap(bitmap);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(80, 80);
			param.setMargins(6, 8, 6, 8);
			image.setLayoutParams(param);
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					LayoutInflater inflater = LayoutInflater.from(CommandDetailActivity.this);
					// dialogView is replaced on each tap, so the field refers only to the most
					// recently opened dialog's view.
					dialogView = inflater.inflate(R.layout.show_bigimg, null);
					AlertDialog.Builder builder = new AlertDialog.Builder(CommandDetailActivity.this);
					final AlertDialog dialog = builder.create();
					ImageView largeImageView = (ImageView) dialogView.findViewById(R.id.large_image);
					largeImageView.setImageBitmap(bitmap);
					dialog.setView(dialogView);
					dialog.show();
					dialogView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});
				}
			});
			imageContainer.addView(image);
		}
	}

	/**
	 * Splits the cc list by type: entries with type "1" go to ccDeptNames and all others to
	 * ccUserNames, each name followed by ";". Example: types "1" and "2" with names D and U give
	 * ccDeptNames "D;" and ccUserNames "U;". The strings are only appended to, and the cc icon is
	 * shown when at least one is non-empty.
	 */
	private void showFocusUsers() {
		// 关注人集合
		focusUsers = (ArrayList<DeskTopFocusBean>) workDesk.getQuanzu();

		if (focusUsers != null) {
			for (int i = 0; i < focusUsers.size(); i++) {
				focusUser = focusUsers.get(i);
				String noticeType = focusUser.getType();
				if ("1".equals(noticeType)) {
					ccDeptNames += focusUser.getUserName() + ";";
				} else {
					ccUserNames += focusUser.getUserName() + ";";
				}
			}

		}
		if (ccUserNames.length() > 0 || ccDeptNames.length() > 0) {
			 focusImage.setVisibility(View.VISIBLE);
		}
	}

	/** 显示附件图片 */
	private void showAttachmentImages() {
		if (attachmentPaths == null) {
			return;
		}
		Bitmap bitmap;
		// For each path the bitmap comes, in order, from the static cache, a file on disk, or a
		// BitmapLoadTask whose callback adds the thumbnail later.
		for (int i = 0; i < attachmentPaths.size(); i++) {
			String currentImagePath = attachmentPaths.get(i);
			System.out.println(currentImagePath + "路径");
			bitmap = bitmapCache.get(currentImagePath);
			if (bitmap == null) // 缓存中没有
			{
				String flag = "";
				// Paths of at least 11 characters are checked for the "/mnt/sdcard" prefix, which
				// is exactly 11 characters long; shorter paths keep an empty flag and go to the
				// file cache.
				if (currentImagePath.length() >= 11) {
					flag = currentImagePath.substring(0, 11);
				}
				File bitmapFile;
				if (flag.equals("/mnt/sdcard")) {
					bitmapFile = new File(currentImagePath);
				} else {
					// Other paths, such as server URLs, map to a cache file named by the MD5 of
					// the full path string.
					bitmapFile = FileCache.getStorageFile(Md5Util.md5(currentImagePath));
				}
				if (bitmapFile.exists()) { // 文件卡中有
					String filePath = bitmapFile.getAbsolutePath();
					bitmap = BitmapFactory.decodeFile(filePath);
					// decodeFile returns null for an unreadable file; in that case nothing is
					// added below.
					bitmapCache.put(currentImagePath, bitmap);
				} else { // 需要在新线程中下载图片
					new BitmapLoadTask(currentImagePath, new BitmapCallback() {
						@Override
						public void onBitmapReady(Bitmap bitmap, String path) {
							if (bitmap != null) {
								addImageView(bitmap);
							}
						}
					}, bitmapCache).execute(currentImagePath);
				}
			}
			// After a download has been started, bitmap is still null here, so the thumbnail is
			// added only once, by the callback.
			if (bitmap != null) {
				addImageView(bitmap);
			}
		}
	}

	// 显示操作对话框
	private void showOperationDialog(final String operationType, String dialogTitle) {
		// 引入窗口配置文件
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Builds a confirm dialog with a text box. commentInput is reassigned to this dialog's
		// field each time, and OperationTask reads its text from that field, so the task uses
		// whichever dialog was opened last.
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.custom_dialog, null, true);
		commentInput = (EditText) layout.findViewById(R.id.plnr);
		commentInput.addTextChangedListener(new TextWatcher() {
			CharSequence temp;
			private int selStart;
			private int selEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Limits the input to 50 characters: once temp, the text as seen before the
				// change, is longer than 50, a toast shows, the characters from just before the
				// cursor to the selection end are deleted, and the text and cursor are set back.
				selStart = commentInput.getSelectionStart();
				selEnd = commentInput.getSelectionEnd();
				if (temp.length() > 50) {
					toaster.showShortToast(getResources().getString(R.string.show_PL_msg));
					s.delete(selStart - 1, selEnd);
					int tempSel = selStart;
					commentInput.setText(s);
					commentInput.setSelection(tempSel);
				}
			}
		});
		builder.setIcon(R.drawable.xie_006);
		builder.setTitle(dialogTitle);
		builder.setView(layout);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Writing the tag here, before the task starts, is what makes both runInBackground
				// and taskListener take the branch for this action. The text is not checked here,
				// so empty input reaches the task and comes back as IO_ERROR.
				CommandDetailActivity.this.operationType = operationType; // 记录操作类型
				OperationTask task = new OperationTask();
				task.setListener(taskListener);
				task.execute(new TaskParams());
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Used for the "unexecute_zf" and "sponsor_zb" tags instead of a dialog; it passes funcId, the
	 * limit date and the currently displayed description as the content.
	 */
	private void openPersonSelect() {
		Intent intent = new Intent(CommandDetailActivity.this, DeskTopPersionSelActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("commandId", this.commandId);
		intent.putExtra("funcId", funcId);
		intent.putExtra("limitDate", this.limitDate);
		intent.putExtra("content", describeText.getText().toString());
		startActivity(intent);
	}

	/**
	 * Closes the screen without setting a result, unlike the closes after a successful action.
	 */
	public void back(View view) {
		finish();
	}

	/** 发起人未开始指令操作 */
	public void faqiNoStartOpr(View view) {
		// The action comes from the clicked view's tag, and that tag later becomes operationType,
		// so it must match a branch in runInBackground; unknown tags do nothing.
		String tag = (String) view.getTag();
		String operationTitle = "";
		if ("unexecute_qx".equals(tag)) {
			operationTitle = "取消";
		} else if ("unexecute_zf".equals(tag)) {
			openPersonSelect();
			return;
		} else if ("unexecute_pl".equals(tag)) {
			operationTitle = "评论";
		} else if ("unexecute_cb".equals(tag)) {
			operationTitle = "催办";
		} else {
			return;
		}
		showOperationDialog(tag, operationTitle);
	}

	/** 发起人已开始指令操作 */
	public void faqiStartOpr(View view) {
		// Same tag dispatch for the started-command row; "sponsor_zb" opens person selection
		// instead of a dialog.
		String tag = (String) view.getTag();
		String operationTitle = "";
		if ("sponsor_js".equals(tag)) {
			operationTitle = "结束";
		} else if ("sponsor_zb".equals(tag)) {
			openPersonSelect();
			return;
		} else if ("sponsor_dh".equals(tag)) {
			operationTitle = "打回";
		} else if ("sponsor_pl".equals(tag)) {
			operationTitle = "评论";
		} else {
			return;
		}
		showOperationDialog(tag, operationTitle);
	}

	/** 显示或隐藏抄送列表 */
	public void guanzhuren(View view) {
		// Toggles the cc text, then rewrites it. With both kinds present the two lines are joined
		// by <br/> and parsed by Html.fromHtml, e.g. "抄送部门：D;<br/>抄送人：U;"; with one kind plain
		// text is set; with none the text is left as it was.
		if (this.isFocused){
			this.isFocused = false;
			focusText.setVisibility(View.VISIBLE);
		}else{
			this.isFocused = true;
			focusText.setVisibility(View.GONE);
		}

		if (ccUserNames.length() > 0 && ccDeptNames.length() > 0) {
			String ccNames = "抄送部门：" + this.ccDeptNames + "<br/>抄送人：" + this.ccUserNames;
			focusText.setText(Html.fromHtml(ccNames));
		} else if (ccUserNames.length() > 0) {
			focusText.setText("抄送人：" + this.ccUserNames);
		} else if (ccDeptNames.length() > 0) {
			focusText.setText("抄送部门：" + this.ccDeptNames);
		}
	}

	/** 关注人关注，评论操作 */
	public void guanzhurenOpr(View view) {
		// Attention row: only the follow and comment tags lead to a dialog.
		String tag = (String) view.getTag();
		String operationTitle = "";
		if ("attention_gz".equals(tag)) {
			operationTitle = "关注";
		} else if ("attention_pl".equals(tag)) {
			operationTitle = "评论";
		} else {
			return;
		}
		showOperationDialog(tag, operationTitle);
	}

	/** 执行人操作 */
	public void zhixingrenOpr(View view) {
		// Executor row: complete, send back, comment and follow each open the dialog titled with
		// their action.
		String tag = (String) view.getTag();
		String operationTitle = "";
		if ("executor_wc".equals(tag)) {
			operationTitle = "完成";
		} else if ("executor_dh".equals(tag)) {
			operationTitle = "打回";
		} else if ("executor_pl".equals(tag)) {
			operationTitle = "评论";
		} else if ("executor_gz".equals(tag)) {
			operationTitle = "关注";
		} else {
			return;
		}
		showOperationDialog(tag, operationTitle);
	}

	/** 业务操作后台任务 */
	private class OperationTask extends BaseTask {
		private String loadingMessage = "数据加载中...";

		/**
		 * Every action except "list" first rejects text that is empty after trimming with
		 * IO_ERROR, before any server call. Any exception is caught and turned into FAILED. The
		 * return values of the update and insert calls are not checked, so OK means only that
		 * nothing threw.
		 */
		@Override
		protected TaskResult runInBackground(TaskParams... params) {
			TaskParams param = params[0];
			try {
				if ("list".equals(operationType)) {
					if (commandId != null) {
						workDeskResult = service.getWorkDeskDetailInfo(commandId);
					}
					// workDesk is set only when the code is 0; otherwise the load fails.
					if (workDeskResult.getCode() == 0) {
						workDesk = (DeskTopBean) workDeskResult.getObj();
					} else {
						return TaskResult.FAILED;
					}
				} else if ("sponsor_dh".equals(operationType)) // 发起人打回指令
				{
					String notice_title = "";
					// Sponsor send-back: updateOrderState sets state 3 first, then the same bean
					// is filled with notice data for the executor and sent with an execution
					// record to insertWorkDeskDeal.
					String falg = commentInput.getText().toString().trim();
					if (falg.length() == 0) {
						return TaskResult.IO_ERROR;
					}
					String receive_oper = executorId;// 接收人ID
					String create_oper = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperID(); // 提醒创建人ID
					String notice_content = commentInput.getText().toString();// 提醒内容
					String notice_type = "3"; // 提醒的类型
					String notice_child_type = "3_1001";
					// func_id repeats the intent fields but writes the new state "3" in place of
					// the current one.
					String func_id = commandId + ";" + startUserId + ";" + startUserName + ";" + executorId + ";" + executorName + ";3;"
					+ startDate + ";" + limitDate + ";" + commandDetail;
					// A null limitDate gives the generic title; any other value is placed into the
					// "请于…前完成" title.
					if (limitDate != null) { // 判斷有木有設置結束日期
						notice_title = "请于" + limitDate + "前完成";
					} else { // 没设置结束日期
						notice_title = "请尽快完成";
					}

					DeskTopBean updateDesk = new DeskTopBean();
					updateDesk.setCommandId(commandId);
					updateDesk.setState("3");
					// The bean holds only the ID and new state when sent here; the notice fields
					// are set on it afterwards for the second call.
					service.updateOrderState(updateDesk);
					// 通知数据
					updateDesk.setNotice_title(notice_title);
					updateDesk.setNotice_content(notice_content);
					updateDesk.setNotice_type(notice_type);
					updateDesk.setFunc_id(func_id);
					updateDesk.setNotice_child_type(notice_child_type);
					updateDesk.setCreate_oper(create_oper);
					updateDesk.setReceive_oper(receive_oper);

					// 详细信息
					DeskTopExcutBean deskTopInfo = new DeskTopExcutBean();
					deskTopInfo.setCommandId(commandId);
					deskTopInfo.setExcutDetail("操作：发起人打回；内容：" + commentInput.getText().toString());
					deskTopInfo.setUserId(create_oper);// 操作人ID

					service.insertWorkDeskDeal(deskTopInfo, updateDesk);

				} else if ("sponsor_js".equals(operationType)) // 发起人结束指令
				{
					// Sponsor end: state 4 plus an execution record. No notice fields are set, so
					// updateDesk carries only the ID and state into insertWorkDeskDeal.
					String falg = commentInput.getText().toString().trim();
					if (falg.length() == 0) {
						return TaskResult.IO_ERROR;
					}
					String create_oper = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperID(); // 提醒创建人ID
					DeskTopBean updateDesk = new DeskTopBean();
					updateDesk.setCommandId(commandId);
					updateDesk.setState("4");
					service.updateOrderState(updateDesk); // 修改指令状态

					DeskTopExcutBean deskTopInfo = new DeskTopExcutBean(); // 详细信息
					deskTopInfo.setCommandId(commandId);
					deskTopInfo.setExcutDetail("操作：发起人结束；内容：" + commentInput.getText().toString());
					deskTopInfo.setUserId(create_oper);// 操作人ID

					service.insertWorkDeskDeal(deskTopInfo, updateDesk);
				} else if ("executor_wc".equals(operationType)) { // 执行人完成指令
					// Executor complete: state 2, a notice to the sponsor with child type 3_1001,
					// and func_id carrying state 2.
					String falg = commentInput.getText().toString().trim();
					if (falg.length() == 0) {
						return TaskResult.IO_ERROR;
					}
					String notice_child_type = "";
					String receive_oper = startUserId;// 接收人ID
					String notice_title = "已被处理完成";
					String notice_content = commentInput.getText().toString();// 提醒内容
					String notice_type = "3"; // 提醒的类型
					String create_oper = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperID(); // 提醒创建人ID
					String func_id = commandId + ";" + startUserId + ";" + startUserName + ";" + executorId + ";" + executorName + ";2;"
					+ startDate + ";" + limitDate + ";" + commandDetail;
					notice_child_type = "3_1001";

					DeskTopBean updateDesk = new DeskTopBean();
					updateDesk.setCommandId(commandId);
					updateDesk.setState("2");
					service.updateOrderState(updateDesk); // 修改指令状态

					// 通知数据
					updateDesk.setNotice_title(notice_title);
					updateDesk.setNotice_content(notice_content);
					updateDesk.setNotice_type(notice_type);
					updateDesk.setFunc_id(func_id);
					updateDesk.setNotice_child_type(notice_child_type);
					updateDesk.setCreate_oper(create_oper);
					updateDesk.setReceive_oper(receive_oper);

					DeskTopExcutBean deskTopInfo = new DeskTopExcutBean(); // 详细信息
					deskTopInfo.setCommandId(commandId);
					deskTopInfo.setExcutDetail("操作：执行人完成；内容：" + commentInput.getText().toString());
					deskTopInfo.setUserId(create_oper);// 操作人ID

					service.insertWorkDeskDeal(deskTopInfo, updateDesk);
				} else if ("executor_dh".equals(operationType)) {// 执行人打回指令
					// Executor send-back follows the sponsor's steps, but the notice goes to the
					// sponsor and has a fixed title.
					String notice_title = "已被打回";
					String falg = commentInput.getText().toString().trim();
					if (falg.length() == 0) {
						return TaskResult.IO_ERROR;
					}
					String notice_content = commentInput.getText().toString();// 提醒内容
					String notice_type = "3"; // 提醒的类型
					String notice_child_type = "3_1001";
					String receive_oper = startUserId;// 接收人ID
					String create_oper = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperID(); // 提醒创建人ID

					String func_id = commandId + ";" + startUserId + ";" + startUserName + ";" + executorId + ";" + executorName + ";3;"
					+ startDate + ";" + limitDate + ";" + commandDetail;

					DeskTopBean updateDesk = new DeskTopBean();
					updateDesk.setCommandId(commandId);
					updateDesk.setState("3");
					service.updateOrderState(updateDesk); // 修改指令状态
					// 通知数据
					updateDesk.setNotice_title(notice_title);
					updateDesk.setNotice_content(notice_content);
					updateDesk.setNotice_type(notice_type);
					updateDesk.setFunc_id(func_id);
					updateDesk.setNotice_child_type(notice_child_type);
					updateDesk.setCreate_oper(create_oper);
					updateDesk.setReceive_oper(receive_oper);

					// 详细信息
					DeskTopExcutBean deskTopInfo = new DeskTopExcutBean();
					deskTopInfo.setCommandId(commandId);
					deskTopInfo.setExcutDetail("操作：执行人打回；内容：" + commentInput.getText().toString());
					deskTopInfo.setUserId(create_oper);// 操作人ID

					service.insertWorkDeskDeal(deskTopInfo, updateDesk);
				} else if ("executor_gz".equals(operationType)) { // 执行人指令关注
					// Executor follow: no state change. The session user is added through a focus
					// bean together with a 3_1002 notice to the sponsor, and func_id carries the
					// current state.
					String falg = commentInput.getText().toString().trim();
					if (falg.length() == 0) {
						return TaskResult.IO_ERROR;
					}
					String create_oper = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperID(); // 提醒创建人ID
					String create_user_name = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperName(); // 提醒创建人name
					String receive_oper = startUserId;// 接收人ID
					String notice_title = "已被关注";
					String notice_content = commentInput.getText().toString();// 提醒内容
					String notice_type = "3"; // 提醒的类型
					String notice_child_type = "3_1002"; // 指令被关注3_1002
					String func_id = commandId + ";" + startUserId + ";" + startUserName + ";" + executorId + ";" + executorName + ";" + state + ";"
					+ startDate + ";" + limitDate + ";" + commandDetail;

					DeskTopBean updateDesk = new DeskTopBean();
					updateDesk.setNotice_title(notice_title);
					updateDesk.setNotice_content(notice_content);
					updateDesk.setNotice_type(notice_type);
					updateDesk.setFunc_id(func_id);
					updateDesk.setNotice_child_type(notice_child_type);
					updateDesk.setCreate_oper(create_oper);
					updateDesk.setReceive_oper(receive_oper);

					DeskTopFocusBean deskTopFocus = new DeskTopFocusBean();
					deskTopFocus.setCommandId(commandId);
					deskTopFocus.setUserId(create_oper);
					deskTopFocus.setUserName(create_user_name);

					service.insertWorkDeskUser(deskTopFocus, updateDesk);

				} else if ("unexecute_qx".equals(operationType)) { // 发起人取消指令
					// Sponsor cancel: state 4 as with an end, but it also notifies the executor
					// with child type 3_1003 and func_id carrying state 4.
					String notice_title = "已被取消";
					String falg = commentInput.getText().toString().trim();
					if (falg.length() == 0) {
						return TaskResult.IO_ERROR;
					}
					String notice_child_type = "";
					String receive_oper = executorId;// 接收人ID
					String notice_content = commentInput.getText().toString();// 提醒内容
					String notice_type = "3"; // 提醒的类型
					String create_oper = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperID(); // 提醒创建人ID
					String func_id = commandId + ";" + startUserId + ";" + startUserName + ";" + executorId + ";" + executorName + ";4;"
					+ startDate + ";" + limitDate + ";" + commandDetail;
					notice_child_type = "3_1003";

					DeskTopBean updateDesk = new DeskTopBean();
					updateDesk.setCommandId(commandId);
					updateDesk.setState("4");
					service.updateOrderState(updateDesk); // 修改指令状态

					// 通知数据
					updateDesk.setNotice_title(notice_title);
					updateDesk.setNotice_content(notice_content);
					updateDesk.setNotice_type(notice_type);
					updateDesk.setFunc_id(func_id);
					updateDesk.setNotice_child_type(notice_child_type);
					updateDesk.setCreate_oper(create_oper);
					updateDesk.setReceive_oper(receive_oper);

					DeskTopExcutBean deskTopInfo = new DeskTopExcutBean(); // 详细信息
					deskTopInfo.setCommandId(commandId);
					deskTopInfo.setExcutDetail("操作：发起人取消指令；内容：" + commentInput.getText().toString());
					deskTopInfo.setUserId(create_oper);// 操作人ID

					service.insertWorkDeskDeal(deskTopInfo, updateDesk);
				} else if ("attention_gz".equals(operationType)) { // 关注人指令关注
					// Attention follow sends the same focus bean and notice as the executor's
					// follow.
					String falg = commentInput.getText().toString().trim();
					if (falg.length() == 0) {
						return TaskResult.IO_ERROR;
					}
					String create_oper = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperID(); // 提醒创建人ID
					String create_user_name = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperName(); // 提醒创建人name
					String receive_oper = startUserId;// 接收人ID
					String notice_title = "已被关注";
					String notice_content = commentInput.getText().toString();// 提醒内容
					String notice_type = "3"; // 提醒的类型
					String notice_child_type = "3_1002"; // 指令被关注3_1002

					String func_id = commandId + ";" + startUserId + ";" + startUserName + ";" + executorId + ";" + executorName + ";" + state + ";"
					+ startDate + ";" + limitDate + ";" + commandDetail;

					DeskTopBean updateDesk = new DeskTopBean();
					updateDesk.setNotice_title(notice_title);
					updateDesk.setNotice_content(notice_content);
					updateDesk.setNotice_type(notice_type);
					updateDesk.setFunc_id(func_id);
					updateDesk.setNotice_child_type(notice_child_type);
					updateDesk.setCreate_oper(create_oper);
					updateDesk.setReceive_oper(receive_oper);

					DeskTopFocusBean deskTopFocus = new DeskTopFocusBean();
					deskTopFocus.setCommandId(commandId);
					deskTopFocus.setUserId(create_oper);
					deskTopFocus.setUserName(create_user_name);

					service.insertWorkDeskUser(deskTopFocus, updateDesk);
				} else if ("unexecute_pl".equals(operationType) || "sponsor_pl".equals(operationType) || "executor_pl".equals(operationType)
						|| "attention_pl".equals(operationType)) {// 评论
					// All four comment tags share this branch. The reused commentBean is sent with
					// an empty DeskTopBean, so no notice data goes with it.
					String falg = commentInput.getText().toString().trim();
					if (falg.length() == 0) {
						return TaskResult.IO_ERROR;
					}
					String create_oper = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperID(); // 评论人ID

					commentBean.setCommandId(commandId);
					commentBean.setCommentDetail(commentInput.getText().toString());
					commentBean.setUserId(create_oper);// 操作人ID
					DeskTopBean updateDesk = new DeskTopBean();
					service.insertWorkDeskDiscuss(commentBean, updateDesk);
					// A local entry for the new comment, stamped with device time as yyyy-MM-dd
					// HH:mm:ss, is appended to the loaded list that the OK branch shows again.
					List<DeskTopCommentBean> pls = workDesk.getPinglun();
					if (pls != null) {
						DeskTopCommentBean tempDeskTopCommentBean = new DeskTopCommentBean();
						tempDeskTopCommentBean.setCommentDetail(commentInput.getText().toString());
						tempDeskTopCommentBean.setUserId(create_oper);
						tempDeskTopCommentBean.setUserName(SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperName());

						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String temp = df.format(new Date());
						tempDeskTopCommentBean.setDateTime(temp);
						pls.add(tempDeskTopCommentBean);
					}
				} else if ("unexecute_cb".equals(operationType)) { // 催办
					// Reminder: no state change or execution record, only a 3_1004 notice to the
					// executor through insertNoticeInfo, whose result is just logged.
					String falg = commentInput.getText().toString().trim();
					if (falg.length() == 0) {
						return TaskResult.IO_ERROR;
					}
					String notice_title = "已被催办";
					String notice_content = commentInput.getText().toString();// 提醒内容
					String notice_type = "3"; // 提醒的类型
					String notice_child_type = "3_1004"; // 指令被催办 3_1004
					String receive_oper = executorId;// 接收人ID
					String create_oper = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperID(); // 提醒创建人ID
					String func_id = commandId + ";" + startUserId + ";" + startUserName + ";" + executorId + ";" + executorName + ";" + state + ";"
					+ startDate + ";" + limitDate + ";" + commandDetail;

					DeskTopBean updateDesk = new DeskTopBean();
					updateDesk.setNotice_title(notice_title);
					updateDesk.setNotice_content(notice_content);
					updateDesk.setNotice_type(notice_type);
					updateDesk.setNotice_child_type(notice_child_type);
					updateDesk.setReceive_oper(receive_oper);
					updateDesk.setCreate_oper(create_oper);
					updateDesk.setFunc_id(func_id);
					Log.i("cuiban", "" + service.insertNoticeInfo(updateDesk));
				}
			} catch (Exception e) {
				// Every failure ends here as FAILED, which the listener shows as the server error
				// toast.
				Log.e("erro", "chucuole");
				e.printStackTrace();
				return TaskResult.FAILED;
			}
			return TaskResult.OK;
		}
	}
}
