/*
 * A small dialog-style screen where a tap on its layout only shows a hint toast, while any touch
 * the activity itself receives closes it.
 */
package com.nl.bmmc.activity.student;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.xdl.bmmc.hn.activity.R;

public class MainTopRightDialog extends Activity {

	private LinearLayout dialogLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_top_right_dialog);
		dialogLayout=(LinearLayout)findViewById(R.id.main_dialog_layout);
		dialogLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "提示：点击窗口外部关闭窗口！", Toast.LENGTH_SHORT).show();
			}
		});
	}
	//重写onTouchEvent方法，点击窗口外部，关闭窗口
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches no child view consumes, such as ones outside the layout, finish the activity.
		finish();
		return true;
	}

}
