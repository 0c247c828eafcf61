/*
 * Shows a grid of launcher tiles kept in the shared static list AppConfig.apps, saved to the
 * "app_01" preferences, and lets the user open, add and delete them. onCreate loads that list from
 * preferences, seeds the add and calculator tiles when it is empty, binds a GridAdapter over it
 * and starts a background usage-log report. Tapping the 添加 tile opens a dialog and scans installed
 * apps on a worker thread; the Handler fills the dialog's list when message 11 arrives. Picking an
 * entry inserts it ahead of the add tile, and deleting a tile removes it by label; both paths then
 * save the list and rebuild the grid from preferences.
 */
package com.nl.bmmc.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.base.utils.store.IDataStore;
import com.nl.bistore.bmmc.interfaces.ILogService;
import com.nl.bistore.bmmc.pojo.FaLogInfo;
import com.nl.bistore.bmmc.pojo.LogBean;
import com.nl.bmmc.appinfo.AppConfig;
import com.nl.bmmc.appinfo.AppInfo;
import com.nl.bmmc.appinfo.InstalledAppScanner;
import com.nl.bmmc.core.DialogHelper2;
import com.nl.bmmc.core.RecordInfo;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.util.AppState;
import com.nl.bmmc.util.NetUtil;
import com.nl.bmmc.util.PrefDataStore;
import com.xdl.bmmc.hn.activity.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class GongJuActivity extends BaseActivity {
	private LinearLayout loadingLayout;
	private ListView listView;
	/**
	 * Created anew by initAdapters each time the add dialog opens; loadAppsAsync reads it from its
	 * worker thread.
	 */
	private InstalledAppScanner appLoader;
	private AppListAdapter appListAdapter;
	/**
	 * Written by the loader thread before it sends message 11, so the Handler reads it only after
	 * it is set.
	 */
	private List<AppInfo> loadedApps;
	private List<AppInfo> displayApps;
	private List<AppInfo> spareApps;
	/**
	 * Alias of AppConfig.apps set by initAdapters; containsApp reads it, so it is set only once
	 * the add dialog has been opened.
	 */
	List<AppInfo> installedApps;
	View dialogView;
	Dialog addDialog;
	/**
	 * The current add tile, used by insertBefore as the anchor that new entries go in front of.
	 * Each place that builds a fresh add tile replaces it.
	 */
	static AppInfo addItem = null;
	private Button returnButton;
	private DialogHelper2<GongJuActivity> toaster = new DialogHelper2<GongJuActivity>(
			this);
	/**
	 * Created in onCreate before reportFunctionLog runs, because the log thread reads the session
	 * record from it.
	 */
	private IDataStore<RecordInfo> dataStore = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gongju);
		returnButton = (Button) findViewById(R.id.return_main_bt);
		// returnButton is looked up first so bindBackButton can attach to it.
		if (null == dataStore) {
			dataStore = new PrefDataStore<RecordInfo>(this);
		}
		refreshGrid();
		bindBackButton();
		reportFunctionLog();
	}

	/**
	 * Tiles are told apart by label, not package, so any tile whose label matches one of these
	 * names gets that special behaviour.
	 */
	private void bindClickListeners(LinearLayout layout, final AppInfo appInfo) {
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (appInfo.getLabel().equals("添加")) {
					showAddDialog();
				} else if (appInfo.getLabel().equals("计算器")) {
					openCalculator();
				} else if (appInfo.getLabel().equals("记事本")) {
					openNotePad();
				} else if (appInfo.getLabel().equals("图库")
						|| appInfo.getLabel().equals("相册")) {
					// Either gallery label opens a system image picker instead of launching a
					// package.
					final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					// Null when the package has no launch intent, for example when it is no longer
					// installed; the tap then does nothing.
					Intent i = getPackageManager().getLaunchIntentForPackage(
							appInfo.getPackageName());
					if (i == null) {
						return;
					}
					i.setAction(Intent.ACTION_VIEW);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 关键的一步，设置启动模式
					// Started with request code 100; onActivityResult only passes the result to
					// the base class.
					startActivityForResult(i, 100);
				}
			}
		});

		// The add, notepad and calculator tiles cannot be deleted. For them, returning false leaves
		// the long press unconsumed.
		layout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (v.isLongClickable()) {
					if (appInfo.getLabel().equals("添加")
							|| appInfo.getLabel().equals("记事本")
							|| appInfo.getLabel().equals("计算器")) {
					} else {
						confirmDelete(appInfo);
						return true;
					}
				}
				return false;
			}
		});
	}

	private void confirmDelete(final AppInfo appInfo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(this, R.style.AlertDialogCustom));
		builder.setTitle("提示信息");
		builder.setMessage("确定删除所选应用?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The list is saved before refreshGrid because refreshGrid clears AppConfig.apps
				// and reloads it from preferences; calling it first would bring the removed tile
				// back.
				removeAppFromList(appInfo);
				try {
					saveAppList(GongJuActivity.this);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				refreshGrid();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void bindBackButton() {
		returnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * On first run "app_size" is missing, so loadAppList leaves the list empty and addDefaultItems
	 * seeds it. A new GridAdapter is bound each time, so the grid shows the reloaded list.
	 */
	private void refreshGrid() {
		loadAppList(this);
		if (AppConfig.apps.size() == 0) {
			addDefaultItems(this);
		}
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(new GridAdapter(this));
	}

	private void openCalculator() {
		Intent intent = new Intent();
		intent.setClassName("com.android.calculator2",
				"com.android.calculator2.Calculator");
		startActivity(intent);
	}

	private void openNotePad() {
		Intent intent = new Intent();
		intent.setClass(this, NotePad.class);
		startActivity(intent);
	}

	/**
	 * The order matters: bindViews needs the inflated dialogView, initAdapters shows the
	 * loadingLayout found by bindViews and creates the appLoader that loadAppsAsync uses. The
	 * dialog's only button, labelled 取消, just dismisses it.
	 */
	private void showAddDialog() {
		dialogView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.gongjumain2, null);
		bindViews();
		initAdapters();
		loadAppsAsync();

		addDialog = new AlertDialog.Builder(this).setView(dialogView)
				.setTitle("请选择")
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		addDialog.show();
	}

	private void loadAppsAsync() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Runs off the UI thread; the Handler is built on the main thread during
				// construction, so handleMessage runs back on the UI thread.
				loadedApps = appLoader.getInstalledApps();
				Message message = Message.obtain();
				message.what = 11;
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendMessage(message);
			}
		};
		thread.start();
	}

	/**
	 * Worked trace on an empty list: addItem is not yet in the list, so the add tile is appended,
	 * giving [添加]. The calculator is then inserted before it, giving [计算器, 添加]. Nothing is saved
	 * here; the seeded list reaches preferences only when a later add or delete calls saveAppList.
	 */
	static void addDefaultItems(Context context) {
		if (AppConfig.apps.size() == 0) {
			AppInfo addItemInfo = new AppInfo();
			addItemInfo.setLabel("添加");
			addItemInfo.setBanner(context.getResources().getDrawable(R.drawable.add));
			addItemInfo.setPackageName("111");
			addItem = addItemInfo;
			AppInfo calcItemInfo = new AppInfo();
			calcItemInfo.setLabel("计算器");
			calcItemInfo.setBanner(context.getResources()
					.getDrawable(R.drawable.calculator));
			calcItemInfo.setPackageName("111");
			insertBefore(AppConfig.apps, addItem, addItemInfo);
			insertBefore(AppConfig.apps, addItem, calcItemInfo);
		}
	}

	private void filterDisplayApps() {
		displayApps = new ArrayList<AppInfo>();
		spareApps = new ArrayList<AppInfo>();

		for (AppInfo app : loadedApps) {
			// Keeps only entries whose getSystem() is true, leaving out the one labelled 手机经分.
			if (app.getSystem() && !app.getLabel().equals("手机经分")) {
				displayApps.add(app);
			}
		}
	}

	/**
	 * Matches by label and removes straight from the shared AppConfig.apps, since the local
	 * variable ends up pointing at that list.
	 */
	void removeAppFromList(AppInfo delApp) {
		List<AppInfo> installedApps = new ArrayList<AppInfo>();
		installedApps = AppConfig.apps;
		if (installedApps.size() > 0) {
			for (int i = 0; i < installedApps.size(); i++) {
				AppInfo temp = installedApps.get(i);
				if (temp.getLabel().equals(delApp.getLabel())) {
					installedApps.remove(temp);
				}
			}
		}
	}

	/**
	 * Feeds the add dialog's list from displayApps, which filterDisplayApps fills before the
	 * Handler sets this adapter.
	 */
	private class AppListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return displayApps.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder itemViews;
			View appView = convertView;
			// Only views that carry a ViewHolder tag are reused; a null or TextView convertView
			// gets a freshly inflated row.
			if (convertView == null || convertView instanceof TextView) {
				appView = View.inflate(getApplicationContext(),
						R.layout.app_info_item, null);
				itemViews = new ViewHolder();
				itemViews.nameView = (TextView) appView
						.findViewById(R.id.tv_app_info_item_name);
				itemViews.versionView = (TextView) appView
						.findViewById(R.id.tv_app_info_item_version);
				itemViews.iconView = (ImageView) appView
						.findViewById(R.id.iv_app_info_item);
				itemViews.itemLayout = (LinearLayout) appView
						.findViewById(R.id.appLay);
				appView.setTag(itemViews);
			} else {
				itemViews = (ViewHolder) appView.getTag();
			}
			AppInfo appInfo = displayApps.get(position);
			itemViews.iconView.setImageDrawable(appInfo.getIcon());
			itemViews.nameView.setText(appInfo.getLabel());
			itemViews.versionView.setText("版本:" + appInfo.getVersionName());
			// Kept in the holder so the click handler can rebuild an AppInfo from the row alone.
			itemViews.packageName = appInfo.getPackageName();

			itemViews.itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewHolder holder = (ViewHolder) v.getTag();
					// Duplicates are detected by label against the shared tile list, not by
					// package name.
					boolean exists = containsApp(holder.nameView.getText()
							.toString());
					if (exists) {
						showAlreadyExistsDialog();
					} else {
						AppInfo appInfo = new AppInfo();
						appInfo.setBanner(holder.iconView.getDrawable());
						appInfo.setPackageName(holder.packageName);
						appInfo.setLabel(holder.nameView.getText().toString());
						// Drop the old "add" entry so it can be re-appended at the end
						for (int i = 0; i < AppConfig.apps.size(); i++) {
							if ("添加".equals(AppConfig.apps.get(i).getLabel())) {
								AppConfig.apps.remove(i);
							}
						}
						// Worked trace from [计算器, 添加]: after the removal the list is [计算器]. The
						// new addItem is not in the list yet, so the picked app is appended, then
						// the add tile, giving [计算器, X, 添加].
						AppInfo addItemInfo = new AppInfo();
						addItemInfo.setLabel("添加");
						addItemInfo.setBanner(getResources().getDrawable(
								R.drawable.add));
						addItemInfo.setPackageName("111");
						addItem = addItemInfo;
						insertBefore(AppConfig.apps, addItem, appInfo);
						insertBefore(AppConfig.apps, addItem, addItemInfo);
						// Disables this row so a second tap cannot add the same app before the
						// dialog closes.
						v.setClickable(false);
						toaster.showShortToast(getResources().getString(
								R.string.add_success));
						addDialog.dismiss();
						try {
							saveAppList(GongJuActivity.this);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// The list is saved before refreshGrid, because refreshGrid rebuilds
						// AppConfig.apps from preferences.
						refreshGrid();
					}
				}
			});
			return appView;
		}
	}

	/**
	 * Scans the whole list, so the result is true when any tile has this label.
	 */
	public boolean containsApp(String appName) {
		boolean isIn = false;
		if (installedApps.size() > 0) {
			for (int i = 0; i < installedApps.size(); i++) {
				if (appName.equals(installedApps.get(i).getLabel())) {
					isIn = true;
				}
			}
		}
		return isIn;
	}

	void bindViews() {
		listView = (ListView) dialogView.findViewById(R.id.lv_main_app_info2);
		loadingLayout = (LinearLayout) dialogView.findViewById(R.id.ll_pb);
	}

	void initAdapters() {
		appLoader = new InstalledAppScanner(this);
		appListAdapter = new AppListAdapter();
		installedApps = AppConfig.apps;
		loadingLayout.setVisibility(View.VISIBLE);
	}

	// Message 11: the installed app list has been loaded
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:
				filterDisplayApps();
				loadingLayout.setVisibility(View.INVISIBLE);
				listView.setAdapter(appListAdapter);
				break;
			}
		}
	};

	static class ViewHolder {
		ImageView iconView;
		TextView nameView;
		TextView versionView;
		String packageName;
		LinearLayout itemLayout;
	}

	/**
	 * Reads AppConfig.apps live on every call, so the grid shows whatever the shared list holds at
	 * bind time.
	 */
	public class GridAdapter extends BaseAdapter {
		public Context context;

		public GridAdapter(Context context) {
			super();
			this.context = context;
		}

		public int getCount() {
			return AppConfig.apps.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int id) {
			return id;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(this.context).inflate(
						R.layout.gongjugridview, null);
			}
			LinearLayout ll;
			ll=(LinearLayout) convertView.findViewById(R.id.gongju_list_tyle);
			// Stores the tile's position on the cell view; getItem likewise returns the position
			// itself.
			convertView.setTag(position);
			ImageView item_image=(ImageView) convertView.findViewById(R.id.ItemImage);
			TextView item_text=(TextView) convertView.findViewById(R.id.ItemText);
			AppInfo info = AppConfig.apps.get(position);
			item_image.setVisibility(View.GONE);
			item_text.setVisibility(View.GONE);
			item_image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			item_image.setBackgroundDrawable(info.getBanner());
			item_text.setText(info.getLabel());
			item_image.setVisibility(View.VISIBLE);
			item_text.setVisibility(View.VISIBLE);
			// Listeners are rebound on every getView so that a recycled cell acts on its current
			// tile, not a previous one.
			bindClickListeners(ll, info);
			
			return convertView;
		}
	}

	// Inserts newobj in front of before, or appends it when before is not in the list
	private static List<AppInfo> insertBefore(List<AppInfo> lista, AppInfo before,
			AppInfo newobj) {
		// contains and indexOf use AppInfo.equals. Example: with [A, add] and before = add,
		// indexOf gives 1, so the result is [A, new, add]. A null or absent anchor appends
		// instead.
		if (lista.contains(before)) {
			lista.add(lista.indexOf(before), newobj);
		} else {
			lista.add(newobj);
		}
		return lista;
	}

	@SuppressLint("NewApi")
	static void saveAppList(Context context) throws UnsupportedEncodingException {
		SharedPreferences preferences = context.getSharedPreferences("app_01",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("app_size", AppConfig.apps.size());
		for (int i = 0; i < AppConfig.apps.size(); i++) {
			AppInfo temp = AppConfig.apps.get(i);
			// Removing the old keys first means that an entry with no banner drops any image
			// stored earlier at that index.
			editor.remove("packName" + i);
			editor.remove("appName" + i);
			editor.remove("img" + i);
			editor.putString("packName" + i, temp.getPackageName());
			editor.putString("appName" + i,
					temp.getLabel());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Each banner is drawn into a bitmap (an app icon need not be a BitmapDrawable, e.g. an
			// adaptive icon). Entries without a banner keep no "img"+i key and load without one.
			if (null != temp.getBanner()) {
				Drawable banner = temp.getBanner();
				// The bitmap is sized from the drawable's intrinsic width and height, and the
				// drawable is drawn into it at those bounds.
				Bitmap bitmap = Bitmap.createBitmap(banner.getIntrinsicWidth(), banner.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
				banner.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
				banner.draw(new Canvas(bitmap));
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// PNG is lossless, so the quality argument of 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				String base64Str = new String(Base64.encode(out.toByteArray(),
						Base64.DEFAULT));
				editor.putString("img" + i, base64Str);
			}
		}
		editor.commit();
	}

	/**
	 * Clears the shared list and rebuilds it from "app_01". When "app_size" is 0 the list is left
	 * empty for the caller to seed. Worked trace for stored [计算器, X, 添加]: the cleared list does
	 * not hold addItem, so 计算器 and X are appended in order. The stored 添加 is skipped, and a fresh
	 * add tile is appended last, giving [计算器, X, 添加].
	 */
	public static void loadAppList(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("app_01",
				MODE_PRIVATE);
		AppConfig.apps.clear();
		List<AppInfo> appInfos = new ArrayList<AppInfo>();
		int appSize = preferences.getInt("app_size", 0);
		if (appSize > 0) {
			for (int i = 0; i < appSize; i++) {
				AppInfo appInfo = new AppInfo();
				appInfo.setLabel(preferences.getString("appName" + i, null));
				appInfo.setPackageName(preferences.getString("packName" + i,
						null));
				if (preferences.getString("img" + i, null) != null) {
					// Reverses saveAppList: Base64 text back to PNG bytes, then to a Drawable
					// named after its key.
					byte[] base64Bytes = Base64.decode(preferences.getString(
							"img" + i, null).getBytes(), Base64.DEFAULT);
					InputStream inputStream = new ByteArrayInputStream(
							base64Bytes);
					appInfo.setBanner(Drawable.createFromStream(inputStream,
							"img" + i));
				}
				appInfos.add(appInfo);
			}
			for (int i = 0; i < appInfos.size(); i++) {
				AppInfo temp = appInfos.get(i);
				if (!"添加".equals(temp.getLabel())) {
					insertBefore(AppConfig.apps, addItem, temp);
				}
			}
			AppInfo addItemInfo = new AppInfo();
			addItemInfo.setLabel("添加");
			// The add tile always takes its icon from the drawable resource rather than from a
			// stored image.
			addItemInfo.setBanner(context.getResources().getDrawable(R.drawable.add));
			addItemInfo.setPackageName("111");
			addItem = addItemInfo;
			insertBefore(AppConfig.apps, addItem, addItemInfo);
		}
	}

	private void showAlreadyExistsDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(this, R.style.AlertDialogCustom));
		builder.setTitle("提示信息");
		builder.setMessage("所选应用已存在列表中。");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Runs on its own thread so the service call does not block the UI thread. Any exception
	 * inside it is caught and printed, so a failed report does not affect the screen.
	 */
	private void reportFunctionLog() {
		try {
			Thread t = new Thread() {
				@Override
				public void run() {
					try {
						ILogService logsService = (ILogService) HttpClassFactory.getInstance()
								.getServiceClass(ILogService.class);
						LogBean log = new LogBean();
						// A result code of 0 is treated as success, and only then is the
						// RecordInfo read from it. The record's owner and time become the log's
						// user name and session id.
						RetMsg sidMsg = dataStore
								.readData("USER_INFO_TMP7");
						RecordInfo sidInfo = null;
						if (sidMsg != null && sidMsg.getCode() == 0)
							sidInfo = (RecordInfo) sidMsg.getObj();
						FaLogInfo faLog = new FaLogInfo();
						faLog.setUserName(sidInfo.getOwner());
						faLog.setOperName(AppState.loginRequest
								.getOperatorInfo().getOperID());
						faLog.setSessionId(sidInfo.getTime());
						faLog.setLocal_ip(NetUtil.getLocalIp(GongJuActivity.this));
						faLog.setLocal_port("");
						faLog.setOper_desc("辅助工具");
						faLog.setOper_result("0");
						log.setFaLogInfo(faLog);
						log.setFunName("辅助工具");
						// These fixed values describe this screen's function and log state in the
						// report sent to logSave.
						log.setFunID("36");
						log.setLogType("2");
						log.setState("1");
						log.setStateDesc("工具");
						log.setCurrentInfo(AppState.currentInfo);
						logsService.logSave(log);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			t.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
