/*
 * Shows the activity_more layout on creation; all other behaviour comes from BaseFragmentActivity.
 */
package com.nl.bmmc.activity;

import android.os.Bundle;

import com.nl.base.app.BaseFragmentActivity;
import com.xdl.bmmc.hn.activity.R;

public class MoreActivity extends BaseFragmentActivity {


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
	}
	
}
