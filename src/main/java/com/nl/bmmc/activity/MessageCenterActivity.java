/*
 * Hosts four notice tabs and lets the user move between them by tapping or by a horizontal fling.
 * Each tab is a MessTypeActivity started with its own p_type extra. onCreate looks up the header
 * buttons, picks the starting tab from the incoming p_type, wires the back button, then builds the
 * tabs, passing the clear button to the tab activities through a static field. The tab-change
 * listener keeps currentTab and selectedIndex equal, so flings step from whichever tab is shown.
 * styleTabIcons redraws the tab backgrounds after each change.
 */
package com.nl.bmmc.activity;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.IMessageCenterService;
import com.nl.bistore.bmmc.pojo.MessageCenterBean;
import com.xdl.bmmc.hn.activity.R;

/**
 * 
 * 信息中心
 * 
 */
public class MessageCenterActivity extends TabActivity {

	public Button clearButton;// 清空按钮
	public Button returnButton;// 返回按钮

	String pType = "";// 保存选中的Tab

	private TabHost tabHost;
	// 当前tab
	int currentTab = 0;
	private TabWidget tabWidget;

	private IMessageCenterService messageService = (IMessageCenterService) HttpClassFactory
			.getInstance().getServiceClass(IMessageCenterService.class);
	RetMsg<MessageCenterBean> messageResult = null;

	// 创建手势识别类
	private GestureDetector gestureDetector;
	int selectedIndex = 0;
	/**
	 * Must match the number of tabs added in initTabs; onFling wraps between index 0 and tabCount
	 * - 1.
	 */
	private static int tabCount = 4;// tab个数

	GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				// 判断是否在同一行内
				if (Math.abs(e1.getY() - e2.getY()) > 250) {
					return false;
				}

				// A leftward fling of over 120 px at more than 200 px/s moves to the next tab,
				// wrapping from the last tab back to 0. Example: on tab 3 it goes to tab 0.
				if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {
					Log.i("test", "right");
					if (selectedIndex == tabCount - 1) {
						selectedIndex = 0;
					} else {
						selectedIndex++;
					}

					tabHost.setCurrentTab(selectedIndex);

				} else if (e2.getX() - e1.getX() > 120
						&& Math.abs(velocityX) > 200) {

					// The mirrored rightward fling moves back one tab, wrapping from tab 0 to tab
					// 3.
					if (selectedIndex == 0) {
						selectedIndex = tabCount - 1;
					} else {
						selectedIndex--;
					}
					tabHost.setCurrentTab(selectedIndex);

				}
			} catch (Exception e) {

			}
			// Always false, so the fling is never reported as consumed.
			return false;
		}
	};

	/**
	 * 样式化TabIcon
	 * 
	 * @param tabHost
	 *            tabHost对象
	 */
	private void styleTabIcons(TabHost tabHost) {
		// The selected tab gets its plain drawable and every other tab its _press drawable; only
		// indices 0 to 3 are styled. For index 0, the first assignment is replaced at once by the
		// choice that follows it.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {

			View view = tabHost.getTabWidget().getChildAt(i);

			if (i == 0) {
				view.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.top_day));
				view.setBackgroundDrawable(getResources().getDrawable(
						tabHost.getCurrentTab() == i ? R.drawable.top_day
								: R.drawable.top_day_press));
			}
			if (i == 1) {
				view.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.top_week_press));
				if (tabHost.getCurrentTab() == i) {
					view.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.top_week));
				}
			}
			if (i == 2) {
				view.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.top_month_press));
				if (tabHost.getCurrentTab() == i) {
					view.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.top_month));
				}
			}
			if (i == 3) {
				view.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.top_year_press));
				if (tabHost.getCurrentTab() == i) {
					view.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.top_year));
				}
			}
		}
	}

	@SuppressLint("NewApi")
	private void initTabs() {
		// tabHost 初始化
		tabHost = getTabHost();
		tabHost.setup();

		Intent intent = new Intent(this, MessTypeActivity.class);
		// Must be set before any tab activity reaches onResume, which binds a listener to this
		// button, and it needs initViews to have run first.
		MessTypeActivity.clearButton = clearButton;
		
		Bundle bundle  = new Bundle();
		// Tab tags 0 to 3 map to p_type 2, 4, 1 and 3, and readPType uses the same mapping in
		// reverse. Each setContent gets a copy of the intent, so later putString calls on the
		// shared bundle do not change tabs already added.
		bundle.putString("p_type", "2");
		intent.putExtras(bundle);
		// 加载一般通知
		tabHost.addTab(tabHost.newTabSpec("0").setIndicator("一般通知")
				.setContent(new Intent(intent)));

		bundle.putString("p_type", "4");
		intent.putExtras(bundle);
		// 加载预警通知
		tabHost.addTab(tabHost.newTabSpec("1").setIndicator("预警通知")
				.setContent(new Intent(intent)));

		bundle.putString("p_type", "1");
		intent.putExtras(bundle);
		// 加载好友通知
		tabHost.addTab(tabHost.newTabSpec("2").setIndicator("好友通知")
				.setContent(new Intent(intent)));

		bundle.putString("p_type", "3");
		intent.putExtras(bundle);
		// 加载工作通知
		tabHost.addTab(tabHost.newTabSpec("3").setIndicator("工作通知")
				.setContent(new Intent(intent)));

		tabHost.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.main_c));
		// currentTab comes from readPType, which must run first; with no matching p_type it stays
		// 0.
		tabHost.setCurrentTab(currentTab);
		styleTabIcons(tabHost);

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Tab tags are the strings 0 to 3, so they parse straight to the tab index.
				// selectedIndex follows, so the next fling starts from this tab.
				currentTab = Integer.parseInt(tabId);
				selectedIndex = currentTab;
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				styleTabIcons(tabHost);
			}
		});

		// 加载widet
		tabWidget = getTabWidget();
		tabWidget.setPadding(0, 0, 0, 0);
		tabWidget.setStripEnabled(false);
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			// Example: at density 1.5 each tab is 60 px tall and 75 px wide.
			tabWidget.getChildAt(i).getLayoutParams().height = dpToPx(
					MessageCenterActivity.this, (float) 40);
			tabWidget.getChildAt(i).getLayoutParams().width = dpToPx(
					MessageCenterActivity.this, (float) 50);
			TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(
					android.R.id.title);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv
					.getLayoutParams();
			// Clears the bottom alignment and centres the title text within the tab.
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			tv.setTextSize(14);
			tv.setTextColor(Color.WHITE);
		}
	}

	private void initViews() {
		clearButton = (Button) findViewById(R.id.clearBtn);
		returnButton = (Button) findViewById(R.id.return_messcenter);

	}

	/**
	 * 添加点击事件
	 */
	private void bindListeners() {

		returnButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MessageCenterActivity.this.finish();

			}

		});

	}

	private void readPType() {
		pType = getIntent().getStringExtra("p_type");
		// Any other or missing value leaves the starting tab at 0.
		if ("1".equals(pType)) {// 好友
			this.currentTab = 2;
			this.selectedIndex = 2;
		} else if ("2".equals(pType)) {// 一般
			this.currentTab = 0;
			this.selectedIndex = 0;
		} else if ("3".equals(pType)) {// 工作
			this.currentTab = 3;
			this.selectedIndex = 3;
		} else if ("4".equals(pType)) {// 预警
			this.currentTab = 1;
			this.selectedIndex = 1;
		}

	}

	/*********************************************
	 * 将根据ppi计算出的dp转换为像素px数
	 *
	 * @param context
	 * @param dpValue
	 *            dp
	 * @return 像素px
	 *********************************************/
	public int dpToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;

		// Adding 0.5 before the int cast rounds to the nearest pixel for positive values. Example:
		// 40 dp at density 2.0 gives 80 px.
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the detector reports a gesture, the event is turned into a cancel before the tabs
		// see it, so child views drop the touch rather than acting on it.
		if (gestureDetector.onTouchEvent(ev))
			ev.setAction(MotionEvent.ACTION_CANCEL);
		return super.dispatchTouchEvent(ev);
	}

	public void launchMainFromMessage() {
		// The main screen is started only when the intent carries a non-empty launcherType and
		// launched is false, and the extras mark it as coming from the message centre.
		if (this.getIntent() != null && this.getIntent().getExtras() != null) {
			String type = this.getIntent().getExtras().getString("launcherType");
			boolean launched = this.getIntent().getExtras().getBoolean("launched");
			if (type != null && type.length() > 0 && !launched) {
				Intent main = new Intent(this, MainFragmentActivity.class);
				main.putExtra("fromMsg", true);
				main.putExtra("classType", "messageCenter");
				startActivity(main);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messcenter);
		initViews();
		readPType();
		bindListeners();
		initTabs();

		// 实例化手势识别类
		gestureDetector = new GestureDetector(this, gestureListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// The back press still reaches the base handler after the main screen may have been
			// started.
			launchMainFromMessage();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// The new intent replaces the old one, so later getIntent calls, such as
		// launchMainFromMessage on back, read its extras. The tabs and the selected tab are not
		// rebuilt here.
		setIntent(intent);
		initViews();
		bindListeners();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 注册手势事件
		return gestureDetector.onTouchEvent(event);
	}

	// 消息设置
	public void setting(View v) {
		Intent intent = new Intent(MessageCenterActivity.this,
				MsgRuelActivity.class);
		// With CLEAR_TOP, if a settings screen is already in the task, the activities above it are
		// closed rather than a second one being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

}
