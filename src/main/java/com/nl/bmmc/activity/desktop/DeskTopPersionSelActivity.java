/*
 * Lets the user pick a person from organisations loaded from the desk-top service, then either
 * returns the pick to the calling screen or sends it back to the service as the new executor of a
 * command. onCreate starts a "partment" QueryTask that fills groupList with one entry per
 * organisation, and clicking an unloaded group runs a "persion" task that fills that group's
 * members. Typing in the search box is debounced through a Timer and the Handler into doSearch,
 * which filters loaded members locally or runs a "search" task. Every task records its kind in
 * queryType, which taskListener reads afterwards to decide how to refresh the screen.
 */
package com.nl.bmmc.activity.desktop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.IDeskTopService;
import com.nl.bistore.bmmc.pojo.DeskTopBean;
import com.nl.bistore.bmmc.pojo.DeskTopFocusBean;
import com.nl.bmmc.activity.base.BaseActivity;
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
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Extends BaseActivity and owns both adapters, the shared lists they read, and the QueryTask
 * results they are built from.
 */
public class DeskTopPersionSelActivity extends BaseActivity {

    private ExpandableListView expandableList;
    private OrgExpandableAdapter expandableAdapter;
    /**
     * One map per organisation: "groupInfo" holds a map whose userId is the organisation id and
     * whose userName is its display name; "subList" is absent until that group's members are
     * loaded, and hasUnloadedGroups and onGroupClick rely on that absence.
     */
    private List<Map<String, Object>> groupList = new ArrayList<Map<String, Object>>();
    /**
     * Last lookup result from the service; QueryTask sets it to null at the start of every run so
     * an earlier reply is never applied twice.
     */
    private RetMsg<DeskTopFocusBean> focusResult = null;
    private EditText searchEdit;
    private Handler handler;
	private ImageView closeImage;
    private static IDeskTopService deskTopService = (IDeskTopService)HttpClassFactory.getInstance().getServiceClass(IDeskTopService.class);
    public DialogHelper2<DeskTopPersionSelActivity> dialog = new DialogHelper2<DeskTopPersionSelActivity>(this);
    /**
     * Request kind of the latest QueryTask ("partment", "persion", "search" or "zhuanfa"), written
     * by runInBackground and read by applyResult and onTaskFinished.
     */
    private String queryType = "";
    private String commandId = "";
    private String limitDate = "";
    private Timer timer = null;
    private TimerTask timerTask = null;
    /**
     * Rows shown by SearchResultAdapter, each with userId, userName, orgName and phoneNum keys.
     */
    private List<Map<String, String>> searchResults = new ArrayList<Map<String, String>>();
    private ListView resultList = null;
    private SearchResultAdapter searchAdapter = null;

	private String funcId = "";
	private String content = "";
	private String createOper = "";

    /**
     * Debounces the search box: each text change cancels the pending task and schedules a new one
     * 700 ms out, so typing "a" at 0 ms and "b" at 300 ms runs doSearch once, at about 1000 ms.
     */
    private void scheduleSearch() {
        if (timer == null) {
            // A daemon timer, so its thread does not keep the process alive.
            timer = new Timer(true);
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        timerTask = new TimerTask() {
            public void run() {
                // 需要做的事:发送消息
                Message message = new Message();
                message.what = 0;
                // doSearch touches views, so the timer thread only posts a message and the Handler
                // built in onCreate runs the search.
                handler.sendMessage(message);
            }
        };
        // Removes cancelled tasks from the timer's queue so rapid typing does not leave them
        // piling up.
        timer.purge();
        timer.schedule(timerTask, 700);
    }
    
    /**
     * Shared by every QueryTask; it shows a progress dialog while a task runs and picks the screen
     * update from queryType once it ends.
     */
    private TaskListener taskListener = new TaskListenerAdapter() {
        @Override
        public String getName() {
            return "getWarnData";
        }

        @Override
        public void onTaskStarted(BaseTask task) {
            dialog.showProgress("正在获取数据", "请稍候...");
        }

        @Override
        public void onTaskFinished(BaseTask task, TaskResult result) {
            if (result == TaskResult.OK) {
                if (queryType.equals("partment")) {
                    // The first organisation load binds the adapter here, after groupList has been
                    // filled.
                    expandableList.setAdapter(expandableAdapter);
                } else if (queryType.equals("persion")) {
                    expandableAdapter.notifyDataSetChanged();
                } else if (queryType.equals("search")) {
                    searchAdapter.notifyDataSetChanged();
                } else if (queryType.equals("zhuanfa")) {
                    // A finished forward leaves this screen and returns to DeskTopActivity;
                    // CLEAR_TOP drops the screens stacked above it.
                    Intent intent = new Intent(DeskTopPersionSelActivity.this, com.nl.bmmc.activity.desktop.DeskTopActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            } else if (result == TaskResult.CANCELLED) {
                dialog.showShortToast("暂无数据");
            } else if (result == TaskResult.FAILED) {
                dialog.showShortToast("获取数据失败！");
            }
            // Runs for every outcome, so the progress dialog shown in onTaskStarted is always
            // closed.
            dialog.dismissDialog();
        }

        @Override
        public void onTaskProgress(BaseTask task, Object progress) {
        }

    };
    
    /**
     * With a commandId from the launching intent, the picked user is sent to the service as the
     * command's executor, and the "zhuanfa" branch of taskListener then leaves the screen. Without
     * one, the name and id go back to the caller as the activity result.
     */
    private void returnUser(String userName, String userId) {
        if (commandId != null && commandId.length() > 0) {
        	QueryTask task = new QueryTask();
        	task.setListener(taskListener);
        	TaskParams params = new TaskParams();
        	params.putObject("reqType", "zhuanfa");
        	params.putObject("excuteUser", userId);
        	task.execute(params);
        } else {
        	// Reuses the incoming intent, so its own extras travel back together with userName and
        	// userId.
        	Intent returnIntent = getIntent();
        	returnIntent.putExtra("userName", userName);
        	returnIntent.putExtra("userId", userId);
        	setResult(RESULT_OK, returnIntent);
        	finish();
        }
    }
    
    /**
     * Copies focusResult into the lists the adapters read and must run on the UI thread. It
     * returns true only when the list for the current queryType has at least one bean, which
     * runInBackground turns into OK, and false otherwise, which becomes CANCELLED.
     */
    private  boolean  applyResult(int position) {
        DeskTopFocusBean retMsg = focusResult.getObj();
        List<DeskTopFocusBean> beans = null;
        if (queryType.equals("persion") || queryType.equals("search")) {
            beans = retMsg.getUserList();
        } else if (queryType.equals("partment")) {
            beans = retMsg.getOrgList();
        }
        boolean  result = false;
        if (beans != null && beans.size() > 0) {
            result = true;
            // Member rows take the organisation name from the clicked group, because the member
            // beans' own org name is not used here.
            if (queryType.equals("persion") && position >=0) {
                Map<String, Object> group = groupList.get(position);
                Map<String, String> temp = (Map<String, String>)group.get("groupInfo");
                String orgName = temp.get("userName");
                List<Map<String, String>> subList = new ArrayList<Map<String, String>>();
                for (int i = 0; i < beans.size(); i++) {
                    DeskTopFocusBean bean = beans.get(i);
                    Map<String, String> item = new HashMap<String, String>();
                    item.put("userId", bean.getUserId());
                    item.put("userName", bean.getUserName());
                    item.put("orgName", orgName);
                    item.put("phoneNum", bean.getMsisdn());
                    subList.add(item);
                }
                group.put("subList", subList);
            } else if (queryType.equals("partment")) {
                // Appends one group per organisation, each without a "subList", so every group
                // starts unloaded.
                for (int i = 0; i < beans.size(); i++) {
                    DeskTopFocusBean bean = beans.get(i);
                    Map<String, String> temp = new HashMap<String, String>();
                    temp.put("userId", bean.getUserId());
                    temp.put("userName", bean.getUserName());
                    Map<String, Object> group = new HashMap<String, Object>();
                    group.put("groupInfo", temp);
                    groupList.add(group);
                }
            } else if (queryType.equals("search")) {
                // Search rows keep the org name the service gives each bean, since a match can
                // come from any group.
                for (int i = 0; i < beans.size(); i++) {
                    DeskTopFocusBean bean = beans.get(i);
                    Map<String, String> item = new HashMap<String, String>();
                    item.put("userId", bean.getUserId());
                    item.put("userName", bean.getUserName());
                    item.put("orgName", bean.getOrgName());
                    item.put("phoneNum", bean.getMsisdn());
                    searchResults.add(item);
                }
            }
        }
        return result;
    }
    
    /**
     * Local search over members that are already loaded: a row matches when its userName contains
     * name anywhere, case-sensitively, so "ab" matches "cab" but not "AB".
     */
    private void filterByName(String name) {
        searchResults.clear();
        for (int i = 0; i < groupList.size(); i++) {
            Map<String, Object> group = groupList.get(i);
            List<Map<String, String>> subList = (List<Map<String, String>>)group.get("subList");
            if (subList != null) {
                for (int j = 0; j < subList.size(); j++) {
                    Map<String, String> temp = subList.get(j);
                    String userName = temp.get("userName");
                    if (userName.indexOf(name) >= 0) {
                        searchResults.add(temp);
                    }
                }
            }
        }
        searchAdapter.notifyDataSetChanged();
    }
    
    /**
     * True as soon as any group has no "subList". A local filter would then miss that group's
     * members, so doSearch asks the service instead.
     */
    private boolean hasUnloadedGroups() {
        boolean result = false;
        for (int i = 0; i < groupList.size(); i++) {
            Map<String, Object> group = groupList.get(i);
            List<Map<String, String>> subList = (List<Map<String, String>>)group.get("subList");
            if (subList == null) {
                result = true;
                break;
            }
        }
        return result;
    }
    
    /**
     * Runs on the UI thread via the Handler. A non-empty query swaps the expandable list for the
     * result list; an empty one swaps back and hides the clear icon.
     */
    private void doSearch() {
        String name = searchEdit.getText().toString();
        // Old hits are cleared and shown as gone at once, before any server reply arrives.
        searchResults.clear();
        searchAdapter.notifyDataSetChanged();
        if (name.length() > 0) {
			closeImage.setVisibility(View.VISIBLE);
            expandableList.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
            // With 3 organisations of which 2 are loaded, this sends the keyword to the service;
            // once all 3 are loaded it filters locally.
            if (hasUnloadedGroups()) {
                QueryTask task = new QueryTask();
                task.setListener(taskListener);
                TaskParams params = new TaskParams();
                params.putObject("reqType", "search");
                params.putObject("keyWord", name);
                task.execute(params);
            } else {
                filterByName(name);
            }
        } else {
			closeImage.setVisibility(View.GONE);
            resultList.setVisibility(View.GONE);
            expandableList.setVisibility(View.VISIBLE);
        }
    }
    
    public void back(View view) {
    	this.finish();
    }
    
    /**
     * Builds the views and the Handler, reads the command extras, and then starts the organisation
     * load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.desktoppersion);
		
		closeImage = (ImageView)this.findViewById(R.id.closeimg);
		closeImage
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v){
						// Clearing the text fires the text watcher, so the debounced doSearch sees
						// an empty query and restores the organisation list.
						searchEdit.setText("");
					}
				});
        
        View mainView = this.findViewById(R.id.mainRLayout);
        // Gives focus to the root layout so the search box does not hold it when the screen opens.
        mainView.setFocusable(true);
        mainView.setFocusableInTouchMode(true);
        mainView.requestFocus();

        searchEdit = (EditText)this.findViewById(R.id.searchBar);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable name) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence name,
                int start, int before, int count) {
                // Only onTextChanged acts; every edit restarts the 700 ms debounce.
                scheduleSearch();
            }
        });
        
        expandableList = (ExpandableListView)this.findViewById(R.id.exlistview);
        expandableList.setGroupIndicator(null);
        expandableAdapter = new OrgExpandableAdapter(this);
        
        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false lets the list still expand or collapse the group itself; a group
                // with no members yet shows no children until its load finishes.
                boolean result = false;
				Map<String, Object> group = groupList.get(groupPosition);
                List<Map<String, String>> subList = (List<Map<String, String>>)group.get("subList");
                // Loads members only for groups that have none stored, so expanding a group again
                // does not query the service again.
                if (subList == null) {
                    QueryTask task = new QueryTask();
                    task.setListener(taskListener);
                    TaskParams params = new TaskParams();
                    params.putObject("reqType", "persion");
                    params.putObject("position", groupPosition);
                    task.execute(params);
                }
                return result;
            }
        });
        
        resultList = (ListView)this.findViewById(R.id.resultList);
        searchAdapter = new SearchResultAdapter(this);
        resultList.setAdapter(searchAdapter);
        
        // Created on the UI thread in onCreate, so handleMessage and doSearch run there even
        // though the Timer posts from its own thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    doSearch();
                }
            }
        };
        
        Intent intent = this.getIntent();
        // getString gives null for a missing key; returnUser checks commandId for both null and
        // empty, and runInBackground checks limitDate for null.
        if (intent != null && intent.getExtras()!= null) {
            commandId = intent.getExtras().getString("commandId");
			funcId = intent.getExtras().getString("funcId");
			content = intent.getExtras().getString("content");
            limitDate = intent.getExtras().getString("limitDate");
        }
        // 数据加载
        QueryTask task = new QueryTask();
        task.setListener(taskListener);
        TaskParams params = new TaskParams();
        params.putObject("reqType", "partment");
        task.execute(params);
    }

    /**
     * Exposes groupList as organisations with their members as children, reading the activity's
     * list directly rather than a copy.
     */
    class OrgExpandableAdapter extends BaseExpandableListAdapter {
        private Context context;

        public OrgExpandableAdapter(Context context) {
            this.context = context;
        }
        
        /**
         * Returns null for a group whose members are not loaded yet.
         */
        public List<Map<String, String>> getSubList(int groupPosition) {
            Map<String, Object> oneEntity = groupList.get(groupPosition);
            List<Map<String, String>> sublist = (List<Map<String, String>>)oneEntity.get("subList");
            return sublist;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            List<Map<String, String>> sublist = getSubList(groupPosition);
            return sublist.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given and takes its ItemHolder from the tag, so
            // findViewById runs only when a row is first inflated.
            View view = convertView;
            ItemHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_persion, null);
                holder = new ItemHolder();
                holder.title = (TextView) view.findViewById(R.id.txt);
                holder.id = (TextView) view.findViewById(R.id.tv_id);
                holder.phone = (TextView) view.findViewById(R.id.tv_phoneNum);
                holder.leftIcon = (ImageView) view.findViewById(R.id.leftImg);
                view.setTag(holder);
            } else {
                holder = (ItemHolder) view.getTag();
            }
            Map<String, Object> oneEntity = groupList.get(groupPosition);
            List<Map<String, String>> sublist = (List<Map<String, String>>)oneEntity.get("subList");
            final String userName = sublist.get(childPosition).get("userName");
            final String userId = sublist.get(childPosition).get("userId");
            String phoneNum = sublist.get(childPosition).get("phoneNum");
            holder.title.setText(userName);
            float deskTextSize = context.getResources().getDimension(R.dimen.deskText);
            holder.title.setTextSize(deskTextSize);
            holder.id.setText(userId);
            holder.id.setTextSize(deskTextSize);
            // Both a null phone and the literal text "null" are shown as "--".
            String showPhone = (phoneNum == null || phoneNum.equals("null")) ? "--" : phoneNum;
            holder.phone.setText(showPhone);
            holder.phone.setTextSize(deskTextSize);

            // The listener is set on every bind because recycled rows may have shown another
            // person before.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	returnUser(userName, userId);
                }
            });

            return view;
        }

        /**
         * Unloaded groups report 0 children, so getChildView is only asked for groups whose
         * "subList" exists.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            int result = 0;
            Map<String, Object> oneEntity = groupList.get(groupPosition);
            List<Map<String, String>> sublist = (List<Map<String, String>>)oneEntity.get("subList");
            if (sublist != null) {
                result = sublist.size();
            }
            return result;
        }

        @Override
        public Object getGroup(int groupPosition) {
            List<Map<String, String>> sublist = getSubList(groupPosition);
            return sublist;
        }

        @Override
        public int getGroupCount() {
            return groupList.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
            // Group rows use their own layout, so only title, icon and leftIcon of the holder are
            // set here.
            View view = convertView;
            ItemHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.desktop_persion_listitem, null);
                holder = new ItemHolder();
                holder.title = (TextView) view.findViewById(R.id.ItemText);
                holder.icon = (ImageView) view.findViewById(R.id.itemImg);
                holder.leftIcon = (ImageView) view.findViewById(R.id.leftImg);
                view.setTag(holder);
            } else {
                holder = (ItemHolder) view.getTag();
            }
            Map<String, Object> group = groupList.get(groupPosition);
            Map<String, String> temp = (Map<String, String>)group.get("groupInfo");
            // The organisation name is stored under "userName" in the group info map, as written
            // by applyResult.
            String orgName = temp.get("userName");
            holder.title.setText(orgName);
            float deskTextSize = context.getResources().getDimension(R.dimen.deskText);
            holder.title.setTextSize(deskTextSize);
            return view;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are list positions and change whenever groupList grows, so they are declared
            // unstable.
            return false;
        }

        @Override
        public boolean isChildSelectable(int arg0, int arg1) {
            return true;
        }

        /**
         * View holder kept in each row's tag; group rows and child rows fill different fields of
         * it.
         */
        class ItemHolder {
            TextView title;
            ImageView icon;
            ImageView leftIcon;
            TextView id;
            TextView phone;
        }

    }

    /**
     * Shows searchResults as a flat list; it is refreshed by filterByName or, after a server
     * search, by taskListener.
     */
    public class SearchResultAdapter extends BaseAdapter {
        private DeskTopPersionSelActivity activity = null;

        public SearchResultAdapter(DeskTopPersionSelActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public int getCount() {
            return searchResults.size();
        }

        @Override
        public Object getItem(int position) {
            return searchResults.get(position);
        }

        @Override
        public long getItemId(int position) {
                return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            SearchItemHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.item_persion, null);
                holder = new SearchItemHolder();
                holder.name = (TextView) view.findViewById(R.id.txt);
                holder.org = (TextView) view.findViewById(R.id.tv_org);
                holder.id = (TextView) view.findViewById(R.id.tv_id);
                holder.phone = (TextView) view.findViewById(R.id.tv_phoneNum);
                view.setTag(holder);
            } else {
                holder = (SearchItemHolder)view.getTag();
            }
            // Positions come from searchResults, which doSearch clears on the UI thread before any
            // refill, so the list and the count stay in step.
            Map<String, String> temp = searchResults.get(position);
            final String userId = temp.get("userId");
            final String userName = temp.get("userName");
            String orgName = temp.get("orgName");
            String phoneNum = temp.get("phoneNum");
            holder.name.setText(userName);
            float deskTextSize = activity.getResources().getDimension(R.dimen.deskText);
            holder.name.setTextSize(deskTextSize);
            // The org field of the shared item layout is made visible and filled here; the
            // expandable list's child rows never touch it.
            holder.org.setVisibility(View.VISIBLE);
            holder.org.setText(orgName);
            holder.org.setTextSize(deskTextSize);
            holder.id.setText(userId);
            holder.id.setTextSize(deskTextSize);
            // Both a null phone and the literal text "null" are shown as "--".
            String showPhone = (phoneNum == null || phoneNum.equals("null")) ? "--" : phoneNum;
            holder.phone.setText(showPhone);
            holder.phone.setTextSize(deskTextSize);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	returnUser(userName, userId);
                }
            });

            return view;
        }

        class SearchItemHolder {
            TextView name;
            TextView org;
            TextView id;
            TextView phone;
        }
    }
    
    
    /**
     * Runs one service request described by its TaskParams: reqType picks the call, and
     * "position", "keyWord" and "excuteUser" are read only by the kinds that use them.
     */
    private class QueryTask extends BaseTask {
        @Override
        protected TaskResult runInBackground(TaskParams... params) {
            TaskParams param = params[0];
            // Reset before reading the parameters, so a task whose reqType cannot be read matches
            // no branch and ends as FAILED.
            queryType = "";
            focusResult = null;
            try {
                queryType = param.getString("reqType");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String excuteUser = null;
            try {
                excuteUser = param.getString("excuteUser");
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // Each parameter is read inside its own try, so one that is missing or fails to read
            // leaves its default (null or -1) and does not stop the others.
            int position = -1;
            try {
                position = param.getInt("position");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String keyWord = null;
            try {
                keyWord = param.getString("keyWord");
            } catch (Exception e) {
                e.printStackTrace();
            }
            RetMsg<String> retMsg = null;
            try {
            	final DeskTopFocusBean workBean = new DeskTopFocusBean();
            	// Every lookup is scoped by the logged-in operator's region code and operator id,
            	// taken from the session.
            	workBean.setRegin_code(SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperRegionCode());
            	workBean.setOper_id(SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperID());
                if (queryType.equals("persion")) {
                    if (position >= 0) {
                        // The organisation id is taken from the clicked group, so the service
                        // returns that organisation's members.
                        Map<String, Object> group = groupList.get(position);
                        Map<String, String> temp = (Map<String, String>)group.get("groupInfo");
                        String orgId = temp.get("userId");
                        workBean.setUserId(orgId);
                    }
                    focusResult = deskTopService.queryWorkDeskUser(workBean);
                } else if (queryType.equals("partment")) {
                    focusResult = deskTopService.getWorkDeskUserOrg(workBean);
                } else if (queryType.equals("zhuanfa")) {
					createOper = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperID();
					final DeskTopBean deskBean = new DeskTopBean();
					deskBean.setCommandId(commandId);
					// The notice title contains limitDate when the launching intent supplied one,
					// and a fixed prompt otherwise.
					deskBean.setNotice_title(limitDate != null ? "请于" + limitDate + "前完成" : "请尽快完成");
					deskBean.setNotice_content(content);
					deskBean.setNotice_type("3");
					deskBean.setFunc_id(funcId);
					deskBean.setNotice_child_type("3_1001"); 
					deskBean.setCreate_oper(createOper);
					// Without an executor the forward request is still sent, only with the
					// executor and receiver fields left unset.
					if (excuteUser != null) {
						deskBean.setExcutUser(excuteUser);
						deskBean.setReceive_oper(excuteUser);
					}
					retMsg = deskTopService.updateOrderExcuteUser(deskBean);
				} else if (queryType.equals("search")) {
                    // Search reuses the member query with the keyword set as the operator name
                    // filter, across all organisations.
                    if (keyWord != null) {
                        workBean.setOperName(keyWord);
                    }
                    focusResult = deskTopService.queryWorkDeskUser(workBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // A forward sets only retMsg and leaves focusResult null, so it is judged by retMsg in
            // the else branch; a lookup with a non-zero code or an exception ends FAILED.
            TaskResult retResult = TaskResult.FAILED;
            if (focusResult != null && focusResult.getCode() == 0) {
                // The lists the adapters read change on the UI thread only; this thread waits.
                final int groupPosition = position;
                FutureTask<Boolean> apply = new FutureTask<Boolean>(new Callable<Boolean>() {
                    public Boolean call() {
                        return applyResult(groupPosition);
                    }
                });
                // Hands applyResult to the UI thread, and apply.get() blocks this task until it
                // has run, so the result decides OK or CANCELLED.
                runOnUiThread(apply);
                boolean result = false;
                try {
                    result = apply.get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result) {
                	retResult = TaskResult.OK;
                } else {
                	retResult = TaskResult.CANCELLED;
				}
            } else {
            	// Code 0 is the only success value checked, here and for focusResult above.
            	if(retMsg != null && retMsg.getCode() == 0){
            		retResult = TaskResult.OK;
            	}else{
            		retResult = TaskResult.FAILED;
            	}
            }
            
            return retResult;
        }
    }
}
