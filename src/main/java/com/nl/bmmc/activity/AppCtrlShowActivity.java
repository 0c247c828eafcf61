/*
 * Shows a one-page guide: a single image is added to the MyViewGroup pager, the PageControlView is
 * sized to the pager's child count and bound to it, and tapping the image opens
 * MainFragmentActivity and closes this screen.
 */
package com.nl.bmmc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.util.page.MyViewGroup;
import com.nl.bmmc.util.page.PageControlView;
import com.xdl.bmmc.hn.activity.R;

public class AppCtrlShowActivity extends BaseActivity {

	private MyViewGroup viewGroup;
	private PageControlView pageControl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_ctrl);
		Intent intent = getIntent();
		// Defaults to 0 when the launching intent omits it; CheckLoginActivity passes 1 the first
		// time the guide is shown.
		int showFirst = intent.getIntExtra("showFirst", 0);
		viewGroup = (MyViewGroup) findViewById(R.id.myViewGroup);
		ImageView iv1 = new ImageView(this);
		iv1.setImageDrawable(getResources().getDrawable(R.drawable.ctrl_1));
		iv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AppCtrlShowActivity.this,
						MainFragmentActivity.class);
				startActivity(intent);
				finish();
			}
		});
		viewGroup.addView(iv1);
		pageControl = (PageControlView) findViewById(R.id.pageControl);
		// Must follow addView so the indicator counts the image; here the count is 1.
		pageControl.setCount(viewGroup.getChildCount());
		pageControl.setCurrentIndex(0);
		viewGroup.bindPageControl(pageControl, showFirst);
	}
}
