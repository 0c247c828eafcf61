/*
 * Lists apps found by InstalledAppScanner and lets the user add one to the tile list shared with
 * GongJuActivity through AppConfig.apps. onCreate binds views, loads the stored tiles and
 * defaults, then scans on a worker thread. The handler filters the result and attaches the adapter
 * on the main thread. Each row's add button checks the label against the tile list, inserts the
 * app and a fresh 添加 tile, and saves the list. The header button opens GongJuActivity, and any
 * activity result starts a new scan.
 */
package com.nl.bmmc.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.appinfo.AppConfig;
import com.nl.bmmc.appinfo.AppInfo;
import com.nl.bmmc.appinfo.InstalledAppScanner;
import com.xdl.bmmc.hn.activity.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取应用
 */

public class GetappinfoActivity extends BaseActivity {
	private InstalledAppScanner loader;
	private ListView listView;
	/**
	 * allApps is written by the scan thread and read on the main thread after message 11;
	 * visibleApps is rebuilt from it each time and backs the adapter.
	 */
	private List<AppInfo> allApps, visibleApps;
	private LinearLayout progressLayout;
	private AppInfoAdapter adapter;
	private Button addButton;
	List<AppInfo> installedApps;
	/**
	 * Holds the most recent 添加 tile created by an add click.
	 */
	AppInfo addItem = null;
	
	/**
	 * Created on the main thread along with the activity, so message 11 from the scan thread is
	 * handled here, where views may be changed.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:
				filterVisibleApps();
			progressLayout.setVisibility(View.INVISIBLE);
				listView.setAdapter(adapter);
			}
		}
	};

	void initViews() {
		listView = (ListView) findViewById(R.id.lv_main_app_info);
		progressLayout = (LinearLayout) findViewById(R.id.ll_pb);
		addButton = (Button) findViewById(R.id.btn);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GetappinfoActivity.this,GongJuActivity.class));
			}
		});
	
	}
    
	/**
	 * Scans the shared tile list by label and does not stop at the first match; nana must not be
	 * null, since equals is called on it.
	 */
	public boolean containsAppNamed(String nana){
		boolean flag = false;
		int num = installedApps.size();
		if(num>0){
			for(int i=0;i<installedApps.size();i++){
				if(nana.equals(installedApps.get(i).getLabel())){
					flag = true;
				}
			}
		}
		
		return flag;
	}
	
	/**
	 * Must run after initViews, because it shows the progress layout found there.
	 */
	void initData() {
		loader = new InstalledAppScanner(this);
		adapter = new AppInfoAdapter();
		progressLayout.setVisibility(View.VISIBLE);
		// The tiles 辅助工具 keeps in its store. installedApps is the same list as AppConfig.apps, so
		// apps added from the list rows are seen by containsAppNamed at once.
		GongJuActivity.loadAppList(this);
		GongJuActivity.addDefaultItems(this);
		installedApps = AppConfig.apps;
	}

	private void loadApps() {
		new Thread() {

			public void run() {
				// Runs off the main thread; the result reaches the views only through the handler
				// message.
				allApps = loader.getInstalledApps();
				Message msg = Message.obtain();
				msg.what = 11;
				handler.sendMessage(msg);
			};
		}.start();
	}

	/**
	 * Keeps only apps whose getSystem() is true, in scan order; an empty scan gives an empty list.
	 */
	private void filterVisibleApps() {
		visibleApps = new ArrayList<AppInfo>();
		for (AppInfo app : allApps) {
			if (app.getSystem()) {
				visibleApps.add(app);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gongjumain);
		initViews();
		initData();
		loadApps();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning activity triggers a full rescan and rebuild, whatever the request or
		// result code.
		loadApps();
	}
	
	/**
	 * Caches a row's views together with the package name of the app bound to it.
	 */
	static class ViewHolder {
		TextView nameView, versionView;
		ImageView iconView;
		Button addButton;
		String packageName;
	}

	private class AppInfoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// visibleApps is set only when message 11 is handled, which is also when this adapter
			// is attached.
			return visibleApps.size();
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
			ViewHolder holder = null;
			// A missing view or a plain TextView gets a freshly inflated row; other recycled rows
			// reuse the holder kept in their tag.
			if (convertView == null
					|| convertView instanceof TextView) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.app_info_item, null);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_app_info_item_name);
				holder.versionView = (TextView) convertView
						.findViewById(R.id.tv_app_info_item_version);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.iv_app_info_item);
				holder.addButton = (Button) convertView.findViewById(R.id.btn_app_info_item_add);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			AppInfo app = visibleApps.get(position);
			holder.iconView.setImageDrawable(app.getIcon());
			holder.nameView.setText(app.getLabel());
			holder.versionView.setText("版本:"+app.getVersionName());
			holder.addButton.setVisibility(View.VISIBLE);
			// Each bind overwrites packageName and re-tags the button with this holder, so a click
			// reads the app currently shown in that row.
			holder.packageName = app.getPackageName();
			holder.addButton.setTag(holder);
			holder.addButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final ViewHolder holder = (ViewHolder)v.getTag();
					// A label already in the tile list only shows the dialog, and nothing is
					// added.
					if(containsAppNamed(holder.nameView.getText().toString())){
						showExistsDialog();
					}else{
						AppInfo appInfoItem = new AppInfo();
						appInfoItem.setBanner(holder.iconView.getDrawable());
						appInfoItem.setPackageName(holder.packageName);
						appInfoItem.setLabel(holder.nameView.getText().toString());
						// Strips 添加 tiles from the shared list before the new app goes in.
						for(int i=0;i<AppConfig.apps.size();i++){
							if("添加".equals(AppConfig.apps.get(i).getLabel())){
								AppConfig.apps.remove(i);
							}
						}
						AppInfo ai = new AppInfo();
						addItem = ai;
						ai.setLabel("添加");
						ai.setIcon(getResources().getDrawable(R.drawable.add));
						// The app is placed first, then the new 添加 tile, each through
						// insertBefore.
						insertBefore(AppConfig.apps, addItem, appInfoItem);
						insertBefore(AppConfig.apps, addItem, ai);
						//设置为不可点击
						v.setClickable(false);
						
						// Saved as 辅助工具's own 添加 saves, since it reloads its tiles from there.
						try {
							GongJuActivity.saveAppList(GetappinfoActivity.this);
						} catch (UnsupportedEncodingException e) {
							// On an encoding failure the trace is printed and the success toast
							// still shows.
							e.printStackTrace();
						}
						Toast.makeText(GetappinfoActivity.this, "添加成功!", Toast.LENGTH_SHORT).show();
					}
				}
			});
			
			return convertView;
		}
	}
	
	 /**
	  * Puts item just before target when the list holds it, else at the end: with [A, B, T] and
	  * target T, X gives [A, B, X, T]; without T it gives [A, B, X].
	  */
	 private static List<AppInfo> insertBefore(List<AppInfo> list, AppInfo target, AppInfo item) {
		    if(list.contains(target)) {
		        list.add(list.indexOf(target), item);
		    } else {
		        list.add(item);
		    }
		    return list;
		}
	 
	 /**
	  * Shows a single-button dialog styled by AlertDialogCustom; the button only dismisses it.
	  */
	 private void showExistsDialog(){
    	  AlertDialog.Builder builder = new  
          AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom)); 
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
}
