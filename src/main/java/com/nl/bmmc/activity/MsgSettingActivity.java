/*
 * Lets the user add or edit a push-notification rule: a rule name, a block type (work, holiday, or
 * a custom start/end time), and which push content items are on. The content items live in one
 * flat list, split into four consecutive groups by the child counts and shown in an expandable
 * list. Group checkboxes and child toggles write straight into those items. On submit, a
 * background thread sends the rule to the message service, then posts to a handler on the UI
 * thread. On success, the handler returns the rule to the caller in the same extras format that is
 * read back when an existing rule is opened for editing.
 */
package com.nl.bmmc.activity;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.IMessageCenterService;
import com.nl.bistore.bmmc.pojo.MessageDeployBean;
import com.nl.bmmc.core.DialogHelper2;
import com.nl.bmmc.core.SessionManager;
import com.xdl.bmmc.hn.activity.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 推送设置及推送规则的增加与修改
 */
public class MsgSettingActivity extends Activity {
	// 业务服务接口
	private static IMessageCenterService messageService =
			(IMessageCenterService) HttpClassFactory.getInstance().getServiceClass(IMessageCenterService.class);
	
	/**
	 * Found in onCreate after the items are loaded and the intent is read, so the adapter's first
	 * render already shows the restored selections.
	 */
	private ExpandableListView expandableList;
	
	// 组是否展开，0-折叠，1-展开
	private int[] expandedStates = {0, 0, 0, 0, 0};
	
	// 推送内容
	private List<ContentItem> contentItems = new ArrayList<ContentItem>();
	/**
	 * One entry per group, in the same order as the ranges in childCounts; its selected flag
	 * drives the group checkbox.
	 */
	private List<ContentItem> groupItems = new ArrayList<ContentItem>();
	/**
	 * Child counts per group, in list order; group i owns the slice of contentItems that starts at
	 * the sum of the counts before i.
	 */
	private int[] childCounts = new int[4];
	
	// 操作类型及屏蔽时间
	private RadioGroup radioGroup;
	/**
	 * Holds the start and end time fields; it is shown only for the custom block type, and
	 * submitRule validates the times only while it is visible.
	 */
	private RelativeLayout timeLayout;
	private EditText startTimeEdit, endTimeEdit;
	
	private EditText ruleNameEdit;
	
	private Handler handler;
	public DialogHelper2<MsgSettingActivity> messageHelper = new DialogHelper2<MsgSettingActivity>(this);
	/**
	 * Written by the submit thread and read by the same thread right after the service call.
	 */
	private RetMsg<MessageDeployBean> result = null;

	private RelativeLayout rootLayout;
	
	// 规则ID(为空时表示增加规则，否则表示修改规则)
	private String ruleSrl = "";
	
	/**
	 * Pads each part to two digits, so formatTime(9, 5) gives "09:05" and formatTime(14, 30) gives
	 * "14:30".
	 */
	private String formatTime(int hour, int minute)
	{
		StringBuffer sb = new StringBuffer();
		if (hour < 10)
			sb.append(0);
		sb.append(hour);
		sb.append(":");
		if (minute < 10)
			sb.append(0);
		sb.append(minute);
		return sb.toString();
	}
	
	/**
	 * Uses the same extra keys that readIntentExtras reads, so the caller can pass this result
	 * back later to edit the rule; ruleSrl holds the new serial after an add.
	 */
	private void finishWithResult()
	{
		Intent intent = new Intent();
		intent.putExtra("id", ruleSrl);
		intent.putExtra("name", ruleNameEdit.getText().toString());
		int radio = radioGroup.getCheckedRadioButtonId();
		if (radio == R.id.radio_work) {
			intent.putExtra("type", getResources().getString(R.string.msg_ruleType_1));
		}
		else if (radio == R.id.radio_holiday) {
			intent.putExtra("type", getResources().getString(R.string.msg_ruleType_2));
		}
		else if (radio == R.id.radio_selfset) {
			intent.putExtra("type", getResources().getString(R.string.msg_ruleType_3));
			// Time is sent only for the custom type, as start and end joined by ";", the same
			// format readIntentExtras splits.
			intent.putExtra("time", startTimeEdit.getText().toString() + ";" + endTimeEdit.getText().toString());
		}
		
		// Collects only the selected items' function IDs; a group is not sent itself, only its
		// children.
		ArrayList<String> select = new ArrayList<String>();
		for (ContentItem item : contentItems) {
			if (item.selected) {
				select.add(item.funId);
			}
		}
		intent.putStringArrayListExtra("content", select);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * 配置可供选择的推送内容
	 */
	private void loadDefaultItems() {
		// The first four items are group headers with no funId; the group checkbox state is stored
		// here.
		ContentItem item = new ContentItem();
		item.name = getResources().getString(R.string.msg_dataRelease);
		item.selected = false;
		groupItems.add(item);

		item = new ContentItem();
		item.name = getResources().getString(R.string.msg_uplineContent);
		item.selected = false;
		groupItems.add(item);
		
		item = new ContentItem();
		item.name = getResources().getString(R.string.msg_friendInfo);
		item.selected = false;
		groupItems.add(item);

		item = new ContentItem();
		item.name = getResources().getString(R.string.msg_workInfo);
		item.selected = false;
		groupItems.add(item);
		
		// 数据发布
		item = new ContentItem();
		item.funId = getResources().getString(R.string.msg_contentType_4);
		item.name = getResources().getString(R.string.msg_daily);
		item.selected = false;
		contentItems.add(item);
		
		item = new ContentItem();
		item.funId = getResources().getString(R.string.msg_contentType_5);
		item.name = getResources().getString(R.string.msg_headline);
		item.selected = false;
		contentItems.add(item);
		
		item = new ContentItem();
		item.funId = getResources().getString(R.string.msg_contentType_6);
		item.name = getResources().getString(R.string.msg_kpi);
		item.selected = false;
		contentItems.add(item);

		item = new ContentItem();
		item.funId = getResources().getString(R.string.msg_contentType_7);
		item.name = getResources().getString(R.string.msg_project);
		item.selected = false;
		contentItems.add(item);
		
		childCounts[0] = 4;

		// 上线内容
		item = new ContentItem();
		item.funId = getResources().getString(R.string.msg_contentType_9);
		item.name = getResources().getString(R.string.msg_indicator);
		item.selected = false;
		contentItems.add(item);
		
		childCounts[1] = 1;
		
		// 友邻信息
		item = new ContentItem();
		item.funId = getResources().getString(R.string.msg_contentType_1);
		item.name = getResources().getString(R.string.msg_attention);
		item.selected = false;
		contentItems.add(item);
		
		item = new ContentItem();
		item.funId = getResources().getString(R.string.msg_contentType_2);
		item.name = getResources().getString(R.string.msg_collection);
		item.selected = false;
		contentItems.add(item);
		
		item = new ContentItem();
		item.funId = getResources().getString(R.string.msg_contentType_3);
		item.name = getResources().getString(R.string.msg_reply);
		item.selected = false;
		contentItems.add(item);
		
		childCounts[2] = 3;
		
		// 工单信息
		item = new ContentItem();
		item.funId = getResources().getString(R.string.msg_contentType_11);
		item.name = getResources().getString(R.string.msg_orderTodo);
		item.selected = false;
		contentItems.add(item);
		
		item = new ContentItem();
		item.funId = getResources().getString(R.string.msg_contentType_12);
		item.name = getResources().getString(R.string.msg_orderRsp);
		item.selected = false;
		contentItems.add(item);
		
		item = new ContentItem();
		item.funId = getResources().getString(R.string.msg_contentType_13);
		item.name = getResources().getString(R.string.msg_orderDelay);
		item.selected = false;
		contentItems.add(item);
		
		item = new ContentItem();
		item.funId = getResources().getString(R.string.msg_contentType_14);
		item.name = getResources().getString(R.string.msg_orderQueck);
		item.selected = false;
		contentItems.add(item);
		
		childCounts[3] = 4;
	}

	/**
	 * Sums the counts of earlier groups to find the slice start. For groupPosition 2: start = 4 +
	 * 1 = 5, end = 5 + 3 = 8, so it returns items 5, 6 and 7. It returns null for a position
	 * outside 0..3, and it builds a new list on each call, although the items themselves are
	 * shared.
	 */
	public List<ContentItem> getGroupItems(int groupPosition) {
		List<ContentItem> items = new ArrayList<ContentItem>();
		if (groupPosition < 0 || groupPosition >= childCounts.length) {
			return null;
		}
		int start = 0;
		for (int i = 0; i < groupPosition; i++) {
			start += childCounts[i];
		}
		int end = start + childCounts[groupPosition];
		for (int i = start; i < end; i++)
			items.add(contentItems.get(i));
		return items;
	}
	
	/**
	 * Reads its sizes from childCounts and its rows from groupItems and getGroupItems. Clicks
	 * write selection flags straight into the shared ContentItem objects.
	 */
	class MsgSettingAdapter extends BaseExpandableListAdapter {
		
		private MsgSettingActivity activity;
		
		public MsgSettingAdapter(MsgSettingActivity activity)
		{
			this.activity = activity;
		}
			
		public List<ContentItem> getItems(int groupPosition) {
			return getGroupItems(groupPosition);
		}
		
		@Override
		public Object getChild(int arg0, int arg1) {
			return getGroupItems(arg0).get(arg1);
		}

		@Override
		public long getChildId(int arg0, final int arg1) {
			return arg1;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean arg2, View arg3,
				ViewGroup arg4) {
			// Recycled rows reuse the holder stored in the tag, so listeners are attached again on
			// each bind to pick up this row's positions.
			ViewHolder holder;
			if (arg3 == null) {
				arg3 = LayoutInflater.from(MsgSettingActivity.this).inflate(R.layout.list_item, null);
				holder = new ViewHolder();
				holder.toggle = (ToggleButton) arg3.findViewById(R.id.tglSound);
				holder.label = (TextView)arg3.findViewById(R.id.tv_list_item);
				arg3.setTag(holder);
			}
			else {
				holder = (ViewHolder) arg3.getTag();
			}
			
			holder.label.setText(getGroupItems(groupPosition).get(childPosition).name);
			float size = activity.getResources().getDimension(R.dimen.subTitleSize);
			holder.label.setTextSize(size);
			
			holder.toggle.setChecked(getGroupItems(groupPosition).get(childPosition).selected);
			// Copies the toggle's new state into the item. The group's checkbox flag is not
			// changed here.
			holder.toggle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					getGroupItems(groupPosition).get(childPosition).selected = 
							((ToggleButton) arg0).isChecked() ? true : false;
				}
			});
	        
			final ViewHolder holderFinal = holder;
			// A click on the row itself flips the item based on the toggle's current state, then
			// pushes the new state back into the toggle.
			arg3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					getGroupItems(groupPosition).get(childPosition).selected = 
							holderFinal.toggle.isChecked() ? false : true;
					holderFinal.toggle.setChecked(
							getGroupItems(groupPosition).get(childPosition).selected);
				}
			});
			
			int resId = R.drawable.list_center_selector;
			// Only the last child of the last group gets the bottom background; for the current
			// counts that is group 3, child 3.
			if (groupPosition == childCounts.length -1 && childCounts[groupPosition] -1 == childPosition)
				resId = R.drawable.list_bottom_selector;
			arg3.setBackgroundResource(resId);
			
			return arg3;
		}

		@Override
		public int getChildrenCount(int arg0) {
			return childCounts[arg0];
		}

		@Override
		public Object getGroup(int arg0) {
			return getItems(arg0);
		}

		@Override
		public int getGroupCount() {
			return childCounts.length;
		}

		@Override
		public long getGroupId(int arg0) {
			return arg0;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean arg1, View arg2, ViewGroup arg3) {
			ViewHolder holder;
			if (arg2 == null) {
				arg2 = LayoutInflater.from(MsgSettingActivity.this).inflate(R.layout.list_group_item, null);
				holder = new ViewHolder();
				holder.checkBox = (CheckBox) arg2.findViewById(R.id.selCheckBox);
				holder.label = (TextView)arg2.findViewById(R.id.tv_list_item);
				arg2.setTag(holder);
			}
			else {
				holder = (ViewHolder) arg2.getTag();
			}
			
			holder.label.setText(groupItems.get(groupPosition).name);
			holder.checkBox.setChecked(groupItems.get(groupPosition).selected);
			// Checking selects the group and all its children; unchecking clears them. When
			// checking, collapse and expand always run, so a collapsed group is opened. When
			// unchecking, a collapsed group returns early, because it has no child rows on screen
			// to redraw.
			holder.checkBox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (((CheckBox)arg0).isChecked()) {
						groupItems.get(groupPosition).selected = true;
						for (ContentItem item : getGroupItems(groupPosition)) {
							item.selected = true;
						}
					}
					else {
						groupItems.get(groupPosition).selected = false;
						for (ContentItem item : getGroupItems(groupPosition)) {
							item.selected = false;
						}
						if (!expandableList.isGroupExpanded(groupPosition)) {
							// 组未展开则不用刷新列表
							return;
						}
					}
					// 刷新列表
					expandableList.collapseGroup(groupPosition);
					// Collapse and expand force the child rows to rebind from the changed flags.
					// They also fire the listeners that update expandedStates and the list height.
					expandableList.expandGroup(groupPosition);
				}
			});

			// 确定组的背景图
			int resId = R.drawable.list_group_center;
			// The first group uses the top background. The last group uses the bottom background
			// when it has no children or is collapsed, since then nothing is drawn below it.
			if (groupPosition == 0) {
				// 第一组
				resId = R.drawable.list_group_top;
			}
			else if (groupPosition == childCounts.length - 1 &&        // 最后一个组
					(childCounts[groupPosition] == 0 ||                // 且最后一个组没有子项
					expandedStates[groupPosition] == 0)) {             // 或者最后一个组折叠
				// 使用底部背景
				resId = R.drawable.list_group_button;
			}
			arg2.setBackgroundResource(resId);
			
			return arg2;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}
		
		class ViewHolder {
			ToggleButton toggle;
			TextView label;
			CheckBox checkBox;
		}
	}

	// 推送内容项配置结构
	public class ContentItem {
		// 功能ID
		public String funId;
		// 功能名称
		public String name;
		// 是否被选择
		public boolean selected;
	}
	
	
	/**
	 * Checks fields in order (name, then type, then both times only when the time layout is
	 * visible) and stops at the first gap with a toast. It then shows a progress dialog and runs
	 * the service call off the UI thread.
	 */
	public void submitRule()
	{
		if (ruleNameEdit.getText().toString().equals("")) {
			messageHelper.showShortToast("请输入规则名称！");
			return;
		}

		if (radioGroup.getCheckedRadioButtonId() == -1) {
			messageHelper.showShortToast("请选择屏蔽类型！");
			return;
		}
		else {
			if (timeLayout.getVisibility() == View.VISIBLE) {
				if (startTimeEdit.getText().toString().equals("")) {
					messageHelper.showShortToast("请输入开始时间！");
					return;
				}
				if (endTimeEdit.getText().toString().equals("")) {
					messageHelper.showShortToast("请输入结束时间！");
					return;
				}
			}
		}
        messageHelper.showProgress("正在提交数据", "请稍候...");
        new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The bean is built on the background thread from the current widget values
					// and the flat item list.
					MessageDeployBean bean = new MessageDeployBean();
					String empId = SessionManager.getInstance()
							.getSessionInfo().getOperatorInfo().getOperID();
					bean.setOper_id(empId);
					bean.setRule_srl(ruleSrl);
					bean.setRule_name(ruleNameEdit.getText().toString());
					int id = radioGroup.getCheckedRadioButtonId();
					if (id == R.id.radio_work) {
						bean.setRule_id(getResources().getString(R.string.msg_ruleType_1));
					}
					else if (id == R.id.radio_holiday) {
						bean.setRule_id(getResources().getString(R.string.msg_ruleType_2));
					}
					else if (id == R.id.radio_selfset) {
						bean.setRule_id(getResources().getString(R.string.msg_ruleType_3));
						bean.setRule_attrbite(
								startTimeEdit.getText().toString() + ";" + endTimeEdit.getText().toString());
					}

					List<MessageDeployBean> content = new ArrayList<MessageDeployBean>();
					for (ContentItem item : contentItems) {
						if (item.selected) {
							MessageDeployBean cont = new MessageDeployBean();
							cont.setFun_id(item.funId);
							content.add(cont);
						}
					}
					// The function list is set only when at least one item is selected; with none
					// selected, the bean carries no list.
					if (content.size() > 0) {
						bean.setFunList(content);
					}
					
					// An empty ruleSrl means add; otherwise update the rule with that serial.
					if (ruleSrl.equals("")) {
						result = messageService.addMessageDeploy(bean);
					}
					else {
						result = messageService.updateMessageDeploy(bean);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					// Any exception becomes a result with code -1 and the exception message, so
					// the code check below always has a result to read.
					result = new RetMsg<MessageDeployBean>();
					result.setObj(new MessageDeployBean());
					result.setCode(-1);
					result.setMsg(ex.getMessage());
				}

				// Code 0 is success. After an add, the returned serial is kept, so a second submit
				// from this screen updates that rule instead of adding another.
				if (result.getCode() == 0) {	// 增加或修改成功
					if (ruleSrl.equals("")) {
						// 如果是添加，则保存返回的规则编号，供修改之用
						ruleSrl = result.getObj().getRule_srl();
					}
					Message m = new Message();
					m.what = 0;
					m.obj = null;
					// Handler messages are what = 0 for success and -1 for failure; handleMessage
					// shows a fixed toast on failure rather than the message in obj.
					handler.sendMessage(m);
				} 
				else {
					// 提示错误信息
					Message m = new Message();
					m.what = -1;
					m.obj = result;
					handler.sendMessage(m);
				}
			}
		}).start();
	}

	/**
	 * 是否修改原有的屏蔽规则
	 */
	public void readIntentExtras()
	{
		// Restores an existing rule from the extras written by finishWithResult. It must run after
		// loadDefaultItems, because content matching needs the items, and after the views are
		// found, because it writes into them.
		Intent intent = getIntent();
		if (intent == null || intent.getExtras() == null) {
			return;
		}
		
		String id = intent.getExtras().getString("id");
		if (id != null) {
			ruleSrl = id;
		}
		String name = intent.getExtras().getString("name");
		if (name != null) {
			ruleNameEdit.setText(name);
		}
		String type = intent.getExtras().getString("type");
		if (type != null) {
			if (type.equals(getResources().getString(R.string.msg_ruleType_1))) {
				radioGroup.check(R.id.radio_work);
			}
			else if (type.equals(getResources().getString(R.string.msg_ruleType_2))) {
				radioGroup.check(R.id.radio_holiday);
			}
			else {
				// The radio listener is not attached yet when this runs, so the time layout is
				// made visible here directly. A type that matches none of the three strings leaves
				// no radio checked.
				if (type.equals(getResources().getString(R.string.msg_ruleType_3))) {
					radioGroup.check(R.id.radio_selfset);
					timeLayout.setVisibility(View.VISIBLE);
				}
			}
		}
		String time = intent.getExtras().getString("time");
		if (time != null) {
			// Needs at least two parts; "08:00;18:00" fills both fields, while a value with no ";"
			// leaves them unchanged.
			String[] ss = time.split(";");
			if (ss.length >= 2) {
				startTimeEdit.setText(ss[0]);
				endTimeEdit.setText(ss[1]);
			}
		}
		
		// Each funId marks the first item with that ID; IDs with no matching item are ignored.
		ArrayList<String> select = intent.getStringArrayListExtra("content");
		if (select != null && select.size() > 0) {
			for (String fun : select) {
				for (ContentItem item : contentItems) {
					if (fun.equals(item.funId)) {
						item.selected = true;
						break;
					}
				}
			}
			
			// Walks the groups' consecutive slices with a running offset. A group's checkbox is
			// set only if every child in its slice is selected, so j reaching count means no
			// unselected child was found.
			int position = 0;
			// 更新组的选择状态
			for (int i = 0; i < childCounts.length; i++) {
				int count = childCounts[i];
				int j = 0;
				for (j = 0; j < count; j++) {
					if (!contentItems.get(position + j).selected)
						break;
				}
				if (j >= count) {
					// 全部已选择
					groupItems.get(i).selected = true;
				}
				position += count;
			}
		}
		
		// A ";"-separated list where "type1" and "type2" hide the first and second child of the
		// radio group; other tokens are ignored.
		String remove = intent.getExtras().getString("remove");
		if (remove != null && remove.length() > 0) {
			String[] rs = remove.split(";");
			for (String r : rs) {
				if (r.equals("type1")) {
					radioGroup.getChildAt(0).setVisibility(View.GONE);
				}
				else if (r.equals("type2")) {
					radioGroup.getChildAt(1).setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * 根据列表项的多少，动态计算列表高度
	 */
	public void resizeListHeight()
	{
		// Measures every group header, plus the child rows of groups marked expanded in
		// expandedStates, and sets the list's height to the sum. Returns early before an adapter
		// is set.
		BaseExpandableListAdapter listAdapter = (BaseExpandableListAdapter)
				expandableList.getExpandableListAdapter();
    	if (listAdapter == null) {
    		return;
    	}
	    int totalHeight = 0;
	    // 列表分隔符数量累加总数
	    int count = groupItems.size();
	    for (int i = 0; i < groupItems.size(); i++) {
	    	View listItem = listAdapter.getGroupView(i, true, null, expandableList);
	    	listItem.measure(0, 0);
	        totalHeight += listItem.getMeasuredHeight();
	        
	        if (expandedStates[i] == 1) {
	        	for (int j = 0; j < getGroupItems(i).size(); j++) {
	        		count++;
	        		listItem = listAdapter.getChildView(i, j, 
	        				j == childCounts[i] -1 ? true : false, null, expandableList);
	    	    	listItem.measure(0, 0);
	    	        totalHeight += listItem.getMeasuredHeight();
	        	}
	        }
	    }
	    ViewGroup.LayoutParams params = expandableList.getLayoutParams();
	    // 添加分隔符占用的高度
	    totalHeight += expandableList.getDividerHeight() * (count - 1);
	    params.height = totalHeight;
	    expandableList.setLayoutParams(params);
	}
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.msgsetting);
		
		radioGroup = (RadioGroup)findViewById(R.id.radioGroup);
		ruleNameEdit = (EditText)findViewById(R.id.rulename);
		timeLayout = (RelativeLayout)findViewById(R.id.timeLayout);
		startTimeEdit = (EditText)findViewById(R.id.startTime);
		endTimeEdit = (EditText)findViewById(R.id.endTime);
		rootLayout = (RelativeLayout) findViewById(R.id.rl_megsetting);
		// Gives the root layout the initial focus, so the rule name field does not start focused.
		rootLayout.setFocusable(true);
		rootLayout.setFocusableInTouchMode(true);
		rootLayout.requestFocus();

		// 初始化可选的推送项内容集合
		loadDefaultItems();

		// 处理记录的选择状态
		readIntentExtras();
		
		Button btnReturn = (Button) findViewById(R.id.return_bt);
		btnReturn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		// Attached after readIntentExtras, so the type restored from the intent does not pass
		// through this listener.
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				timeLayout.setVisibility(checkedId == R.id.radio_selfset ? 
						View.VISIBLE : View.GONE);
			}
		});

		Button btnSubmit = (Button) findViewById(R.id.submit_bt);
		btnSubmit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				submitRule();
			}
		});

		EditText editText = (EditText) findViewById(R.id.startTime);
		editText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Both time pickers open at the current hour and minute in 24-hour mode and write
				// a zero-padded "HH:mm" into the field that was clicked.
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(System.currentTimeMillis());
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				int minute = calendar.get(Calendar.MINUTE);
				new TimePickerDialog(MsgSettingActivity.this, 
						new OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						((EditText)v).setText(formatTime(hourOfDay, minute));
					}
				}, hour, minute, true).show();
			}
		});

		editText = (EditText) findViewById(R.id.endTime);
		editText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(System.currentTimeMillis());
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				int minute = calendar.get(Calendar.MINUTE);
				new TimePickerDialog(MsgSettingActivity.this,
						new OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						((EditText)v).setText(formatTime(hourOfDay, minute));
					}
				}, hour, minute, true).show();
			}
		});
		
    	MsgSettingAdapter adapter = new MsgSettingAdapter(this);
    	expandableList = (ExpandableListView) findViewById(R.id.exlistview_1);
		expandableList.setGroupIndicator(null);
        expandableList.setAdapter(adapter);
        // Expand and collapse keep expandedStates in step and resize the list. resizeListHeight
        // reads those flags, so they must be updated first.
        expandableList.setOnGroupExpandListener(new OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				expandedStates[groupPosition] = 1;
				// 修改列表的高度
				resizeListHeight();
			}
		});
        expandableList.setOnGroupCollapseListener(new OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {
				expandedStates[groupPosition] = 0;
				// 修改列表的高度
				resizeListHeight();
			}
		});
        expandableList.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView arg0, View view,
					int position, long id) {
				// Changes selection only for a group with no children. Returning false keeps the
				// default expand and collapse behavior.
				if (getGroupItems(position).size() <= 0) {
					// 没有子项时，点击项目后父项目的选择状态发生变化
					groupItems.get(position).selected = true;
					ToggleButton toggle = (ToggleButton)view.findViewById(R.id.tglSound);
					toggle.setChecked(true);
				}
				return false;
			}
		});
        
        // 确定列表高度
        resizeListHeight();
		
		// Created at the end of onCreate; it runs on the UI thread, closes the progress dialog,
		// and then either finishes with the result or shows a failure toast.
		handler = new Handler()
		{
			public void handleMessage(Message msg) {
				messageHelper.dismissDialog();
				switch (msg.what) {
				case 0: // 操作成功
					finishWithResult();
					break;
				case -1: // 操作失败
					messageHelper.showShortToast("提交数据失败！");
					break;
				}
			}
		};
	}
	
	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard()
	{
		// Clears the focus and hides the soft keyboard for the rule name field's window.
		ruleNameEdit.clearFocus();
		((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(ruleNameEdit.getWindowToken(), 0);
	}
	
	/**
	 * Receives touches that no child view consumed, so tapping empty space hides the keyboard; the
	 * touch is then still passed to the default handling.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		hideKeyboard();
		return super.onTouchEvent(event);
	}
}
