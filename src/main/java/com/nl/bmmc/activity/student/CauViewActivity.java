/*
 * Lists college plans from the shared CollegePlanHolder list and opens the detail screen for the
 * tapped row. The chosen plan is sent as a Serializable "bean" extra, which CauDetailActivity
 * reads back.
 */
package com.nl.bmmc.activity.student;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nl.bistore.bmmc.pojo.CollegePlanBean;
import com.nl.bmmc.adapter.CollegePlanAdapter;
import com.nl.bmmc.util.AppConstants;
import com.xdl.bmmc.hn.activity.R;

import java.util.ArrayList;
import java.util.List;

public class CauViewActivity extends Activity {
	private String titleBase = "";
	private Button returnButton; 
	private ListView planListView;
	private TextView titleView;
	CollegePlanBean selectedPlan=new CollegePlanBean();
	List<CollegePlanBean> plans = new ArrayList<CollegePlanBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cau_view);
		titleView=(TextView) this.findViewById(R.id.titleText);
		titleView.setText("高校列表"+"-"+AppConstants.provinceName);
		getIntent();
		// The adapter and the click handler both use this same list, so a row position always
		// indexes the plan shown in that row.
		plans=CollegePlanHolder.collegePlans;
		returnButton=(Button)this.findViewById(R.id.btn_return_header);
		planListView=(ListView)this.findViewById(R.id.lv_show_storeinfo_10525);
		CollegePlanAdapter adapter=new CollegePlanAdapter(CauViewActivity.this, plans);
		planListView.setAdapter(adapter);
		//return 
		returnButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
				
			}
			
		});
		planListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

		 /**
		 * 列表中的高校被点击时
		 */
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The tapped plan is kept in selectedPlan and passed under the key "bean", the
				// name the detail screen reads it by.
				selectedPlan=plans.get(position);
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				intent.setClass(CauViewActivity.this, CauDetailActivity.class);
		/**
		 * 选中的高校实体放入Bundle中
		 */
				bundle.putSerializable("bean", selectedPlan);
				intent.putExtras(bundle);
				startActivity(intent);	
			}
			
		});
	}
}
