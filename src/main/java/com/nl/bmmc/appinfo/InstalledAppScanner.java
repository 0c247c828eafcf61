/*
 * Lists packages from the PackageManager and turns each one into a new AppInfo with its label,
 * version, icon, package name and a user-app flag. getInstalledApps drives the loop and calls
 * isUserApp for each package. Results go into a fresh list, which also replaces the appList field
 * on each call.
 */
package com.nl.bmmc.appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.xdl.bmmc.hn.activity.R;

import java.util.ArrayList;
import java.util.List;

public class InstalledAppScanner {
	private Context context;
	private AppInfo current;
	private List<AppInfo> appList;

	public InstalledAppScanner(Context context) {
		this.context = context;
	}
	/**
	 * 获取当前已安装的软件
	 * @return
	 */
	public List<AppInfo> getInstalledApps() {
		PackageManager packageManager = context.getPackageManager();
		// The flag also asks for packages that were removed but kept their data.
		List<PackageInfo> packageInfoList = packageManager
				.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		appList = new ArrayList<AppInfo>();
		for (PackageInfo os : packageInfoList) {
			current = new AppInfo();
			String appName = context.getString(R.string.app_name);
			String app_name =context.getResources().getString(R.string.app_name);
			float test1 =context.getResources().getDimension(R.dimen.test);
			XmlResourceParser t5=  context.getResources().getXml(R.xml.yo);
			t5.close();
			
			String label = os.applicationInfo.loadLabel(packageManager)
					.toString();//程序名称
			current.setLabel(label);
			String versionName = os.versionName;//版本号
			current.setVersionName(versionName);
			Drawable icon = os.applicationInfo.loadIcon(packageManager);//图标
			current.setIcon(icon);
			// The stored value is isUserApp's result, so it is true for user apps and false for
			// plain system apps.
			current.setSystem(isUserApp(os.applicationInfo));//是否为用户应用（含已更新的系统应用）
			current.setPackageName(os.packageName);
			Log.i("GetappinfoActivity", "版本号:" + versionName+ "程序名称:" + label);
			appList.add(current);
			// current is only a scratch slot; clearing it means no instance stays held between
			// calls.
			current = null;
			 
		}
		
		return appList;
		
	}
	/***
	 *  判断是否为用户应用：已更新的系统应用或非系统应用返回 true
	 * @param aInfo
	 * @return
	 */
	public boolean isUserApp(ApplicationInfo aInfo) {  
	    // An updated system app counts as a user app even though FLAG_SYSTEM is also set.
	    if ((aInfo.flags & android.content.pm.ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {  
	        return true;  
	    }  
	  
	    // Otherwise an app is a user app only when FLAG_SYSTEM is clear: FLAG_SYSTEM alone gives
	    // false, and neither flag gives true.
	    return (aInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) == 0;  
	} 
	
}
