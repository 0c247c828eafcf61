/*
 * Shows the user's notices in a pull-to-refresh list and keeps a copy of them in a preferences
 * store under "NOTICE_INFO". On creation it fills a static log record and sends it on a worker
 * thread. It then shows the first 10 cached notices, or, with no cache, fetches all notices on a
 * thread and reports back to RemindHandler by message. Pulling the list runs RefreshTask, which
 * queries from the newest cached bul_id and puts new notices at the top of both the shown rows and
 * the cache. The fields result, info, list and nid are written by worker threads and read on the
 * UI thread.
 */
package com.nl.bmmc.activity;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.base.utils.store.IDataStore;
import com.nl.bistore.bmmc.interfaces.ILogService;
import com.nl.bistore.bmmc.interfaces.INoticeService;
import com.nl.bistore.bmmc.pojo.FaLogInfo;
import com.nl.bistore.bmmc.pojo.LogBean;
import com.nl.bistore.bmmc.pojo.NoticeInfo;
import com.nl.bmmc.core.CommonUtil;
import com.nl.bmmc.core.DialogHelper2;
import com.nl.bmmc.core.RecordInfo;
import com.nl.bmmc.handler.RemindHandler;
import com.nl.bmmc.service.NoticeService;
import com.nl.bmmc.util.NetUtil;
import com.nl.bmmc.util.AppState;
import com.nl.bmmc.util.PrefDataStore;
import com.xdl.bmmc.hn.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RemindActivity extends Activity{
	/**
	 * Static, so one log service and one LogBean are shared by all instances; initLogInfo fills
	 * the bean before saveLog sends it.
	 */
	private static ILogService logService = (ILogService) HttpClassFactory.getInstance().getServiceClass(ILogService.class);
	private static LogBean logBean = new LogBean();
	
	private INoticeService service = (INoticeService)HttpClassFactory.getInstance().getServiceClass(INoticeService.class);
	
	private List noticeList;
	private TextView footerText;
	private com.nl.bmmc.util.list.PullToRefreshListView listView ;
	private SimpleAdapter adapter;
	private RetMsg<NoticeInfo> result;
	/**
	 * Static and created lazily in initLogInfo, so initLogInfo must run before any load or store
	 * call.
	 */
	private static IDataStore<NoticeInfo> noticeStore = null;
	private NoticeInfo info;
	private long nid;
	private int count;
	private int pageNo;
	private int startIndex;
	private int endIndex;
	
	private List list;
	private Toast toast;
	private NoticeInfo result1;
	
	private int mode;
	private View footerView;
	public DialogHelper2<RemindActivity> getHandler(){
		return this.handler;
	}
	/**
	 * The save runs on its own thread to keep the network call off the UI thread; a failure is
	 * only printed.
	 */
	private void saveLog()
	{
		try {
			new Thread(){
				@Override
				public void run() {
					try {
							logService.logSave(logBean);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private RemindHandler noticeHandler = new RemindHandler(this);
	DialogHelper2<RemindActivity> handler = new DialogHelper2<RemindActivity>(this);
	public void buildAdapter(int flag)
	{
		// Each row of noticeList is a Map whose bul_title, bul_content and create_date values fill
		// the three item views in that order.
		adapter=new SimpleAdapter(this, noticeList, 
				R.layout.remind_item, 
				new String[] { "bul_title","bul_content","create_date"},
				new int[] { R.id.list_title,R.id.list_content ,R.id.time}){
			@Override
			public void unregisterDataSetObserver(DataSetObserver observer) {
				// A null observer is dropped here rather than passed on to SimpleAdapter.
				if(observer!=null)
				{
					super.unregisterDataSetObserver(observer);
				}
			}
			
		};  
	}
	
	public class FetchNoticeTask implements Runnable{
		public FetchNoticeTask(long nid){
			// Writes the activity's nid field rather than a task field, so updateLastId and later
			// fetches see the same value.
			RemindActivity.this.nid = nid;
		}
		public void run(){
			try {
				result = service.queryNoticeData(nid);
			} catch (Exception e) {
				e.printStackTrace();
				// On failure result becomes a new empty RetMsg, not a value left over from an
				// earlier query.
				result = new RetMsg<NoticeInfo>();
			}
			if (result != null && result.getObj() != null) {
				result1 = result.getObj();
				if (result1 != null && result1.getList() != null	&& result1.getList().size() > 0) {
					//merge the new notices into the cached ones, if any
					if (RemindActivity.this.info != null && RemindActivity.this.info.getList() != null)
						RemindActivity.this.info.getList().addAll(0, result1.getList());
					else
						RemindActivity.this.info = result1;
					//if load all notices from server, then cache all
					if(nid == 0)
						list = result1.getList();
				}
				pageNo = 0;
				// The cache is written even when the reply held no notices.
				noticeStore.storeData("NOTICE_INFO", RemindActivity.this.info);
				// Sends what 0 while mode is 0 (first load) and what 2 once showNotices has set
				// mode to 1.
				CommonUtil.sendMessage(mode == 0?noticeHandler:noticeHandler, mode == 0?0:2);
			} else {
				// With no object in the reply, what 1 carries the whole RetMsg so the handler can
				// read its code and message.
				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				noticeHandler.sendMessage(msg);
			}
		}
	}
	public void loadNotices(long nid){
		try {
			// The dialog is shown on the calling thread before the fetch thread starts.
			handler.showProgress("正在获取数据", "请稍候...");
			new Thread(new FetchNoticeTask(nid)).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	private int listHeight;
	private IDataStore<RecordInfo>  userStore = null;
	public void initLogInfo(){
		if(userStore == null ) userStore = new PrefDataStore<RecordInfo>(this);
		if(noticeStore == null)noticeStore = new PrefDataStore<NoticeInfo>(this);
		
		mode = 0;
		pageNo = 0;
		 Display display = this.getWindowManager().getDefaultDisplay(); 
		// Rows are counted as 90 px against this height; e.g. an 800 px display gives 720, and 3
		// notices (270) leave a 450 px footer.
		listHeight = display.getHeight()-80;
		RetMsg<RecordInfo> result = userStore.readData("USER_INFO_TMP7");
		RecordInfo userInfo  = null;
		// userInfo is set only when the stored record reads back with code 0, and the user fields
		// below are filled only when it is set.
		if(result != null && result.getCode() == 0)
		{
			userInfo  = (RecordInfo)result.getObj();
		}
		FaLogInfo fli = new FaLogInfo();
		if(userInfo != null) fli.setUserName(userInfo.getOwner());
		// AppState.loginRequest is read with no null check, so login must have filled it first.
		fli.setOperName(AppState.loginRequest.getOperatorInfo().getOperID());
		if(userInfo != null) fli.setSessionId(userInfo.getTime());
		fli.setLocal_ip(NetUtil.getLocalIp(RemindActivity.this));
		fli.setLocal_port("");
		fli.setOper_desc("公告展示");
		fli.setOper_result("0");
		logBean.setFaLogInfo(fli);
		logBean.setFunName("系统通知");
		logBean.setLogType("2");
		logBean.setState("");
		logBean.setStateDesc("系统通知");
		logBean.setCurrentInfo(AppState.currentInfo);
	}
	
	public void cancelNoticeTask()
	{
		new NoticeService();
		// Clears the static unread counter and notification 0, and empties the info's new-notice
		// list before the info is cached.
		NoticeService.unreadCount = 0;
		if(NoticeService.notificationManager!=null){
			NoticeService.notificationManager.cancel(0);
		}
		if(info!=null){
			info.setListNew(null);
		}
	}
	public void showNotices() {
		// Marks the list as shown, so a later FetchNoticeTask sends what 2 instead of 0.
		this.mode = 1;
		String text = "没有新的通知";
		if(noticeList != null && noticeList.size() > 0)
		{
			buildAdapter(1);
			text = "收到通知("+noticeList.size()+")条";
		}else{
			count = 0;
			text = "没有新的通知";
			// With nothing to show, one placeholder row with only bul_content set stands in;
			// RefreshTask removes it by its blank title.
			noticeList = new ArrayList();
			Map map = new HashMap();
			map.put("bul_content",    "                                          暂无数据!");
			noticeList.add(map);
			buildAdapter(0);
		}
		this.tipText = text;
		// The footer is added only when the rows take less than listHeight, and its height fills
		// the gap.
		if(noticeList.size() * 90<listHeight){
			footerText.setHeight(listHeight - noticeList.size() * 90);
			listView.addFooterView(footerView);
		}
		listView.setAdapter(adapter);
		if(count>0){
			String title = "经分通知";
			title += ("(" + count + "条)");
		}
		clearFooter();
		cancelNoticeTask();
		// Stored after cancelNoticeTask so the cache holds the info with its new-notice list
		// cleared.
		noticeStore.storeData("NOTICE_INFO", info);
		toast = Toast.makeText(RemindActivity.this, tipText, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	/**
	 * doInBackground runs the query through loadInBackground; onPostExecute calls handleResult on
	 * the UI thread.
	 */
	private class RefreshTask extends AsyncTask<Void, Void, String[]> {
		protected void handleResult(String[] result) {
			if (RemindActivity.this.result != null && RemindActivity.this.result.getObj() != null) {
				result1 = RemindActivity.this.result.getObj();
				if (result1 != null && result1.getList() != null && result1.getList().size() > 0) {
					List list = result1.getList();
					//Clear isNull empty notice
					if(noticeList.size() == 1){
						String title = (String)(((Map)noticeList.get(0)).get("bul_title"));
						if(title == null || title.trim().length() == 0)
						{
							noticeList.clear();
						}
					}
					// New notices go to the front, so index 0 stays the newest and its bul_id
					// starts the next refresh.
					noticeList.addAll(0, list);
					tipText = "共收到通知(" + list.size() + "条)";
					if(info != null && info.getList() != null){
						info.getList().addAll(0, list);
					}else {
						info = result1;
					}
					noticeStore.storeData("NOTICE_INFO", info);
					if(listHeight - noticeList.size() * 90>0){
						footerText.setHeight(listHeight - noticeList.size() * 90);
					}
					cancelNoticeTask();
				}else{
					tipText = ("没有新的通知");
				}
				toast = Toast.makeText(RemindActivity.this, tipText, Toast.LENGTH_SHORT);
				toast.show();
			}
			// Runs whether or not the query succeeded, so the pull indicator always stops.
			listView.onRefreshComplete();
			super.onPostExecute(result);
		}

		protected String[] loadInBackground(Void... voids) {
			try {
				// Queries from the bul_id of the first cached notice. With nothing cached, nid
				// keeps its last value. The query runs here, off the UI thread; a failure leaves
				// no result, so the old notices are not added again.
				updateLastId();
				RemindActivity.this.result = service.queryNoticeData(nid);
			} catch (Exception e) {
				e.printStackTrace();
				RemindActivity.this.result = null;
			}
			return null;
		}

		@Override
		protected String[] doInBackground(Void... voids) {
			return loadInBackground(voids);
		}

		@Override
		protected void onPostExecute(String[] localObject) {
			handleResult(localObject);
		}
	}

	String tipText = "";
	public void loadLocalNotices(){
		// A cached list with items shows pages at once; e.g. 25 cached notices show indices 0 to
		// 9.
		result = noticeStore.readData("NOTICE_INFO");
		if(result!=null){
			info =result.getObj();
			if(info!=null){
				list =  info.getList();
			}
		}
		if(list!=null && list.size()>0){
			appendPage();
			showNotices();
		}else{
			loadNotices(0);
		}
	}
	/**
	 * update lastId
	 */
	public void updateLastId(){
		// Prefers the list held by info, falling back to the list field set by paging or a full
		// fetch.
		if(info!=null){
			list =  info.getList();
		}
		if(list != null && list.size() > 0)
		{
			Map map = (Map)list.get(0);
			String sid = (String)map.get("bul_id");
			if(sid!=null&&sid.length()>0){
			}else{
				sid = "0";
			}
			// A missing or empty bul_id becomes 0, which fetches all notices; a non-numeric id
			// makes parseLong throw.
			nid = Long.parseLong(sid);
		}
	}
	public void clearFooter(){
	}
	public void appendPage()
	{
		//if first page
		if(noticeList == null)
		{
			noticeList = new LinkedList();
		}
		// Page n covers indices n*10 to n*10+9, trimmed to the list; e.g. page 1 of 15 items adds
		// indices 10 to 14.
		startIndex = pageNo*10;
		endIndex = (pageNo+1)*10-1;
		if(list != null)
		{
			if(endIndex > list.size()-1)
			{
				endIndex = list.size()-1;
			}
			// When startIndex is past the end, the loop runs zero times and nothing is added.
			for (int i = startIndex; i <= endIndex; i++) {
				
				noticeList.add(list.get(i));
			}
		}
	}
	public void refreshAdapter() {
		adapter.notifyDataSetChanged();
	};

	//补齐下空白界面
	public void resizeFooter(){
		// Unlike showNotices, only resizes the footer and does not add it to the list.
		if(noticeList.size() * 90<listHeight){
			footerText.setHeight(listHeight - noticeList.size() * 90);
		}
	}
	//初始化空数据
	public void addEmptyPlaceholder(){
		// Adds the placeholder row only to an empty list, so it is never added twice.
		if(noticeList.size() == 0)
		{
			Map<String,String> map = new HashMap<String, String>();
			map.put("bul_content", "暂无数据!");
			noticeList.add(map);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the views are set up because it creates noticeStore and listHeight, which
		// loadLocalNotices and showNotices use.
		initLogInfo();
		setContentView(R.layout.remind);
		listView = (com.nl.bmmc.util.list.PullToRefreshListView) findViewById(R.id.notice_list);
		// The footer must exist before loadLocalNotices, since showNotices sets its height and
		// adds it.
		footerView =  getLayoutInflater().inflate(R.layout.add_frush, null);
		footerText = (TextView)footerView.findViewById(R.id.imageView1);
		listView.setOnRefreshListener(new com.nl.bmmc.util.list.PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new RefreshTask().execute();
			}
		});
		loadLocalNotices();
		cancelNoticeTask();
		saveLog();
	}
}
