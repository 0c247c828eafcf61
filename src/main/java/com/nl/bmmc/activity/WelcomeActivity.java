/*
 * Decides where an app start goes, reading the notification extras and the saved login record once
 * in onCreate. onCreate either posts message 9 to WelcomeHandler or calls launch. launch sends the
 * user to the login screen, to message 1 of the handler, or to LoginingActivity for a fresh login.
 * checkUpdate queries the server on a worker thread, then returns to the UI thread and ends in
 * finish or launch. storedUser, launcherType and unusedText are shared by all three paths.
 */
package com.nl.bmmc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.IUpdateApkService;
import com.nl.bistore.bmmc.pojo.UpdateApkRet;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.core.AppConfig;
import com.nl.bmmc.core.DialogHelper2;
import com.nl.bmmc.core.RecordInfo;
import com.nl.bmmc.handler.WelcomeHandler;
import com.nl.bmmc.service.NoticeService;
import com.nl.bmmc.util.ApkUpdater;
import com.nl.bmmc.util.AppConstants;
import com.nl.bmmc.util.AppInitializer;
import com.nl.bmmc.util.AppState;
import com.nl.bmmc.util.PrefDataStore;
import com.xdl.bmmc.hn.activity.R;

/**
 * 启动页（应用入口，也是通知点击的目标）。
 * 没有保存的登录信息时进入登录页；有保存的登录信息时经 LoginingActivity 重新取人员信息，再进入手势解锁。
 * 已登录时带 launcherType 的启动由 WelcomeHandler(9) 直接转到目标页，"newVersion" 则检查新版本。
 */
public class WelcomeActivity extends BaseActivity {

	/** 启动方式的标识（通知带来的 launcherType），WelcomeHandler 读写 */
	public String launcherType = "";
	/** 通知带来的 areaId，WelcomeHandler 与 "HNAC" 比较 */
	public String unusedText = "";

	/**
	 * Exposed through getHandler; checkUpdate shows its progress dialog, toast and dismissal
	 * through it.
	 */
	private DialogHelper2<WelcomeActivity> dialogHelper = new DialogHelper2<WelcomeActivity>(this);
	private WelcomeHandler uiHandler;
	// 保存的登录用户（ser_obj 中的 USER_INFO_TMP7），没有时为 null
	private RecordInfo storedUser;

	public DialogHelper2<WelcomeActivity> getHandler() {
		return dialogHelper;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome);
		// Must be created before the sendMessage calls below and before launch, which posts to it.
		uiHandler = new WelcomeHandler(this);
		// 消息推送的轮询服务（通知点击回到本页）；设置页的“消息通知”开关控制它是否提醒
		startService(new Intent(this, NoticeService.class));

		// Without extras both fields keep their "" defaults, so a plain icon start falls through
		// to launch.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The "" default keeps launcherType non-null, so length() in the test below cannot
			// throw.
			launcherType = extras.getString("launcherType", "");
			unusedText = extras.getString("areaId", "");
		}
		RetMsg<RecordInfo> data = new PrefDataStore<RecordInfo>(this).readData("USER_INFO_TMP7");
		// A missing record, or a read whose code is not 0, counts as no saved user.
		storedUser = (data != null && data.getCode() == 0) ? data.getObj() : null;

		// "newVersion" goes to the handler even without a login; any other non-empty type needs
		// isSignedIn. Example: a type of "x" with no saved user falls through to launch, which
		// opens LoginActivity.
		if ("newVersion".equals(launcherType)
				|| (launcherType.length() > 0 && isSignedIn())) {
			// 123：应用已在运行，转到的页面返回时不再打开主页面
			uiHandler.sendMessage(uiHandler.obtainMessage(9, 123, 0));
		} else {
			launch();
		}
	}

	/**
	 * 本进程中已登录过（有保存的用户和栏目列表）
	 */
	private boolean isSignedIn() {
		// A saved user with an empty category list still needs a fresh login through
		// LoginingActivity.
		return storedUser != null && AppConstants.cateInfoList.size() > 0;
	}

	/**
	 * 没有保存的登录信息 → 登录页；已登录 → 主页面；否则用保存的登录信息重新登录。
	 */
	private void launch() {
		if (storedUser == null) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		} else if (isSignedIn()) {
			uiHandler.sendEmptyMessage(1);
		} else {
			// Login info is set before LoginingActivity starts, from the same record as the extras
			// below.
			new AppInitializer(this).setLoginInfo(storedUser);
			// 通知带来的其他参数一并交给 LoginingActivity，登录后由 LoginingHandler 转到目标页
			Intent intent = new Intent(this, LoginingActivity.class);
			// All original extras are copied first, so the puts below overwrite launcherType and
			// areaId with the values read in onCreate.
			if (getIntent().getExtras() != null) {
				intent.putExtras(getIntent().getExtras());
			}
			intent.putExtra("launcherType", launcherType);
			intent.putExtra("areaId", unusedText);
			// The session id comes from the record's getTime() and the user name from getOwner().
			intent.putExtra("userSessionId", storedUser.getTime());
			intent.putExtra("userName4A", storedUser.getOwner());
			startActivity(intent);
			finish();
		}
	}

	/**
	 * 向服务器查询新版本，有新版本时由 ApkUpdater 提示下载安装；没有新版本或忽略时继续启动。
	 */
	public void checkUpdate() {
		// The request below sends AppState.currentInfo, so it is filled from the saved user if
		// nothing set it yet.
		if (AppState.currentInfo == null) {
			new AppInitializer(this).setLoginInfo(storedUser);
		}
		dialogHelper.showProgress("", "正在检查新版本，请稍候...");
		new Thread() {
			@Override
			public void run() {
				RetMsg<UpdateApkRet> msg = null;
				// Any exception leaves msg null, which is handled the same as a server that
				// reports no update.
				try {
					IUpdateApkService service = (IUpdateApkService) HttpClassFactory.getInstance()
							.getServiceClass(IUpdateApkService.class);
					msg = service.findNewsApk(AppState.currentInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final UpdateApkRet apkInfo = (msg != null && msg.getCode() == 0) ? msg.getObj() : null;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialogHelper.dismissDialog();
						// Version names are compared by string inequality, so any name different
						// from the installed one, older or newer, opens the update dialog.
						if (apkInfo != null && apkInfo.getVersionName() != null
								&& !apkInfo.getVersionName().equals(AppConfig.versionName)) {
							// The three parts are joined with no separator added.
							AppConfig.downloadUrl = apkInfo.getDownloadRootPath()
									+ apkInfo.getDownloadFilePath() + apkInfo.getDownloadFileName();
							// 更新规则 "1" 为强制更新
							ApkUpdater updater = new ApkUpdater(WelcomeActivity.this,
									apkInfo.getVersionDesc(), "1".equals(apkInfo.getUpdateRule()));
							updater.setListener(new ApkUpdater.UpdateListener() {
								@Override
								public void onCompleted(boolean isExit) {
									// 开始安装或强制更新未完成时退出，忽略更新时继续启动
									if (isExit) {
										finish();
									} else {
										launch();
									}
								}
							});
							updater.showUpdateDialog();
						} else {
							// The toast appears only when the server answered; after a failure the
							// app starts without a message.
							if (apkInfo != null) {
								dialogHelper.showShortToast(AppConfig.versionIsNewMsg);
							}
							launch();
						}
					}
				});
			}
		}.start();
	}
}
