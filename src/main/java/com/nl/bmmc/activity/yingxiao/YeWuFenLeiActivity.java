/*
 * Shows marketing apps split into eight category tabs: a scrolling row of radio buttons above a
 * ViewPager whose pages are ListViews, each with its own load-more footer and its own rows kept in
 * itemsByPage under the page index as a string. Tapping a tab or swiping to a page sets appType
 * from that button's tag, rebuilds the page-1 query in buildQuery and calls loadData, which
 * queries IAppMarketService on a worker thread. deliver posts the reply back to the main thread
 * and drops it if the query, page or tab changed meanwhile; the handler then runs handleResult,
 * which fills the visible page's rows and footer. Tab index i matches typeButtons, listViews and
 * footerViews at i, so initTypeButtons must run before setupListViews.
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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.HeaderViewListAdapter;
import android.widget.HorizontalScrollView;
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
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.core.CommonUtil;
import com.nl.bmmc.core.SessionManager;
import com.xdl.bmmc.hn.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YeWuFenLeiActivity extends BaseActivity {
	
	/**
	 * Shared by all instances and called only from the worker threads started in loadData.
	 */
	private static IAppMarketService appMarketService = HttpClassFactory
			.getInstance().getServiceClass(IAppMarketService.class);
	
	/**
	 * One value for all tabs, overwritten by each successful response; loadMore compares the
	 * visible page's row count with it.
	 */
	private int totalNum = 0;
	
	/**
	 * Stays false until the first successful response; while false loadData shows the blocking
	 * progress dialog, later loads rely on the footer's progress bar, and the failure branch
	 * restores the footer only once it is true.
	 */
	private boolean loading = false;
	
	private String operId = "";
	
	private Handler handler;
	
	private RetMsg<AppMarketBean> result = null;
	
	private List<AppMarketBean> items = new ArrayList<AppMarketBean>();
	/**
	 * Sent as application_type; it holds the chosen button's tag text ("1" to "8") or the p_type
	 * extra given at launch.
	 */
	private String appType="1";
	List<ListView> listViews=new ArrayList<ListView>();
	//用于存放所有分页的数据信息，key值为每页对应的索引
	Map<String, List<AppMarketBean>> itemsByPage = new HashMap<String, List<AppMarketBean>>();
	/**
	 * 分页标签按钮组
	 */
	private RadioGroup typeRadio;
	// 每个分页的加载更多FooterView
	List<View> footerViews = new ArrayList<View>();
	//页面多个分页组
	private ViewPager viewPager;
	// 用于记录所有标签，为了更新背景
	List<RadioButton> typeButtons = new ArrayList<RadioButton>();
	
	/**
	 * Holds only the adapter created last in setupListViews; handleResult reaches each page's own
	 * adapter through its ListView instead.
	 */
	private CategoryAdapter currentAdapter = null;
	// 当前选中索引值，初始为0
	int selectedIndex = 0;
	// 水平滚动条
	private HorizontalScrollView topScroll;
	// 查询参数
	private AppMarketBean queryBean;
	/**
	 * 点击标签后获取位置值，标记点击了哪个分页，修改分页类型，加载数据
	 */
	private View.OnClickListener typeClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			RadioButton radioButton = (RadioButton) v;
			// The RadioGroup also holds separator images, so the index is taken from typeButtons,
			// which holds buttons only and lines up with the ViewPager positions.
			for (int i = 0; i < typeButtons.size(); i++) {
				if (radioButton == typeButtons.get(i)) {
					selectedIndex = i;
					break;
				}
			}
			 
			viewPager.setCurrentItem(selectedIndex); 		
			// The tag was set to i + 1, so the first tab yields "1".
			appType = radioButton.getTag().toString();
			 System.out.println(appType+"===fenlei_type=");
			// A fresh queryBean also makes deliver discard the reply to any request still in
			// flight, since it compares the query object by reference.
			buildQuery();// 重新构建查询条件
			loadData();// 显示列表
		}
	};
	
	// 标签切换时改变背景颜色
	private android.widget.CompoundButton.OnCheckedChangeListener typeCheckListener = new android.widget.CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
			RadioButton rb = (RadioButton) compoundButton;
			if (b) {
				rb.setBackgroundResource(R.drawable.rtbtnselected2);// 修改背景
				rb.setBackgroundColor(getResources().getColor(R.color.beijin));
				rb.setTextColor(Color.WHITE);
			} else {
				// An unselected tab is left with no background and black text, the same look
				// initTypeButtons gives to buttons 2 to 8.
				rb.setBackgroundDrawable(null);
				rb.setTextColor(Color.BLACK);
			}
		}
	};
	
	/**
	 * 测量文字宽度（长度），另加一个字号的宽度
	 */
	private int measureTextWidth(float textSize, String str) {
		Paint mPaint = new Paint();
		mPaint.setTextSize(textSize);
		// Adds one textSize to the measured width; e.g. text measuring 40 px at size 20 returns
		// 60.
		return (int) (mPaint.measureText(str) + textSize);
	}
	
	
	/** 加载更多数据 */
	private void loadMore(final ProgressBar progressBar,final Button loadButton) {
		 // Every page's footer calls this, but it always acts on the page currently shown.
		 int currentId=viewPager.getCurrentItem();
		 List<AppMarketBean> items=itemsByPage.get(Integer.toString(currentId));
		 // Does nothing when the page has no rows yet or already holds totalNum rows; e.g. with
		 // totalNum 25 and 20 rows it asks for the next page.
		 if (items != null && items.size() < totalNum) {
		progressBar.setVisibility(View.VISIBLE);
		loadButton.setVisibility(View.GONE);
		// Advances the same queryBean in place, so deliver's page check still matches the reply;
		// the -1 handler steps it back by one.
		queryBean.setCurrentpage(queryBean.getCurrentpage() + 1);
		loadData();
		 }
	}
	
	// 设置 viewpager的各切换卡页面的各个加载更多FooterView 和 适配器adapter
	private void setupListViews() {
		// 为每个标签页面添加 FooterView (加载更多布局)，
		int index = 0;
		for (final ListView view : listViews) {
			// Each page gets its own footer; footerViews keeps them in page order for
			// handleResult.
			View footerView = getLayoutInflater().inflate(
					R.layout.moredata, null);
			footerViews.add(footerView);
			final Button loadButton = (Button) footerView
					.findViewById(R.id.bt_load);
			final ProgressBar progressBar = (ProgressBar) footerView
					.findViewById(R.id.pg);
			currentAdapter = new CategoryAdapter(
					YeWuFenLeiActivity.this, view, operId, index);
			// The footer is added before setAdapter so the list wraps the adapter in a
			// HeaderViewListAdapter, the type handleResult casts getAdapter() to.
			view.addFooterView(footerView);
			view.setAdapter(currentAdapter);
			// 更多数据加载事件
			loadButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					loadMore(progressBar, loadButton);

				}

			});
			// index ties each adapter to its page position, the same number used as the
			// itemsByPage key.
			index++;
		}
	}
	
	
	/**
	 * 构建第1页的查询条件
	 */
	private void buildQuery() {
		// A new object on every call, so deliver can tell replies for an older query apart by
		// reference.
		queryBean = new AppMarketBean();
		queryBean.setCreate_oper(operId);
		queryBean.setCurrentpage(1);
		queryBean.setPagesize(10);
		// appType "3" is fixed for this screen, while application_type carries the tab's category.
		queryBean.setAppType("3");
		queryBean.setApplication_type(appType);
	}
	
	/** 加载数据 */
	private void loadData() {
		if (!loading) {
			showParentProgress("\u6b63\u5728\u83b7\u53d6\u6570\u636e,\u8bf7\u7a0d\u5019...");
		}
		// Snapshots the query object, page number and tab at request time; deliver compares them
		// with the live state before using the reply.
		final AppMarketBean query = queryBean;
		final int page = query.getCurrentpage();
		final int tab = viewPager.getCurrentItem();
		// A new thread per call keeps the network request off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The response is handed to the main thread, which stores it in result.
					RetMsg<AppMarketBean> ret = appMarketService.queryAppMarketInfo(query);
					deliver(0, ret, query, page, tab);
				} catch (Exception e) {
					e.printStackTrace();
					// A failure becomes a synthetic reply with code -1, an empty bean and the
					// exception text, so the main thread handles the same shape as a real one.
					RetMsg<AppMarketBean> ret = new RetMsg<AppMarketBean>(); 
					ret.setObj(new AppMarketBean());
					ret.setCode(-1);
					ret.setMsg(e.getMessage());
					// what = -1 makes the handler reset the footer and show a toast.
					deliver(-1, ret, query, page, tab);
				}
			}
		}).start();
		
	}

	private void deliver(final int what, final RetMsg<AppMarketBean> ret,
			final AppMarketBean query, final int page, final int tab) {
		// handler was created on the main thread in onCreate, so this runnable runs there and may
		// touch views.
		handler.post(new Runnable() {
			public void run() {
				// A stale reply only closes the progress dialog; its rows are dropped and result
				// keeps its previous value.
				if (query != queryBean || page != queryBean.getCurrentpage()
						|| tab != viewPager.getCurrentItem()) {
					dismissProgress();
					return;
				}
				result = ret;
				Message msg = new Message();
				msg.what = what;
				msg.obj = ret;
				// dispatchMessage runs handleMessage at once on this thread instead of queueing
				// the message again.
				handler.dispatchMessage(msg);
			}
		});
	}

	/** 显示空列表 */
	private void showEmpty() {
		showToastAndDismiss("\u6ca1\u6709\u4e13\u9898\u5185\u5bb9");
	}
	
	/** 根据itemsByPage的key值来获取itemsByPage中的数据 */
	public List<AppMarketBean> getItems(int currentId) {
		// Keys are the page index as a decimal string, e.g. "0" for the first tab; null until that
		// page has had a non-empty reply.
		String key = Integer.toString(currentId);
		return itemsByPage.get(key);
	}
	
	/**
	 * 初始化类型，并为各类型（按钮）添加布局和设置监听事件 实例化ViewPager各页面的list View列表
	 */
	public void initTypeButtons() {
		// Clears earlier buttons and separators from the group.
		typeRadio.removeAllViews();
		// 初始化类别标签
		final String[] type_name = { "\u5b58\u91cf", "\u6d41\u91cf", "\u6e20\u9053", "\u7ec8\u7aef", "\u8425\u9500", "\u6821\u56ed",
				"\u96c6\u56e2", "\u5bb6\u5ead"};
		LinearLayout.LayoutParams layoutParams;
		// 循环创建RadioButton
		for (int i = 0; i < type_name.length; i++) {
			RadioGroup.LayoutParams mPar = new RadioGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			mPar.gravity = Gravity.CENTER;
			final RadioButton radio = new RadioButton(this);// 创建按钮
			typeButtons.add(radio);
			// 设置字体大小
			float size = radio.getTextSize() > 22 ? 22 : radio.getTextSize();
			// 获取文字长度(px)
			int len = measureTextWidth(size, type_name[i]);
			// 设置文字
			radio.setText(type_name[i]);
			// 如果文字不够长 加两个空格
			if (len <= size * 3) {
				// The measurement uses the default text size capped at 22, not the 14 set below;
				// e.g. text measuring 40 px at size 20 gives 60, which is not above 3 × 20, so two
				// spaces are added on each side.
				radio.setText("  " + type_name[i] + "  ");
			}
			// 设置背景
			radio.setBackgroundResource(R.drawable.rtbtnselected2);
			radio.setBackgroundColor(getResources().getColor(R.color.beijin));
			// 消除样式
			radio.setButtonDrawable(new BitmapDrawable((Bitmap) null));
			// 设置字体大小
			radio.setTextSize(14);
			// The tag 1 to 8 becomes appType when this tab is chosen.
			radio.setTag(i + 1);
			radio.setSingleLine();
			radio.setLayoutParams(mPar);
			// 设置字体颜色
			radio.setTextColor(Color.BLACK);
			radio.setGravity(Gravity.CENTER);
			layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// 添加按钮
			typeRadio.addView(radio, layoutParams);
			// 添加监听器
			radio.setOnCheckedChangeListener(typeCheckListener);
			// 添加标签点击事件
			radio.setOnClickListener(typeClickListener);

			// 创建线条
			if (i < type_name.length - 1) {
				// 创建 按钮对应的分隔线虚线
				ImageView iv = new ImageView(this);
				iv.setPadding(5, 5, 5, 5);
				iv.setImageResource(R.drawable.topmenud);
				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				lp1.setMargins(5, 0, 5, 0);
				lp1.gravity = Gravity.CENTER;

				// Separators go between buttons only, none after the last, and are never added to
				// typeButtons.
				typeRadio.addView(iv, lp1);

			}
			if (i == 0) {
				radio.setChecked(true);
			} else {
				// The other buttons start with no background, matching the unchecked style.
				radio.setBackgroundDrawable(null);
			}

			// 实例化listViews
			ListView lv = new ListView(this);
			lv.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			lv.setVisibility(View.VISIBLE);
			lv.setDividerHeight(2);
			lv.setSelector(getResources().getDrawable(R.drawable.scrollmenubg));
			lv.setFadingEdgeLength(0);

			// One ListView per label; its index is the ViewPager position of that tab.
			listViews.add(lv);
		}
	}
	
	// 操作查询结果
	@SuppressWarnings("unchecked")

	public void handleResult() {
		// Only responses for the page and query still current when they arrive reach here.
		int currentId = viewPager.getCurrentItem();
		// All lookups use the visible page; deliver has already rejected replies meant for another
		// tab.
		ListView currentListView = listViews.get(currentId);
		View footerView = footerViews.get(currentId);
		Button loadButton = (Button) footerView.findViewById(R.id.bt_load);
		ProgressBar progressBar = (ProgressBar) footerView.findViewById(R.id.pg);
		HeaderViewListAdapter header = (HeaderViewListAdapter) currentListView
				.getAdapter();
		// Reaches the page's own adapter through the footer wrapper set up in setupListViews.
		CategoryAdapter wrappedAdapter = (CategoryAdapter) header.getWrappedAdapter();

		if (result.getCode() == 0) {
			items = itemsByPage.get(Integer.toString(currentId));
			if (items == null) {
				items = new ArrayList<AppMarketBean>();
			}
			wrappedAdapter.subscribedItems.clear();
			// Page 1 replaces the page's rows; a later page (load more) extends them.
			if (queryBean.getCurrentpage() == 1) items.clear();// 每次更新 items 时，先清空
			loading = true;
			AppMarketBean obj = (AppMarketBean) result.getObj();
			totalNum = obj.getTotalNum();
			if (obj.getList().size() > 0) {
				items.addAll(obj.getList());
				// Stores the list back under the page key, creating the entry on the page's first
				// non-empty reply.
				itemsByPage.put(Integer.toString(currentId), items);// 把items当前信息更新到itemsByPage[当前标签]中
				if (totalNum != 0) {
					// The footer goes once all rows are in: with totalNum 25 and pages of 10,
					// pages 1 and 2 give 10 and 20 rows and keep it, page 3 reaches 25 and removes
					// it.
					if (items.size() == totalNum) {
						currentListView.removeFooterView(footerView);
						loadButton.setVisibility(View.GONE);
					} else {
						// Re-adds a footer that an earlier complete load removed, e.g. after a
						// reload from page 1.
						if (currentListView.getFooterViewsCount() == 0) currentListView.addFooterView(footerView);
						loadButton.setVisibility(View.VISIBLE);
					}
					progressBar.setVisibility(View.GONE);
					wrappedAdapter.notifyDataSetChanged();
					// The pager adapter returns POSITION_NONE, so this makes the ViewPager remove
					// and re-add each page view.
					viewPager.getAdapter().notifyDataSetChanged();
					// Returning here skips showEmpty; an empty list, or a non-empty one with
					// totalNum 0, falls through to it.
					return;
				} 
			} else {
				loadButton.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				wrappedAdapter.notifyDataSetChanged();
				viewPager.getAdapter().notifyDataSetChanged();
			}
			showEmpty();
		}
		 else {
			// Reached for the -1 message and any other non-zero code; the footer is restored only
			// after a first success has set loading.
			if (loading) {
				loadButton.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				wrappedAdapter.notifyDataSetChanged();
				viewPager.getAdapter().notifyDataSetChanged();
			}
			showToastAndDismiss("\u83b7\u53d6\u6570\u636e\u5931\u8d25\uff01");
		}
	}
	
	/** 创建主界面 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yewufenlei);
		
		Bundle bundle = this.getIntent().getExtras();
		if(bundle !=null){
			// p_type, when present, replaces the default category "1" for the first query.
			if(bundle.getString("p_type")!=null){
				appType=bundle.getString("p_type");
			}
			
		}    	
		operId = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperID();// 获取登录号
		typeRadio = (RadioGroup) findViewById(R.id.type_radio);
		// Must exist before any load, since loadData's worker threads post back through it.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					handleResult();
					dismissProgress();
					break;
				case -1:
					// Undoes the page step made by loadMore, so tapping load more again retries
					// the same page; page 1 stays 1.
					if (queryBean.getCurrentpage() > 1) {
						queryBean.setCurrentpage(queryBean.getCurrentpage() - 1);
					}
					// result now holds the code -1 reply, so handleResult takes its failure
					// branch.
					handleResult();
					dismissProgress();
					break;
				}
			}
		};
		
		//初始化标签
		initTypeButtons();
		
		// 初始化所有分页的加载更多标志及分页适配器
		setupListViews();
		// 获取水平滚动条
		topScroll = (HorizontalScrollView) findViewById(R.id.topScroll_fenlei);
		// 页卡切换ViewPager
		viewPager = (ViewPager) findViewById(R.id.app_viewpager);
		// 给ViewPager设置滑动监听事件
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// 为 ViewPager 设置适配器
		makeTypeAdapter mMyViewPagerAdapter = new makeTypeAdapter(
				YeWuFenLeiActivity.this, listViews);
		// setupListViews ran first, so every ListView already has its footer and adapter when the
		// pager adds it.
		viewPager.setAdapter(mMyViewPagerAdapter);
		// 设置默认选中
		viewPager.setCurrentItem(0);
		// 构造第1页的查询条件
		buildQuery();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate. That is why buildQuery
		// must run in onCreate. Each resume reloads from page 1.
		buildQuery();
		loadData();

	}

	/**
	 * ViewPager适配器
	 */
	public class makeTypeAdapter extends PagerAdapter {
		/**
		 * The activity's own listViews list, indexed by pager position.
		 */
		private List<ListView> listViews;
		private Context context;
		public makeTypeAdapter(Context c, List<ListView> lv) {
			context = c;
			listViews = lv;
		}
		@Override
		public int getCount() {
			if (listViews != null) {
				return listViews.size();
			}
			return 0;
		}
		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// instantiateItem returns the ListView itself as the key, so a page matches its view
			// by equality.
			return view.equals(obj);
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// 把滑动到之前的page删除
			((ViewPager) container).removeView((View) object);
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (listViews != null) {
				((ViewPager) container).addView(listViews.get(position));
				// The same prebuilt ListView is added each time; destroyItem removes it again, so
				// views and their rows survive being paged out.
				return listViews.get(position);
			}
			return null;
		}
		@Override
		public int getItemPosition(Object object) {
			// Reports every page as changed, so each notifyDataSetChanged rebuilds all page views
			// from listViews.
			return POSITION_NONE;
		}

	}
	// 分页监听事件
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}
		/**
		 * 滑动的时候，图标的背景更新， 滑动时 分页栏的标签随滑动 自动滑动处于显示当前选中的标签
		 */
		@Override
		public void onPageSelected(int position) {

			// 当前选中的页面索引值
			selectedIndex = position;
			// Checking the button fires typeCheckListener, which restyles it, and the RadioGroup
			// unchecks the previous one.
			typeButtons.get(selectedIndex).setChecked(true);
			int screenWidth = topScroll.getWidth();
			/**
			 * 当按钮属于最右边两个时，自动滚动水平滚动条至最右端；
			 * 当按钮属于最左边两个时，自动滚动水平滚动条至最左端；其余位置无需任何操作。
			 * 需要注意指定的分页标签的数量对应
			 */

			if (selectedIndex >= 6) {
				// scrollTo clamps x to the scroll range, so the view width serves as an offset
				// that pushes the strip toward its right end.
				topScroll.scrollTo(screenWidth, 0);
			} else if (selectedIndex <= 1) {
				topScroll.scrollTo(0, 0);
			}
			// Same steps as a tap on the tab: category from the tag, a new page-1 query, then a
			// load.
			appType = typeButtons.get(selectedIndex).getTag().toString();
			buildQuery();// 重新构建查询条件
			loadData();// 显示列表
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}
	}
}
