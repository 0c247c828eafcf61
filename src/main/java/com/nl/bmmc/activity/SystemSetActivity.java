/*
 * A settings screen built from the sys_main_seta preference XML, where the user can clear cached
 * files, check for a new app version, open the info screen and log out. Its four clickable items
 * share one click listener that dispatches on the preference key. The update check runs the
 * network call on a worker thread and hands the outcome back to the UI thread, either by posting
 * the update dialog or by sending a message with what -2 (already current) or -1 (failed). The two
 * static helpers let other code read the clear-cache and notification switches from the default
 * SharedPreferences.
 */
package com.nl.bmmc.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.Html;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.base.utils.store.IDataStore;
import com.nl.bistore.bmmc.interfaces.IUpdateApkService;
import com.nl.bistore.bmmc.pojo.NoticeInfo;
import com.nl.bistore.bmmc.pojo.ReviewInfo;
import com.nl.bistore.bmmc.pojo.UpdateApkRet;
import com.nl.bmmc.core.AppConfig;
import com.nl.bmmc.core.DialogHelper2;
import com.nl.bmmc.core.FileCache;
import com.nl.bmmc.core.RecordInfo;
import com.nl.bmmc.core.SessionManager;
import com.nl.bmmc.service.UploadService;
import com.nl.bmmc.util.AppState;
import com.nl.bmmc.util.PrefDataStore;
import com.xdl.bmmc.hn.activity.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 系统设置窗体
 */
public class SystemSetActivity extends PreferenceActivity {

	/**
	 * Created once in onCreate and kept in static fields, so they are shared by every instance of
	 * this screen; clearUserData deletes entries through them.
	 */
	private static IDataStore<RecordInfo> userStore;
	private static IDataStore<NoticeInfo> noticeStore;
	private static IDataStore<ReviewInfo> reviewStore;
	private static IDataStore<Map<String, ReviewInfo>> replyStore;
	private static IDataStore<HashMap<String,String>> funStore;

	/**
	 * Keys in the default SharedPreferences; notificationKey and clearCacheKey are read as
	 * booleans, while delUserKey and logoutKey also name the clickable items that
	 * bindPreferenceListeners looks up.
	 */
	private static String notificationKey = "notification_b";
	private static String updateAppKey = "updateApp_at";
	private static String clearCacheKey = "clearCache_at";
	private static String delUserKey = "delUser_ps";
	private static String logoutKey = "logout_ps";

	/**
	 * Shows the toasts and the progress dialog used by the update check.
	 */
	private DialogHelper2<SystemSetActivity> toaster = new DialogHelper2<SystemSetActivity>(this);
	/**
	 * Written by the worker thread in checkNewVersion just before updateDialogTask is posted, and
	 * read by that task to fill the dialog.
	 */
	private UpdateApkRet apkInfo;

	// 用于检查更新
	private IUpdateApkService updateService = (IUpdateApkService) HttpClassFactory.getInstance().getServiceClass(IUpdateApkService.class);

	/**
	 * Created while the activity is constructed on the main thread, so messages and runnables sent
	 * from the worker thread are run on the UI thread.
	 */
	private Handler handler = new MessageHandler();

	/**
	 * Keys of the clickable cache and update items; they differ from clearCacheKey, which holds
	 * the clear-on-logout switch.
	 */
	private String clearCacheTag = "clearCache_mt";
	private String updateAppTag = "updateApp_mt";

	/**
	 * Falls back to false when the switch has never been saved, so by default logout keeps cached
	 * files and user data.
	 */
	public static boolean isClearCacheEnabled(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager .getDefaultSharedPreferences(context);
		boolean isClearCache = sharedPreferences.getBoolean(clearCacheKey, false);
		return isClearCache;
	}

	/**
	 * Falls back to true, so notifications count as on until the user turns them off.
	 */
	public static boolean isNotificationEnabled(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager .getDefaultSharedPreferences(context);
		boolean isOn = sharedPreferences.getBoolean(notificationKey, true);
		return isOn;
	}

	/**
	 * Must run after addPreferencesFromResource; if any of the four keys is missing from the XML,
	 * findPreference returns null and the call on it throws.
	 */
	private void bindPreferenceListeners() {
		PreferenceClickHandler clickHandler = new PreferenceClickHandler();

		findPreference(clearCacheTag).setOnPreferenceClickListener(clickHandler);
		findPreference(updateAppTag).setOnPreferenceClickListener(clickHandler);
		findPreference(delUserKey).setOnPreferenceClickListener(clickHandler);
		findPreference(logoutKey).setOnPreferenceClickListener(clickHandler);
	}

	// 打开信息界面
	private void openInfoActivity() {
		// With CLEAR_TOP, an InfoActivity already in the task is brought forward and the
		// activities above it are closed, rather than a second copy being stacked.
		Intent intent = new Intent(this, InfoActivity.class).addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	// 清理用户信息
	private void clearUserData() {
		// The key strings must match the ones the stores were saved under, or the entries stay
		// behind.
		userStore.deleteData("USER_INFO_TMP7");
		reviewStore.deleteData("REVIEW_INFO");
		reviewStore.deleteData("REVIEW_INFO_ALL");
		replyStore.deleteData("REVIEW_REPLY_INFO");
		funStore.deleteData("FUN_IS_NEW");
	}

	// 确认是否退出登录
	private void showExitDialog() {
		// Only the positive button goes on to exitConfirmed; the negative one just closes the
		// dialog and leaves the session alone.
		new AlertDialog.Builder(this).setTitle("退出提示").setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(getResources().getString(R.string.exit))
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						exitConfirmed();
					}

				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	// 退出登录默认操作
	private void exitConfirmed() {
		// With the switch on, cache and user data are wiped here and logout then clears the cache
		// again together with the storage files; with it off, only the session is reset.
		if (isClearCacheEnabled(SystemSetActivity.this)) {
			FileCache.clearCache(); // 清除缓存信息
			clearUserData(); // 清除用户信息
		}
		logout();
	}

	// 退出登录
	private void logout() {
		// The session is reset before the process ends, regardless of the clear-cache switch.
		SessionManager.getInstance().reset();
		if (isClearCacheEnabled(this)) {
			FileCache.clearCache(); // 清除缓存信息
			FileCache.clearStorage(); // 清除存储文件
		}
		exitToHome();
	}

	// 返回HOME界面
	private void exitToHome() {
		// Opens the launcher as a new task, finishes this screen, then System.exit(0) ends the
		// process, so the static stores are created again on the next onCreate.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
		System.exit(0);
	}

	// 选择是否清理缓存
	private void showClearCacheDialog() {
		// Clears cache and storage whenever the user confirms, without consulting the
		// clear-on-logout switch.
		new AlertDialog.Builder(this).setTitle("清缓提示").setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(R.string.show_clear_cache)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						FileCache.clearCache(); // 清除缓存信息
						FileCache.clearStorage(); // 清除存储文件
						toaster.showShortToast("缓存清理成功！");
						// Writes the number 0 straight into the summary instead of measuring the
						// folders again as onCreate does.
						findPreference(clearCacheTag).setSummary("清除缓存的文件，当前缓存大小" + 0);
					}

				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create().show();
	}

	// 检查是否有新版本
	private void checkNewVersion() {
		// The progress dialog is opened on the UI thread; the network request below runs on a new
		// thread so the UI is not blocked.
		toaster.showProgress(AppConfig.versionTitle, "请稍候...");
		try {
			new Thread() {
				public void run() {
					RetMsg<UpdateApkRet> msg = null;
					try {
						// Any exception is turned into a RetMsg with code -1 and the exception
						// message, so the branching below treats a thrown error like a failure
						// reply.
						msg = updateService.findNewsApk(AppState.currentInfo);
					} catch (Exception e) {
						msg = new RetMsg<UpdateApkRet>();
						msg.setCode(-1);
						msg.setMsg(e.getMessage());
						e.printStackTrace();
					}

					// Closed before the result is examined, so the dialog goes away on success and
					// failure alike.
					toaster.dismissDialog();

					// 更新界面
					if (msg.getCode() == 0) {
						apkInfo = msg.getObj();
						if (!apkInfo.getVersionName().equals(AppConfig.versionName)) {
							AppConfig.downloadUrl = apkInfo.getDownloadRootPath()
									+ apkInfo.getDownloadFilePath()
									+ apkInfo.getDownloadFileName();
							handler.post(updateDialogTask);
						} else {
							Message message = new Message();
							message.what = -2;
							message.obj = msg;
							handler.sendMessage(message);
						}
					} else {
						Message message = new Message();
						message.what = -1;
						message.obj = msg;
						handler.sendMessage(message);
					}
				};
			}.start();
		} catch (Exception e) {
			// Reached only if creating or starting the thread throws; the user then sees the same
			// failure toast as for a failed request.
			toaster.dismissDialog();
			RetMsg msg = new RetMsg<>();
			msg.setCode(-1);
			msg.setMsg(e.getMessage());
			Message message = new Message();
			message.what = -1;
			message.obj = msg;
			handler.sendMessage(message);
			e.printStackTrace();
		}
	}

	// 最新版本
	class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case -2:
					toaster.showShortToast(AppConfig.versionIsNewMsg);
					break;
				case -1:
					toaster.showShortToast("检查更新失败，请稍后重试");
					break;
			}
			super.handleMessage(msg);
		}
	}

	// 弹出对话框的显示内容
	private Runnable updateDialogTask = new Runnable() {
		@Override
		public void run() {
			AlertDialog.Builder builder = new AlertDialog.Builder( SystemSetActivity.this);
			builder.setMessage(Html.fromHtml("版本大小" + apkInfo.getVersionSize() + "<br/>"+ apkInfo.getVersionDesc()));
			final AlertDialog alertDialog = builder.create();
			alertDialog.setTitle(Html.fromHtml(apkInfo.getVersionName()+ "版本更新内容如下:"));
			alertDialog.setButton("下载更新", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The download address is not put in the intent; checkNewVersion stored it in
					// AppConfig.downloadUrl before this dialog was posted.
					Intent intent = new Intent( SystemSetActivity.this, UploadService.class);
					intent.putExtra("titleId", R.string.app_name);
					startService(intent);
					markDownloading();
				}
			});
			// Closes the dialog without downloading, so the update item stays enabled for another
			// check.
			alertDialog.setButton2("以后在说", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.dismiss();
				}
			});
			alertDialog.show();
		}
	};

	// 设置正在下载状态
	private void markDownloading() {
		// Sets the global downloading flag, then disables the update item on this screen so
		// another check cannot be started while the download runs.
		AppConfig.isDownloading = true;
		findPreference(updateAppTag).setSummary("正下载中，请稍后");
		findPreference(updateAppTag).setEnabled(false);
	}

	// 设置项点击事件
	public class PreferenceClickHandler implements Preference.OnPreferenceClickListener {
		@Override
		public boolean onPreferenceClick(Preference preference) {
			if (preference.getKey().equals(clearCacheTag)) {
				showClearCacheDialog();
			} else if (preference.getKey().equals(updateAppTag)) {
				checkNewVersion();
			} else if (preference.getKey().equals(delUserKey)) {
				openInfoActivity();
			} else if (preference.getKey().equals(logoutKey)) {
				showExitDialog(); // 确认是否退出程序
			}
			return false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Each store is created only when its static field is still null, which happens on the
		// first onCreate in a process.
		if (userStore == null) {
			userStore = new PrefDataStore<RecordInfo>(this);
		}

		if (noticeStore == null) {
			noticeStore = new PrefDataStore<NoticeInfo>(this);
		}

		if (reviewStore == null) {
			reviewStore = new PrefDataStore<ReviewInfo>(this);
		}

		if (replyStore == null) {
			replyStore = new PrefDataStore<Map<String, ReviewInfo>>(this);
		}

		if (funStore == null) {
			funStore = new PrefDataStore<HashMap<String,String>>(this);
		}
		
		// Has to come before every findPreference call below and in bindPreferenceListeners.
		addPreferencesFromResource(R.xml.sys_main_seta);

		// The shown size adds the file cache to the image folder on external storage when it is
		// mounted, or otherwise to the internal image folder; any exception resets the total to 0
		// so the summary can still be shown.
		long cacheSize = 0;
		try {
			cacheSize = FileCache.getCacheSize();
			String canStorage = Environment.getExternalStorageState();
			if (canStorage.equals(Environment.MEDIA_MOUNTED)) {
				cacheSize += FileCache.getDirSize(AppConfig.sdcardImagePath
						+ File.separator);
			} else {
				cacheSize += FileCache.getDirSize(AppConfig.imagePath
						+ File.separator);
			}
		} catch (Exception e) {
			e.printStackTrace();
			cacheSize = 0;
		}
		String cacheDesc = FileCache.formatSize(cacheSize);
		findPreference(clearCacheTag).setSummary( "清除缓存的文件，当前缓存大小" + cacheDesc);
		bindPreferenceListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
