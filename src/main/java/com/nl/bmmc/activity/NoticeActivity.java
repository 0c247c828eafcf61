/*
 * Displays one notice's title, publish date and HTML content, all passed in as intent extras. When
 * AppConstants.cateInfoList has entries, only the return button is shown. Otherwise the bottom
 * layout is shown instead, and close and login, which take the View argument a layout onClick
 * attribute needs, handle its buttons.
 */
package com.nl.bmmc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nl.bmmc.util.AppConstants;
import com.xdl.bmmc.hn.activity.R;

/**
 * 公告详细内容展示
 */
public class NoticeActivity extends Activity {
	private Button returnButton;
	private TextView topicText, timeText, contentText;
	private String title, date, content;
	private LinearLayout bottomLayout;

	public void close(View v) {
		this.finish();
	}

	public void login(View v) {
		// Finishing after starting WelcomeActivity removes this screen from the back stack.
		Intent searchLogin = new Intent(this, WelcomeActivity.class);
		startActivity(searchLogin);
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_detail);

		Intent intent = this.getIntent();
		title = intent.getStringExtra("title");
		date = intent.getStringExtra("date");
		content = intent.getStringExtra("content");

		returnButton = (Button) findViewById(R.id.return_main_bt);
		topicText = (TextView) findViewById(R.id.topicText_notice);
		timeText = (TextView) findViewById(R.id.timeText_notice);
		contentText = (TextView) findViewById(R.id.contentText_notice);
		bottomLayout = (LinearLayout) findViewById(R.id.bot);

		topicText.setText(title);
		timeText.setText("发布时间：" + date);
        // Html.fromHtml turns the markup in content into styled text instead of raw tags.
        contentText.setText(Html.fromHtml(content));

		returnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NoticeActivity.this.finish();
			}
		});
		
		// A non-empty cateInfoList selects the return button; a null or empty one selects the
		// bottom layout.
		if(AppConstants.cateInfoList!=null && AppConstants.cateInfoList.size() > 0 ) {	
			bottomLayout.setVisibility(View.GONE);
			returnButton.setVisibility(View.VISIBLE);
		}else{
			bottomLayout.setVisibility(View.VISIBLE);
			returnButton.setVisibility(View.GONE);
		}
		
	}
}
