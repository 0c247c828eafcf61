/*
 * Hosts a tabbed screen: a ViewPager of button rows built by StudentTabController from the tab
 * titles, above a container showing child activities started through the LocalActivityManager.
 * onCreate wires the views first, then setupTabs builds the pages, sets the header from the
 * operator's region and starts CauPlanActivity as the first shown tab. For operators in region
 * "HNAC" the header is clickable and offers changeArea, which updates the shared area in
 * AppConstants and broadcasts it. onCreate finally records an access log entry on a background
 * thread.
 */
package com.nl.bmmc.activity.student;

import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.base.utils.store.IDataStore;
import com.nl.bistore.bmmc.interfaces.ILogService;
import com.nl.bistore.bmmc.pojo.FaLogInfo;
import com.nl.bistore.bmmc.pojo.LogBean;
import com.nl.bmmc.core.RecordInfo;
import com.nl.bmmc.core.SessionManager;
import com.nl.bmmc.util.AppConstants;
import com.nl.bmmc.util.AppState;
import com.nl.bmmc.util.NetUtil;
import com.nl.bmmc.util.PrefDataStore;
import com.xdl.bmmc.hn.activity.R;

import java.util.ArrayList;

public class StudentMain extends TabActivity {

	
	public static String selectedArea = "";

	private ImageView toRightButton, toLeftButton;

	/**
	 * Each inner array becomes one pager page; with one row of five titles pageViews holds a
	 * single page, so the next button stays hidden.
	 */
	private String[][] tabs = new String[][] {
			{ "开学计划", "迎新日报", "市场分析", "迎新花絮", "竞争舆情" } };

	/**
	 * Index of the page the pager shows; the arrow listeners step it and onPageSelected() resets
	 * it.
	 */
	private int currentPage = 0;
	private ArrayList<View> pageViews = null;

	private ViewPager viewPager = null;
	private ImageView prevButton = null;
	private ImageView nextButton = null;
	private TextView headText = null;
	private ViewGroup container;

	private LocalActivityManager localActivityManager = null;

	/**
	 * Codes not listed map to the same whole-province label as "HNAC". A null code throws
	 * NullPointerException.
	 */
	private String regionName(String code){
		if (!code.equals("HNAC")) {
			if (code.equals("HNSY")) {
				return "三亚";
			} else if (code.equals("HNTC")) {
				return "屯昌";
			} else if (code.equals("HNTZ")) {
				return "五指山";
			} else if (code.equals("HNWC")) {
				return "文昌";
			} else if (code.equals("HNWN")) {
				return "万宁";
			} else if (code.equals("HNBS")) {
				return "白沙";
			} else if (code.equals("HNBT")) {
				return "保亭";
			} else if (code.equals("HNCJ")) {
				return "昌江";
			} else if (code.equals("HNCM")) {
				return "澄迈";
			} else if (code.equals("HNDA")) {
				return "定安";
			} else if (code.equals("HNDF")) {
				return "东方";
			} else if (code.equals("HNDZ")) {
				return "儋州";
			} else if (code.equals("HNHK")) {
				return "海口";
			} else if (code.equals("HNLD")) {
				return "乐东";
			} else if (code.equals("HNLG")) {
				return "临高";
			} else if (code.equals("HNLS")) {
				return "陵水";
			} else if (code.equals("HNQH")) {
				return "琼海";
			} else if (code.equals("HNQZ")) {
				return "琼中";
			}else{
				return "全省";
			}
		}else{
			return "全省";
		}
	}
	private void initViews() {
		headText = (TextView) findViewById(R.id.headText);
		prevButton = (ImageView) findViewById(R.id.ivPreviousButton);
		nextButton = (ImageView) findViewById(R.id.ivNextButton);

		toRightButton = (ImageView) findViewById(R.id.to_right);
		toLeftButton = (ImageView) findViewById(R.id.to_left);

		prevButton.setOnClickListener(new PrevClickListener());
		nextButton.setOnClickListener(new NextClickListener());

		viewPager = (ViewPager) findViewById(R.id.slideMenu);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		container = (ViewGroup) findViewById(R.id.myactivitygroup_view);
	}

	private IDataStore<RecordInfo> dataStore = null;

	/**
	 * Needs initViews() to have run first, since it uses headText, the buttons, viewPager and
	 * container.
	 */
	private void setupTabs() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Screen width in pixels, passed to createButtonRow() to size each row.
		int width = metrics.widthPixels;
		pageViews = new ArrayList<View>();

		localActivityManager = getLocalActivityManager();

		StudentTabController tab = new StudentTabController(this,
				localActivityManager);
		for (int i = 0; i < tabs.length; i++) {
			pageViews.add(tab.createButtonRow(tabs[i], width));
		}
		// Set once the pages exist: ViewPager.setAdapter reads getCount() at once.
		viewPager.setAdapter(new TabPagerAdapter());

		if (pageViews.size() > 1) {
			nextButton.setVisibility(View.VISIBLE);
		}
		// Seeds the shared AppConstants area and name from the operator's region; changeArea()
		// later overwrites both.
		AppConstants.areaCode = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperRegionCode();
		AppConstants.provinceName = regionName(AppConstants.areaCode);

		/**如果是省公司的帐号，设地市为全省，并可修改为地市**/
		if ("HNAC".equals(SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperRegionCode())) {
			headText.setClickable(true);
			headText.setText("高校迎新-"+ AppConstants.provinceName + "▼");
		} else {
			headText.setClickable(false);
			headText.setText("高校迎新-"+ AppConstants.provinceName);
		}
		

		// Both edge arrows are hidden whatever the page count.
		toLeftButton.setVisibility(View.GONE);
		toRightButton.setVisibility(View.GONE);

		Intent intent;

		// The first tab is started here directly. selectedArea must match its title, because
		// changeArea() and the tab receivers pick by it; StudentTabController sets it on each tap.
		container.removeAllViews();
		intent = new Intent(this, CauPlanActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		String TAB_ID = "SubBActivity";
		Window win = localActivityManager.startActivity(TAB_ID, intent);
		// The child window's decor view goes into container, so the started activity renders
		// inside this screen.
		View wView = win.getDecorView();
		container.addView(wView);
		AppConstants.selectedArea = "开学计划";
		// 取得LinearLayout的LayoutParams
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) wView
				.getLayoutParams();

		// 这里填入自己想要的参数
		params.width = LinearLayout.LayoutParams.FILL_PARENT;
		// FILL_PARENT in both directions makes the child view take the whole container.
		params.height = LinearLayout.LayoutParams.FILL_PARENT;

		wView.setLayoutParams(params);
	}

	/**
	 * Serves the prebuilt views in pageViews; each view is its own key, which is why
	 * isViewFromObject compares identity.
	 */
	private class TabPagerAdapter extends PagerAdapter {
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public Object instantiateItem(View view, int position) {
			((ViewPager) view).addView(pageViews.get(position));
			return pageViews.get(position);
		}

		/**
		 * Removes the view from the pager only; it stays in pageViews and is added again when its
		 * page returns.
		 */
		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView(pageViews.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
			// 表示将状态信息恢复到ViewPager中
		}

		/**
		 * Returning null saves no pager state, so the shown page is not restored.
		 */
		@Override
		public Parcelable saveState() {
			// 保存ViewPager的状态信息
			return null;
		}

	}

	/**
	 * currentPage is not range-checked here. onPageSelected(int) shows this button only when a page
	 * exists before the current one, and it resets currentPage to the shown position.
	 */
	private class PrevClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			currentPage--;
			viewPager.setCurrentItem(currentPage);
		}
	}

	private class NextClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Like the previous button, relies on onPageSelected() hiding this button on the last
			// page.
			currentPage++;
			viewPager.setCurrentItem(currentPage);
		}
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// len is the last page index. With five pages len is 4: position 0 shows only next,
			// position 4 only previous, 1 to 3 both; with one page both are hidden.
			int len = pageViews.size() - 1;
			currentPage = position;
			if (position >= 0 && position < len) {
				nextButton.setVisibility(View.VISIBLE);
			} else {
				nextButton.setVisibility(View.GONE);
			}
			if (position > 0 && position <= len) {
				prevButton.setVisibility(View.VISIBLE);
			} else {
				prevButton.setVisibility(View.GONE);
			}
		}
	}

	public void changeArea(View view) {

		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,
				R.style.AlertDialogCustom));

		builder.setItems(AppConstants.regionNames,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog1, int which) {
						// The header depends on the tab in AppConstants.selectedArea: three tabs
						// show the picked region, three others the bare title, and any other value
						// leaves it unchanged.
						if ("开学计划".equals(AppConstants.selectedArea)
								|| "竞争舆情".equals(AppConstants.selectedArea) || "迎新花絮".equals(AppConstants.selectedArea)) {
							headText.setText("高校迎新-"
									+ AppConstants.regionNames[which] + "▼");
						} else if ("迎新日报".equals(AppConstants.selectedArea)
								|| "终端销售".equals(AppConstants.selectedArea)
								|| "市场分析".equals(AppConstants.selectedArea)) {
							headText.setText("高校迎新");
						}
						// regionCodes and regionNames are read at the same index, so both arrays
						// must keep the same length and order.
						AppConstants.areaCode = AppConstants.regionCodes[which];
						AppConstants.provinceName = AppConstants.regionNames[which];

						Intent itent = new Intent();
						// Receivers registered for this action get the new area code under the
						// extra "area".
						itent.setAction("com.nl.bmmc.activity.student");
						itent.putExtra("area", AppConstants.areaCode);
						sendBroadcast(itent);

					}

				});

		builder.setTitle("请选择");
		final AlertDialog dialog = builder.create();
		dialog.setButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog1, int which) {
				dialog.dismiss();
			}

		});
		dialog.show();
		// Sized after show(), once the dialog window exists, to 80% of the stored screen size; 720
		// by 1280 gives 576 by 1024.
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		layoutParams.width = (int) (AppState.screenWidth * 0.8);
		layoutParams.height = (int) (AppState.screenHeight * 0.8);
		dialog.getWindow().setAttributes(layoutParams);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.maingrid);

		initViews();
		setupTabs();

		// Created before logAccess(), whose thread reads from it.
		if (dataStore == null) {
			dataStore = new PrefDataStore<RecordInfo>(this);
		}

		logAccess();

	}

	private void logAccess() {
		new Thread() {
			@Override
			public void run() {
				try {
					ILogService logService = (ILogService) HttpClassFactory
							.getInstance().getServiceClass(ILogService.class);
					LogBean logBean = new LogBean();

					// If the stored record can't be read, recordInfo stays null, getOwner()
					// throws, and the catch only prints the trace, so no log entry is sent.
					RetMsg<RecordInfo> retMsg = dataStore
							.readData("USER_INFO_TMP7");
					RecordInfo recordInfo = null;
					if (retMsg != null && retMsg.getCode() == 0) {
						recordInfo = retMsg.getObj();
					}

					FaLogInfo faLogInfo = new FaLogInfo();
					// The stored record's owner and time fill the user and session fields; the
					// operator id comes from the login request held in AppState.
					faLogInfo.setUserName(recordInfo.getOwner());
					faLogInfo.setOperName(AppState.loginRequest
							.getOperatorInfo().getOperID());
					faLogInfo.setSessionId(recordInfo.getTime());
					faLogInfo.setLocal_ip(NetUtil.getLocalIp(StudentMain.this));
					faLogInfo.setLocal_port("");
					faLogInfo.setOper_desc("高校迎新模块");
					faLogInfo.setOper_result("0");
					logBean.setFaLogInfo(faLogInfo);

					logBean.setFunName("高校迎新模块");
					logBean.setFunID("student");
					logBean.setLogType("2");
					logBean.setState("1");
					logBean.setStateDesc("高校迎新模块");
					logBean.setCurrentInfo(AppState.currentInfo);

					// A remote call, hence the worker thread; any failure is caught and only
					// printed.
					logService.logSave(logBean);

				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
}
