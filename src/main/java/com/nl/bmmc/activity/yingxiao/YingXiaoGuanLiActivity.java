/*
 * Lists marketing apps of one fixed kind for the logged-in operator in a single ListView with a
 * load-more footer. Each resume builds a page-1 query and loadData runs it against
 * IAppMarketService on a worker thread, which stores the reply in result and signals the
 * main-thread handler. On success handleResult replaces or extends items and updates the footer;
 * on a thrown error the handler steps the page back and restores the footer. onCreate must build
 * the query before the first onResume loads.
 */
package com.nl.bmmc.activity.yingxiao;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.IAppMarketService;
import com.nl.bistore.bmmc.pojo.AppMarketBean;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.core.CommonUtil;
import com.nl.bmmc.core.SessionManager;
import com.xdl.bmmc.hn.activity.R;

import java.util.ArrayList;
import java.util.List;

public class YingXiaoGuanLiActivity extends BaseActivity {
    private static IAppMarketService appMarketService = HttpClassFactory
    		.getInstance().getServiceClass(IAppMarketService.class);
    
    private AppMarketBean queryBean;
    
    private ManageListAdapter adapter = null;
    
    /**
     * Row count reported by the last successful response; loadMore stops once items reaches it.
     */
    private int totalNum = 0;
    
    /**
     * False until the first success; loadData shows the blocking progress only while false, and
     * the failure paths reset the footer only when true.
     */
    private boolean loading = false;
    
    private String operId = "";
    
    private RetMsg<AppMarketBean> result = null;
    
    private List<AppMarketBean> items = new ArrayList<AppMarketBean>();
    
    private Handler handler;
    
    private ListView listView;
    
    private View footerView;
    
    private Button loadButton;
    
    private ProgressBar progressBar;
    
    /** 加载更多数据 */
    private void loadMore() {
    	// e.g. with totalNum 25 and 20 rows loaded this fetches page 3; with 25 rows it does
    	// nothing.
    	if (items.size() < totalNum) {
	        progressBar.setVisibility(View.VISIBLE);
	        loadButton.setVisibility(View.GONE);
	        // Changes the page on the same queryBean; both failure paths step it back.
	        queryBean.setCurrentpage(queryBean.getCurrentpage() + 1);
	        loadData();
    	}
    }
    
    /** 构建查询条件 */
    private void buildQuery() {
    	queryBean = new AppMarketBean();
    	queryBean.setCurrentpage(1);
		queryBean.setPagesize(10);
		queryBean.setCreate_oper(operId);
		// No application_type is set, unlike the category screen; the query is defined by appType
		// "4" and the operator.
		queryBean.setAppType("4");
    }
    
    /** 加载数据 */
    private void loadData() {
		if (!loading) {
			showParentProgress("\u6b63\u5728\u83b7\u53d6\u6570\u636e,\u8bf7\u7a0d\u5019...");
		}
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					// result is written on the worker thread and read by handleResult on the main
					// thread once the message arrives.
					result = appMarketService.queryAppMarketInfo(queryBean);
					// Signals with code 0, the case the handler routes to handleResult.
					CommonUtil.sendMessage(handler, 0);
				} catch (Exception e) {
					e.printStackTrace();
					// A thrown error becomes a code -1 result with an empty bean and the exception
					// text.
					result = new RetMsg<AppMarketBean>();
					result.setObj(new AppMarketBean());
					result.setCode(-1);
					result.setMsg(e.getMessage());
					Message msg = new Message();
					msg.what = -1;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
 
    /** 显示空列表 */
    private void showEmpty() {
    	showToastAndDismiss("\u6ca1\u6709\u4e13\u9898\u5185\u5bb9");
    }
    
    /** 操作查询结果 */
	@SuppressWarnings("unchecked")
    public void handleResult() {
    	if (result.getCode() == 0){
    		// Page 1 replaces the rows; a later page (load more) is appended to them.
    		if (queryBean.getCurrentpage() == 1) items.clear(); // 每次更新 items 时，先清空
    		loading = true;
    		AppMarketBean obj = (AppMarketBean) result.getObj();
    		totalNum = obj.getTotalNum();
    		if (obj.getList().size() > 0) {
    			items.addAll(obj.getList());
    			if (totalNum != 0) {
    				// With totalNum 25 and pages of 10, the footer stays after 10 and 20 rows and
    				// is removed at 25.
    				if (items.size() == totalNum) {
    					listView.removeFooterView(footerView);
    					loadButton.setVisibility(View.GONE);
    				} else {
    					// Re-adds a footer removed by an earlier complete load, e.g. after a
    					// resume reloads page 1.
    					if (listView.getFooterViewsCount() == 0) listView.addFooterView(footerView);
    					loadButton.setVisibility(View.VISIBLE);
    				}
    				progressBar.setVisibility(View.GONE);
    				adapter.notifyDataSetChanged();
    				// Returning skips showEmpty; an empty page, or totalNum 0, falls through to
    				// it.
    				return;
    			}
    		} else {
    			loadButton.setVisibility(View.GONE);
    			progressBar.setVisibility(View.GONE);
    			adapter.notifyDataSetChanged();
    		}
    		showEmpty();
    	} else {
    		// Reached when the service returns a non-zero code through the code 0 message; it
    		// steps the page back the same way the -1 handler does.
    		if (loading){
    			if (queryBean.getCurrentpage() > 1) queryBean.setCurrentpage(queryBean.getCurrentpage() - 1);
    			loadButton.setVisibility(View.VISIBLE);
    			progressBar.setVisibility(View.GONE);
    			adapter.notifyDataSetChanged();
    		}
    		showToastAndDismiss("\u83b7\u53d6\u6570\u636e\u5931\u8d25\uff01");
    	}
    }
    
    /**
     * Returns the live list, the same object handleResult clears and extends.
     */
    public List<AppMarketBean> getItems(){
    	return items;
    }
    
    /** 创建主界面 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yingxiaoguanli);
        operId = SessionManager.getInstance().getSessionInfo()
				.getOperatorInfo().getOperID();//获取登录号
        listView = (ListView) findViewById(R.id.list_guanli);
        footerView = getLayoutInflater().inflate(R.layout.moredata, null);
        loadButton = (Button) footerView.findViewById(R.id.bt_load);
        progressBar = (ProgressBar) footerView.findViewById(R.id.pg);
        handler = new Handler() {
        	public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					handleResult();
					dismissProgress();
					break;
				case -1:
					// Thrown requests skip handleResult; only after a first success is the page
					// stepped back and the footer restored, so load more retries that page.
					if (loading) {
						if (queryBean.getCurrentpage() > 1) queryBean.setCurrentpage(queryBean.getCurrentpage() - 1);
						loadButton.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
					}
					dismissProgress();
					showToastAndDismiss("\u83b7\u53d6\u6570\u636e\u5931\u8d25\uff01");
					break;
				}
			}
		};
		adapter = new ManageListAdapter(this, listView, operId);
		// The footer is added before setAdapter so the list wraps the adapter and can show it.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		loadButton.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	        	 loadMore();
	         }
		});
		// The query must exist before onResume calls loadData. Every resume reloads from page 1.
		buildQuery();
    }

	@Override
	public void onResume() {
		super.onResume();
		buildQuery();
		loadData();
	}	
 
}
