/*
 * Base activity that holds one progress dialog per activity and offers toast helpers that also
 * close it. It locks the screen to portrait on configuration changes. On the back key,
 * launchMainWithMessage reads the launching intent's extras; if the activity came from a pushed
 * message and the main screen is not yet up, it starts MainFragmentActivity with a classType
 * chosen from the subclass name, and then the activity finishes. It also reports the device
 * manufacturer in lower case.
 */
package com.nl.bmmc.activity.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.nl.bmmc.activity.MainFragmentActivity;
import com.xdl.bmmc.hn.activity.R;

public class BaseActivity extends Activity {
	/**
	 * The one dialog shared by every show helper and closed by dismissProgress; it is replaced by
	 * a new one whenever it is not showing.
	 */
	private ProgressDialog progressDialog = null;
	
	/**
	 * 该方法是弹出同步加载框，计算需要一定时间时使用。语法：加载内容
	 * @param message
	 */
	public void showProgress(final String message) {
		// The null check only gives isShowing below an object to ask. A request made while a
		// dialog is already up is ignored, so dialogs never stack.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}

		if (!progressDialog.isShowing()) {
			progressDialog = ProgressDialog.show(this, "", message, true);
			// The back key can cancel it, but a touch outside cannot.
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
		}
	}
	
	/**
	 * getParent() supplies the context, so this expects the activity to be hosted inside a parent
	 * activity.
	 */
	protected void showParentProgress(final String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getParent());
		}

		if (!progressDialog.isShowing()) {
			progressDialog = ProgressDialog.show(getParent(), "", message, true);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
		}
	}
	
	/**
	 * 该方法是关闭同步进度框
	 */
	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * 父类Activtity弹出ProgressDialog框
	 * @param message
	 */
	public void showParentProgressDialog(final String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getParent());
		}

		if (!progressDialog.isShowing()) {
			progressDialog = ProgressDialog.show(getParent(), "", message, true);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
		}
	}
	
	/**
	 * 显示Toast提示并取消展示progress
	 * @param msg
	 */
	public void showToastAndDismiss(final String msg){
		// A duration of 0 is Toast.LENGTH_SHORT.
		Toast.makeText(BaseActivity.this, msg, 0).show();
		dismissProgress();
	}
	
	/**
	 * UI主线程中显示Toast消息，并关闭进度框
	 * @param msg
	 */
	public void showToastOnUiThread(final String msg){
		// Posting to the UI thread lets background threads call this.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseActivity.this, msg, 0).show();
				dismissProgress();
			}
		});
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		System.out.println("ddddddddddddddd");
		// Both landscape and portrait reports lead to a portrait request, which keeps the screen
		// upright.
		if (getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_LANDSCAPE ||
				getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event acts, not auto-repeats. The activity finishes whether or not
		// the main screen was started.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			launchMainWithMessage();  
	        finish();  
	    }
		// Returns false for every key, so none is reported as consumed here.
		return false;
	}
	
	public boolean launchMainWithMessage() {
		//如果是消息推送启动的请求，则加载主页面
		
		
		if (getIntent() == null || getIntent().getExtras() == null) {
			return false;
		}
		
		String launcherType = getIntent().getExtras().getString("launcherType");
		boolean launched = getIntent().getExtras().getBoolean("launched");
		
		if (launcherType == null || launcherType.length() == 0 || launched) {
			return false;
		}
		
		Intent intent = new Intent(this, MainFragmentActivity.class);
		//附加消息，按当前页面指定类型
		intent.putExtra("fromMsg", true);
		
		// classType comes from the runtime subclass name. For example, RibaoActivity sends riBao,
		// and unlisted subclasses send no classType.
		String classType = this.getClass().getSimpleName();
		if(classType.equals("ToutiaoActivity")){
			classType="touTiao";
			intent.putExtra("classType", classType);
		}else if(classType.equals("RibaoActivity")){
			classType="riBao";
			intent.putExtra("classType", classType);
		}else if(classType.equals("ChartActivity")){
			// ChartActivity launches need a source extra here. kpi and zhuanti pass through as
			// classType; any other value adds none.
			String _source = this.getIntent().getExtras().getString("source");
			if(_source.equals("kpi")){
				classType="kpi";
				intent.putExtra("classType", classType);
			}else if(_source.equals("zhuanti")){
				classType="zhuanti";
				intent.putExtra("classType", classType);
			}
		}else if(classType.equals("MenuPersonalActivity")){
			classType="more";
			intent.putExtra("classType", classType);
		}else if(classType.equals("CommandDetailActivity")){
			classType="deskTop";
			intent.putExtra("classType", classType);
		}
		startActivity(intent);
		return true;
		
	}
	
	/**
	 * 屏幕切换时使用同一动画
	 */
	public void overrideSlideAnimation(){
		overridePendingTransition(R.anim.cau_slide_left_in, R.anim.cau_slide_left_out);
	}
	
	/**
	 * 获取终端厂商（小写）
	 * @return
	 */
	public String getManufacturer() {
		String manuFacturer = Build.MANUFACTURER;
		// A null or empty manufacturer yields unknown.
		if (manuFacturer != null && manuFacturer.length() > 0) {
			return manuFacturer.toLowerCase();
		}
		return "unknown";
	}
	
	public boolean isHuaweiDevice() {
		String manuFacturer = getManufacturer();
		// Tests substrings of the already lowercased name and returns true on the first match.
		if (manuFacturer.contains("HUAWEI")
				|| manuFacturer.contains("OCE")
				|| manuFacturer.contains("huawei")
				|| manuFacturer.contains("honor"))
			return true;
		return false;
	}	
	
}
