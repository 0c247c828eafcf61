/*
 * Builds the daily-report screen as a fragment with two kinds of page, a paged hot-news list and a
 * grid of daily reports that opens into per-region date lists, switched by a row of radio tabs.
 * Tabs come from the shared category list filtered by parent id, and the first tab is checked
 * programmatically without rebuilding the page. The hot-news page runs HotDataLoadTask, whose
 * result lands in the shared resultMsg field before loadListener turns it into list rows. Paging
 * state (queryParams, loadMode, firstPage, scrollPosition, totalCount) is shared between the
 * load-more footer, pull-to-refresh and the task callbacks. Grid icons come from an in-memory map,
 * then a file named by the MD5 of the URL, then a network download.
 */
package com.nl.bmmc.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.IHotService;
import com.nl.bistore.bmmc.pojo.CateInfoBean;
import com.nl.bistore.bmmc.pojo.DayTableBean;
import com.nl.bistore.bmmc.pojo.DimBean;
import com.nl.bistore.bmmc.pojo.ItemHotDataBean;
import com.nl.bistore.bmmc.pojo.MainFunBean;
import com.nl.bistore.bmmc.pojo.QueryBean;
import com.nl.bmmc.adapter.HotNewsAdapter;
import com.nl.bmmc.adapter.RibaoAdapter;
import com.nl.bmmc.core.FileCache;
import com.nl.bmmc.util.AppConstants;
import com.nl.bmmc.util.Md5Util;
import com.nl.bmmc.util.TextUtil;
import com.nl.bmmc.util.e.BaseTask;
import com.nl.bmmc.util.e.TaskListener;
import com.nl.bmmc.util.e.TaskListenerAdapter;
import com.nl.bmmc.util.e.TaskParams;
import com.nl.bmmc.util.e.TaskResult;
import com.nl.bmmc.view.CategoryView;
import com.xdl.bmmc.hn.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日报界面
 */
public class RiBaoFragment extends Fragment implements CategoryView.CategorySelectListener{
	/**图片缓存*/
	private static HashMap<String,Bitmap> imageCache = new HashMap<String,Bitmap>();
	/**
	 * Static, so it is created once per class load and shared by every instance of this fragment.
	 */
	private static IHotService hotService = (IHotService) HttpClassFactory.getInstance().getServiceClass(IHotService.class);
	private RadioGroup tabGroup;
	private QueryBean queryBean = null;
	private ImageView separatorImage;
	private RadioButton tabButton;
	private HorizontalScrollView topScrollView;
	private String currentAreaName = "当前区域";
	String cateId;
	private LinearLayout contentLayout;
	private LinearLayout topMidLayout;
	/**存放一级菜单*/
	private List<CateInfoBean> cateList;
	/**存放二级菜单*/
	private List<CateInfoBean> filteredCates;
	List<CateInfoBean> subCateList;
	/**
	 * Set to true so the checked event that buildTabs fires on the first tab only records the
	 * selection and does not rebuild the page that buildTabs has just added.
	 */
	private boolean ignoreFirstCheck = true;
	/**PullToRefreshListView(用于日报列表及热点列表的显示)*/
	private PullToRefreshListView reportListView = null;
	/**LinearLayout(热点列表容器)*/
	private LinearLayout listContainer;
	/**LinearLayout(日报网格及日报列表容器)*/
	private LinearLayout gridContainer;
	/** 动态加载的View*/
	private View footerView;
	private Button loadMoreButton;
	private ProgressBar footerProgress;
	/**列表滚动定位的位置*/
	private int scrollPosition = 0;
	/**标识现在是否位于第一页*/
	private boolean firstPage = true;
	/**热点数据总条数*/
	private int totalCount = 0;
	/**
	 * Page request sent by HotDataLoadTask; its current page number is raised before a next-page
	 * load and lowered again if that load fails.
	 */
	private ItemHotDataBean queryParams;
	private String tabKey = "";
	String minDate = "";
	String newestDate = "";
	/**
	 * Number of dates shown for a region, from 1 to 30; see loadDates.
	 */
	private long dayCount = 0L;
	LayoutInflater inflater = null;
	static Map<String, List<CateInfoBean>> cateCache = new HashMap<String, List<CateInfoBean>>();
	/** 类别列表 */
	private List gridList = new ArrayList();
	/**类型为日报的主功能列表*/
	private List<MainFunBean> reportList = new ArrayList<MainFunBean>();
	List<MainFunBean> mainFunList;
	MainFunBean anchorFun;
	MainFunBean currentReport = null;
	List<String> dateList = null;
	private String rptId;
	private String bumName;
	private GridView reportGrid;
	private ReportGridAdapter gridAdapter;
	/**日报一级菜单的获取*/
	private List<MainFunBean> gridItems;
	private RelativeLayout headView;
	private TextView nameView;
	private TextView chooseView;
	private String reportName;
	public boolean isFirstShow = true;
	public boolean isFirstLoad = true;
	String cateTitle = "";
	CharSequence[] choiceItems = null;
	CharSequence[] choiceValues = null;
	CharSequence[] choiceTitles = null;
	CharSequence[] choiceIds = null;
	List<CateInfoBean> childCates = null;
	CateInfoBean currentCate = null;
	List<DayTableBean> dayTables = null;
	int startIndex = 0;
	int endIndex = 0;
	int pageSize = 10;
	List<CateInfoBean> selectedCates = new ArrayList<CateInfoBean>();
	/** 已加载的菜单 */
	private List<RadioButton> tabButtons = new ArrayList<RadioButton>();
	/**已经加载的数据信息*/
	private List<ItemHotDataBean> loadedItems = new ArrayList<ItemHotDataBean>();
	private List<ItemHotDataBean> pendingItems = new ArrayList<ItemHotDataBean>();
	/**热点新闻列表容器*/
	private List<ItemHotDataBean> hotItems = new ArrayList<ItemHotDataBean>();
	/**热点新闻列表适配器*/
	private HotNewsAdapter hotAdapter = null;
	private ProgressDialog loadingDialog = null;
	/**加载标志(0:重新加载,1:加载下一页）*/
	private int loadMode = 0;
	View rootView = null;
	/**
	 * Each check rebuilds queryBean from the button's tag (category id) and text, so the tag set
	 * in buildTabs must be the category id.
	 */
	private CompoundButton.OnCheckedChangeListener tabCheckListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			RadioButton v = (RadioButton) button;
			if (isChecked) {
				v.setBackgroundResource(R.drawable.rtbtnselected2);
				v.setBackgroundColor(rootView.getResources().getColor(R.color.beijin));
				v.setTextColor(Color.WHITE);
				queryBean = new QueryBean(); //从界面中获得基本信息
				DimBean b = new DimBean();
				b.setCate_Id(v.getTag().toString());
				b.setTitle(v.getText().toString());
				currentAreaName = b.getTitle();
				cateId=b.getCate_Id();
				queryBean.setDimBean(b);

				// Any later check swaps the content. Id "16" shows the hot list and id "17" shows
				// the report grid; other ids change only the tab styling and the current area
				// name.
				if (ignoreFirstCheck) {
					ignoreFirstCheck = false; //第一次情况下，不需要重新显示数据
				} else {
					View childView;
					//显示热点列表
					if ("16".equals(queryBean.getDimBean().getCate_Id())) {
						contentLayout.removeAllViewsInLayout();
						childView = createPageView(rootView.getContext(), 0);
						contentLayout.addView(childView);
					} 
					//加载日报网格视图
					else if ("17".equals(queryBean.getDimBean().getCate_Id())) {
						contentLayout.removeAllViewsInLayout();
						childView = createPageView(rootView.getContext(), 1);
						contentLayout.addView(childView);
					}
				}
			} else {
				// Fires for the tab that lost the check, because the radio buttons are direct
				// children of the RadioGroup, which keeps only one checked.
				v.setBackgroundDrawable(null);
				v.setTextColor(Color.BLACK);
			}
		}
	};
	/**
	 * 热点数据的查询结果
	 */
	RetMsg<ItemHotDataBean> resultMsg = null;
	/**
	 * Shared by the first load, refresh and next-page tasks; loadMode tells onTaskFinished whether
	 * to replace or append the loaded rows.
	 */
	private TaskListener loadListener = new TaskListenerAdapter() {
		@Override
		public String getName() {
			return "getWarnData";
		}
		/**
		 * 任务开始加载时,显示进度条
		 */
		@Override
		public void onTaskStarted(BaseTask task) {
			showProgress("数据加载中...");
		}
		/**
		 * 加载数据
		 */
		@Override
		public void onTaskFinished(BaseTask task, TaskResult result) {
			// On success with loadMode 0 both row lists are cleared first, so a refresh replaces
			// the rows; with loadMode 1 the new page is appended.
			if (result == TaskResult.OK) {
				//清空已加载的热点数据
				if (loadMode != 1) {
					loadedItems.clear();
					hotItems.clear();
				}
				onHotDataLoaded();
				dismissProgress();
			} else {
				String Msg = "";
				if (result == TaskResult.CANCELLED) {
					Msg = "服务端异常，请稍后再试！";
				} else {
					Msg = "获取失败，请重新获取！";
				}
				Toast.makeText(rootView.getContext(), Msg, Toast.LENGTH_SHORT).show();
				dismissProgress();
				// A failed next-page load undoes the page increment made in loadNextPage, so the
				// next tap asks for the same page again, and it puts back the button that
				// showLoadingFooter hid.
				if (loadMode == 1) {
					queryParams.setCurrentpage(queryParams.getCurrentpage() - 1);
					loadMoreButton.setVisibility(View.VISIBLE);
					footerProgress.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onTaskProgress(BaseTask task, Object values) {
		}
	};
	/**获取文字宽度*/
	private int textWidth(float textSize, String text) {
		// The result is the measured width plus one text size, used as padding. At size 20 a title
		// measuring 35 gives 55.
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		return (int) (paint.measureText(text) + textSize);
	}
	/**计算两天之间的时间间隔*/
	private long daysBetween(String date, String now) {
		// Returns the whole days from date to now in yyyyMMdd form, negative when now is earlier.
		// Integer division drops partial days, and a parse failure returns 0.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		try {
			java.util.Date date1 = sdf.parse(date);
			java.util.Date date2 = sdf.parse(now);
			long now1 = date2.getTime();
			long date3 = date1.getTime();
			// For example, two dates 45 days apart give 45 * 86,400,000 ms / 86,400,000 = 45.
			long kk = (now1 - date3) / (1000 * 3600 * 24);
			return kk;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**将字符串日期减少i天*/
	private static String shiftDate(String newestDate, int userTime) {

		// Returns the yyyyMMdd date userTime days before newestDate; Calendar handles month and
		// year borders. Any failure returns an empty string.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			Date date;
			date = sdf.parse(newestDate);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cal.add(Calendar.DATE, -userTime);
			Date m3 = cal.getTime();
			String userTime2 = sdf.format(m3);
			return userTime2;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Inserts newFun just before the first entry equal to existingFun, which moves that entry back
	 * one place, or appends it when no entry is equal; the same list is changed and returned.
	 */
	private static List<MainFunBean> insertBeforeFun(
			List<MainFunBean> originalList, MainFunBean existingFun,
			MainFunBean newFun) {
		if (originalList.contains(existingFun)) {
			int position = originalList.indexOf(existingFun);
			originalList.add(position, newFun);
		} else {
			originalList.add(newFun);
		}

		return originalList;
	}

	/**初始化类别容器*/
	private void setupTabs(String tabKey) {
		topScrollView = (HorizontalScrollView) rootView.findViewById(R.id.topScroll);
		topMidLayout = (LinearLayout) rootView.findViewById(R.id.topMidLinear);
		tabGroup = (RadioGroup) rootView.findViewById(R.id.main_radio);
		contentLayout = (LinearLayout) rootView.findViewById(R.id.contentLinearLayout1);
		contentLayout.setBackgroundResource(R.drawable.containbg);
		topMidLayout.setBackgroundColor(Color.WHITE);
		tabGroup.setVisibility(View.VISIBLE);
		// The views looked up above must be set before buildTabs, which adds its buttons to
		// tabGroup and its page to contentLayout.
		buildTabs(tabKey);
	}
	/**构建类别容器*/
	private void buildTabs(String tabKey) {
		topScrollView.setVisibility(View.VISIBLE);
		tabButtons.clear();
		List<CateInfoBean> cateInfos = filterCates(tabKey); // 加载数据
		RadioGroup.LayoutParams rp;
		//将所有的之前的类别菜单清除,包括菜单之间的分隔符
		tabGroup.removeAllViews();
		// Scrolls back to the start so the first new tab is in view after a rebuild.
		topScrollView.scrollTo(0, 0);

		String tabTitles[] = null;
		RadioButton selectedTab = null;
		if (cateInfos != null && cateInfos.size() > 0) {
			rp = new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.FILL_PARENT, 50);
			for (int i = 0; i < cateInfos.size(); i++) {
				//第一个参数:宽度,第二个参数:高度
				rp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT);
				rp.gravity = Gravity.CENTER;
				tabButton = new RadioButton(rootView.getContext());
				tabButtons.add(tabButton);
				float nowTextSize = 20;
				//测量文字宽度时字号不超过20,标题较短时在前后填充空格
				nowTextSize = tabButton.getTextSize() > nowTextSize ? nowTextSize : tabButton.getTextSize();
				// The measuring size is capped at 20. With size 20, a title whose width plus
				// padding is 60 or less (3 * 20) gets two spaces on each side, so short tabs are
				// not too narrow to tap.
				int tSize = textWidth(nowTextSize, cateInfos.get(i).getCate_Name().toString());
				tabButton.setText(cateInfos.get(i).getCate_Name());

				if (tSize <= nowTextSize * 3) {
					tabButton.setText("  " + cateInfos.get(i).getCate_Name() + "  ");
				}

				tabButton.setBackgroundResource(R.drawable.rtbtnselected2);
				tabButton.setBackgroundColor(rootView.getResources().getColor(R.color.beijin));
				// An empty BitmapDrawable hides the radio circle, so each tab shows only its text
				// and background.
				tabButton.setButtonDrawable(new BitmapDrawable((Bitmap) null));
				tabButton.setTextSize(14);
				// The category id is kept in the tag and read back by tabCheckListener to pick the
				// page.
				tabButton.setTag(cateInfos.get(i).getCate_Id());
				tabButton.setSingleLine();
				tabButton.setLayoutParams(rp);
				tabButton.setTextColor(Color.BLACK);
				tabButton.setGravity(Gravity.CENTER);

				tabGroup.addView(tabButton,new LinearLayout.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
								RadioGroup.LayoutParams.WRAP_CONTENT));
				// The listener is attached after addView, so adding the button fires no check
				// event; the first event comes from setChecked at the end.
				tabButton.setOnCheckedChangeListener(tabCheckListener);
				//在中间加一个图片分隔符
				if(cateInfos.size()-1>i){

					separatorImage = new ImageView(rootView.getContext());
					separatorImage.setPadding(5, 5, 5, 5);
					separatorImage.setImageResource(R.drawable.topmenud);

					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
							RadioGroup.LayoutParams.WRAP_CONTENT);
					lp.setMargins(5, 0, 5, 0);
					lp.gravity = Gravity.CENTER;
					tabGroup.addView(separatorImage, lp);
				}
				// Only the first tab keeps the selected background. The others are cleared here,
				// matching what the listener does for a tab that is not checked.
				if (i == 0) {
					selectedTab = tabButton;
				} else {
					tabButton.setBackgroundDrawable(null);
				}
			}

			tabTitles = new String[cateInfos.size()];
			for (int i = 0; i < cateInfos.size(); i++) {
				tabTitles[i] = cateInfos.get(i).getCate_Name();
			}

			// The first page is always the hot list, whatever the first tab's id is. The
			// setChecked call after it only styles the tab, because ignoreFirstCheck is still
			// true.
			View childView = createPageView(rootView.getContext(), 0);
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			contentLayout.addView(childView, lp1);
			selectedTab.setChecked(true);
		}
	}
	/**生成对应地区日报的日期列表(最多30天)*/
	private void loadDates(String reginId) {
		// Region "HNAC" builds no dates, so dateList is left as it was.
		if (!reginId.equals("HNAC")) {
			//把地区相关的日报单独提炼出来
			List tmpList = new ArrayList();
			for (int i = 0; i < reportList.size(); i++) {
				currentReport = reportList.get(i);
				// A report belongs to the region when the second "_" segment of its id matches.
				// With several matches, rptId, bumName and the two dates come from the last one.
				if (reginId.equals(extractRegionId(currentReport.getRpt_id()))) {
					rptId = currentReport.getRpt_id();
					bumName = (currentReport.getRpt_bum_name())==null?"":currentReport.getRpt_bum_name();
					tmpList.add(currentReport);
				}
			}

			if (tmpList != null && tmpList.size() > 0) {
				for (int i = 0; i < tmpList.size(); i++) {
					MainFunBean bean = (MainFunBean) tmpList.get(i);
					newestDate = bean.getNew_date();
					minDate = bean.getMin_date();
				}
			}
			if (newestDate != null && !"".equals(newestDate)) {
				dateList = new ArrayList<String>(); 
				// The arguments are in the order (newest, min), so the result is usually zero or
				// negative and only its absolute value is used.
				long long4 = daysBetween(newestDate, minDate); // 两天相减
				// Date count: a difference of 0 gives 1 date, 4 gives 5 dates, and 30 or more is
				// capped at 30.
				if (Math.abs(long4) == 0) { //只有一天的记录
					dayCount = 1;
				} else if (Math.abs(long4) < 30) { //小于30天的记录
					dayCount = Math.abs(long4) + 1;
				} else if (Math.abs(long4) > 30 || Math.abs(long4) == 30) {
					dayCount = 30;
				}
				// Dates count back from newestDate: index 0 is newestDate, index 1 is the day
				// before, and so on.
				for (int i = 0; i < dayCount; i++) {
					String ymTime = shiftDate(newestDate, i);
					dateList.add(ymTime);
				}

			} 
		}
	}
	/**将查询每页10条记录*/
	private void resetQuery() {
		firstPage = true;
		queryParams = new ItemHotDataBean();
		queryParams.setCurrentpage(1);
		queryParams.setPagesize(10);
		// The scroll target starts at one page of 10, the first row of the second page, which
		// showHotList selects after that page loads.
		scrollPosition = 10;
	}
	/**显示相应地区的日报信息(入参为地区id)*/
	private void showReports(String impl) {
		loadDates(impl);
		// Region "2000250" loads its dates but shows nothing here.
		if (!"2000250".equals(impl)) {
			if (dateList != null && dateList.size() > 0) {
				reportListView = new PullToRefreshListView(rootView.getContext());
				RibaoAdapter dataAdapter = new RibaoAdapter(rootView.getContext(), dateList, queryBean.getDimBean().getTitle(), impl, rptId, bumName, minDate);
				reportListView.setAdapter(dataAdapter);
				reportListView.setVisibility(View.VISIBLE);
				reportListView.setDividerHeight(2);
				reportListView.setSelector(rootView.getResources().getDrawable(R.drawable.scrollmenubg));
				reportListView.setFadingEdgeLength(0);
				showListInContainer();
			} else {
				showEmptyState();
			}
		}
	}

	/**根据地区id(此id是父id)来获取二级菜单中的所有子菜单*/
	private List<CateInfoBean> filterCates(String tabKey) {
		// Rebuilt on each call. A category is kept only when its parent id equals tabKey, keeping
		// cateList order, and an empty or null cateList gives an empty list.
		filteredCates = new ArrayList<CateInfoBean>(); //清空，重新获取
		subCateList = new ArrayList<CateInfoBean>();
		if (null != cateList && cateList.size() > 0) {
			for (int i = 0; i < cateList.size(); i++) {
				CateInfoBean bean = cateList.get(i);
				if (bean.getSuper_Cate_Id().equals(tabKey)) {
					filteredCates.add(bean);
				}
			}
		}
		return filteredCates;
	}
	/**
	 * 加载数据List的最后的一项(加载更多)
	 */
	private void addLoadMoreFooter() {
		// The footer holds a load-more button and a progress bar. showLoadingFooter and the task
		// callbacks switch between them, so both fields must be set here before a load is started.
		footerView = inflater.inflate(R.layout.moredata, null);
		loadMoreButton = (Button) footerView.findViewById(R.id.bt_load);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.pg);
		reportListView.addFooterView(footerView);
		reportListView.setFadingEdgeLength(0);
		loadMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showLoadingFooter();
				loadNextPage();
			}
		});
	}

	/**
	 * 解析获得对应地区服务器中的地区id 而非某地市日报的地市id
	 */
	private String extractRegionId(String rptID) {
		// Returns the second "_" segment: "A_B_C" gives "B". rptID must contain at least one
		// underscore, or the array index fails.
		return rptID.split("_")[1];
	}

	/**显示进度条画面（请求数据）*/
	/*
	 * ProgressBar相关的方法
	 */
	private void showLoadingFooter() {
		// Swaps the load-more button for the spinner while the next page is requested.
		footerProgress.setVisibility(View.VISIBLE);
		loadMoreButton.setVisibility(View.GONE);
	}

	/**
	 * Requests the next page only while fewer rows are loaded than the server's total. It sets
	 * loadMode to 1 so the listener appends the rows and, on failure, lowers the page number
	 * again.
	 */
	private void loadNextPage() {
		int currentLoadedCount = loadedItems.size();

		// For example, with 20 of 35 rows loaded the page goes from 2 to 3; with 35 of 35 nothing
		// is requested.
		if (currentLoadedCount < totalCount) {
			System.out.println("当前条数:" + currentLoadedCount + "   总条数" + totalCount);
			queryParams.setCurrentpage(queryParams.getCurrentpage() + 1);
			loadMode = 1;
			HotDataLoadTask task = new HotDataLoadTask();
			task.setListener(loadListener);
			task.execute(new TaskParams[]{new TaskParams()});
		}
	}
	/**
	 * 显示进度对话框
	 */
	private void showProgress(String loadingText) {
		// Only one loading dialog is shown at a time. A call while it is showing does nothing.
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(rootView.getContext());
		}
		// The dialog can be closed with the back key but not by touching outside it.
		if (!loadingDialog.isShowing()) {
			loadingDialog = ProgressDialog.show(rootView.getContext(), "",
					loadingText, true);
			loadingDialog.setCancelable(true);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
	}
 
	/** 
	 * 异步获取热点数据后刷新界面
	 */
	@SuppressWarnings("unchecked")
	private void onHotDataLoaded() {
		// Only code 0 is handled. Any other code leaves the current view as it is, and the caller
		// still closes the dialog.
		if (resultMsg.getCode() == 0) {
			ItemHotDataBean dataPacket = (ItemHotDataBean) resultMsg.getObj();  //数据主要集在此数据对象中
			if (dataPacket.getList().size() > 0) {
				ItemHotDataBean data = (ItemHotDataBean) dataPacket.getList().get(0);
				// The server's total count drives load-more: showHotList compares it with
				// loadedItems to decide whether the footer stays.
				totalCount = dataPacket.getTotalNum();
				loadedItems.addAll(dataPacket.getList());
				hotItems.addAll(dataPacket.getHotlist());
				// A new list view is built on every successful load, including next pages, and is
				// given the same adapter data lists.
				reportListView = new PullToRefreshListView(rootView.getContext());
				reportListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// A refresh goes back to page 1 with loadMode 0, so onTaskFinished clears
						// both row lists before the new page arrives.
						int currentLoadedCount = loadedItems.size();
						System.out.println("当前条数:" + currentLoadedCount);
						firstPage = true;
						queryParams = new ItemHotDataBean();
						queryParams.setCurrentpage(1);
						queryParams.setPagesize(10);
						loadMode = 0;
						HotDataLoadTask task = new HotDataLoadTask();
						task.setListener(loadListener);
						task.execute(new TaskParams[]{new TaskParams()});
						reportListView.resetHeader();
					}
					
					@Override
					public void onLoadMore() {
						showLoadingFooter();
						loadNextPage();
						
					}
				});
				// A cache colour hint of 0 avoids a solid background flash while the list scrolls.
				reportListView.setCacheColorHint(0);
				addLoadMoreFooter();
				hotAdapter = new HotNewsAdapter(rootView.getContext(),loadedItems, hotItems, reportListView);
				reportListView.setAdapter(hotAdapter);
				reportListView.setVisibility(View.VISIBLE);
				reportListView.setDividerHeight(2);
				reportListView.setDivider(rootView.getResources().getDrawable(R.drawable.kx_line));
				reportListView.setFadingEdgeLength(0);
				showHotList();
			} else {
				showEmptyState();
			}
		}
	}

	/**
	 * Appends each entry of the shared main function list whose rpt_type is 9 to reportList.
	 * Nothing clears reportList first, so each call appends again.
	 */
	private void collectReports() {
		List tmpList = AppConstants.mainFunList;
		System.out.println("tmpList.....长度" + tmpList.size());
		if (tmpList != null && tmpList.size() > 0) {
			for (int i = 0; i < tmpList.size(); i++) {
				// String.valueOf makes the check work whatever type getRpt_type returns.
				if ("9".equals(String.valueOf(((MainFunBean) tmpList.get(i)).getRpt_type()))) {
					System.out.println(tmpList.get(i));
					((List) reportList).add(tmpList.get(i));
				}
			}
		}
	}

	/**
	 * Adds each collected report to gridList before anchorFun, or at the end when anchorFun is not
	 * in the list, keeping their order.
	 */
	private void addReportsToGrid() {
		if (reportList != null && reportList.size() > 0) {
			for (int i = 0; i < reportList.size(); i++) {
				MainFunBean fun = (MainFunBean) reportList.get(i);
				insertBeforeFun(gridList, anchorFun, fun);
			}
		}
	}
	/**一级菜单显示*/
	private void showGrid() {
		// The grid is filled from reportList only while gridList is still empty, so later calls
		// reuse the grid entries already built.
		collectReports();
		mainFunList = copyReportList(); //主功能列表

		if (gridList.size() == 0) {
			addReportsToGrid();
		}

		if (gridList != null && gridList.size() > 0) {
			reportGrid = new GridView(rootView.getContext());
			reportGrid.setVisibility(View.VISIBLE);
			// Three stretched columns with a width of 90 and 10 of spacing between columns.
			reportGrid.setColumnWidth(90);
			reportGrid.setHorizontalSpacing(10);
			reportGrid.setVerticalSpacing(7);
			reportGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			// 每行显示3列
			reportGrid.setNumColumns(3);
			reportGrid.setGravity(Gravity.CENTER);
			reportGrid.setBackgroundColor(Color.WHITE);
			reportGrid.setPadding(0, 15, 0, 15);
			gridAdapter = new ReportGridAdapter(rootView.getContext(), gridList);
			reportGrid.setAdapter(gridAdapter);
			showGridInContainer();
		} else {
			showEmptyState();
		}
	}

	/**
	 * Returns a new list holding the same report objects as reportList and also stores it in
	 * gridItems.
	 */
	private List<MainFunBean> copyReportList() {
		gridItems = new ArrayList<MainFunBean>();

		if (reportList != null && reportList.size() > 0) {
			for (int i = 0; i < reportList.size(); i++) {
				MainFunBean fun = (MainFunBean) reportList.get(i);
				gridItems.add(fun);
			}
		}

		return gridItems;
	}

	/**
	 * Replaces whatever the grid container holds, including a date list, with the report grid.
	 */
	private void showGridInContainer() {
		if (reportGrid != null) {
			gridContainer.removeAllViews();
			gridContainer.setVisibility(View.VISIBLE);
			gridContainer.setBackgroundResource(R.drawable.containbg);
			gridContainer.addView(reportGrid, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
		}
	}
	/**将日报列表显示在布局中*/
	private void showListInContainer() {
		// Puts the header above the date list. Its "choose" text goes back to the grid in the same
		// container.
		gridContainer.setBackgroundColor(Color.WHITE);
		if (reportListView != null) {
			gridContainer.removeAllViews();// 清空布局
			gridContainer.setVisibility(View.VISIBLE);// 设置显示
			gridContainer.setBackgroundColor(Color.WHITE);// 设置背景
			headView = (RelativeLayout) inflater.inflate(R.layout.ribaohead,null);
			gridContainer.addView(headView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			nameView = (TextView) headView.findViewById(R.id.ribao_name);
			chooseView = (TextView) headView.findViewById(R.id.ribao_choose);

			chooseView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//重新显示地市列表
					showGrid();
				}
			});
			// The header reads area-report, for example "当前区域-" followed by the report name set
			// when a grid item was clicked.
			nameView.setText(currentAreaName + "-" + reportName);
			gridContainer.addView(reportListView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
		}
	}
	/**显示空状态*/
	private void showEmptyState() {
		showMessageDialog();
	}
	/**监控数据为空时显示的弹出对话框*/
	private void showMessageDialog() {
		// The message depends on tabKey: "11" and "13" give a "being built" notice, "12" a "not
		// connected" notice that substitutes an empty string for a missing report name, and any
		// other value a "no data yet" notice.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(rootView.getContext(), R.style.AlertDialogCustom));
		builder.setTitle("提示信息");
		String msg = "";
		if (tabKey.equals("11")) {
			msg = currentAreaName + " 正在建设中,敬请关注!";
		} else if (tabKey.equals("12")) {
			msg = currentAreaName + "-" + TextUtil.nullToDefault(reportName, "") + "对应的数据未接入省公司平台!";
		} else if (tabKey.equals("13")) {
			msg = reportName + " 正在建设中,敬请关注!";
		} else {
			msg = "对应的数据尚未生成!";
		}
		builder.setMessage(msg);

		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	/** 将热点新闻显示在列表容器中*/
	private void showHotList() {
		if (reportListView != null) {
			// The first page only decides whether the footer stays. It is removed when every row
			// is already loaded or the total is 0.
			if (firstPage) {
				firstPage = false;
				if (loadedItems.size() == totalCount || totalCount == 0) {// 当没有更多的数据
					reportListView.removeFooterView(footerView);
					loadMoreButton.setVisibility(View.INVISIBLE);
				} else {
					loadMoreButton.setVisibility(View.VISIBLE);// 只有在有数据装载情况下才显示
					footerProgress.setVisibility(View.GONE);
				}
			} else {
				// For a next page the adapter is refreshed and the list jumps to scrollPosition.
				// With a page size of 10, page 2 lands on row 10, then the target becomes 20 for
				// page 3.
				hotAdapter.notifyDataSetChanged();
				reportListView.setSelection(scrollPosition);
				scrollPosition = scrollPosition + pageSize;

				if (loadedItems.size() == totalCount || totalCount == 0) {
					reportListView.setSelection(scrollPosition);
					loadMoreButton.setVisibility(View.INVISIBLE);
				} else {
					// 查看更多界面显示
					loadMoreButton.setVisibility(View.VISIBLE);
					footerProgress.setVisibility(View.GONE);
				}
			}
		}
		// The list is always moved into listContainer, the container most recently built by
		// createPageView.
		listContainer.removeAllViews();
		listContainer.setVisibility(View.VISIBLE);
		listContainer.setBackgroundColor(Color.WHITE);
		listContainer.addView(reportListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}
	/**
	 * Initialize the list, loading data if no data is present.
	 */
	private void initListOrLoad() {
		// With no rows loaded a fetch starts and the list appears when it finishes. Otherwise the
		// list is rebuilt at once from the rows kept in memory.
		if (loadedItems.size() <= 0) {
			// 第一次加载的时候
			HotDataLoadTask task = new HotDataLoadTask();
			task.setListener(loadListener);
			task.execute(new TaskParams[]{new TaskParams()});
		} else if (loadedItems.size() > 0) {
			reportListView = new PullToRefreshListView(rootView.getContext());
			reportListView.setCacheColorHint(0);
			addLoadMoreFooter();
			hotAdapter = new HotNewsAdapter(rootView.getContext(), loadedItems,hotItems, reportListView);
			reportListView.setAdapter(hotAdapter);
			reportListView.setVisibility(View.VISIBLE);
			reportListView.setDividerHeight(2);
			reportListView.setDivider(rootView.getResources().getDrawable(R.drawable.kx_line));// 设置分割线
			reportListView.setFadingEdgeLength(0);
			showHotList();
		}
	}
	/**构建页*/
	public View createPageView(Context theActivity, int index) {
		// Index 0 builds the hot-list page and index 1 the grid page; any other index returns
		// null. The container field is set before loading, because the load methods add their
		// views into that field.
		LinearLayout pageView = null;
		if (index == 0) {
			listContainer = new LinearLayout(theActivity);
			pageView = listContainer; 
		} else if (index == 1) {
			gridContainer = new LinearLayout(theActivity);
			pageView = gridContainer;  
		} else {
			return null;
		}
		pageView.setOrientation(LinearLayout.VERTICAL);
		pageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		// For index 0 the load may finish after the page is returned; the task then fills the same
		// listContainer.
		if (index == 0) {
			initListOrLoad();
		} else if (index == 1) {
			showGrid();
		}
		return pageView;
	}
	/**
	 * 关闭进度对话框
	 */
	public void dismissProgress() {
		// Safe to call when no dialog was ever shown; it only dismisses a dialog that is showing.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	/* Interface method */
	@Override
	public void onCategorySwitch(int dir) {
		RadioButton target = null;
		// A positive direction selects the first tab and a negative one the second; an already
		// checked target or a direction of 0 does nothing. At least two tabs are needed for a
		// negative direction.
		if (dir > 0 && !tabButtons.get(0).isChecked()) {
			target = tabButtons.get(0);
		} 
		else if (dir < 0 && !tabButtons.get(1).isChecked()) {
			target = tabButtons.get(1);
		} else {
			return;
		}
		target.setChecked(true);
	}
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflater is kept because the footer and the list header are inflated later from it.
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.kuaixun, null);
		tabKey = "11";
		cateList = AppConstants.cateInfoList;
		loadMode = 0;
		// Paging must be reset before setupTabs, because building the tabs starts the first
		// hot-news request with queryParams.
		resetQuery();
		setupTabs(tabKey);
		return rootView;
	}
	/**
	 * Runs one hot-news query in the background and puts the reply in resultMsg. The listener's
	 * onTaskFinished reads it on the main thread, so it must be set before the task finishes.
	 */
	private class HotDataLoadTask extends BaseTask {
		private String loadingText = "数据加载中...";
		@Override
		protected TaskResult runInBackground(TaskParams... params) {
			TaskParams param = params[0];
			try {
				// queryParams is read when the task runs, so the page number must be changed
				// before execute is called.
				resultMsg = hotService.queryHotInfo(queryParams);
			} catch (Exception e) {
				// Any exception becomes FAILED, which the listener reports with the "retry"
				// message; only CANCELLED gives the server-error message.
				return TaskResult.FAILED;
			}
			return TaskResult.OK;
		}

		@Override
		protected void onResult(TaskResult result) {
			super.onResult(result);
		}

		@Override
		protected void onPostExecute(Object arg0) {
			// The background result is passed on through BaseTask's onResult.
			onResult((TaskResult) arg0);
		}
	}

	/**
	 * grid列表的数据适配器
	 */
	private class ReportGridAdapter extends BaseAdapter {
		/**
		 * items is the grid's list itself, not a copy, so changes to gridList show after the grid
		 * is refreshed.
		 */
		private Context context;
		private List<MainFunBean> items;

		public ReportGridAdapter(Context context, List<MainFunBean> items) {
			this.context = context;
			this.items = items;
		}

		/**将Bitmap以PNG格式保存到本地并放入缓存*/
		private void saveBitmap(Bitmap bitmap, String url) {
			// The file name is the MD5 of the URL, while the memory cache is keyed by the URL
			// itself; both lookups in getView use the same pair.
			String md5Url = Md5Util.md5(url);
			File file = FileCache.getStorageFile(md5Url);
			FileOutputStream fos = null;
			try {
				file.createNewFile();
				fos = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				// imageCache is static and used from both the UI thread and the download thread,
				// so every access locks on it.
				synchronized (imageCache) {
					imageCache.put(url, bitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (fos != null) {
						fos.flush();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		/** 绑定点击事件*/
		private void bindClickListener(LinearLayout layout, final MainFunBean bean) {
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The province-wide report ("全省") opens a separate activity with the region
					// id; any other report shows its date list inside this fragment.
					if (bean.getRpt_name().equals("全省")) {
						Intent intent = new Intent(rootView.getContext(),DailyMmsActivity.class);
						intent.putExtra("reginId", extractRegionId(bean.getRpt_id()));// 获取ID，id用于对应不同的日报列表
						// The time extra is sent as a null string.
						intent.putExtra("nowTime", (String) null);
						startActivity(intent);
					} else {
						reportName = bean.getRpt_name();
						showReports(extractRegionId(bean.getRpt_id()));
					}
				}
			});
		}
		/**读取本地存储的图片文件,不存在时从网络下载*/
		class ImageLoadTask extends AsyncTask {
			/**
			 * The view and the tag it had when the task was made are kept, so the result can be
			 * checked against a recycled view.
			 */
			private View itemView;
			private Object itemTag;
			ImageLoadTask(View itemView) {
				this.itemView = itemView;
				this.itemTag = itemView.getTag();
			}
			protected Bitmap decodeImage(String... imgURL) {
				InputStream is = null;
				Bitmap bitmap = null;
				try {
					File file = FileCache.getStorageFile(Md5Util.md5(imgURL[0]));
					// A file that is already saved is decoded and cached without a download.
					if (file.exists()) {
						bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
						synchronized (imageCache) {
							imageCache.put(imgURL[0], bitmap);
						}
						return bitmap;
					}
					// The download is decoded directly from the stream and is saved to disk and
					// memory only when decoding gives a bitmap.
					URL imageURL = new URL(imgURL[0]);
					URLConnection conn = imageURL.openConnection();
					conn.connect();
					is = conn.getInputStream();
					bitmap = BitmapFactory.decodeStream(is);
					if (bitmap != null) {
						saveBitmap(bitmap, imgURL[0]);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (is != null) {
							is.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				return bitmap;
			}
			protected void showImage(Bitmap bitmap) {
				// If the view was reused for another grid position, its tag has changed and the
				// late bitmap is dropped, so no cell shows another cell's icon.
				if (itemTag != null && itemTag.equals(itemView.getTag())) {
					showBitmap(itemView, bitmap);
				}
			}

			@Override
			protected Object doInBackground(Object[] params) {
				return decodeImage((String[]) params);
			}

			@Override
			protected void onPostExecute(Object result) {// 在底层执行完doInBackground获得的返回值传递到onPostExecute方法中
				showImage((Bitmap) result);
			}
		}
		/**显示bitmap位图*/
		public void showBitmap(View childView, Bitmap bitmap) {
			ImageView imageV = (ImageView) childView.findViewById(R.id.img_ribao);
			if (bitmap != null) {
				imageV.setImageBitmap(bitmap);
			}
		}
		@Override
		public int getCount() {
			return items.size();
		}
		@Override
		public Object getItem(int i) {
			// An index past the end returns null instead of throwing.
			if (i >= getCount()) {
				return null;
			}

			return items.get(i);
		}
		@Override
		public long getItemId(int i) {
			return i;
		}
		@Override
		public View getView(int position, View converView, ViewGroup parent) {
			View v = converView;
			// Recycled views are reused; only a missing view is inflated.
			if (v == null) {
				LayoutInflater localInflater = LayoutInflater.from(context);
				v = localInflater.inflate(R.layout.grideview005, null);
			}
			LinearLayout mainFunLl = (LinearLayout) v.findViewById(R.id.pl_list_tyle);
			// The position tag is what ImageLoadTask compares against to detect a recycled view.
			v.setTag(Integer.valueOf(position));
			MainFunBean fun = items.get(position);
			TextView funName = (TextView) v.findViewById(R.id.ribao_name);   //当前的名字
			ImageView iconView = (ImageView) v.findViewById(R.id.img_ribao);
			funName.setText(fun.getRpt_name());
			String imgURL = fun.getImg_path();                               //获取图片的路径和名称
			// 判断内存是否有图片
			Bitmap bitmap;
			// Lookup order is memory, then the saved file, then the built-in placeholder image.
			synchronized (imageCache) {
				bitmap = imageCache.get(imgURL);
			}
			//判断本地是否存在图片
			if (bitmap == null) { 
				File file = FileCache.getStorageFile(Md5Util.md5(imgURL));
				if (file.exists()) {
					bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
					synchronized (imageCache) {
						imageCache.put(imgURL, bitmap);
					}
				} else {
					bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.img_mr);
				}
				// Any memory miss starts a background load, even when the file was just decoded
				// above; that task decodes the file again or downloads the image.
				new ImageLoadTask(v).execute(new String[]{imgURL});
			}
			iconView.setImageBitmap(bitmap);
			// 设置布局
			bindClickListener(mainFunLl, fun);
			return v;
		}
	}
}
