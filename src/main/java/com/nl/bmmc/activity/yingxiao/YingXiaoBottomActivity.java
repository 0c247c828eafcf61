/*
 * Hosts three child activities in a TabHost and switches between them from a custom bottom bar of
 * three clickable layouts. onCreate loads the slide animations, builds the intents, adds the tabs
 * by tag and then binds the bar's icons and labels; the intents must exist before setupTabs uses
 * them. onClick recolors the bar, plays an out animation on the current tab view, switches tab by
 * tag and plays the matching in animation on the new view.
 */
package com.nl.bmmc.activity.yingxiao;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.xdl.bmmc.hn.activity.R;

/**
 * @描述: 营销底部标签页面<br>
 */
@SuppressWarnings("deprecation")
public class YingXiaoBottomActivity extends TabActivity implements
		View.OnClickListener {

	public static String tuijianTag = "tuijian";
	public static String fenleiTag = "fenlei";
	public static String guanliTag = "guanli";
	/**
	 * Public and static so other classes can reach the host; it is assigned in setupTabs.
	 */
	public static TabHost tabHost;
	private Intent tuijianIntent, fenleiIntent, guanliIntent;
	/**
	 * Label color of the selected channel; normalColor is used for the other two.
	 */
	static final int selectedColor = Color.parseColor("#31abfe");
	static final int normalColor = Color.parseColor("#ffffff");
	
	public LinearLayout channel1Layout, channel2Layout, channel3Layout;

	ImageView tuijianIcon, fenleiIcon, guanliIcon;
	TextView tuijianText, fenleiText, guanliText;

	private Animation leftInAnim;
	private Animation leftOutAnim;
	private Animation rightInAnim;
	private Animation rightOutAnim;

	/**
	 * Id of the channel layout chosen last; starts at channel1 because the first tab added is the
	 * one shown first.
	 */
	int currentChannelId = R.id.channel1;
	
	private TabHost.TabSpec createTabSpec(String tag, int name, int icon,
			Intent intent) {
		// The tag given here is what onClick later passes to setCurrentTabByTag.
		return tabHost.newTabSpec(tag).setIndicator(getString(name), getResources()
				.getDrawable(icon)).setContent(intent);
	}	
	
	private void loadAnimations() {
		leftInAnim = AnimationUtils.loadAnimation(this, R.anim.left_in);
		leftOutAnim = AnimationUtils.loadAnimation(this, R.anim.left_out);
		rightInAnim = AnimationUtils.loadAnimation(this, R.anim.right_in);
		rightOutAnim = AnimationUtils.loadAnimation(this, R.anim.right_out);
	}

	private void bindViews() {
		tuijianIcon = (ImageView) findViewById(R.id.imageView1);
		fenleiIcon = (ImageView) findViewById(R.id.imageView2);
		guanliIcon = (ImageView) findViewById(R.id.imageView3);
		
		// Each channel layout routes clicks to onClick, which switches on the clicked view's id.
		findViewById(R.id.channel1).setOnClickListener(this);
		findViewById(R.id.channel2).setOnClickListener(this);
		findViewById(R.id.channel3).setOnClickListener(this);
		
		tuijianText = (TextView) findViewById(R.id.textView1);
		fenleiText = (TextView) findViewById(R.id.textView2);
		guanliText = (TextView) findViewById(R.id.textView3);
	}	
	
	private void createIntents() {
		tuijianIntent = new Intent(this, YingXiaoTuiJianActivity.class);
		// The middle tab hosts the category screen.
		fenleiIntent = new Intent(this, YeWuFenLeiActivity.class);
		guanliIntent = new Intent(this, YingXiaoGuanLiActivity.class);
	}

	private void setupTabs() {
		tabHost = this.getTabHost();
		tabHost.addTab(createTabSpec(tuijianTag, R.string.category_home, R.drawable.bottom_tuijian_click,
				tuijianIntent));
		tabHost.addTab(createTabSpec(fenleiTag, R.string.category_channel, R.drawable.bottom_fenlei_unclick,
				fenleiIntent));
		tabHost.addTab(createTabSpec(guanliTag, R.string.category_search, R.drawable.bottom_guanli_unclick,
				guanliIntent));
	}

	@Override
	public void onClick(View v) {
		// A tap on the channel already shown does nothing, so no animation replays.
		if (currentChannelId == v.getId())
			return;
		tuijianIcon.setImageResource(R.drawable.bottom_tuijian_click);
		fenleiIcon.setImageResource(R.drawable.bottom_fenlei_unclick);
		guanliIcon.setImageResource(R.drawable.bottom_guanli_unclick);
		tuijianText.setTextColor(normalColor);
		fenleiText.setTextColor(normalColor);
		guanliText.setTextColor(normalColor);		
		
		int next = v.getId();
		// Direction comes from comparing the resource ids of the two layouts, so it follows the
		// order of the generated ids.
		boolean isLeftAnim = currentChannelId < next;
		
		// The out animation runs on the view that is still current before the switch.
		if (isLeftAnim)
			tabHost.getCurrentView().startAnimation(leftOutAnim);
		else
			tabHost.getCurrentView().startAnimation(rightOutAnim);
						
		// Each case sets all three icons and labels, overriding the reset above.
		switch (next) {
		case R.id.channel1:
			tabHost.setCurrentTabByTag(tuijianTag);
			tuijianIcon.setImageResource(R.drawable.bottom_tuijian_click);
			tuijianText.setTextColor(selectedColor);			
			fenleiIcon.setImageResource(R.drawable.bottom_fenlei_unclick);
			fenleiText.setTextColor(normalColor);			
			guanliIcon.setImageResource(R.drawable.bottom_guanli_unclick);
			guanliText.setTextColor(normalColor);						
			break;
		case R.id.channel2:
			tabHost.setCurrentTabByTag(fenleiTag);
			tuijianIcon.setImageResource(R.drawable.bottom_tuijian_unclick);
			tuijianText.setTextColor(normalColor);			
			fenleiIcon.setImageResource(R.drawable.bottom_fenlei_click);
			fenleiText.setTextColor(selectedColor);								
			guanliIcon.setImageResource(R.drawable.bottom_guanli_unclick);
			guanliText.setTextColor(normalColor);		
			break;
		case R.id.channel3:
			tabHost.setCurrentTabByTag(guanliTag);
			tuijianIcon.setImageResource(R.drawable.bottom_tuijian_unclick);
			tuijianText.setTextColor(normalColor);			
			fenleiIcon.setImageResource(R.drawable.bottom_fenlei_unclick);	
			fenleiText.setTextColor(normalColor);	
			guanliIcon.setImageResource(R.drawable.bottom_guanli_click);	
			guanliText.setTextColor(selectedColor);					
			break;			
		}
		
		// After the switch getCurrentView returns the new tab's view, which gets the in animation.
		if (isLeftAnim)
			tabHost.getCurrentView().startAnimation(leftInAnim);
		else
			tabHost.getCurrentView().startAnimation(rightInAnim);
		
		// Stored last, so the next tap compares against this channel.
		currentChannelId = next;
	}	
	

    /** Create the main window */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.yingxiao_bottom);
        channel1Layout = (LinearLayout) findViewById(R.id.channel1);
        channel2Layout = (LinearLayout) findViewById(R.id.channel2);
        channel3Layout = (LinearLayout) findViewById(R.id.channel3);
        
        loadAnimations();
        createIntents();
        setupTabs();
        bindViews();
    }
}
