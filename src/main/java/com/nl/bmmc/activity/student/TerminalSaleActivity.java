/*
 * Collects one day's terminal sales figures and reports them to the remote welcome service for the
 * operator's region; the figures are a total, a promoted count, a phone field and three per-model
 * counts. On submit, a background thread first asks the service whether a record already exists
 * for that region and date. A "0" answer goes straight to the add call; any other answer posts
 * message 7, so the UI thread asks whether to overwrite, and confirming runs the update call on
 * another thread. Results come back through resultHandler: 0 closes the screen, -1 shows a failure
 * toast and 7 shows the overwrite dialog. onCreate must run first, because it sets the shared
 * service and builds the handler.
 */
package com.nl.bmmc.activity.student;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.ICollegeWelcomeService;
import com.nl.bistore.bmmc.pojo.TerminalSellBean;
import com.nl.bmmc.core.SessionManager;
import com.xdl.bmmc.hn.activity.R;

import java.util.Calendar;

public class TerminalSaleActivity extends Activity implements
		View.OnClickListener {

	private Button submitButton;
	private Button backButton;
	/**
	 * Static, so every instance shares it; onCreate reassigns it from HttpClassFactory each time
	 * the screen is created.
	 */
	private static ICollegeWelcomeService welcomeService; 
	private RetMsg<TerminalSellBean> result = null;
	/**
	 * Built in onCreate on the UI thread, so handleMessage runs there even when worker threads
	 * post to it.
	 */
	private Handler resultHandler; 
	private TerminalSellBean sellBean;
	private EditText totalNum;
	private EditText promoteNum;
	private EditText huweiPhone;
	private EditText kupaimInput;
	private EditText kupaiqInput;
	private EditText tianyuInput;
	private TextView dateText;
	private ImageView addSaleButton;
	
	/**
	 * Date last chosen in the picker, used as the picker's starting value; month is zero-based as
	 * Calendar and DatePicker use it, so March is stored as 2.
	 */
	private int year;
	private int month;
	private int day;
	private void initResultHandler(){
		resultHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				
				super.handleMessage(msg);
				
				// Message codes: 7 means a record for the date already exists, -1 means a service
				// call threw, and 0 means add or update returned code 0.
				switch (msg.what) {
					case 7:
						showOverwriteDialog();
						break;
						
					case -1:
						Toast.makeText(TerminalSaleActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
						break;
						
					case 0:
						finish();
				}
			}
		};
	}
	
	private void bindClickListeners(){
		addSaleButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		dateText.setOnClickListener(this);//点击
	}
	
	/**
	 * 检查所选日期的数据是否已存在，不存在则直接提交，存在则询问是否覆盖
	 */
	private void checkExistingThenSubmit() {
		
		// Blank inputs become "0" and a blank date becomes today, so the existence check and the
		// later add or update send the same date string.
		fillEmptyFields();
		
		sellBean = new TerminalSellBean();
		
		sellBean.setRegion_id(SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperRegionCode());
		sellBean.setData_time(dateText.getText().toString());
		
		// The service call is a network round trip, so it runs off the UI thread and replies go
		// through resultHandler.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Log.i("TerminalSaleActivity", "interface start");
					
					String queryResult = welcomeService.isExitTerminalInfo(sellBean);
					
					// Any answer other than "0" is treated as an existing record, including
					// unexpected values.
					if(queryResult.equals("0")){
						Log.i("TerminalSaleActivity", "queryResult1 equals(0)");
						// Runs the add call directly on this worker thread rather than starting
						// another one.
						submitTerminalInfo();
					}else{
						Log.i("TerminalSaleActivity", "queryResult1 != equals(0)");
						resultHandler.sendEmptyMessage(7);
					}
					
				} catch (Exception e) {
				
					Log.i("TerminalSaleActivity", "error1");
					e.printStackTrace();
					result = new  RetMsg<TerminalSellBean>();
					result.setCode(-1);
					result.setMsg(e.getMessage());
					resultHandler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}
	
	/**
	 * Not cancelable, so the operator must choose; confirming starts updateTerminalInfo, and
	 * cancelling leaves the form as it is.
	 */
	private void showOverwriteDialog(){
		AlertDialog.Builder overwriteBuilder = new AlertDialog.Builder(this);  
		overwriteBuilder.setTitle("提示");  
		overwriteBuilder.setMessage("数据已存在,需要覆盖?").setCancelable(false).setPositiveButton("确定",  
       	new DialogInterface.OnClickListener() {  
           public void onClick(DialogInterface dialog, int id) {  
               // 是的逻辑  
        	   updateTerminalInfo();
           }  
       	}).setNegativeButton("取消",  
       	new DialogInterface.OnClickListener() {  
       		public void onClick(DialogInterface dialog, int id) {  
       			// 不是的逻辑  
       			dialog.cancel();  
       		} 
       	});  
       AlertDialog alertOverwrite = overwriteBuilder.create();  
       alertOverwrite.show();  
	}
	/**
	 * Builds the full record from the form and calls addTerminalInfo synchronously, so the caller
	 * must be off the UI thread; checkExistingThenSubmit calls it from its worker thread.
	 */
	public void submitTerminalInfo() {
		
		fillEmptyFields();
		
		sellBean = new TerminalSellBean();
		
		sellBean.setCreate_oper(SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperName());
		sellBean.setRegion_id(SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperRegionCode());
		// The phone field goes in as text, while the remaining counts are parsed to int, which
		// relies on fillEmptyFields having replaced blanks with "0".
		sellBean.setPhone_huwei(huweiPhone.getText().toString());
		sellBean.setPhone_kupaim(Integer.parseInt(kupaimInput.getText().toString()));
		sellBean.setPhone_kupaiq(Integer.parseInt(kupaiqInput.getText().toString()));
		sellBean.setPhone_tianyu(Integer.parseInt(tianyuInput.getText().toString()));
		sellBean.setPromote_num(Integer.parseInt(promoteNum.getText().toString()));
		sellBean.setTotal_num(Integer.parseInt(totalNum.getText().toString()));
		sellBean.setData_time(dateText.getText().toString());
		
		try{
			Log.i("TerminalSaleActivity", "interface start");
			
			result = welcomeService.addTerminalInfo(sellBean);
			
			int code  = result.getCode();
			Log.i("TerminalSaleActivity", "code is:"+code);
			// A nonzero code sends no message, so the screen stays open and no toast appears.
			if(0==code){
				Log.i("TerminalSaleActivity", "interface end");
				resultHandler.sendEmptyMessage(0);
			}
			
		}catch(Exception e){
			Log.i("TerminalSaleActivity", "interface error");
			e.printStackTrace();
			result = new  RetMsg<TerminalSellBean>();
			result.setCode(-1);
			result.setMsg(e.getMessage());
			resultHandler.sendEmptyMessage(-1);
		}
	}
	
	/**
	 * Sends the same record as submitTerminalInfo, but through updateTerminalInfo on its own
	 * worker thread, because this method is started from the dialog on the UI thread.
	 */
	public void updateTerminalInfo() {
		
		fillEmptyFields();
		
		sellBean = new TerminalSellBean();
		sellBean.setCreate_oper(SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperName());
		sellBean.setRegion_id(SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperRegionCode());
		sellBean.setPhone_huwei(huweiPhone.getText().toString());
		sellBean.setPhone_kupaim(Integer.parseInt(kupaimInput.getText().toString()));
		sellBean.setPhone_kupaiq(Integer.parseInt(kupaiqInput.getText().toString()));
		sellBean.setPhone_tianyu(Integer.parseInt(tianyuInput.getText().toString()));
		sellBean.setPromote_num(Integer.parseInt(promoteNum.getText().toString()));
		sellBean.setTotal_num(Integer.parseInt(totalNum.getText().toString()));
		sellBean.setData_time(dateText.getText().toString());
		
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try{
					Log.i("TerminalSaleActivity", "interface start");
					result = welcomeService.updateTerminalInfo(sellBean);
					int code  = result.getCode();
					Log.i("TerminalSaleActivity", "code is:"+code);
					if(0==code){
						Log.i("TerminalSaleActivity", "interface end");
						resultHandler.sendEmptyMessage(0);
					}
					
				}catch(Exception e){
					Log.i("TerminalSaleActivity", "interface error");
					e.printStackTrace();
					result = new  RetMsg<TerminalSellBean>();
					result.setCode(-1);
					result.setMsg(e.getMessage());
					resultHandler.sendEmptyMessage(-1);
				}
			}
			
		}).start();
		
	
	}
	
	
	/**
	 * Replaces inputs that are blank after trimming with "0", so the parseInt calls in the add and
	 * update paths receive a number; a blank date gets today's date.
	 */
	void fillEmptyFields(){
		
		if(totalNum.getText().toString().trim().equals(""))
			totalNum.setText("0");
		if(promoteNum.getText().toString().trim().equals(""))
			promoteNum.setText("0");
		if(huweiPhone.getText().toString().trim().equals(""))
			huweiPhone.setText("0");
		if(kupaimInput.getText().toString().trim().equals(""))
			kupaimInput.setText("0");
		if(kupaiqInput.getText().toString().trim().equals(""))
			kupaiqInput.setText("0");
		if(tianyuInput.getText().toString().trim().equals(""))
			tianyuInput.setText("0");
		if(dateText.getText().toString().trim().equals("")){
			Calendar calendar = Calendar.getInstance();
			String mYear = String.valueOf(calendar.get(Calendar.YEAR));
			// Calendar months are zero-based, hence the +1; unlike onCreate and the picker, month
			// and day are not zero-padded here, so the fifth of the month becomes "5" rather than
			// "05".
			String mMonth = String.valueOf(calendar.get(Calendar.MONTH)+1);
			String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
			dateText.setText(mYear+"-"+mMonth+"-"+day);
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terminalsale);
		addSaleButton =(ImageView)findViewById(R.id.iv_addsale);
		// Sets the static service before any click handler can use it.
		welcomeService = (ICollegeWelcomeService) HttpClassFactory.getInstance().getServiceClass(ICollegeWelcomeService.class);
		submitButton = (Button)findViewById(R.id.bt_submitsale);
		backButton = (Button)findViewById(R.id.btn_back);
		totalNum = (EditText)findViewById(R.id.total_et);
		promoteNum = (EditText)findViewById(R.id.total_et1);
		huweiPhone = (EditText)findViewById(R.id.total_et2);
		kupaimInput = (EditText)findViewById(R.id.total_et3);
		kupaiqInput = (EditText)findViewById(R.id.total_et4);
		tianyuInput = (EditText)findViewById(R.id.total_et5);
		dateText = (TextView)findViewById(R.id.settime);

		
		Calendar calendar = Calendar.getInstance();
		
		// 日期选择框默认显示当天
		this.year = calendar.get(Calendar.YEAR);
		this.month = calendar.get(Calendar.MONTH);
		this.day = calendar.get(Calendar.DAY_OF_MONTH);
		
		String mYear = String.valueOf(calendar.get(Calendar.YEAR));
		String mMonth = String.valueOf(calendar.get(Calendar.MONTH)+1);
		if(Integer.valueOf(mMonth)<10){
			mMonth = "0"+mMonth;
		}
		String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		if(Integer.valueOf(day)<10){
			day = "0"+day;
		}
		dateText.setText(mYear+"-"+mMonth+"-"+day);
		
		TextView topTitleText =(TextView)findViewById(R.id.topScroll_name);
		String operRegionCode = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperRegionCode();
		
		// Each listed region code selects a city-specific title; any other code keeps the title
		// from the layout.
		if(operRegionCode.equals("1000250")){
			topTitleText.setText("南京市终端销售数据上报");
		}
		
		if(operRegionCode.equals("1000510")){
			topTitleText.setText("无锡市终端销售数据上报");
		}
		if(operRegionCode.equals("1000511")){
			topTitleText.setText("镇江市终端销售数据上报");
		}
		if(operRegionCode.equals("1000512")){
			topTitleText.setText("苏州市终端销售数据上报");
		}
		if(operRegionCode.equals("1000513")){
			topTitleText.setText("南通市终端销售数据上报");
		}
		if(operRegionCode.equals("1000514")){
			topTitleText.setText("扬州市终端销售数据上报");
		}
		if(operRegionCode.equals("1000515")){
			topTitleText.setText("盐城市终端销售数据上报");
		}
		if(operRegionCode.equals("1000516")){
			topTitleText.setText("徐州市终端销售数据上报");
		}
		if(operRegionCode.equals("1000517")){
			topTitleText.setText("淮安市终端销售数据上报");
		}
		if(operRegionCode.equals("1000518")){
			topTitleText.setText("连云港终端销售数据上报");
		}
		if(operRegionCode.equals("1000519")){
			topTitleText.setText("常州市终端销售数据上报");
		}
		if(operRegionCode.equals("1000523")){
			topTitleText.setText("泰州市终端销售数据上报");
		}
		if(operRegionCode.equals("1000527")){
			topTitleText.setText("宿迁市终端销售数据上报");
		}
		
	
		// The handler must exist before the listeners are bound, because a submit click leads to
		// worker threads posting to it.
		initResultHandler();
		bindClickListeners();
	}
	
	@Override
	public void onClick(View v) {
		
		if(v==backButton){
			finish();
		}

		else if(v==submitButton){
			checkExistingThenSubmit();
		}else if(v==dateText || v==addSaleButton){
			// Dialog id 0 is the date picker built in onCreateDialog; Activity keeps the created
			// dialog and reuses it on later calls.
			showDialog(0);
			
		}
	}
	
	private DatePickerDialog.OnDateSetListener dateSetListener= new DatePickerDialog.OnDateSetListener() { 
		
		public void onDateSet(DatePicker view, int new_year, int new_month, int new_day) {
			year = new_year;
			month = new_month;
			day = new_day;
			// DatePicker gives a zero-based month, so it is shifted by one and both parts are
			// padded to two digits; picking month index 8 and day 3 yields "09" and "03".
			String new_month_s = month+1<10?"0"+(month+1):month+1+"";
			String new_day_s = day<10?"0"+day:day+"";
			
			Toast.makeText(TerminalSaleActivity.this, new_year + "-" + (new_month + 1) + "-" + new_day, Toast.LENGTH_SHORT).show(); 
			dateText.setText(year + "-" + new_month_s + "-" + new_day_s); 
		} 
	};

	
	@Override
	protected Dialog onCreateDialog(int id){
		
		Dialog dialog;
		switch (id) {
		case 0:
			// Starts from the stored year, month and day, which hold today's date until a date has
			// been picked.
			dialog = new DatePickerDialog(this, dateSetListener,year,month,day);
			break;

		default:
			dialog = null;
			break;
		}
		
		return dialog;
	}
	
	
}
