/*
 * Shows a checkable list of users or organizations fetched from a desktop service, lets the user
 * narrow it by name, and returns the checked entries to the caller. onCreate reads reqType from
 * the launching intent, wires the search header and adapter, then runs LoadUsersTask. The task's
 * background step queries the service chosen by reqType and fills userList through fillUserList,
 * and the listener attaches the adapter once the task reports OK. Each row is a Map whose
 * "checked" value is the string "true" or "false". userList and filteredList hold the same Map
 * objects, so a toggle made while filtering also marks the full list.
 */
package com.nl.bmmc.activity.desktop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.IDeskTopService;
import com.nl.bistore.bmmc.pojo.DeskTopFocusBean;
import com.nl.bmmc.core.DialogHelper2;
import com.nl.bmmc.core.SessionManager;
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

public class OrgPersionSelectActivity extends Activity {

	/**
	 * One service proxy shared by every instance of this activity.
	 */
	private static IDeskTopService service = HttpClassFactory.getInstance().getServiceClass(IDeskTopService.class);
	/**
	 * Every loaded row, filled on the background thread by fillUserList.
	 */
	private List<Map<String, String>> userList = new ArrayList<Map<String, String>>();
	/**
	 * Subset of userList matching the search text, rebuilt on each text change.
	 */
	private List<Map<String, String>> filteredList = new ArrayList<Map<String, String>>();
	private EditText searchBar;
	private ListView listView = null;
	private UserListAdapter adapter = null;
	private RetMsg<DeskTopFocusBean> userOrgResult = null;
	/**
	 * Only read in onTaskFinished; nothing here changes it from 0, so the adapter is attached on
	 * every OK result.
	 */
	private int mode = 0;
	/**
	 * Stays -1 unless the intent carries extras; 4 and 6 load users, 5 loads organizations, and
	 * any other value makes no service call.
	 */
	private int reqType = -1;

	public DialogHelper2<OrgPersionSelectActivity> dialogHelper = new DialogHelper2<OrgPersionSelectActivity>(this);
	private View headerView = null;

	/**
	 * Copies the service result into userList as unchecked rows and returns true only when at
	 * least one row was added; a null or empty list yields false, which the task reports as
	 * CANCELLED.
	 */
	private boolean fillUserList() {
		DeskTopFocusBean deskUserOrg = userOrgResult.getObj();
		boolean isLoaded = false;
		List<DeskTopFocusBean> myUserList = null;
		if (reqType == 4 || reqType == 6) {
			myUserList = deskUserOrg.getUserList();
		} else if (reqType == 5) {
			myUserList = deskUserOrg.getOrgList();
		}
		if (myUserList != null && myUserList.size() > 0) {
			for (int i = 0; i < myUserList.size(); i++) {
				DeskTopFocusBean user = myUserList.get(i);
				Map<String, String> row = new HashMap<String, String>();
				row.put("userId", user.getUserId());
				row.put("userName", user.getUserName());
				row.put("checked", "false");
				userList.add(row);
			}
			isLoaded = true;
		}
		return isLoaded;
	}

	/**
	 * Collects checked rows into the "orgs" extra of the launching intent and finishes with
	 * RESULT_OK. While search text is present only filteredList is scanned, so rows checked
	 * earlier but hidden by the current filter are left out.
	 */
	public void SelectPersionOrgs(View view) {
		Intent intent = this.getIntent();
		ArrayList<String> userOrgList = new ArrayList<String>();
		List<Map<String, String>> list = null;
		if (searchBar.getText().toString().length() > 0) {
			list = filteredList;
		} else {
			list = userList;
		}
		for (int i = 0; i < list.size(); i++) {
			Map<String, String> item = list.get(i);
			if (((String) item.get("checked")).equals("true")) {
				// For example, userId "7" and userName "Li" become "7&;#Li".
				userOrgList.add((String) item.get("userId") + "&;#" + (String) item.get("userName"));
			}
		}
		intent.putStringArrayListExtra("orgs", userOrgList);
		this.setResult(Activity.RESULT_OK, intent);
		finish();
	}

	public void back(View view) {
		finish();
	}

	public class UserListAdapter extends BaseAdapter {

		private OrgPersionSelectActivity activity;
		/**
		 * Points at userList or filteredList; the text watcher swaps it, and it must be set before
		 * the list asks for getCount.
		 */
		List<Map<String, String>> items;

		public UserListAdapter(OrgPersionSelectActivity activity) {
			super();
			this.activity = activity;
		}

		public void setItems(List<Map<String, String>> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.orgpersionitem, null);
			}
			final TextView textView = (TextView) convertView.findViewById(R.id.txt);
			Map<String, String> row = items.get(position);
			String id = row.get("userId");
			String name = row.get("userName");
			String checked = row.get("checked");
			textView.setText(name);
			textView.setTag(id);
			textView.setTextSize(activity.getResources().getDimension(R.dimen.deskText));
			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			// Views are recycled, so the checkbox state is restored from the row map on every bind
			// rather than kept in the view.
			checkBox.setChecked(checked.equals("true") ? true : false);
			// The checkbox flips its own visual state on click, so this listener only mirrors the
			// change into the row map.
			checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (items.get(position).get("checked").equals("true")) {
						items.get(position).put("checked", "false");
					} else {
						items.get(position).put("checked", "true");
					}
				}
			});
			bindRowClick((RelativeLayout) convertView.findViewById(R.id.lay), checkBox, position);
			return convertView;
		}

		// Clicking the whole row toggles the row's checkbox and its stored state
		private void bindRowClick(RelativeLayout view, final CheckBox checkBox, final int i) {
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Map<String, String> map = items.get(i);
					if (checkBox.isChecked()) {
						map.put("checked", "false");
						checkBox.setChecked(false);
					} else {
						map.put("checked", "true");
						checkBox.setChecked(true);
					}
					// Redraws the list so every visible checkbox again matches its row map.
					notifyDataSetChanged();
				}
			});
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.orgpersionselcet);

		// The search header is added as a list header, so it scrolls with the rows instead of
		// staying fixed.
		headerView = getLayoutInflater().inflate(R.layout.search_header, null);
		searchBar = (EditText) headerView.findViewById(R.id.searchBar);
		final ImageView closeImage = (ImageView) headerView.findViewById(R.id.closeimg);
		closeImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				searchBar.setText("");
			}
		});
		searchBar.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				String search_str = searchBar.getText().toString();
				// Cleared on every change so matches from the previous text never linger.
				filteredList.clear();
				if (search_str.length() > 0) {
					closeImage.setVisibility(View.VISIBLE);
					for (int i = 0; i < userList.size(); i++) {
						Map<String, String> item = userList.get(i);
						// Case-sensitive substring match on userName; for example, "an" matches
						// "Wang" but not "ANNA".
						if (((String) item.get("userName")).indexOf(search_str) >= 0) {
							filteredList.add(item);
						}
					}
					adapter.setItems(filteredList);
				} else {
					closeImage.setVisibility(View.GONE);
					adapter.setItems(userList);
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		listView = (ListView) findViewById(R.id.list);
		// The header is added while no adapter is set; the adapter itself is attached only after
		// loading succeeds.
		listView.addHeaderView(headerView);
		adapter = new UserListAdapter(this);
		adapter.setItems(userList);

		// 获取参数值
		Intent intent = this.getIntent();
		if (intent != null && intent.getExtras() != null) {
			// getInt returns 0 when the key is absent, and 0 matches no branch in the task, so
			// loading ends as FAILED.
			reqType = intent.getExtras().getInt("reqType");
		}
		// 运行线程
		LoadUsersTask loaderData = new LoadUsersTask();
		loaderData.setListener(loadListener);
		TaskParams params = new TaskParams();
		loaderData.execute(params);
	}

	/**
	 * Shows a progress dialog when loading starts and always dismisses it when loading ends. It
	 * turns CANCELLED (loaded but empty) and FAILED (error or nonzero code) into different toasts.
	 */
	private TaskListener loadListener = new TaskListenerAdapter() {

		@Override
		public String getName() {
			return "getWarnData";
		}

		@Override
		public void onTaskStarted(BaseTask task) {
			dialogHelper.showProgress("正在获取数据", "请稍候...");
		}

		@Override
		public void onTaskFinished(BaseTask task, TaskResult result) {
			if (result == TaskResult.OK) {
				if (mode == 0) {
					listView.setAdapter(adapter);
				}
			} else {
				if (result == TaskResult.CANCELLED) {
					dialogHelper.showShortToast("暂无数据");
				} else if (result == TaskResult.FAILED) {
					dialogHelper.showShortToast("获取数据失败！");
				}
			}
			dialogHelper.dismissDialog();
		}

		@Override
		public void onTaskProgress(BaseTask task, Object o) {
		}
	};

	private class LoadUsersTask extends BaseTask {
		@Override
		protected TaskResult runInBackground(TaskParams... params) {
			TaskParams param = params[0];
			DeskTopFocusBean deskUserOrg = null;
			try {
				deskUserOrg = new DeskTopFocusBean();
				deskUserOrg.setRegin_code(SessionManager.getInstance().getSessionInfo().getOperatorInfo()
						.getOperRegionCode());
				deskUserOrg.setOper_id(SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperID());
				if (reqType == 4 || reqType == 6) {
					deskUserOrg.setUserId("1000");
					userOrgResult = service.queryWorkDeskUser(deskUserOrg);
				} else if (reqType == 5) {
					userOrgResult = service.getWorkDeskUserOrg(deskUserOrg);
				}
			} catch (Exception e) {
				// Turns any exception into a result with code -1 and the exception message, so the
				// check below returns FAILED instead of crashing the task.
				userOrgResult = new RetMsg<DeskTopFocusBean>();
				userOrgResult.setObj(new DeskTopFocusBean());
				userOrgResult.setCode(-1);
				userOrgResult.setMsg(e.getMessage());
			}
			// userOrgResult is null when reqType matched neither branch, which also leads to
			// FAILED.
			if ((userOrgResult != null) && (userOrgResult.getCode() == 0)) {
				boolean isLoaded = fillUserList();
				return isLoaded ? TaskResult.OK : TaskResult.CANCELLED; // 加载数据成功
			} else {
				return TaskResult.FAILED; // 加载数据失败
			}
		}
	}
}
