/*
 * Shows the operator's groups as an expandable list, with each group's members as its children.
 * onCreate creates the title list and the child map, puts the operator id into queryBean and runs
 * QueryGroupTask, which fetches the groups and the member rows in the background. When the task
 * ends with OK, the callback merges both results through buildGroupData and gives them to a
 * FriendGroupAdapter; other results show an error toast instead. The two RetMsg fields carry the
 * data from the background step to the callback.
 */
package com.nl.bmmc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.IInteractService;
import com.nl.bistore.bmmc.pojo.GroupBean;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.adapter.FriendGroupAdapter;
import com.nl.bmmc.core.SessionManager;
import com.nl.bmmc.handler.IdeasListHandler;
import com.nl.bmmc.util.e.BaseTask;
import com.nl.bmmc.util.e.TaskListener;
import com.nl.bmmc.util.e.TaskListenerAdapter;
import com.nl.bmmc.util.e.TaskParams;
import com.nl.bmmc.util.e.TaskResult;
import com.xdl.bmmc.hn.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IdeasExpandableListView extends BaseActivity {
	Button returnButton;
	String operId;
	ExpandableListView expandableListView;
	private static IInteractService interactService = (IInteractService) HttpClassFactory
			.getInstance().getServiceClass(IInteractService.class);
	private List<String> groupTitles;
	/**
	 * Keyed by group id; a group with no members gets no entry at all.
	 */
	private Map<String, List<GroupBean>> groupChildren;
	IdeasListHandler handler = new IdeasListHandler(this);
	List<GroupBean> groupList = null;
	List<GroupBean> interactGroupList = null;
	RetMsg<GroupBean> groupResult = null;
	RetMsg<GroupBean> interactGroupResult = null;
	GroupBean queryBean = new GroupBean();

	void initViews() {
		this.returnButton = (Button) findViewById(R.id.return_main_bt);
		this.expandableListView = (ExpandableListView) findViewById(R.id.ex_id);
	}


	void bindListeners() {
		this.returnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IdeasExpandableListView.this,
						FriendActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

	}


	public void showList() {
		this.expandableListView.setVisibility(View.VISIBLE);
	}


	public void showEmptyHint() {
		Toast.makeText(this, "暂无群组!", Toast.LENGTH_SHORT).show();
	}


	/**
	 * Titles join name and id with "%_%", e.g. name "Team" and id "12" give "Team%_%12". Member
	 * rows are grouped by their group_id, so a member whose group is not in list still gets a map
	 * entry. It appends and never clears, so it relies on being called once per load.
	 */
	private void buildGroupData(List<GroupBean> list, List<GroupBean> list2) {
		for (int i = 0; i < list.size(); i++) {
			GroupBean bean = list.get(i);
			groupTitles.add(bean.getGroup_name()+"%_%"+bean.getGroup_id());
		}
		if (list2.size() > 0) {
			for (int i = 0; i < list2.size(); i++) {
				String key = list2.get(i).getGroup_id();
				List<GroupBean> temp = groupChildren.get(key);
				if (temp != null) {
					temp.add(list2.get(i));
				} else {
					List<GroupBean> sub = new ArrayList<GroupBean>();
					sub.add(list2.get(i));
					groupChildren.put(key, sub);
				}
			}
		}
	}


	private class QueryGroupTask extends BaseTask {

		private String loadingText="数据加载中...";
		@Override
		protected TaskResult runInBackground(TaskParams... params) {
			TaskParams param = params[0];
			try {
				// Both calls must succeed: an exception from either returns FAILED and neither
				// result is used.
				groupResult = interactService.queryGroupList(queryBean);
				interactGroupResult = interactService
						.queryiteract_Group(queryBean);
			} catch (Exception e) {
				return TaskResult.FAILED;
			}
			return TaskResult.OK;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expan);
		initViews();
		bindListeners();
		// The containers are created before the task starts because the finish callback fills
		// them.
		groupTitles = new ArrayList<String>();
		groupChildren = new HashMap<String, List<GroupBean>>();
		operId = SessionManager.getInstance().getSessionInfo()
				.getOperatorInfo().getOperID();
		queryBean.setOper_id(operId);
		QueryGroupTask task = new QueryGroupTask();
		task.setListener(taskCallback);
		task.execute(new TaskParams());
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
		public void onTaskFinished(BaseTask task, TaskResult result) {
			if (result == TaskResult.OK) {
				// Both results are dereferenced without a null check, so this path expects each
				// call to have returned an object holding a list.
				groupList = groupResult.getObj().getList();
				interactGroupList = interactGroupResult.getObj().getList();

				buildGroupData(groupList, interactGroupList);

				expandableListView.setGroupIndicator(null);
				FriendGroupAdapter adapter = new FriendGroupAdapter(
						IdeasExpandableListView.this, groupChildren, groupTitles);
				expandableListView.setAdapter(adapter);

				dismissProgress();

			} else if (result == TaskResult.CANCELLED) {
				// CANCELLED and every other non-OK result show different toasts; both also close
				// the progress indicator.
				showToastAndDismiss("服务端异常，请稍后再试！");
			} else {
				showToastAndDismiss("获取失败，请重新获取！");
			}
		}

		@Override
		public void onTaskProgress(BaseTask task, Object value) {
		}
	};
}
