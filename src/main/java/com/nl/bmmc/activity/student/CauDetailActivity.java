/*
 * Shows the details of one college plan that the list screen passes in as the "bean" extra. Each
 * field of the bean is mapped to one text view, with coded flags turned into yes/no words, and the
 * header button closes the screen.
 */
package com.nl.bmmc.activity.student;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nl.bistore.bmmc.pojo.CollegePlanBean;
import com.xdl.bmmc.hn.activity.R;

public class CauDetailActivity extends Activity {
	private Button returnButton;     //返回按钮
	private TextView schoolArea;     //营销区域
	private TextView schoolName;     //学校名称
	private TextView schoolScale;    //学校规模
	private TextView newStuScale;    //新生规模
	private TextView regTime;
	private TextView enterSchool;    //接传能否进校
	private TextView mobile;         //移动
	private TextView mobileExclusive;//移动独家
	private TextView mobileEnclosedType;//包库类型
	private TextView telecom;        //电信
	private TextView telecomExclusive;//电信独家
	private TextView unicom;         //联通
	private TextView unicomExclusive;//联通独家
	
	private TextView telecomBroadband; //电信宽带
	private TextView telecomWlan;      //电信WLAN
	
	private TextView unicomBroadband;  //联通宽带
	private TextView unicomWlan;       //联通WLAN
	
	private TextView mobileBroadband;  //移动宽带
	private TextView mobileWlan;       //移动WLAN
	
	private TextView telecomCard;      //电信卡
	private TextView unicomCard;       //联通卡
	private TextView mobileCard;       //移动卡
	
	
	/**
	 * Replaced in bindViews by the bean from the launching intent.
	 */
	CollegePlanBean plan=new CollegePlanBean();
	CollegePlanBean defaultPlan=new CollegePlanBean();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cau_detail);
		bindViews();
	}
	/**
	 * Must run after setContentView, since it looks up views in that layout and fills them from
	 * the passed plan.
	 */
	private void bindViews(){
		//bind UI
		plan=(CollegePlanBean)this.getIntent().getSerializableExtra("bean");
		returnButton=(Button) this.findViewById(R.id.btn_return_header);
		schoolArea=(TextView) this.findViewById(R.id.school_area);
		schoolName=(TextView) this.findViewById(R.id.school_name);
		schoolScale=(TextView) this.findViewById(R.id.school_scale);
		newStuScale=(TextView) this.findViewById(R.id.new_stu_scale);
		regTime=(TextView) this.findViewById(R.id.reg_time);
		enterSchool=(TextView) this.findViewById(R.id.enter_school);
		mobile=(TextView) this.findViewById(R.id.mobile);
		mobileExclusive=(TextView) this.findViewById(R.id.mobile_exclusive);
		mobileEnclosedType=(TextView) this.findViewById(R.id.mobile_enclosed_type);
		telecom=(TextView) this.findViewById(R.id.telecom);
		telecomExclusive=(TextView) this.findViewById(R.id.telecom_exclusive);
		unicom=(TextView) this.findViewById(R.id.unicom);
		unicomExclusive=(TextView) this.findViewById(R.id.unicom_exclusive);
		
		telecomBroadband=(TextView) this.findViewById(R.id.telecom_broadband);
		telecomWlan=(TextView) this.findViewById(R.id.telecom_wlan);
		unicomBroadband=(TextView) this.findViewById(R.id.unicom_broadband);
		unicomWlan=(TextView) this.findViewById(R.id.unicom_wlan);
		mobileBroadband=(TextView) this.findViewById(R.id.mobile_broadband);
		mobileWlan=(TextView) this.findViewById(R.id.mobile_wlan);
		telecomCard=(TextView) this.findViewById(R.id.telecom_card);
		unicomCard=(TextView) this.findViewById(R.id.unicom_card);
		mobileCard=(TextView) this.findViewById(R.id.mobile_card);
		
		
		//setText
		schoolArea.setText(plan.getRegion_name());
		schoolName.setText(plan.getSchool_name());
		// The counts are turned into strings because TextView.setText(int) would treat a number as
		// a string resource id.
		schoolScale.setText(String.valueOf(plan.getStudent_num()));
		newStuScale.setText(String.valueOf(plan.getEnroll_num()));
		regTime.setText(plan.getOpen_time());
		// Three-way flag: 1 shows "能", 0 shows "不能", any other value shows "待定".
		if(plan.getIs_live()==1){
			enterSchool.setText("能");
		}else if(plan.getIs_live()==0){
			enterSchool.setText("不能");
		}else{
			enterSchool.setText("待定");
		}
		// Only the value 1 shows "是"; every other value, including any unset code, shows "否".
		mobile.setText(plan.getIs_mobile()==1?"是":"否");
		unicom.setText(plan.getIs_union()==1?"是":"否");
		telecom.setText(plan.getIs_telcon()==1?"是":"否");
		mobileExclusive.setText(plan.getMobile_except()==1?"是":"否");
		unicomExclusive.setText(plan.getUnion_except()==1?"是":"否");
		telecomExclusive.setText(plan.getTelcon_except()==1?"是":"否");
		// A null remark shows "无" instead of an empty view.
		mobileEnclosedType.setText(plan.getRemark()!=null?plan.getRemark():"无");
		
		mobileBroadband.setText(plan.getMobile_bind()==1?"是":"否");
		mobileWlan.setText(plan.getMobile_wlan()==1?"是":"否");
		telecomBroadband.setText(plan.getTelcon_bind()==1?"是":"否");
		telecomWlan.setText(plan.getTelcon_wlan()==1?"是":"否");
		unicomBroadband.setText(plan.getUnion_bind()==1?"是":"否");
		unicomWlan.setText(plan.getUnion_wlan()==1?"是":"否");
		mobileCard.setText(plan.getMobile_ka()==1?"是":"否");
		telecomCard.setText(plan.getTelcon_ka()==1?"是":"否");
		unicomCard.setText(plan.getUnion_ka()==1?"是":"否");
		
		// Finishing returns to the list screen that started this one.
		returnButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();				
			}
			
		});
	}
}
