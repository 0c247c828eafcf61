/*
 * Lets the logged-in operator pick a group for the person named in the intent extras, or create a
 * new group, and shows the operator's existing groups. onCreate binds the views, reads the extras,
 * sets the title, wires the click handlers and starts the first list load. Each server call runs
 * on its own plain thread through interactService and reports back by sending a numeric code to
 * GroupHandler: 0 list ready, 15 no groups, 5 or 20 after a successful create or assign, 1 on
 * failure. The worker threads write the shared fields resultCode, groupList, groupAdapter and
 * progressDialog2, which the screen-side methods then read.
 */
package com.nl.bmmc.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.IInteractService;
import com.nl.bistore.bmmc.pojo.GroupBean;
import com.nl.bistore.bmmc.pojo.InteractBean;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.adapter.GroupAdapter;
import com.nl.bmmc.core.CommonUtil;
import com.nl.bmmc.core.SessionManager;
import com.nl.bmmc.handler.GroupHandler;
import com.xdl.bmmc.hn.activity.R;

import java.util.ArrayList;
import java.util.List;

public class GroupActivity extends BaseActivity  {

	Button returnButton;
	LinearLayout addLayout;
	TextView addGroupView;
	TextView whoOperView;
	EditText groupNameEdit;
	ListView groupListView;
	GroupAdapter groupAdapter;

	private String operId;
	/**
	 * Shared by both add threads; it starts at -1 and is reset to -1 on an exception, so any value
	 * other than 0 is treated as failure.
	 */
	private int resultCode = -1;
	/**
	 * One bean is reused by both the create path and the assign path; each sets only the fields it
	 * needs, so values written by the other path can still be on it when it is sent.
	 */
	private GroupBean groupBean = new GroupBean();
	private InteractBean interactBean = new InteractBean();
	private IInteractService interactService = (IInteractService) HttpClassFactory.getInstance().getServiceClass(IInteractService.class);
	/**
	 * Holds the "oper_id" extra, which is the person being grouped, not the logged-in operator
	 * kept in operId.
	 */
	String interactId = "";
	String operName = "";
	/**
	 * Read when the add view is clicked; this class never assigns it itself.
	 */
	public String groupId;

	List groupList = new ArrayList();

	public GroupHandler handler = new GroupHandler(this);
	/**
	 * Created by showProgressDialog and shown or dismissed by the add methods, so
	 * showProgressDialog must run before either add method or they dereference null.
	 */
	public ProgressDialog progressDialog2;

	private void showAddGroupDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.add_group, null, true);
		groupNameEdit = (EditText) layout.findViewById(R.id.plnr);
		// Caps the group name at 8 characters by undoing the last inserted character whenever the
		// text grows past that.
		groupNameEdit.addTextChangedListener(new TextWatcher()
		{
			private CharSequence text;  //记录input输入框字符串

			private int selStart, selEnd;   //控制光标位置

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void beforeTextChanged (CharSequence s, int start, int count,
										   int after)
			{
				// Keeps the sequence passed in before the edit so afterTextChanged can check its
				// length.
				text = s;
			}

			@Override
			public void afterTextChanged (Editable s)
			{
				selStart = groupNameEdit.getSelectionStart();
				selEnd = groupNameEdit.getSelectionEnd();
				// Past 8 characters it warns, deletes from one before the cursor to the selection
				// end, writes the text back and puts the cursor back at its earlier start.
				if (text.length() > 8)
				{
					Toast.makeText(GroupActivity.this, "分组名称不能超过8个字", Toast.LENGTH_SHORT).show();
					s.delete(selStart - 1, selEnd);
					int tempSelection = selStart;
					groupNameEdit.setText(s);
					groupNameEdit.setSelection(tempSelection);
				}
			}
		});
		builder.setTitle("创建分组");
		builder.setView(layout);
		// 如果设置了PositiveButton则为对话框添加一个确定按钮
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String operId = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperID();
				// A blank or whitespace-only name only shows a toast; no request is sent.
				if (groupNameEdit.getText().toString().trim().length() == 0){
					Toast.makeText(GroupActivity.this, "您还没有输入任何内容！", Toast.LENGTH_SHORT).show();
				}else{
					showProgressDialog();

					// The new group's id is a random whole number from 0 to 100000, e.g.
					// Math.random() 0.123456 gives 12345.6, rounded to "12346".
					groupBean.setGroup_id(String.valueOf(Math.round(Math.random() * 100000.0)));
					groupBean.setGroup_desc("");
					groupBean.setOper_id(GroupActivity.this.operId);
					groupBean.setGroup_name(groupNameEdit.getText().toString());


					interactBean.setOper_id(operId);
					interactBean.setInteract_id(interactId);
					// The create request runs on its own thread, and the list reload below starts
					// at once on another thread beside it.
					addGroupAsync2(groupBean);
					loadGroupList();
				}
			}
		});
		// 如果设置了NegativeButton则为对话框添加一个取消按钮
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		Dialog dialog = builder.create();
		dialog.show();

	}
	/**
	 * Only builds the spinner; the add methods call show themselves.
	 */
	private void showProgressDialog(){
		progressDialog2 = new ProgressDialog(this);
		progressDialog2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog2.setMessage("正在发送..");
		progressDialog2.setIndeterminate(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group);

		// Order matters: views are found before the title and listeners use them, and the extras
		// and operId are read before updateTitle and loadGroupList need them.
		findViews();

		readIntentExtras();

		updateTitle();

		bindListeners();

		loadGroupList();
	}

	void updateTitle() {
		whoOperView.setText("为   " + operName + "  创建分组");
	}

	void findViews() {
		this.returnButton = (Button) this.findViewById(R.id.return_main_bt);
		this.addGroupView = (TextView) this.findViewById(R.id.add_group);
		this.addLayout = (LinearLayout) this.findViewById(R.id.add_lay);
		this.whoOperView = (TextView) this.findViewById(R.id.who_oper);
		this.groupListView = (ListView) this.findViewById(R.id.fz_list);

	}


	/**
	 * Sends code 5 when addGroup2 returns 0 and code 1 otherwise, then dismisses the spinner from
	 * the worker thread.
	 */
	void addGroupAsync2(final GroupBean bean) {
		progressDialog2.show();
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					resultCode = interactService.addGroup2(bean);
				} catch (Exception e) {
					resultCode = -1;
					e.printStackTrace();
				}
				if (resultCode == 0) {
					CommonUtil.sendMessage(handler, 5);
				} else {
					CommonUtil
							.sendMessage(handler, 1);
				}
				progressDialog2.dismiss();
			}
		};
		// 启动线程
		thread.start();
	}
	/**
	 * Same flow as addGroupAsync2 but calls addGroup and sends code 20 on success.
	 */
	void addGroupAsync(final GroupBean bean) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					resultCode = interactService.addGroup(bean);
				} catch (Exception e) {
					resultCode = -1;
					e.printStackTrace();
				}
				if (resultCode == 0) {
					CommonUtil.sendMessage(handler, 20);
				} else {
					CommonUtil
							.sendMessage(handler, 1);
				}
				progressDialog2.dismiss();
			}
		};
		// 启动线程
		thread.start();
	}



	void readIntentExtras() {
		Intent intent = this.getIntent();
		// The intent must carry extras, since getExtras() is dereferenced with no check.
		interactId = intent.getExtras().getString("oper_id");
		operName = intent.getExtras().getString("oper_name");
		operId = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperID();
	}

	void bindListeners() {

		this.returnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GroupActivity.this.finish();
			}
		});

		this.addGroupView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgressDialog();
				// Assigns the person to the group held in groupId by sending the group together
				// with an interact bean naming the operator and the person.
				groupBean.setGroup_id(groupId);


				interactBean.setOper_id(operId);
				interactBean.setInteract_id(interactId);
				groupBean.setBean(interactBean);
				progressDialog2.show();
				addGroupAsync(groupBean);
			}
		});

		this.addLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAddGroupDialog();
			}
		});

	}
	public void loadGroupList() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				GroupBean queryBean = new GroupBean();
				queryBean.setOper_id(operId);
				RetMsg<GroupBean> result = null;
				try {
					result = interactService.queryGroupList(queryBean);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only a non-null result with code 0 reaches the handler; an exception or any
				// other code sends no message, so the screen is left as it was.
				if (result != null && result.getCode() == 0) {
					groupList = result.getObj().getList();
					// A non-empty list builds the adapter here and sends 0; an empty list sends
					// 15.
					if (groupList.size() > 0) {
						groupAdapter = new GroupAdapter(GroupActivity.this,
								groupList);
						CommonUtil.sendMessage(handler, 0);
					} else {
						CommonUtil.sendMessage(handler, 15);
					}
				}
			}
		};
		// 启动线程
		thread.start();
	}
	public void showGroupList() {
		// The add view is shown only when there are groups to add the person to, and hidden again
		// by showNoGroupHint.
		addGroupView.setVisibility(View.VISIBLE);
		groupListView.setAdapter(groupAdapter);
	}
	public void showNoGroupHint() {
		addGroupView.setVisibility(View.GONE);
		Toast.makeText(GroupActivity.this, "您还没有创建分组", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Passes the grouped person's id on to PersonActivity as the "p_id" extra.
	 */
	public void navigateToPerson() {
		Toast.makeText(GroupActivity.this, "保存成功", Toast.LENGTH_SHORT).show();

		Intent intent = new Intent();
		intent.putExtra("p_id", interactId);
		intent.setClass(this, PersonActivity.class);
		startActivity(intent);
	}

}
