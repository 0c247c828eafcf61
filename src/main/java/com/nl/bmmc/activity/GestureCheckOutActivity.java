/*
 * Unlocks the app with a drawn pattern. initViews loads the stored gesture from the
 * "icrm_userInfo" preferences, decrypting it and falling back to the raw value. Each finished
 * pattern becomes digits, is prefixed with the operator id and "&", and is compared with the
 * stored gesture. A match opens MainFragmentActivity. Each mismatch uses up one of maxErrors
 * tries, and the last one clears the stored credentials, user included, and goes to LoginActivity.
 * Both exits pass on the caller's from_sms_share flag and finish this activity.
 */
package com.nl.bmmc.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.core.AppConfig2;
import com.nl.bmmc.util.PrefDataStore;
import com.nl.bmmc.util.CodecHelper;
import com.xdl.bmmc.hn.activity.R;

import java.util.List;

public class GestureCheckOutActivity extends BaseActivity{
	
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	
	private TextView leftText,rightText,tipText;
	private String savedPattern;
	private LockPatternView lockPatternView;
	
	private int errorCount = 0;
	/**
	 * Four wrong patterns are allowed: the third mismatch reports 1 try left, and the fourth
	 * clears credentials and goes to login.
	 */
	private final int maxErrors = 4;
	
	private Animation shakeAnim;
	
	/**
	 * Maps the 3x3 grid to digits row by row, e.g. row 1, column 2 gives "6"; any cell outside
	 * 0..2 gives "0".
	 */
	private String cellToDigit(int row, int col) {
		String digit = "0";
		if (row == 0) {
			if (col == 0)
				digit = "1";
			else if (col == 1)
				digit = "2";
			else if (col == 2)
				digit = "3";
		} else if (row == 1) {
			if (col == 0)
				digit = "4";
			else if (col == 1)
				digit = "5";
			else if (col == 2)
				digit = "6";
		} else if (row == 2) {
			if (col == 0)
				digit = "7";
			else if (col == 1)
				digit = "8";
			else if (col == 2)
				digit = "9";
		}
		return digit;
	}

	/**
	 * With clearUser, the user name and the USER_INFO_TMP7 record are also removed; commit writes
	 * the preference removals synchronously before navigation.
	 */
	private void clearSavedPassword(boolean clearUser) {
		if (clearUser) {
			prefsEditor.remove("userName");
			new PrefDataStore<>(this).deleteData("USER_INFO_TMP7");
		}
		
		prefsEditor.remove("passWord");
		prefsEditor.remove("gesturePassword");
		prefsEditor.remove("AppFirstLanuch");
		prefsEditor.commit();
	}

	private void initViews(){
		prefs = getSharedPreferences("icrm_userInfo", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		try{
			// Decryption can throw, e.g. for a value stored unencrypted, so the raw stored value
			// is used instead.
			savedPattern = CodecHelper.decrypt(prefs.getString("gesturePassword", null));
		}catch(Exception e){
			savedPattern = prefs.getString("gesturePassword",null);
		}
		leftText = (TextView)findViewById(R.id.leftText);
		rightText = (TextView)findViewById(R.id.rightText);
		tipText = (TextView)findViewById(R.id.tipText);
		
		shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
		
		lockPatternView = (LockPatternView)findViewById(R.id.gesturepwd_create_lockview);
		lockPatternView.setOnPatternListener(patternListener);
		lockPatternView.setTactileFeedbackEnabled(true);
	}
	
	private void bindClicks(){
		leftText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// 清密码
				clearSavedPassword(false);
				// This clears the password and gesture but keeps the user name.
				goToLogin();
			}
		});
		
		rightText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				goToLogin();
			}
		});
	}
	
	/**
	 * Shows the drawn pattern in the wrong state and schedules it to clear after two seconds.
	 */
	private void showWrongPattern() {
		lockPatternView.resetState();
		lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
		lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
		scheduleClear();
	}
	private Runnable clearRunnable = new Runnable(){
		@Override
		public void run() {
			lockPatternView.clearPattern();
		}
	};
	
	private void scheduleClear() {
		// Removing first keeps at most one pending clear, so repeated failures restart the
		// two-second delay.
		lockPatternView.removeCallbacks(clearRunnable);
		lockPatternView.postDelayed(clearRunnable, 2000L);
	}
	
	protected LockPatternView.PatternListener patternListener = new LockPatternView.PatternListener() {

		@Override
		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		}

		@Override
		public void onPatternStart() {
			// A new drawing cancels the pending clear so it cannot wipe the pattern being drawn.
			lockPatternView.removeCallbacks(clearRunnable);
		}

		@Override
		public void onPatternCleared() {
			lockPatternView.removeCallbacks(clearRunnable);
		}

		@Override
		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			// A null pattern is ignored and does not count as an error.
			if (pattern == null) {
				return;
			}
			Log.i("way", "result size = " + pattern.size());
			
			StringBuffer sb = new StringBuffer();
			for(LockPatternView.Cell cell : pattern){
				sb.append(cellToDigit(cell.getRow(), cell.getColumn()));
			}
			// The stored form is the operator id, "&", then digits in drawing order. For example,
			// operator "a" drawing the top row left to right gives "a&123".
			String result = AppConfig2.operId + "&" + sb.toString();
			
			if (savedPattern.equals(result)) {
				tipText.setText("手势密码输入成功");
				tipText.setTextColor(Color.WHITE);
				goToMain();
			} else {
				errorCount++;
				// rest is tries left; e.g. after two errors 4-2=2 is shown.
				int rest = maxErrors - errorCount;
				if (rest <= 0) {
					tipText.setText("手势密码错误，请重新登录！");

					tipText.startAnimation(shakeAnim);
					tipText.setTextColor(Color.RED);
					// 清密码
					clearSavedPassword(true);
					goToLogin();
				} else {
					tipText.setText("手势密码错误，你还有" + rest + "次输入机会");
					tipText.startAnimation(shakeAnim);
					tipText.setTextColor(Color.RED);
					showWrongPattern();
				}
			}
		}
	};
	
	private void goToMain() {
		Intent intent = new Intent(GestureCheckOutActivity.this, MainFragmentActivity.class);
		// The flag defaults to false when the launching intent did not set it.
		intent.putExtra("from_sms_share", getIntent().getBooleanExtra("from_sms_share", false));
		startActivity(intent);
		finish();
	}
	
	private void goToLogin() {
		Intent intent = new Intent(GestureCheckOutActivity.this,
				LoginActivity.class);
		intent.putExtra("from_sms_share", getIntent().getBooleanExtra("from_sms_share", false));
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturecheckout);
		
		initViews();
		bindClicks();
	}
}
