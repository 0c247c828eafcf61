/*
 * Shows the work_desk layout as a plain screen and adds no behavior of its own.
 */
package com.nl.bmmc.activity;

import android.app.Activity;
import android.os.Bundle;

import com.xdl.bmmc.hn.activity.R;

public class WorkDeskActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_desk);
	}
}
