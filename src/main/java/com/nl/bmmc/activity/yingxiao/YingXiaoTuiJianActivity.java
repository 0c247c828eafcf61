/*
 * Shows an app list under three tabs, each tab being a ListView page in a ViewPager that stays in
 * step with a row of radio buttons. A tab click, a page swipe, a resume and the footer's load
 * button each call loadData. loadData sends the shared requestBean (tab index as app type, page
 * number, page size 10) to the market service on a worker thread. The result is stored in the
 * response field, and message 0 on the main-thread handler runs refreshList, which replaces or
 * appends the current tab's rows in pageData and sets its footer state. listViews, footerViews,
 * radioButtons and the pageData keys use one index per tab.
 */
package com.nl.bmmc.activity.yingxiao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.IAppMarketService;
import com.nl.bistore.bmmc.pojo.AppMarketBean;
import com.nl.bmmc.core.CommonUtil;
import com.nl.bmmc.core.SessionManager;
import com.nl.bmmc.activity.base.BaseActivity;
import com.xdl.bmmc.hn.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YingXiaoTuiJianActivity extends BaseActivity {
	/**
	 * Service proxy fetched once from the factory and shared by every instance of the activity.
	 */
	private static IAppMarketService marketService = (IAppMarketService) HttpClassFactory.getInstance().getServiceClass(IAppMarketService.class);
	private Handler handler;
	private AppRecommendAdapter adapter = null;
	private AppMarketBean requestBean;
	/**
	 * Item count from the latest successful response, whichever tab made the request; loadMore
	 * compares the current tab's row count against it.
	 */
	private int totalNum = 0;
	/**
	 * Stays false until the first successful response; while false, loadData shows the parent
	 * progress and a failed response leaves the footer alone.
	 */
	private boolean loaded = false;
	
	private String operId = "";
	/**
	 * Written by the worker thread in loadData and read by refreshList on the main thread once
	 * message 0 arrives.
	 */
	private RetMsg<AppMarketBean> response = null;
	private List<AppMarketBean> currentList = new ArrayList<AppMarketBean>();
	private ViewPager viewPager ;  //对应的viewPager
	List<ListView> listViews = new ArrayList<ListView>();
	/**
	 * Rows per tab, keyed by the tab index as a decimal string ("0", "1", "2"); refreshList keeps
	 * appending to the same list object.
	 */
	Map<String,List<AppMarketBean>> pageData = new HashMap<String,List<AppMarketBean>>();
	List<View> footerViews = new ArrayList<View>();
	private RadioGroup typeRadio;
	List<RadioButton> radioButtons = new ArrayList<RadioButton>();
	int currentTab = 0;
	
	
	/**
	 * Adds the font size to the measured width as a margin; for example, text measuring 40 px at
	 * size 22 gives 62.
	 */
	private int measureText(final float size,String text){
		Paint vPaint = new Paint();
		vPaint.setTextSize(size);
		return (int)(vPaint.measureText(text)+size);
	}
	
	private OnClickListener tabClickListener = new OnClickListener()	{
    	public void onClick(View v) {
			// The button is matched by identity; if none matches, currentTab keeps its previous
			// value.
			RadioButton rb = (RadioButton)v;
			for(int i=0;i<radioButtons.size();i++){
				if(rb == radioButtons.get(i)){
					currentTab = i;
					break;
				}
			}
			viewPager.setCurrentItem(currentTab);
			// Resetting to page 1 makes refreshList replace the tab's rows instead of appending.
			requestBean.setCurrentpage(1);
			loadData();
    	}  		
    };
    
    private OnCheckedChangeListener tabCheckListener = new OnCheckedChangeListener(){
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			RadioButton rb = (RadioButton)buttonView;
			int textColor = Color.BLACK;
			if(isChecked){
				rb.setBackgroundResource(R.drawable.rtbtnselected2);
				rb.setBackgroundColor(getResources().getColor(R.color.beijin));
				textColor = Color.WHITE;
			}
			else{
				rb.setBackgroundDrawable(null);
			}
			rb.setTextColor(textColor);
		}
    };
	
	
	private void loadMore(final ProgressBar bar,final Button button){
		// Page and tab indices are the same, so the shown ViewPager item picks the tab's rows.
		final int currentPage = viewPager.getCurrentItem();
		List<AppMarketBean> beans = pageData.get(Integer.toString(currentPage));
		// Asks for the next page only when this tab already has rows and fewer than totalNum; for
		// example, 20 rows with totalNum 25 requests page 3. The spinner replaces the button until
		// refreshList sets them again.
		if(beans != null && beans.size()<totalNum){
			bar.setVisibility(View.VISIBLE);
			button.setVisibility(View.GONE);
			// The page number lives in the shared requestBean; a tab change or resume resets it to 1.
			requestBean.setCurrentpage(requestBean.getCurrentpage()+1);
			loadData();
		}
	}
	
	private void initListViews(){
		
		int i = 0;
		// Builds one footer and one adapter per list in listViews order, so index i matches
		// footerViews and is also passed to the adapter.
		for (final ListView listView:listViews) {
			   View moreView = this.getLayoutInflater().inflate(R.layout.moredata, null);
			   footerViews.add(moreView);
			   final Button button = (Button)moreView.findViewById(R.id.bt_load);
			   final ProgressBar bar = (ProgressBar)moreView.findViewById(R.id.pg);
			   adapter = new AppRecommendAdapter(this,listView,operId,i);
			   // Adding the footer before setAdapter makes ListView wrap the adapter in a
			   // HeaderViewListAdapter, which refreshList unwraps with a cast.
			   listView.addFooterView(moreView);
			   listView.setAdapter(adapter);
			   button.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						loadMore(bar,button);
					}
			   });
			   i++;
		   }
		   
		
	}
	
	private void initTabs(){
		// The label order sets the tab index, which loadData sends as app type "0", "1" or "2".
		String items[] = new String[]{"最新", "最热", "最佳"};
		typeRadio.removeAllViews();
		for(int i=0;i<items.length;i++){
			RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT);   
			lp.gravity = Gravity.CENTER;
			RadioButton b = new RadioButton(this);
			radioButtons.add(b);
			// Text is measured at no more than 22; a label whose width, margin included, is at
			// most three times that size (66 at size 22) gets two spaces on each side.
			float size = (b.getTextSize() > 22 ? 22 :b.getTextSize());
			int textWidth = measureText(size,items[i]);
			b.setText(items[i]);
			if(textWidth <= size*3){
				b.setText("  "+items[i]+"  ");
			}
			b.setBackgroundResource(R.drawable.rtbtnselected2);
			b.setBackgroundColor(getResources().getColor(R.color.beijin));
			b.setButtonDrawable(new BitmapDrawable((Bitmap)null));
			b.setTextSize(14);
			b.setTag(items[i]);
			b.setSingleLine();
			b.setLayoutParams(lp);
			b.setTextColor(Color.BLACK);
			b.setGravity(Gravity.CENTER);
			typeRadio.addView(b,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			b.setOnCheckedChangeListener(tabCheckListener);
			b.setOnClickListener(tabClickListener);
			// A separator image follows only the first two buttons, so the RadioGroup holds five
			// children while radioButtons keeps just the buttons and stays aligned with page
			// indices.
			if(i<2){
				ImageView iv = new ImageView(this);
				iv.setPadding(5, 5, 5, 5);
				iv.setImageResource(R.drawable.topmenud);
				LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				ll.setMargins(5, 0, 5, 0);
				ll.gravity = Gravity.CENTER;
				typeRadio.addView(iv,ll);
			}
			// The check listener is attached before setChecked, so checking the first tab runs
			// tabCheckListener and gives it the selected look; the other tabs lose their
			// background.
			if(i == 0){
				b.setChecked(true);
			}
			else{
				b.setBackgroundDrawable(null);
			}
			
			// One list per tab, added in tab order; initListViews and ShopAdapter later work on
			// this same list.
			ListView listView = new ListView(this);
			
			listView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
			listView.setVisibility(View.VISIBLE);
			listView.setDividerHeight(2);
	        listView.setSelector(getResources().getDrawable(R.drawable.scrollmenubg));
	        listView.setFadingEdgeLength(0);
	        listViews.add(listView);
		}
	}
	
	/**
	 * Must run before the first loadData; onCreate calls it last and onResume, which loads, comes
	 * after onCreate.
	 */
	private void initRequest() {
		requestBean = new AppMarketBean();
		requestBean.setCurrentpage(1);
		requestBean.setPagesize(10);
		requestBean.setAppType("0");
		requestBean.setCreate_oper(operId);
	}
	
	private void loadData(){
		if(!loaded){
			showParentProgress("正在获取数据,请稍候...");
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					// The app type is taken from currentTab when the thread runs, not when
					// loadData is called.
					requestBean.setAppType(""+currentTab);
					response = marketService.queryAppMarketInfo(requestBean);
					CommonUtil.sendMessage(handler, 0);
				} catch (Exception e) {
					e.printStackTrace();
					// The field is overwritten so refreshList does not read an earlier successful
					// response.
					response = new RetMsg<AppMarketBean>();
					response.setObj(new AppMarketBean());
					response.setCode(-1);
					response.setMsg(e.getMessage());
					Message msg = new Message();
					msg.what = 0;
					msg.obj = response;
					// Message 0 runs refreshList, which sees the failed code, shows the footer
					// button again once data has loaded, and shows a toast.
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	private void showEmpty(){
		showToastAndDismiss("没有专题内容！");
	}
	
	/**
	 * Returns null for a tab that has no stored rows yet.
	 */
	public List<AppMarketBean> getPageData(int i){
		String index = Integer.toString(i);
		return pageData.get(index);
	}
	

	/**
	 * 刷新当前的Groupview
	 */
	public void refreshList() {
		// Works on the page the ViewPager currently shows, using that index in listViews,
		// footerViews and pageData.
		int currentPage = viewPager.getCurrentItem();
		ListView listView = listViews.get(currentPage);
		View moreView = footerViews.get(currentPage);
		Button button = (Button)moreView.findViewById(R.id.bt_load);
		ProgressBar bar = (ProgressBar)moreView.findViewById(R.id.pg);
		AppRecommendAdapter adapter = (AppRecommendAdapter)((HeaderViewListAdapter)listView.getAdapter()).getWrappedAdapter();
		if (response.getCode() == 0) {
			currentList = pageData.get(Integer.toString(currentPage));
			if(currentList == null){
				currentList = new ArrayList<AppMarketBean>();
			}
			// Page 1 replaces the rows; a later page (load more) is appended to them.
			if (requestBean.getCurrentpage() == 1) currentList.clear();
			loaded = true;
			// Row selections in the adapter are cleared on every successful response.
			adapter.checkedPositions.clear();
			AppMarketBean obj = response.getObj();
			// Example with totalNum 25 and page size 10: pages 1 and 2 leave 10 and 20 rows and
			// keep the button; page 3 reaches 25 and the footer is removed.
			totalNum = obj.getTotalNum();
			if (obj.getList().size() > 0) {
				currentList.addAll(obj.getList());
				pageData.put(Integer.toString(currentPage), currentList);
				if (totalNum != 0) {
					// Once the page holds totalNum items, the footer is removed; it is added back
					// if a later response reports more items.
					if(currentList.size() == totalNum){
						listView.removeFooterView(moreView);
						bar.setVisibility(View.GONE);
						button.setVisibility(View.GONE);
					}
					else{
						if(listView.getFooterViewsCount() == 0){
							listView.addFooterView(moreView);
						}
						button.setVisibility(View.VISIBLE);
						bar.setVisibility(View.GONE);
					}
					adapter.notifyDataSetChanged();
					// Because ShopAdapter reports POSITION_NONE, this call makes the ViewPager
					// rebuild its pages.
					viewPager.getAdapter().notifyDataSetChanged();
					return;
				} 
			}
			else{
				// An empty result hides both footer controls and then falls through to showEmpty;
				// a non-empty list with totalNum 0 also reaches showEmpty, without a refresh.
				button.setVisibility(View.GONE);
				bar.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				viewPager.getAdapter().notifyDataSetChanged();
			}
			showEmpty();
		} else {
			if(loaded){
				// Undoes the increment made by loadMore, so the next click asks for the same page
				// again.
				if(requestBean.getCurrentpage() > 1) requestBean.setCurrentpage(requestBean.getCurrentpage() - 1);
				button.setVisibility(View.VISIBLE);
				bar.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				viewPager.getAdapter().notifyDataSetChanged();
			}
			showToastAndDismiss("获取数据失败！");
			
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yingxiaotuijian);
		// operId must be read before initListViews, which passes it to each adapter, and before
		// initRequest.
		operId = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperID();
		typeRadio = (RadioGroup)findViewById(R.id.type_radio);
		// initTabs fills listViews, which initListViews and ShopAdapter both depend on, so this
		// order is required.
		initTabs();
		initListViews();
		viewPager = (ViewPager)findViewById(R.id.app_viewpager);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		ShopAdapter listViewAdapter = new ShopAdapter(this,listViews);
		viewPager.setAdapter(listViewAdapter);
		viewPager.setCurrentItem(0);
		
		// Created on the main thread, so handleMessage and therefore refreshList run there.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case -1:
					dismissProgress();
					showToastAndDismiss("获取数据失败！");
					break;
				case 0:
					refreshList();
					dismissProgress();
					break;
				}
			}
		};
		initRequest();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Data is requested again, from page 1, every time the activity resumes.
		requestBean.setCurrentpage(1);
		loadData();
	}
	
	/**
	 * Pager pages are the activity's ListViews themselves; the adapter keeps the list reference it
	 * is given.
	 */
	public class ShopAdapter extends PagerAdapter{
		
		private Context context;
		private List<ListView> listViews;
		 
		public ShopAdapter(Context context,List<ListView> list){
			this.context = context;
			this.listViews = list;
		}

		 @Override
			public int getCount() {
				if(listViews != null){
					return listViews.size();
				}else{
					return 0;
				}
				
			}
			 
			@Override  
			public int getItemPosition(Object object) {
				// Reporting every page as changed makes notifyDataSetChanged remove and re-add all
				// pages.
				return PagerAdapter.POSITION_NONE;   
			}     
			 
			@Override   
			public Object instantiateItem(ViewGroup container, int position) {//这个方法用来实例化页卡  
				// The ListView itself is both the added view and the returned key.
				if(listViews != null){
					((ViewPager)container).addView(listViews.get(position));
					return  listViews.get(position);
				}else{
					return null;
				}
				 
			}
			  
			@Override  
			public void destroyItem(ViewGroup container, int position, Object object) {  
				((ViewPager)container).removeView((View)object);  
			}  
			   
			@Override  
			public boolean isViewFromObject(View view, Object object) {  
				// Matches because instantiateItem returns the view as its own key.
				return view.equals(object);  
			}  
		 
	}
	
	public class MyOnPageChangeListener implements OnPageChangeListener{
		
		@Override
		public void onPageSelected(int position) {
			// Swiping selects the matching radio button, so the RadioGroup unchecks the others and
			// tabCheckListener restyles them. It then reloads the new tab from page 1.
			currentTab = position;
			radioButtons.get(currentTab).setChecked(true);
			requestBean.setCurrentpage(1);
			loadData();
		}

		@Override
		public void onPageScrolled(int currentPageIndex, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	}
}
