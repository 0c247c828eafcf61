/*
 * Builds a row of text tabs and, when one is tapped, highlights it and replaces the host
 * activity's content area with that section. createButtonRow makes one TextView per label, with
 * tag and text both set to the label, and gives every tab the same buttonClickListener. The
 * listener resets tab backgrounds and then calls openSection. openSection clears the container
 * myactivitygroup_view and records the tag in AppConstants.selectedArea. It updates the header
 * title and the add button, then embeds either a child activity window started through the
 * LocalActivityManager or a ListView from buildMenuList. The host activity's layout must contain
 * the views looked up by id.
 */
package com.nl.bmmc.activity.student;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nl.bistore.bmmc.pojo.MainFunBean;
import com.nl.bmmc.activity.ChartActivity;
import com.nl.bmmc.adapter.MainFunAdapter;
import com.nl.bmmc.core.SessionManager;
import com.nl.bmmc.util.AppConstants;
import com.nl.bmmc.util.AppState;
import com.nl.bmmc.util.PrefDataStore;
import com.xdl.bmmc.hn.activity.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StudentTabController {
	/**
	 * A tag that trims to this value is ignored by both the listener and openSection.
	 */
	private static final String UNKNOW = "";

	/**
	 * Looked up again on every openSection call rather than cached at construction.
	 */
	private ViewGroup contentContainer;

	/**
	 * Public because openSection hands this view to CompetingActivity and TitbitsActivity through
	 * their static addButton fields.
	 */
	public ImageView addAnliView;
    private LocalActivityManager localActivityManager;
	private ImageView leftArrow;
	private ImageView rightArrow;

	private Activity activity;

	/**
	 * Holds every tab made by any createButtonRow call, so the listener can clear highlights
	 * across all rows.
	 */
	private ArrayList<TextView> buttons = null;

	private TextView selectedButton = null;

	/**
	 * Counts tabs across all createButtonRow calls, so only the first tab this controller ever
	 * creates gets the initial highlight.
	 */
	private int buttonCount = 0;

	/**
	 * The tag is read before the clickable check, so every view using this listener needs a
	 * non-null tag. A tab's background is cleared only when its text differs from the tapped tag,
	 * or when its text is empty. Because tag and text hold the same label, usually only the tapped
	 * tab keeps btn1. Any other tab with the same label also keeps whatever background it had.
	 */
	View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String tag = v.getTag().toString();
			if(!v.isClickable()){
		 		return;
		 	}
			if (tag.trim().equals(UNKNOW)) {
				return;
			} else {
				selectedButton = (TextView) v;
				selectedButton.setBackgroundResource(R.drawable.btn1);
				for (int j = 0; j < buttons.size(); j++) {
					if (!(tag.equals(buttons.get(j).getText()))
							|| "".equals(buttons.get(j).getText())) {
						buttons.get(j).setBackgroundDrawable(null);
						
					}
				}
			}

			// Runs only after the highlight is updated; openSection repeats the empty-tag check
			// itself.
			openSection(tag);
		}
	};

	public StudentTabController(Activity activity, LocalActivityManager lm) {
		this.activity = activity;
		buttons = new ArrayList<TextView>();
		this.localActivityManager = lm;
	}

	/**
	 * Keeps only mainFunList entries whose parent id is "31" and whose rpt_id starts with "table".
	 * Only entries with parent "31" reach the rpt_id check, so only those need a non-null rpt_id.
	 * When nothing matches, or the list is null or empty, an empty ListView with no adapter is
	 * returned.
	 */
	private ListView buildMenuList() {
		ListView lv = new ListView(activity);
		List<MainFunBean> dataList = AppConstants.mainFunList;
		List<MainFunBean> adapaterList = new ArrayList<MainFunBean>();
	       if(dataList != null && dataList.size()>0){
	    	   for (int i = 0; i < dataList.size(); i++) {
	    		   MainFunBean fun = dataList.get(i);
	    		   if("31".equals(fun.getParent_id())
		 						&&fun.getRpt_id().startsWith("table")){
	    			   System.out.println("ok");
						adapaterList.add(dataList.get(i));
					}
	    	   }
	    	   if(adapaterList.size() > 0){
	    		   MainFunAdapter funAdapter = new MainFunAdapter(
	    		    		activity, adapaterList, "31", "高校迎新",
	    					"2", "0", "1");
	    	   lv.setAdapter(funAdapter);
    	   lv.setVisibility(View.VISIBLE);
			 lv.setDividerHeight(2);
	    	   lv.setSelector(activity.getResources().getDrawable(R.drawable.scrollmenubg));
			 lv.setFadingEdgeLength(0);
	 		}
	       }
		return lv;
	}

	/**
	 * Both steps run for any non-empty tag: first the header and add button are set by tag, then
	 * the content is replaced. A tag that matches none of the branches leaves an empty container
	 * and keeps the previous title state.
	 */
	private void openSection(String tag) {
		 
		if (tag.trim().equals(UNKNOW)) {
			return;
		} else {

			contentContainer = (ViewGroup) activity
					.findViewById(R.id.myactivitygroup_view);
			// Clearing first means only one section's view is ever in the container.
			contentContainer.removeAllViews();
			// Set before the branches below, which read it back instead of using tag.
			AppConstants.selectedArea = tag;
			TextView title = (TextView) activity.findViewById(R.id.headText);
			addAnliView = (ImageView) activity.findViewById(R.id.add_anli);
			leftArrow = (ImageView) activity.findViewById(R.id.to_left);
			rightArrow = (ImageView) activity.findViewById(R.id.to_right);
			
			if("开学计划".equals(AppConstants.selectedArea)){
				
				// Only an operator whose region code equals "HNAC" gets a clickable title with the
				// ▼ marker. This needs a live session with operator info, or the call chain fails.
				if("HNAC".equals(SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperRegionCode())){
					
					title.setClickable(true);
					title.setText("高校迎新-"+AppConstants.provinceName+"▼");
				}else{
					title.setClickable(false);
					title.setText("高校迎新-"+AppConstants.provinceName);
				}
				
				
				addAnliView.setVisibility(View.GONE);
			}else if("竞争舆情".equals(AppConstants.selectedArea) || "迎新花絮".equals(AppConstants.selectedArea)){
				if("HNAC".equals(SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperRegionCode())){
					title.setClickable(true);
					title.setText("高校迎新-"+AppConstants.provinceName+"▼");
				}else{
					title.setClickable(false);
					title.setText("高校迎新-"+AppConstants.provinceName);
				}
				
				
				addAnliView.setVisibility(View.VISIBLE);
			}else if("迎新日报".equals(AppConstants.selectedArea)||"市场分析".equals(AppConstants.selectedArea)){
				title.setText("高校迎新");
				title.setClickable(false);
				addAnliView.setVisibility(View.GONE);
			}
			// Every branch that starts a child activity uses the id "SubBActivity" with
			// FLAG_ACTIVITY_CLEAR_TOP, then adds that window's decor view to the container.
			Window window = null;
			if(tag.equals("开学计划")){
				Intent cpIntent = new Intent(activity, CauPlanActivity.class);
				cpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				 window = localActivityManager.startActivity(
						"SubBActivity", cpIntent);
				View dv = window.getDecorView();
				contentContainer.addView(dv);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dv
						.getLayoutParams();
				// -1 is MATCH_PARENT for both width and height. The cast only holds if
				// myactivitygroup_view is a LinearLayout, so that the added view gets
				// LinearLayout.LayoutParams.
				layoutParams.width = -1;
				layoutParams.height = -1;
				dv.setLayoutParams(layoutParams);
			}else if(tag.equals("迎新日报")){
				PrefDataStore prefDataStore = new PrefDataStore(activity);
				// Uses the first entry with rpt_id "zt_1201". If none exists, the method returns
				// after the container was already cleared, leaving it empty.
				MainFunBean  scan = null;
				List<MainFunBean> dataList = AppConstants.mainFunList;
				if (dataList != null && dataList.size() > 0) {
					for (int i = 0; i < dataList.size(); i++) {
						MainFunBean fun = dataList.get(i);
	 					if("zt_1201".equals(fun.getRpt_id())){
	 						System.out.println("ok");
							scan = dataList.get(i);
	 						break;
	 					}
					}
				}
				
				if (scan == null) {
					return;
				}
				// Static report fields are set alongside the intent extras before ChartActivity
				// starts.
				AppState.reportId="zt_1201";
				AppState.reportName="";
				AppState.reportTitle="校园";

				Intent scanIntent = new Intent(activity, ChartActivity.class);
				scanIntent.putExtra("supRptId", "31");
				scanIntent.putExtra("kpi_pid", "31");
				scanIntent.putExtra("version", "1");
				scanIntent.putExtra("bu_men","经分系统");
	 		    scanIntent.putExtra("type", "2");
				scanIntent.putExtra("flag", true);
				SimpleDateFormat df = null;
				Date nextDate = null;
				// An rpt_id that starts or ends with "y" gives last month formatted as yyyy-MM.
				// Any other rpt_id gives the date two days back formatted as yyyy-MM-dd. Here
				// rpt_id is always "zt_1201", so the daily branch runs. On the 1st of a month it
				// yields a day in the previous month.
				if(scan.getRpt_id().startsWith("y") || scan.getRpt_id().endsWith("y")){
					Calendar calendar = Calendar.getInstance();
					calendar.add(Calendar.MONTH,-1);
					nextDate = calendar.getTime();
					df = new SimpleDateFormat("yyyy-MM");
				} else {
					Calendar calendar = Calendar.getInstance();
					calendar.add(Calendar.DAY_OF_MONTH,-2);
					nextDate = calendar.getTime();
					df = new SimpleDateFormat("yyyy-MM-dd");
				}
				String mindate = df.format(nextDate);
				scanIntent.putExtra("UpdateTime", scan.getUpdateTime());
				scanIntent.putExtra("new_date", mindate);
				scanIntent.putExtra("minDate", scan.getMin_date());
				scanIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				window = localActivityManager.startActivity("SubBActivity", scanIntent);
				View dv = window.getDecorView();
				contentContainer.addView(dv);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dv
						.getLayoutParams();
				layoutParams.width = -1;
				layoutParams.height = -1;
				dv.setLayoutParams(layoutParams);
			}else if(tag.equals("市场分析")){
				// This section shows a plain ListView in place of a child activity, so the
				// LocalActivityManager is not used.
				ListView lv = buildMenuList();
				contentContainer.addView(lv);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lv.getLayoutParams();
				layoutParams.width = -1;
				layoutParams.height = -1;
				lv.setLayoutParams(layoutParams);
				
			}else if(tag.equals("竞争舆情")){
				Intent cpIntent = new Intent(activity, CompetingActivity.class);
				cpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Assigned before startActivity so the child activity can reach the header's add
				// button while it is being created.
				CompetingActivity.addButton = addAnliView;
				 window = localActivityManager.startActivity(
						"SubBActivity", cpIntent);
				View dv = window.getDecorView();
				contentContainer.addView(dv);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dv
						.getLayoutParams();
				layoutParams.width = -1;
				layoutParams.height = -1;
				dv.setLayoutParams(layoutParams);
				}else if(tag.equals("迎新花絮")){
					Intent cpIntent = new Intent(activity, TitbitsActivity.class);
				// Same hand-off of the add button as for CompetingActivity, done here before the
				// flag is added.
				TitbitsActivity.addButton = addAnliView;
					cpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					 window = localActivityManager.startActivity(
							"SubBActivity", cpIntent);
					View dv = window.getDecorView();
					contentContainer.addView(dv);
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dv
							.getLayoutParams();
					layoutParams.width = -1;
					layoutParams.height = -1;
					dv.setLayoutParams(layoutParams);
				}
		}
	}

	/**
	 * Every tab has width 0 and weight 1, so each row splits its width evenly among its tabs; all
	 * tabs in a row share one LayoutParams object. Each label becomes both the tag and the text,
	 * which the listener's comparison relies on.
	 */
	public View createButtonRow(String[] btns, int btnId) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setPadding(4, 10, 4, 10);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		layoutParams.gravity = Gravity.CENTER;
		for (int i = 0; i < btns.length; i++) {

			TextView btn = (TextView) LayoutInflater.from(activity).inflate(
					R.layout.yingxin_text, null);

			btn.setTag(btns[i]);
			 
			btn.setText(btns[i]);
			
			btn.setOnClickListener(buttonClickListener);
			buttonCount++;
			// buttonCount is not reset between calls, so a second row starts with no highlighted
			// tab.
			if (buttonCount == 1) {
				btn.setBackgroundResource(R.drawable.btn1);
			}

			layout.addView(btn, layoutParams);
			buttons.add(btn);
		}
		return layout;
	}

}
