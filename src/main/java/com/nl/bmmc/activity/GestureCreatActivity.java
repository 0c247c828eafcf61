/*
 * Creates a gesture password in two rounds on a LockPatternView. A first drawing of at least four
 * cells is saved and shown in a 3x3 preview, and a second drawing must match it exactly. A match
 * turns the cells into digits, encrypts them with the operator id and stores the result under
 * gesturePassword in the icrm_userInfo preferences. The stage field routes each finished drawing
 * through the listener, and applyStage sets input, display mode and clearing for each step. One
 * second after saving, the screen either closes, or marks state none and opens the main screen,
 * depending on clearOldPassword.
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

import com.nl.bmmc.activity.LockPatternView.Cell;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.core.AppConfig2;
import com.nl.bmmc.util.crypto.CipherUtil;
import com.xdl.bmmc.hn.activity.R;

import java.util.ArrayList;
import java.util.List;

public class GestureCreatActivity extends BaseActivity {
	/**
	 * Copy of the first accepted drawing; null until then, and the confirm step throws if it is
	 * still null there.
	 */
	protected List<Cell> savedPattern = null;
	private TextView tipText;
	public enum Stage {
		FirstChoiceValid,
		ChoiceTooShort,
		NeedToConfirm,
		ConfirmWrong,
		ChoiceConfirmed,
		reset
	}
	/**
	 * Only FirstChoiceValid (from onCreate) and NeedToConfirm (after an accepted first drawing)
	 * are ever stored here; the other values only go to applyStage, so a too-short or mismatched
	 * drawing leaves the stage as it was and the user redraws at the same step.
	 */
	private Stage stage;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	/**
	 * Used as the minimum number of cells in a first drawing: three cells are rejected, four are
	 * accepted.
	 */
	private final int gridSize = 4;
	private LockPatternView patternView;
	/**
	 * Read from the launching Intent; when true the stored password is removed at startup, and a
	 * confirmed pattern finishes this screen instead of opening the main screen.
	 */
	private boolean clearOldPassword = false;
	private Animation shakeAnimation;
	private View previewGrid[][] = new View[3][3];
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesturecreat);
        stage = Stage.FirstChoiceValid;
        prefs = getSharedPreferences("icrm_userInfo", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
        	clearOldPassword = intent.getExtras().getBoolean("clearOldPassword", false);
        }
        // Runs after prefs and clearOldPassword are set, since it may call removePassword, which
        // writes through prefsEditor.
        initViews();
    }
    
    /**
     * Maps a grid position to the digits 1 to 9 row by row, so (1,2) gives "6" and (2,0) gives
     * "7"; any row or column outside 0..2 falls through to "0".
     */
    private String cellCode(int r, int c){
    	String code = "0";
    	if(r == 0){
    		if (c == 0) {
				code = "1";
			}else if (c == 1) {
				code = "2";
			}else if (c == 2) {
				code = "3";
			}
    	}else if (r == 1) {
    		if (c == 0) {
				code = "4";
			}else if (c == 1) {
				code = "5";
			}else if (c == 2) {
				code = "6";
			}
		}else if (r == 2) {
			if (c == 0) {
				code = "7";
			}else if (c == 1) {
				code = "8";
			}else if (c == 2) {
				code = "9";
			}
		}
    	return code;
    }
    
    /**
     * Input is locked only for FirstChoiceValid and ChoiceConfirmed, which keeps the view still
     * during the one-second wait before leaving. Every stage first resets the display to Correct,
     * and the two error stages then switch it to Wrong. NeedToConfirm wipes the first drawing at
     * once so the second is drawn on an empty grid.
     */
    private void applyStage(Stage newStage){
    	if (newStage == Stage.FirstChoiceValid || newStage == Stage.ChoiceConfirmed) {
	    	patternView.disableInput();
		} else {
			patternView.enableInput();
		}
		patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
        switch(newStage){
        case reset:
        	patternView.clearPattern();
        	break;
        case ChoiceTooShort:
        case ConfirmWrong:
        	patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            // force user to start the pattern anew by ending the current pattern and displaying the 'wrong' state
        	scheduleClear();
        	break;
        case NeedToConfirm:
        	patternView.clearPattern();
        	break;
        default:
        }
    }
    
    private void bindPreviewGrid(){
    	this.previewGrid = new View[3][3];
    	previewGrid[0][0] = findViewById(R.id.gesturepwd_setting_preview_0);
    	previewGrid[0][1] = findViewById(R.id.gesturepwd_setting_preview_1);
    	previewGrid[0][2] = findViewById(R.id.gesturepwd_setting_preview_2);
    	previewGrid[1][0] = findViewById(R.id.gesturepwd_setting_preview_3);
    	previewGrid[1][1] = findViewById(R.id.gesturepwd_setting_preview_4);
    	previewGrid[1][2] = findViewById(R.id.gesturepwd_setting_preview_5);
    	previewGrid[2][0] = findViewById(R.id.gesturepwd_setting_preview_6);
    	previewGrid[2][1] = findViewById(R.id.gesturepwd_setting_preview_7);
    	previewGrid[2][2] = findViewById(R.id.gesturepwd_setting_preview_8);
    }
    
    private void initViews(){
    	this.tipText = (TextView) findViewById(R.id.gesturepwd_create_text);
    	this.patternView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
    	this.shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
    	patternView.setOnPatternListener(patternListener);
    	patternView.setTactileFeedbackEnabled(true);
    	bindPreviewGrid();
    	if(clearOldPassword){
    		removePassword();
    	}
    }
    
    /**
     * The stored value encrypts the operator id, "&" and the cell digits in drawing order. For
     * example, cells (0,0),(0,1),(1,1),(2,2) give prefix + "&1259". Nothing is written while no
     * pattern has been chosen.
     */
    private void savePattern(){
    	if (this.savedPattern == null) {
			return;
		}
    	StringBuffer sb = new StringBuffer();
    	for (Cell c : this.savedPattern) {
			sb.append(cellCode(c.getRow(), c.getColumn()));
		}
    	String password = CipherUtil.encrypt(AppConfig2.operId+"&"+sb.toString());
    	prefsEditor.putString("gesturePassword", password);
    	// commit writes synchronously, so the value is stored before the delayed step leaves this
    	// screen.
    	prefsEditor.commit();
    }
    
    /**
     * Highlights each chosen cell in the small preview, using the cell's row and column directly
     * as indexes into previewGrid.
     */
    private void showPreviewPattern(){
    	if (this.savedPattern == null) {
			return;
		}
    	Log.i("way", "result size = "+savedPattern.size());
    	for (Cell c : this.savedPattern) {
    		previewGrid[c.getRow()][c.getColumn()].setBackgroundResource(R.drawable.gesture_create_grid_selected);
		}
    }
    
    /**
     * Removing first keeps at most one pending clear, so a second error restarts the two-second
     * wait instead of queuing another clear.
     */
    private void scheduleClear(){
    	patternView.removeCallbacks(clearPatternRunnable);
        patternView.postDelayed(clearPatternRunnable, 2000);
    }
    
    private Runnable clearPatternRunnable = new Runnable(){
    	public void run() {
    		patternView.clearPattern();
    	}
    };
    
	protected LockPatternView.PatternListener patternListener = new LockPatternView.PatternListener() {
		public void onPatternStart() {
			 // Cancels a pending clear so that a drawing begun within two seconds of an error is
			 // not wiped mid-stroke.
			 patternView.removeCallbacks(clearPatternRunnable);
		     tipText.setText("完成后松开手指");
		     tipText.setTextColor(Color.WHITE);
		}

		@Override
		public void onPatternCleared() {
			patternView.removeCallbacks(clearPatternRunnable);			
		}

		@Override
		public void onPatternCellAdded(List<Cell> pattern) {
		}

		@Override
		public void onPatternDetected(List<Cell> pattern) {
			if(pattern == null){
				return;
			}
			Log.i("way","result size = "+pattern.size());
			if (GestureCreatActivity.this.stage == Stage.FirstChoiceValid) {
	            if (pattern.size() >= gridSize) {
	            	// A new ArrayList is taken so later changes to the list passed in do not alter
	            	// the saved choice.
	            	savedPattern = new ArrayList<LockPatternView.Cell>(pattern);
	            	applyStage(Stage.NeedToConfirm);
	            	showPreviewPattern();
	            	stage = Stage.NeedToConfirm;
	            	tipText.setText("请再次绘制解锁图案");
	            	tipText.setTextColor(Color.WHITE);
	            }else {
					applyStage(Stage.ChoiceTooShort);
					tipText.setText("绘制图案太简单,请重新绘制");
					tipText.startAnimation(shakeAnimation);
					tipText.setTextColor(Color.RED);
				}
			}else if (GestureCreatActivity.this.stage == Stage.NeedToConfirm) {
				if (savedPattern == null) {
	                throw new IllegalStateException("null chosen pattern in stage 'need to confirm");
				}
				// List.equals needs the same cells in the same order, so retracing the same shape
				// backwards counts as a mismatch.
				if (savedPattern.equals(pattern)) {
	                applyStage(Stage.ChoiceConfirmed);
	                savePattern();
	                if(clearOldPassword){
	                	// postDelayed runs the step on the UI thread after 1000 ms, which leaves
	                	// the success text visible briefly before the screen changes.
	                	patternView.postDelayed(new Runnable() {
	                        public void run() {
	                        	tipText.setText("手势密码修改成功");
	                           	tipText.setTextColor(Color.WHITE);
	                        	GestureCreatActivity.this.finish();
	                        }
	                    }, 1000);
	                }else{
	                	patternView.postDelayed(new Runnable() {
	                        public void run() {
	                        	Log.d("ddddddddddddddd  xiugai",Integer.toString((int)Thread.currentThread().getId()));
	                        	tipText.setText("手势密码设置成功");
	                        	tipText.setTextColor(Color.WHITE);
	                 		   	// Marks the setup state as none in a separate preferences file
	                 		   	// before going to the main screen.
	                 		   	SharedPreferences sp = getSharedPreferences("shoushimima",0);
	                 	    	SharedPreferences.Editor ed = sp.edit();
	                 	    	ed.putString("state", "none");
	                 	    	ed.commit();
	                    		returnToMain();
	                        }
	                    }, 1000);
	                }
				}else {
					// savedPattern and stage stay as they are, so the next attempt is compared
					// with the same first drawing.
					applyStage(GestureCreatActivity.Stage.ConfirmWrong);
					tipText.setText("与上次输入不一致,请重试");
					tipText.startAnimation(shakeAnimation);
					tipText.setTextColor(Color.RED);
				}
			}else{
				throw new IllegalStateException("Unexpected stage " + stage + " when "
	                    + "entering the pattern.");
			}
		}
	};	
	
	/**
	 * Passes on the from_sms_share flag this screen was started with, defaulting to false, then
	 * finishes so Back does not return to setup.
	 */
	private void returnToMain(){
		Intent intent = new Intent(GestureCreatActivity.this,
				MainFragmentActivity.class);
        intent.putExtra("from_sms_share", getIntent().getBooleanExtra("from_sms_share", false));
		startActivity(intent);
		finish();
	}
	
	/**
	 * Removes only the gesturePassword key and commits at once, so the old pattern is gone as soon
	 * as the screen opens, before any new one is confirmed.
	 */
	private void removePassword(){
		prefsEditor.remove("gesturePassword");
		prefsEditor.commit();
	}
}
