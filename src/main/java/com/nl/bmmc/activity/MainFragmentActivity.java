/*
 * Hosts the main tabbed screen shown once an operator is logged in. onCreate records the installed
 * version in the "res" preferences, picks a tab set from the global category list, asks the server
 * for a bulletin and shows it, and starts WorkOrderService. It then builds one FragmentTabHost tab
 * per entry of three parallel arrays. Back presses, the options menu and an SMS-permission result
 * all lead either to dialogs or to an exit path: quitApp, then clearSession, then restartApp. The
 * four data stores are static, so they are shared by every instance and created once by whichever
 * instance runs initState first.
 */
package com.nl.bmmc.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utils.store.IDataStore;
import com.facebook.drawee.view.SimpleDraweeView;
import com.json.parser.JsonParser;
import com.nl.bistore.bmmc.pojo.CateInfoBean;
import com.nl.bistore.bmmc.pojo.NoticeInfo;
import com.nl.bistore.bmmc.pojo.ReviewInfo;
import com.nl.bmmc.activity.jituan.GenericDialog;
import com.nl.bmmc.activity.zt.MarketMainActivity;
import com.nl.bmmc.appinfo.AppConfig;
import com.nl.bmmc.beans.NoticBean;
import com.nl.bmmc.core.DialogHelper2;
import com.nl.bmmc.core.FileCache;
import com.nl.bmmc.core.Messages;
import com.nl.bmmc.core.RecordInfo;
import com.nl.bmmc.core.SessionManager;
import com.nl.bmmc.service.WorkOrderService;
import com.nl.bmmc.util.AppConstants;
import com.nl.bmmc.util.AppState;
import com.nl.bmmc.util.ExpiringFlag;
import com.nl.bmmc.util.HttpRequest;
import com.nl.bmmc.util.PrefDataStore;
import com.nl.bmmc.view.CustomWebView;
import com.nl.bmmc.view.popup.CenterDialog;
import com.xdl.bmmc.hn.activity.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class MainFragmentActivity extends FragmentActivity {
	/**
	 * Set in onCreate only after initState, so createTabView must not run before that point.
	 */
	private LayoutInflater inflater;
	private FragmentTabHost tabHost;
	/**
	 * Written on the HTTP callback thread in fetchNotices and read on the UI thread through
	 * runOnUiThread.
	 */
	private NoticBean notice;
	private DialogHelper2<MainFragmentActivity> toastHelper = new DialogHelper2<MainFragmentActivity>(
			this);
	/**
	 * These stores are only created in initState, so clearUserInfo and clearReviewData depend on
	 * initState having run in some instance first.
	 */
	private static IDataStore<RecordInfo> userInfoStore;
	private static IDataStore<NoticeInfo> noticeStore;
	private static IDataStore<ReviewInfo> reviewStore;
	private static IDataStore<Map<String, ReviewInfo>> reviewReplyStore;
	/**
	 * Parallel arrays filled by initTabs: tabClasses[i], tabIcons[i] and tabTitles[i] describe the
	 * same tab, so all three must keep the same length and order.
	 */
	private Class[] tabClasses = null;
	private int[] tabIcons = null;
	private String[] tabTitles = null;
	private String appFlag = "";
	int index = 0;
	String savedVersion = "";
	/**
	 * Set by checkVersionUpdate: true on first run or when the installed version differs from the
	 * stored one.
	 */
	public boolean versionChanged = false;

	/**
	 * Builds the indicator for tab index from tabIcons and tabTitles, so index must be below their
	 * length.
	 */
	private View createTabView(final int index) {
		View view = inflater.inflate(R.layout.tab_item_view, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
		imageView.setImageResource(tabIcons[index]);
		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(tabTitles[index]);
		return view;
	}

	/**
	 * Shows the header only when bul_type is 1. send_type 1 hides the image, 2 hides the text, and
	 * any other value keeps both. The dialog cannot be cancelled or dismissed from outside, so the
	 * close button is the only way out.
	 */
	private void showNotice(final NoticBean notic) {

		View popupView = LayoutInflater.from(this).inflate(
				R.layout.notice_layout, null);
		LinearLayout tLayout = (LinearLayout) popupView
				.findViewById(R.id.head_layout);
		TextView textView = (TextView) popupView.findViewById(R.id.notic_text);
		Button button = (Button) popupView.findViewById(R.id.closebutton);
		SimpleDraweeView imageView = (SimpleDraweeView) popupView
				.findViewById(R.id.notic_img);
		if (notic.getBul_type() == 1) {
			tLayout.setVisibility(View.VISIBLE);
		} else {
			tLayout.setVisibility(View.GONE);
		}
		if (notic.getSend_type() == 1) {// 文本
			imageView.setVisibility(View.GONE);
		} else if (notic.getSend_type() == 2) {// 图片
			textView.setVisibility(View.GONE);
		}
		// Literal "&nbsp;" text is stripped because the content is set as plain text, not parsed
		// as HTML.
		textView.setText(notic.getBul_content().replace("&nbsp;", ""));
		// The image URI is set even when the image view is hidden for text-only notices.
		imageView.setImageURI(AppConfig.baseUrl + notic.getFile_name_after());
		final CenterDialog dialog = new CenterDialog(this, popupView,
				CenterDialog.PopupAnimation.BLEND);
		dialog.setCancelable(false).setOutsideTouchable(false).setWidth(280)
				.setHeight(400).show();
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.close();

				// The read marker is sent only for notices not already flagged as read (isread 1),
				// so reopening a read notice sends nothing.
				if (notic.getIsread() != 1) {
					markNoticeRead(notic.getBul_id() + "");
				}
			}
		});

	}

	/**
	 * Sends operid and bul_id as GET parameters. A failure or the response body is only logged,
	 * and no state in this activity changes either way.
	 */
	private void markNoticeRead(String bul_id) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("operid", AppState.loginRequest.getOperatorInfo()
				.getOperID());
		params.put("bul_id", bul_id);
		HttpRequest request = new HttpRequest(AppConfig.baseUrl
				+ "/portal/notice.do?nextStep=setBulletinState", (Map) params,
				HttpRequest.HttpMethod.GET);
		request.setCallback(new Callback() {

			@Override
			public void onFailure(Call arg0, IOException arg1) {
				Log.e("发送公告已读标记", arg1.toString());
			}

			@Override
			public void onResponse(Call arg0, Response arg1) throws IOException {
				Log.e("发送公告已读标记", arg1.body().string());
			}
		});

	}

	/**
	 * Picks one of four fixed layouts. The first three tabs (快讯, 日指标, 月指标) and the last one (更多)
	 * are always present. With both flags set, 专题 comes before 营销, giving six tabs; with neither,
	 * there are four.
	 */
	private void initTabs(boolean includeMarketing, boolean includeTopic) {
		// 是否显示营销或专题
		if (includeMarketing && includeTopic) {
			tabClasses = new Class[] { KuaiXunWebFragment.class,
					DayZhiBiaoFragment.class, ZhiBiaoFragment.class,
					ZhuanTiFragment.class, MarketMainActivity.class,
					MenuMoreActivity.class };
			tabIcons = new int[] { R.drawable.tab_home_btn,
					R.drawable.tab_message_btn, R.drawable.tab_message_btn,
					R.drawable.tab_selfinfo_btn, R.drawable.tab_square_btn,
					R.drawable.tab_more_btn };
			tabTitles = new String[] { "快讯", "日指标", "月指标", "专题", "营销", "更多" };
		} else if (includeTopic) {
			tabClasses = new Class[] { KuaiXunWebFragment.class,
					DayZhiBiaoFragment.class, ZhiBiaoFragment.class,
					ZhuanTiFragment.class, MenuMoreActivity.class };
			tabIcons = new int[] { R.drawable.tab_home_btn,
					R.drawable.tab_message_btn, R.drawable.tab_message_btn,
					R.drawable.tab_selfinfo_btn, R.drawable.tab_more_btn };
			tabTitles = new String[] { "快讯", "日指标", "月指标", "专题", "更多" };
		} else if (includeMarketing) {
			tabClasses = new Class[] { KuaiXunWebFragment.class,
					DayZhiBiaoFragment.class, ZhiBiaoFragment.class,
					MarketMainActivity.class, MenuMoreActivity.class };
			tabIcons = new int[] { R.drawable.tab_home_btn,
					R.drawable.tab_message_btn, R.drawable.tab_message_btn,
					R.drawable.tab_square_btn, R.drawable.tab_more_btn };
			tabTitles = new String[] { "快讯", "日指标", "月指标", "营销", "更多" };
		} else {
			tabClasses = new Class[] { KuaiXunWebFragment.class,
					DayZhiBiaoFragment.class, ZhiBiaoFragment.class,
					MenuMoreActivity.class };
			tabIcons = new int[] { R.drawable.tab_home_btn,
					R.drawable.tab_message_btn, R.drawable.tab_message_btn,
					R.drawable.tab_more_btn };
			tabTitles = new String[] { "快讯", "日指标", "月指标", "更多" };
		}

	}

	/**
	 * OkHttp delivers this callback off the main thread, so the parsed notice is shown through
	 * runOnUiThread. A parse error is caught and logged, and then no dialog appears.
	 */
	private void fetchNotices() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("operid", AppState.loginRequest.getOperatorInfo()
				.getOperID());
		HttpRequest request = new HttpRequest(AppConfig.baseUrl
				+ "/portal/notice.do?nextStep=qryBulletinNotice", (Map) params,
				HttpRequest.HttpMethod.GET);
		request.setCallback(new Callback() {
			@Override
			public void onFailure(Call arg0, IOException arg1) {
				Log.e("返回公告信息", arg1.toString());
			}

			@Override
			public void onResponse(Call arg0, Response arg1) throws IOException {
				String response = arg1.body().string();
				Log.e("返回公告信息", response);
				JsonParser jsonInstence = new JsonParser();
				try {
					notice = jsonInstence.fromJson(response, NoticBean.class);
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// A null parse result means no dialog is shown.
							if (notice != null)
								showNotice(notice);

						}
					});
				} catch (Exception e) {
					Log.e("网络请求异常", e.toString());
				}
			}
		});
	}

	/**
	 * clear() removes every key in the "res" file before the version is written, so nothing else
	 * stored there survives. commit() writes synchronously.
	 */
	private void saveVersion(String versionName) {

		SharedPreferences mySharedPreferences = getSharedPreferences("res",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.clear();
		editor.putString("version", versionName);
		editor.commit();
	}

	/**
	 * Must run before the tab loop in onCreate, because it is what fills tabClasses, tabIcons and
	 * tabTitles.
	 */
	private void initState() {
		if (userInfoStore == null) {
			userInfoStore = new PrefDataStore<RecordInfo>(this);
		}
		if (noticeStore == null) {
			noticeStore = new PrefDataStore<NoticeInfo>(this);
		}
		if (reviewStore == null) {
			reviewStore = new PrefDataStore<ReviewInfo>(this);
		}
		if (reviewReplyStore == null) {
			reviewReplyStore = new PrefDataStore<Map<String, ReviewInfo>>(this);
		}

		// An absent or null "appFlag" extra leaves appFlag as "", which handleBack treats as the
		// normal toast-then-quit path.
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.getString("appFlag") != null) {
			appFlag = extras.getString("appFlag");
		}
		// 判断菜单是否包含营销和专题
		boolean includeMarketing = false;
		boolean includeTopic = false;
		// A null category list leaves both flags false, giving the four-tab layout.
		if (AppConstants.cateInfoList != null) {
			for (CateInfoBean cate : AppConstants.cateInfoList) {
				if ("营销".equals(cate.getCate_Name())) {
					includeMarketing = true;
				}
				if ("专题".equals(cate.getCate_Name())) {
					includeTopic = true;
				}
				// 已包含营销和专题，跳出循环
				if (includeMarketing && includeTopic) {
					break;
				}
			}
		}
		// 初始化tabs
		initTabs(includeMarketing, includeTopic);
	}

	/**
	 * Confirming runs quitApp; cancelling only closes the dialog.
	 */
	private void showExitDialog() {
		AlertDialog exitDialog = new AlertDialog.Builder(this)
				.setTitle("退出提示")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(getResources().getString(R.string.exit))
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						quitApp();

					}

				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();

		exitDialog.show();

	}

	/**
	 * handleBack reads this flag through isBusy() to tell a second back press from a first one.
	 */
	private ExpiringFlag backPressTimer = new ExpiringFlag(2000);

	/**
	 * In the normal branch, the first press shows the hint toast and starts the timer. A press
	 * while the timer is still busy calls quitApp.
	 */
	private void handleBack() {
		if ("1".equals(appFlag))// 如果是从欢迎页面跳过来，则退出时要到欢迎页面
		{
			if (!backPressTimer.isBusy())
				showExitToWelcomeDialog();
			else
				quitApp();
		} else {
			if (!backPressTimer.isBusy()) {
				toastHelper.showShortToast(Messages.exitHint);
				backPressTimer.start();
			} else
				quitApp();
		}
	}

	/**
	 * Confirming starts an activity in another package by explicit component name. This activity
	 * is not finished here.
	 */
	private void showExitToWelcomeDialog() {
		AlertDialog exitDialog = new AlertDialog.Builder(this)
				.setTitle("退出提示")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(getResources().getString(R.string.exit))
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						Intent intent = new Intent();
						intent.setClassName("com.fiberhome.gaea.client",
								"com.fiberhome.gaea.client.html.activity.WelcomActivity");
						startActivity(intent);

					}

				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();

		exitDialog.show();

	}

	/**
	 * All exits go through clearSession, which always ends in restartApp.
	 */
	private void quitApp() {
		clearSession();
	}

	/**
	 * Looks the package up by name: found returns true, NameNotFoundException returns false.
	 * GET_UNINSTALLED_PACKAGES also matches packages removed but with data kept.
	 */
	private boolean hasOldVersionInstalled() {
		try {
			getPackageManager().getApplicationInfo("com.nl.bmmc.activity",
					PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return false;
	}

	/**
	 * Confirming sends ACTION_DELETE for the package URI, which opens the system uninstall prompt.
	 * The dialog has no negative button.
	 */
	private void promptUninstallOld() {
		if (hasOldVersionInstalled()) {
			AlertDialog exitDialog = new AlertDialog.Builder(this)
					.setTitle("卸载老版本")
					.setMessage(
							Html.fromHtml("《手机经分》增强了签名加密功能，需要把老版本程序卸载，不会影响使用，请点击确认！"))
					.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Uri packageURI = Uri
											.parse("package:com.nl.bmmc.activity");
									Intent uninstallIntent = new Intent(
											Intent.ACTION_DELETE, packageURI);
									startActivity(uninstallIntent);

								}

							}).create();
			exitDialog.show();

		}
	}

	/**
	 * The session is reset on every exit. Cache, storage, user info and review data are wiped only
	 * when the clear-cache setting is on. restartApp runs last because it ends the process on most
	 * SDK levels.
	 */
	private void clearSession() {
		SessionManager.getInstance().reset();
		boolean clearCache = SystemSetActivity.isClearCacheEnabled(this);
		if (clearCache) {
			FileCache.clearCache();
			FileCache.clearStorage();
			clearUserInfo();
			clearReviewData();
		}
		restartApp();
	}

	/**
	 * On SDK 8 and above it sends the user to the home screen, finishes, and calls System.exit(0),
	 * so nothing after this call runs. Below 8 it uses restartPackage and finish instead.
	 */
	private void restartApp() {
		int sdkVersion = AppState.getSdkVersion();
		if (sdkVersion >= 8) {
			// 使用System. exit(0 )来退出应用程序——用于该应用程序位于最顶层。
			// 这个代码不适用嵌套在另一个应用程序中。
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			finish();
			System.exit(0);
		} else if (sdkVersion < 8) {
			ActivityManager manager = (ActivityManager) this
					.getSystemService(ACTIVITY_SERVICE);
			manager.restartPackage(this.getPackageName());
			finish();
		}
	}

	/**
	 * Logout resets the session and deletes the stored user info whatever the cache setting.
	 * Review data is left in place. It then opens LoginActivity and finishes this screen.
	 */
	private void confirmLogout() {
		AlertDialog exitDialog = new AlertDialog.Builder(this)
				.setTitle("注销提示")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(getResources().getString(R.string.logout))
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SessionManager.getInstance().reset();
						clearUserInfo();
						MainFragmentActivity.this.startActivity(new Intent(
								MainFragmentActivity.this, LoginActivity.class));
						MainFragmentActivity.this.finish();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
		exitDialog.show();
	}

	/**
	 * Deletes only the "USER_INFO_TMP7" entry from the shared user store.
	 */
	private void clearUserInfo() {
		Log.e("ee", "退出清理用户信息");

		userInfoStore.deleteData("USER_INFO_TMP7");
	}

	private void clearReviewData() {
		reviewStore.deleteData("REVIEW_INFO");
		reviewStore.deleteData("REVIEW_INFO_ALL");
		reviewReplyStore.deleteData("REVIEW_REPLY_INFO");
	}

	/**
	 * Example: stored "1.2" and installed "1.3" saves "1.3" and sets versionChanged true. Stored
	 * "1.3" gives false with no write. Nothing stored saves the version and sets true. Throws if
	 * the own package lookup fails, which onCreate catches.
	 */
	private void checkVersionUpdate() throws PackageManager.NameNotFoundException {
		PackageInfo packageInfo = getPackageManager().getPackageInfo(
				getPackageName(), 0);
		String versionName = packageInfo.versionName;
		SharedPreferences mySharedPreferences = this.getSharedPreferences("res",
				MODE_PRIVATE);
		savedVersion = mySharedPreferences.getString("version", "");
		if (!"".equals(savedVersion)) {
			if (versionName.equals(savedVersion)) {
				versionChanged = false;
			} else {
				if (!versionName.equals(savedVersion)) {
					saveVersion(versionName);
					versionChanged = true;
				}
			}
		} else { // 第一次安装或卸载程序完全没有用户使用过
			saveVersion(versionName);
			versionChanged = true;
		}

	}

	/**
	 * The URL appends "&operId=…&version=old" straight to AppConfig.testUrl, so testUrl must
	 * already carry a query string. For operId "A01" the result is testUrl +
	 * "&operId=A01&version=old".
	 */
	public void showWeeklyReport() {
		GenericDialog dialog = GenericDialog.createDialog(this, "温馨提示",
				"即将进入周报详情页面", "确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						Intent intentToWeekll = new Intent(
								MainFragmentActivity.this, CustomWebView.class);
						intentToWeekll.putExtra("rpt_name", "服务管理周报");
						String operId = SessionManager.getInstance()
								.getSessionInfo().getOperatorInfo()
								.getOperID();
						String serverUrl = AppConfig.testUrl;
						String url = serverUrl + "&operId=" + operId
								+ "&version=old";
						Log.e("服务管理周报Url", url);
						intentToWeekll.putExtra("url", url);
						startActivity(intentToWeekll);
					}
				});
		dialog.show();
		// Cancelable flags are set after show(), so the dialog can only be closed with its button.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

	}

	/**
	 * Only the first down event of the back key is handled and consumed. Repeats from a held key
	 * and all other keys fall through to super.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 只监听返回键
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				handleBack();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.maintabs_newa);
		try {
			// A version-check failure is only printed, and startup continues with versionChanged
			// left false.
			checkVersionUpdate();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Log.e("进入首页", "------------------");
		initState();
		fetchNotices();
		startService(new Intent(this, WorkOrderService.class));

		inflater = LayoutInflater.from(this);
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, this.getSupportFragmentManager(), R.id.realtabcontent);

		// The loop relies on tabClasses, tabTitles and tabIcons sharing the same length, which
		// initTabs guarantees.
		int count = tabClasses.length;
		for (int i = 0; i < count; i++) {
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i])
					.setIndicator(createTabView(i));
			tabHost.addTab(tabSpec, tabClasses[i], null);

			// The tab widget's child i is the indicator just added, so each tab gets the selector
			// background.
			tabHost.getTabWidget().getChildAt(i)
					.setBackgroundResource(R.drawable.selector_tab_background);
		}
		if (versionChanged) {
		}
		// Runs on every start, so the uninstall prompt reappears as long as the old package is
		// found.
		promptUninstallOld();
		Intent it = getIntent();
		// Launches with "from_sms_share" set open the weekly-report prompt straight away.
		boolean isFromSms = it.getBooleanExtra("from_sms_share", false);
		if (isFromSms) {
			showWeeklyReport();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu, menu);

		return true;
	}

	/**
	 * Returns false for every item, including the two it handles.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.item02:
			confirmLogout();
			break;
		case R.id.item03:
			showExitDialog();
			break;
		}
		return false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
	}

	/**
	 * For request code 1, only the first grant result is checked. If granted, ACTION_SENDTO with
	 * "smsto:" opens an SMS composer with no recipient, prefilled with an invite and the download
	 * link built from HnbmmcApplication.serverUrl.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 1) {
			if (permissions.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				StringBuilder sb = new StringBuilder();
				sb.append("Hi，\n");
				sb.append(" 我正在使用省公司业务支撑部发布的手机经分客户端软件（目前仅支持安卓系统），可以方便地在手机上查询公司各类经营指标数据。\n 点击下面的地址下载安装，一起来体验吧： ");
				sb.append(HnbmmcApplication.serverUrl).append("/mbass/download.jsp");
				Intent intent = new Intent(Intent.ACTION_SENDTO,
						Uri.parse("smsto:"));
				intent.putExtra("sms_body", sb.toString());
				startActivity(intent);
			} else {
				Toast.makeText(this, "未获取到短信权限", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
