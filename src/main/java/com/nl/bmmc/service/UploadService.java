/*
 * Downloads an update APK and hands it to the system installer. onStartCommand builds a
 * timestamped file path under external storage, posts notification 0 and starts a DownloadTask on
 * a new thread. The task calls downloadFile, which streams the download URL into that file and
 * refreshes notification 0 with a percentage. The task reports the result to the handler as
 * message 0 (success) or 1 (failure). On success the handler opens the installer and clears saved
 * login data; on failure it shows a failure notice; both paths stop the service. apkFile, apkName,
 * pendingIntent and notificationManager are set in onStartCommand before the thread starts, and
 * the other methods read them.
 */
package com.nl.bmmc.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;

import com.base.utils.http.HttpProperties;
import com.base.utils.store.IDataStore;
import com.nl.bmmc.core.AppConfig;
import com.nl.bmmc.core.RecordInfo;
import com.nl.bmmc.activity.WelcomeActivity;
import com.nl.bmmc.util.PrefDataStore;
import com.xdl.bmmc.hn.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下载文件服务
 */
public class UploadService extends Service {

	/**
	 * Resolved on each start command under the external storage directory; DownloadTask creates it
	 * with mkdirs when absent.
	 */
	private File localDir = null;// 文件存储目录
	/**
	 * Target file, replaced on every start command, so each run writes a new timestamp-named .apk.
	 */
	private File apkFile = null;// 下载的文件
	/**
	 * App name plus a yyyyMMddHHmmss timestamp, without extension; also used as the notification
	 * title.
	 */
	private String apkName;// 保存的文件名

	private NotificationManager notificationManager = null;// 新消息提醒管理
	private Notification notification = null;// 新消息提醒

	/**
	 * Tapping the progress and success notifications opens WelcomeActivity through pendingIntent.
	 */
	private Intent targetIntent = null;// 启动目标
	private PendingIntent pendingIntent = null;// 待定意图

	// 服务通知类型
	private final int successWhat = 0;// 下载成功
	private final int failureWhat = 1;// 下载失败
	/**
	 * Kept as a field so downloadFile's finally block can disconnect it on both normal and
	 * exceptional exit.
	 */
	private HttpURLConnection connection = null;
	private boolean downloading = false;// 判断是否下载的标志
	private int progress = 0;// 进度

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Set here and cleared in both handler branches.
		downloading = true;// 开始下载
		// 使用当前时间作为文件名称
		SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHHmmss");
		// A start at 14:05:09 on a given day yields the app name followed by a string like
		// 20240101140509; the second resolution keeps repeated downloads from sharing a file.
		this.apkName = getResources().getString(R.string.app_name) + s.format(new Date());

		// 检测是否存在SD卡
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// Both branches build the same path, so the file lands under the configured relative
			// directory whatever the mount state.
			localDir = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.localApkPath));
			apkFile = new File(localDir.getPath(), apkName + ".apk");
		} else {
			localDir = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.localApkPath));
			apkFile = new File(localDir.getPath(), apkName + ".apk");
		}
		// 服务通知管理
		this.notificationManager = (NotificationManager) this.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		this.notification = new Notification();// 新消息提醒
		this.targetIntent = new Intent(UploadService.this, WelcomeActivity.class);// 启动目标
		this.pendingIntent = PendingIntent.getActivity(UploadService.this, 0, targetIntent, 0);
		this.notification.icon = android.R.drawable.stat_sys_download;// 添加图标
		this.notification.tickerText = "开始下载";// 通知栏提示

		Notification.Builder builder = new Notification.Builder(UploadService.this);
		builder.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(apkName).setContentText("0%").setContentIntent(pendingIntent);
		// The builder result replaces the bare Notification created above, so only the builder's
		// icon, title, "0%" text and intent are shown.
		notification = builder.build();

		// Id 0 is reused by every later update, so progress, success and failure all replace this
		// one entry.
		this.notificationManager.notify(0, notification);// 提醒栏通知
		// The network and file work runs off the calling thread; results come back only through
		// handler messages.
		new Thread(new DownloadTask()).start();// 开始下载
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Runs once per start: prepares the target file, downloads, and sends exactly one message.
	 */
	class DownloadTask implements Runnable {
		/**
		 * Obtained when the task is constructed; the handler field is already initialised with the
		 * service, so this is not null. A Message may be sent only once, and each path below sends
		 * it once.
		 */
		Message message = handler.obtainMessage();

		@Override
		public void run() {
			message.what = successWhat;
			try {
				// 判断目录是否存在
				if (!localDir.exists()) {
					localDir.mkdirs();// 创建多级目录
				}
				// 判断文件是否存在
				if (!apkFile.exists()) {
					apkFile.createNewFile();
				}
				// A zero byte count, such as from an empty response body, is reported as failure
				// even though no exception occurred.
				long downloadSize = downloadFile(AppConfig.downloadUrl, apkFile);
				if (downloadSize > 0) {
					handler.sendMessage(message);
				} else {
					message.what = failureWhat;
					handler.sendMessage(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
				message.what = failureWhat;
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * 通过URL地址下载文件并保存到本地
	 * 
	 * @param urlPath
	 *            文件下载路径
	 * @param savedFile
	 *            保存的文件
	 * @return 已下载的字节数
	 * @throws Exception
	 */
	public long downloadFile(String urlPath, File savedFile) throws Exception {

		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		long downloadSize = 0;// 已下载文件大小
		int downloadProgress = 0;// 下载进度
		try {
			URL url = new URL(urlPath);
			// Opening the connection sends nothing; the request goes out on getContentLength or
			// getResponseCode below.
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestProperty("User-Agent", "PacificHttpClient");
			// Timeouts come from HttpProperties as strings; parseInt throws NumberFormatException
			// if a property is missing or non-numeric, which aborts the download.
			connection.setConnectTimeout(Integer.parseInt(HttpProperties.getProperty("http_timeoutConnection")));
			connection.setReadTimeout(Integer.parseInt(HttpProperties.getProperty("http_timeoutSocket")));
			// 获取文件总大小
			int totalFileSize = connection.getContentLength();

			// 判断请求返回结果
			if (connection.getResponseCode() == 404) {
				// Other error statuses surface as an IOException from getInputStream, so every
				// HTTP failure leaves this method as an exception.
				throw new Exception("fail!");
			}

			// 获取输入流
			inputStream = connection.getInputStream();

			// 获取输出流
			fileOutputStream = new FileOutputStream(savedFile, false);

			// Reads up to 4096 bytes per loop; read returns -1 at end of stream, which ends the
			// loop.
			byte[] byteArray = new byte[4096];// 缓冲
			int len = 0;
			// 读取数据
			while ((len = inputStream.read(byteArray)) > 0) {
				fileOutputStream.write(byteArray, 0, len);// 写入流中
				// A long total, so downloadSize * 100 below cannot overflow for large files.
				downloadSize += len;// 累加已下载的文件大小
				//发通知
				if (totalFileSize > 0 && (downloadProgress == 0 || (int) (downloadSize * 100 / totalFileSize) - 1 > downloadProgress)) {
					// downloadProgress counts updates, not percent. With a total of 100000 bytes,
					// the first 4096-byte chunk always posts (4%) and sets it to 1. At 8192 bytes
					// (8%), 8 - 1 > 1 posts again and sets it to 2. With a content length of -1
					// (unknown), no progress is ever posted.
					downloadProgress++;
					this.progress = (int) (downloadSize * 100 / totalFileSize);
					Notification.Builder builder = new Notification.Builder(UploadService.this);
					builder.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle("已在下载").setContentText(progress + "%").setContentIntent(pendingIntent);
					notification = builder.build();
					notificationManager.notify(0, notification);
				}
			}
		} finally {
			// Runs even when the status check or a read throws, so the connection and both streams
			// are released before the exception reaches DownloadTask.
			if (connection != null) {
				connection.disconnect();
			}
			if (inputStream != null) {
				inputStream.close();
			}
			if (fileOutputStream != null) {
				fileOutputStream.close();
			}
		}
		return downloadSize;
	}

	/**
	 * Created with the service and bound to the constructing thread's looper, so notifications,
	 * startActivity and stopSelf run there, not on the download thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message m) {
			switch (m.what) {
			case 0:
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri uri;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  
				    uri = FileProvider.getUriForFile(
				            UploadService.this,
				            "com.xdl.bmmc.hn.activity.fileProvider",
				            apkFile);
				    // Required because the activity is started from a Service context, which has
				    // no task of its own.
				    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    // 给目标应用一个临时授权
				    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				} else {  
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					uri = Uri.fromFile(apkFile);
				}  
				// The package-archive MIME type routes the intent to the system package installer.
				intent.setDataAndType(uri,"application/vnd.android.package-archive");
				Notification.Builder builder = new Notification.Builder(UploadService.this);
				builder.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(apkName).setContentText("下载完成。").setContentIntent(pendingIntent);
				notification = builder.build();
				notification.defaults = Notification.DEFAULT_SOUND;// 铃声提醒
				notificationManager.notify(0, notification);
				notificationManager.cancelAll();
				// Started after notifications are cancelled, so the installer opens with the
				// status bar cleared.
				UploadService.this.startActivity(intent);
				downloading = false;
				stopSelf();
				// Passing true removes the stored user name and serialized user record as well as
				// password, gesture password and first-launch flag.
				clearLoginData(true); // 清除系统登录信息
				break;
			case 1:
				downloading = false;
				Notification.Builder builder1 = new Notification.Builder(UploadService.this);
				// No content intent, so tapping the failure notice does nothing.
				builder1.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(apkName).setContentText("下载失败,请重新下载。").setContentIntent(null);
				notification = builder1.build();
				notificationManager.notify(0, notification);
			}
			// Reached after both branches, so the service stops whatever the outcome.
			stopSelf();
		}
	};
	
	/**
	 * 是否清除登录及用户数据
	 * 
	 * @param canrem
	 *            是否清除登录数据
	 */
	private void clearLoginData(boolean canrem) {

		// Preferences file separate from the "ser_obj" store that PrefDataStore uses for the user
		// record.
		SharedPreferences.Editor editor = getSharedPreferences("icrm_userInfo", Context.MODE_PRIVATE).edit();
		if (canrem) {
			editor.remove("userName");
			IDataStore<RecordInfo> dataStore = new PrefDataStore<RecordInfo>(UploadService.this);
			// Removes the serialized user record that WorkOrderService reads to find the operator.
			dataStore.deleteData("USER_INFO_TMP7"); // 删除7字头帐号
		}
		editor.remove("passWord");
		editor.remove("gesturePassword");
		editor.remove("AppFirstLanuch");
		// commit writes synchronously, so the removals are on disk before the method returns.
		editor.commit();
	}

}
