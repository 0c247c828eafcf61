/*
 * Shows hot news one page at a time in a ListView. Swipe-to-refresh steps back a page, and a
 * footer button steps forward. onCreateView builds queryParams (page 1, size 10) and the list,
 * then loads the first page. Each load runs a LoadHotTask that calls IHotService.queryHotInfo in
 * the background and stores the reply in the shared result field. The callback then runs
 * handleResult, which replaces the list contents and updates the footer. Callers move queryParams'
 * current page before a load starts, and restoreAfterFailedLoad moves it back to loadedPage when
 * the load gives nothing.
 */
package com.nl.bmmc.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.IHotService;
import com.nl.bistore.bmmc.pojo.ItemHotDataBean;
import com.nl.bmmc.adapter.HotNewsAdapter;
import com.nl.bmmc.util.e.BaseTask;
import com.nl.bmmc.util.e.TaskListener;
import com.nl.bmmc.util.e.TaskListenerAdapter;
import com.nl.bmmc.util.e.TaskParams;
import com.nl.bmmc.util.e.TaskResult;
import com.xdl.bmmc.hn.activity.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InlinedApi")
public class KuaiXunFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Static service proxy shared by every instance of this fragment.
	 */
	private static IHotService hotService = (IHotService) HttpClassFactory.getInstance().getServiceClass(IHotService.class);
	
    private SwipeRefreshLayout swipeLayout;  
    private View footerView;
    private Button loadMoreButton;  
    private ProgressBar loadMoreProgress; 
	private ListView listView;
	private ItemHotDataBean queryParams;
	public boolean enableRefresh = true;
	public boolean enableLoadMore = true;
	/**
	 * Total row count from the last successful page. Zero is also treated as "no total", which
	 * removes the footer.
	 */
	private int totalCount = 0;//总新闻条数
	/**
	 * The last page actually shown. A failed or empty load rolls queryParams back to this page.
	 */
	private int loadedPage = 1;
	private HotNewsAdapter adapter = null;

	/**
	 * Written by the background task and read by handleResult once the callback reports OK.
	 */
	RetMsg<ItemHotDataBean> result = null;
	/**
	 * The adapter holds these exact list objects. They are cleared and refilled in place, never
	 * reassigned, so notifyDataSetChanged shows the new page.
	 */
	private List<ItemHotDataBean> dataList = new ArrayList<ItemHotDataBean>();
	private List<ItemHotDataBean> hotList = new ArrayList<ItemHotDataBean>();
	private ProgressDialog progressDialog = null;
	LayoutInflater layoutInflater = null;
	View rootView = null;
	
	/**
	 * 实例化数据回调接口
	 */
	private TaskListener callback = new TaskListenerAdapter () {

		public String getName() {
	        return "getWarnData";
	    }

	    // Every task start opens the progress dialog, including swipe and footer loads.
	    public void onTaskStarted(BaseTask task) {
	    	showProgress("数据加载中...");
	    }
	    
	    public void onTaskProgress(BaseTask task, Object value) {
	    	
	    }
	    
	    // OK dismisses the progress dialog after handling; the other results restore the state and show a toast.
	    public void onTaskFinished(BaseTask task, TaskResult result) {
	        if (result == TaskResult.OK) {
	        	// 重新加载
	        	handleResult();
	        	dismissProgress();
	        } else if (result == TaskResult.CANCELLED) {
	        	restoreAfterFailedLoad();
	        	Toast.makeText(rootView.getContext(), "服务端异常，请稍后再试！", Toast.LENGTH_SHORT).show();
	        } else {
	        	restoreAfterFailedLoad();
	        	Toast.makeText(rootView.getContext(), "获取失败，请重新获取！", Toast.LENGTH_SHORT).show();
	        } 
	    }
	};

	private void restoreAfterFailedLoad() {
		// Undoes the page step made before the request. For example, with loadedPage 2 the footer
		// button moves to page 3; if that fails, the page goes back to 2.
		queryParams.setCurrentpage(loadedPage);
		dismissProgress();
		swipeLayout.setRefreshing(false);
		loadMoreProgress.setVisibility(View.GONE);
		loadMoreButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示进度条窗口
	 * 
	 * @param title
	 */
	private void showProgress(String title) {
		// ProgressDialog.show below replaces the dialog built here. The isShowing check stops a
		// second dialog from opening over one already visible.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(rootView.getContext());
		}
		if (!progressDialog.isShowing()) {
			progressDialog = ProgressDialog.show(rootView.getContext(), "", title, true);
			// The user can cancel the dialog with back but not by touching outside it.
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
		}
	}
	
	/**
	 * 初始化数据查询对象
	 */
	private void initQueryParams(){
		queryParams = new ItemHotDataBean();
		queryParams.setCurrentpage(1);
		// Ten rows per page; updateListView uses this with the current page to decide whether more
		// pages exist.
		queryParams.setPagesize(10);
	}
	
	/**
	 * 初始化列表
	 */
	private void initListView(){
		swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.id_swipe_ly);
		swipeLayout.setOnRefreshListener(this);

		listView = (ListView) rootView.findViewById(R.id.listview);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
		            android.R.color.holo_green_light,
		            android.R.color.holo_orange_light,
		            android.R.color.holo_red_light);

		//添加页脚
		this.addFooter();    
	    // A cache colour hint of 0 gives the list a transparent background while scrolling.
	    listView.setCacheColorHint(0);
	    // The adapter wraps both shared lists and also gets the ListView itself.
	    adapter = new HotNewsAdapter(rootView.getContext(), dataList, hotList, listView);

	    listView.setAdapter(adapter);
	    listView.setVisibility(View.VISIBLE);
	    listView.setDividerHeight(2);
	    Drawable d = rootView.getResources().getDrawable(R.drawable.kx_line);
	    listView.setDivider(d);
	    listView.setFadingEdgeLength(0);
	  //加载数据
	    this.loadData();
	}
	
	/**
	 * 添加页脚
	 */
	private void addFooter(){
	    // 加载listView底部布局
		footerView = layoutInflater.inflate(R.layout.moredata, null);
		loadMoreButton = (Button) footerView.findViewById(R.id.bt_load);
		loadMoreProgress = (ProgressBar) footerView.findViewById(R.id.pg);
		// Added before setAdapter in initListView, which older ListView versions require for
		// footers.
		listView.addFooterView(footerView);
		listView.setFadingEdgeLength(0);
		loadMoreButton.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v) {  
            	// The spinner replaces the button until the load ends, so the button cannot be
            	// tapped twice.
            	showLoadingFooter();
            	loadNextPage();     
            }  
        }); 
	}
	
	/**
	 * 显示加载中的页脚
	 */
	private void showLoadingFooter() {
    	loadMoreProgress.setVisibility(View.VISIBLE);
    	loadMoreButton.setVisibility(View.GONE);
	}
	
	/**
	 * 加载下一页
	 */
	private void loadNextPage() {
		// The page moves forward before the request, for example from 1 to 2. The request then
		// asks for the new page, and a failure rolls it back.
		queryParams.setCurrentpage(queryParams.getCurrentpage() + 1);
		LoadHotTask loadCityWeaCodesTask = new LoadHotTask();
		loadCityWeaCodesTask.setListener(callback);
		loadCityWeaCodesTask.execute(new TaskParams());
	}
	
	private class LoadHotTask extends BaseTask { 
		//自定义的提示信息  
	    private String loadingMessage = "数据加载中...";  
	      
	    @Override  
	    protected TaskResult runInBackground(TaskParams... params) {  
	    	TaskParams tp = params[0];  
	          
	        try {  
	        	// Stores the reply in the fragment's result field. Any exception reports FAILED,
	        	// which shows the "获取失败" toast.
	        	result = hotService.queryHotInfo(queryParams);
	        } catch (Exception e) {  
	            return TaskResult.FAILED;  
	        }    
	          
	        return TaskResult.OK;  
	    }  
	    
	    @Override
	    protected void onResult(TaskResult result) {
	    	super.onResult(result);
	    }  
	      
	    @Override  
	    protected void onPostExecute(Object result) {  
	    	// The task's raw result is cast to TaskResult and passed to onResult.
	    	onResult((TaskResult)result);  
	    }  
	}
	
	private void handleResult(){
		// A non-zero server code rolls the page back silently, without a toast or dialog.
		if (result.getCode() == 0) {
			ItemHotDataBean tmp = result.getObj();
			// An empty page leaves the old rows on screen and goes to the else branch.
			if (tmp.getList().size() > 0) {
				dataList.clear();//将之前数据清除
				hotList.clear();
				// loadedPage and totalCount change only here, after a page with rows has arrived.
				loadedPage = queryParams.getCurrentpage();
				totalCount = tmp.getTotalNum();
				dataList.addAll(tmp.getList());
				hotList.addAll(tmp.getHotlist());
				updateListView();//将当前位置列出
			} else {  
				// For example, if page 3 comes back empty, the current page returns to 2 and the
				// notice dialog appears.
				this.restoreAfterFailedLoad();
				this.showEmptyDialog();
			}
		} else {
			this.restoreAfterFailedLoad();
		}
	}
	
	/**
	 * 显示数据为空提示
	 */
	private void showEmptyDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(rootView.getContext(), R.style.AlertDialogCustom));
		builder.setTitle("提示信息");
		builder.setMessage("对应的数据尚未生成!");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/**
	 * 更新列表
	 */
	private void updateListView() {
		if (listView != null) {
	           // The footer is removed when the pages shown reach totalCount or no total came back.
	           // With totalCount 8 and page size 10, the first page holds all 8 rows and the
	           // footer goes. Otherwise the button replaces the spinner.
	           if ((queryParams.getCurrentpage() * queryParams.getPagesize() >= totalCount) || (totalCount == 0)) {
	        	  listView.removeFooterView(footerView);
	        	  loadMoreButton.setVisibility(View.GONE);
	           }else{
	        	  // Restores a footer that was removed earlier. With totalCount 25, page 3 gives
	        	  // 30 ≥ 25 and removes it; swiping back to page 2 gives 20 < 25 and adds it back.
	        	  if (listView.getFooterViewsCount() == 0) {
	        		  listView.addFooterView(footerView);
	        	  }
	        	  loadMoreButton.setVisibility(View.VISIBLE);
	        	  loadMoreProgress.setVisibility(View.GONE);
	           }
	           adapter.notifyDataSetChanged();
	           // Each new page is shown from its first row.
	           listView.setSelectionFromTop(0, 0);
		}
		// Ends the swipe spinner on every successful update, even when listView is null.
		swipeLayout.setRefreshing(false);
	}
	
	/**
	 * 取查询数据
	 */
	private void loadData() {
		// Loads whatever page queryParams currently holds; onCreateView and onRefresh set that
		// page first.
		LoadHotTask loadCityWeaCodesTask = new LoadHotTask();
		loadCityWeaCodesTask.setListener(callback);
		loadCityWeaCodesTask.execute(new TaskParams());
	}
	
	@Override
	public void onRefresh() {
		// For example, on page 3 a swipe loads page 2. On page 1 it only shows a toast and stops
		// the spinner.
		int currentPage = queryParams.getCurrentpage();
		if (currentPage == 1) {
			Toast.makeText(rootView.getContext(), "当前已经是第一页了", Toast.LENGTH_SHORT).show();
			swipeLayout.setRefreshing(false);
		} else if (currentPage > 1) {// 上一页
			queryParams.setCurrentpage(currentPage - 1);
			loadData();
		}
	}
	
	public void dismissProgress() {
		// Safe to call when no dialog exists or it is already closed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflater is stored before initListView because addFooter uses it. queryParams is
		// built before initListView because initListView ends by starting the first load, which
		// reads queryParams.
		this.layoutInflater = inflater;
		rootView = inflater.inflate(R.layout.kuaixun, null);
		//初始化查询对象
		this.initQueryParams();
		//初始化listView
		this.initListView();
		return rootView;
	}
}
