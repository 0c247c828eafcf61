/*
 * Shows a list of labour-competition KPI values for one query date and one area, defaulting to
 * yesterday and the user's region. onCreate reads the area list from a preference cache, fills the
 * area arrays, then starts the first query and a background log write. The date popup and the area
 * dialog change queryDate or areaCode and call loadKpiData again. KpiQueryTask fills kpiList off
 * the UI thread, and queryCallback turns it into row maps for a SimpleAdapter. Tapping a row opens
 * ChartActivity on the matching page.
 */
package com.nl.bmmc.activity.competition;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.base.utils.store.IDataStore;
import com.nl.bistore.bmmc.interfaces.IDataQueryService;
import com.nl.bistore.bmmc.interfaces.ILogService;
import com.nl.bistore.bmmc.pojo.ComptitionKpiBean;
import com.nl.bistore.bmmc.pojo.FaLogInfo;
import com.nl.bistore.bmmc.pojo.LogBean;
import com.nl.bistore.bmmc.pojo.MainDimBean;
import com.nl.bistore.bmmc.pojo.MainFunBean;
import com.nl.bmmc.activity.ChartActivity;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.core.AppConfig2;
import com.nl.bmmc.core.RecordInfo;
import com.nl.bmmc.util.AppConstants;
import com.nl.bmmc.util.AppState;
import com.nl.bmmc.util.NetUtil;
import com.nl.bmmc.util.PrefDataStore;
import com.nl.bmmc.util.date.DateConfig;
import com.nl.bmmc.util.date.DateWheelPicker;
import com.nl.bmmc.util.e.BaseTask;
import com.nl.bmmc.util.e.TaskListener;
import com.nl.bmmc.util.e.TaskListenerAdapter;
import com.nl.bmmc.util.e.TaskParams;
import com.nl.bmmc.util.e.TaskResult;
import com.xdl.bmmc.hn.activity.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompetitionActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	ListView listView;
	private List<ComptitionKpiBean> kpiList = null;
	private List<Map<String, Object>> dataMaps = null;
	private SimpleDateFormat dateFormat = null;
	private String queryDate = null;
	private String areaCode = null;
	/**
	 * Parallel to areaNames: the entry at each index holds "name#code" for the same area, and
	 * findAreaCode splits it.
	 */
	CharSequence[] areaItems=null;
	CharSequence[] areaNames=null;
	private PopupWindow datePopup;
	private Button dateButton;
	private Button provinceButton;
	private TextView dateValue;
	private IDataStore<RecordInfo> dataStore = null;
	private List<MainDimBean> dimList;
	/**
	 * Static, so the area map is read from preferences once per process and shared by every
	 * instance.
	 */
	private static HashMap<String, List<MainDimBean>> kpiAreaCache;
	private static IDataStore<HashMap<String, List<MainDimBean>>> kpiAreaStore;
	
	/**
	 * An empty picker value shows the picker's hint text as a toast and keeps the popup open.
	 * Otherwise the yyyy-MM-dd text loses its dashes, characters 0-4, 4-6 and 6-8 are parsed as
	 * year, month and day, and setDateText rewrites the button. The button text then becomes
	 * queryDate and a new query starts before the popup closes.
	 */
	private View.OnClickListener dateOkListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			//如果未选择日期，则给出提示
			if("".equals(dateValue.getText())){
				String err = Html.fromHtml(DateWheelPicker.displayText).toString();
				showToastAndDismiss(err);
				return;
			}
			
			dateButton.setText(dateValue.getText());
			
			//设置最新选择日期并重新查询
			String current = dateValue.getText().toString().replace("-", "");
			int year = Integer.parseInt(current.substring(0, 4));
			int month = Integer.parseInt(current.substring(4, 6));
			int day = Integer.parseInt(current.substring(6, 8));
			setDateText(year, month, day);
			queryDate=dateButton.getText().toString();
			loadKpiData();
			datePopup.dismiss();
		}
	};
   
	
	//日期取消响应事件
	private View.OnClickListener dateCancelListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			datePopup.dismiss();
		}
	};
	
	/**
	 * 设置日期文本框显示内容
	 * @param year
	 * @param month
	 * @param day
	 */
	private void setDateText(int year, int month, int day) {
		// Zero-pads month and day to two digits. For example, month 3 becomes "03" and month 12
		// stays "12", so the text keeps the yyyy-MM-dd form that showDatePicker parses back.
		StringBuffer dateBuffer = new StringBuffer();
		dateBuffer.append(year)
				  .append("-")
				  .append(month > 9 ? month : "0" + month)
				  .append("-")
				  .append(day > 9 ? day : "0" + day);
		dateButton.setText(dateBuffer.toString());
	}
	
	private View.OnClickListener pickerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// A view tagged "date" opens the date popup; any other tag, as on the province button,
			// opens the area dialog.
			if(view.getTag().equals("date")){
				showDatePicker();
			}else{
				showAreaDialog();
			}
		}
	}; 
	
	/**
	 * 显示日期选择窗口
	 */
	public void showDatePicker() {
		// A second tap while the popup is open just closes it, so the button toggles the picker.
		if (dismissDatePicker()) {
			return;
		}

		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View pickerView = inflater.inflate(R.layout.date_layout, null, true);
		//子控件定位
		Button dateOk = (Button) pickerView.findViewById(R.id.date_ok);
		Button dateNo = (Button) pickerView.findViewById(R.id.date_no);
		dateValue = (TextView) pickerView.findViewById(R.id.showValue);
		
		dateOk.setOnClickListener(dateOkListener);
		dateNo.setOnClickListener(dateCancelListener);
		
		DateConfig dateConfig = new DateConfig();
		dateConfig.pickerMode = 0;
		// Despite its name, minYear holds a full yyyyMMdd value as the earliest selectable date.
		dateConfig.minYear = 20140629;
		// The last day with figures is yesterday.
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		// The latest selectable date is yesterday, formatted yyyy-MM-dd and stripped to a yyyyMMdd
		// integer.
		dateConfig.maxYear = Integer.parseInt(dateFormat.format(yesterday.getTime()).replace("-", ""));
		
		// The initial wheel position is parsed from the button text, so that text must be in
		// yyyy-MM-dd form.
		String init = dateButton.getText().toString().replace("-", "");
		Log.e("c", init);
		dateConfig.initYear = Integer.parseInt(init.substring(0, 4));
		dateConfig.initMonth = Integer.parseInt(init.substring(4, 6));
		dateConfig.initDay = Integer.parseInt(init.substring(6, 8));
		int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		
		new DateWheelPicker(this, pickerView, width, dateConfig);
		datePopup = new PopupWindow(pickerView, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// The popup spans the full width and is pinned to the bottom of the chartRL view.
		datePopup.showAtLocation((View) findViewById(R.id.chartRL), Gravity.BOTTOM, 0, 0);
		datePopup.update();
	}

	/**
	 * Returns true only when it actually closed a showing popup.
	 */
	boolean dismissDatePicker() {
		if (datePopup != null && datePopup.isShowing()) {
			datePopup.dismiss();
			return true;
		}

		return false;
	}
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.compety_list);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		
		// The default query date is yesterday, in the same format the date button shows.
		Calendar cale = Calendar.getInstance();
		cale.add(Calendar.DATE, -1);
		queryDate=dateFormat.format(cale.getTime());
		
		if (kpiAreaStore == null) {
			kpiAreaStore = new PrefDataStore<HashMap<String, List<MainDimBean>>>(this);
		}
		if (kpiAreaCache == null) {
			// The map must already be stored under KPI_AREA, since its "1000" entry is read next
			// and sized without a null check.
			kpiAreaCache = (HashMap) kpiAreaStore.readData("KPI_AREA").getObj();
		}
		
		dimList=kpiAreaCache.get("1000");
		
		areaNames= new CharSequence[dimList.size()];
		areaItems= new CharSequence[dimList.size()];
		
		listView = (ListView) findViewById(R.id.list_more);
		dateButton = (Button) findViewById(R.id.date_select_bt);
		dateButton.setText(queryDate);
		dateButton.setOnClickListener(pickerClickListener);
		provinceButton = (Button) findViewById(R.id.province_select_bt);
		// Fills both area arrays in list order and labels the province button with the entry whose
		// code equals the user's region.
		for (int i=0;i<dimList.size();i++) {
			MainDimBean mainDim = dimList.get(i);
			if(mainDim.getDim_value_code().equals(AppConfig2.regionCode)){
				provinceButton.setText(mainDim.getDim_value_name());
			}
			areaNames[i] = mainDim.getDim_value_name();
			areaItems[i] = mainDim.getDim_value_name()+"#"+mainDim.getDim_value_code();
		}
		// Only region HNAC gets a clickable province button; other users stay on their own region.
		if(AppConfig2.regionCode.equals("HNAC")){
			provinceButton.setOnClickListener(pickerClickListener);
		}
		// Queries start with the user's own region until the area dialog changes it.
		areaCode = AppConfig2.regionCode;
		// dataStore must exist before logOperation, whose thread reads the user record from it.
		if (dataStore == null) {
			dataStore = new PrefDataStore<RecordInfo>(this);
		}
		
		loadKpiData();
		logOperation();
	}
	
	/**
	 * 查询指标数据
	 */
	private void loadKpiData() {
		KpiQueryTask queryTack = new KpiQueryTask();
		queryTack.setListener(queryCallback);
		queryTack.execute(new TaskParams());
	}
	
	private TaskListener queryCallback = new TaskListenerAdapter() {
		@Override
		public String getName() {
			return "";
		}

		@Override
		public void onTaskStarted(BaseTask task) {
			showProgress("指标查询中，请稍后...");
		}

		@Override
		public void onTaskFinished(BaseTask task, TaskResult result) {
			String msg = "查询失败，请稍后再试!";
			// On success an empty result shows a toast and returns before binding, so the list
			// keeps whatever adapter it had. On failure only the failure toast is shown.
			if (result == TaskResult.OK) {
				buildListData();
				if (dataMaps == null || dataMaps.size() <= 0) {
					msg = "当日无指标数据，请切换条件查询！";
					showToastAndDismiss(msg);
					dismissProgress();
					return;
				}
				
				bindListAdapter();
			} else {
				showToastAndDismiss(msg);
			}
			dismissProgress();
		}
	};
	
	
	/**
	 * Builds one map per bean, with the KPI name under ItemText and the day value under itemId.
	 * bindListAdapter maps these keys to the row views. kpiList comes from the finished task.
	 */
	private void buildListData(){
		dataMaps = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < kpiList.size(); i ++) {
			ComptitionKpiBean mainObj = kpiList.get(i);
			Map<String, Object> tempMap = new HashMap<String,Object>();
			tempMap.put("ItemText", mainObj.getKpiName());
			tempMap.put("itemId", mainObj.getDayValue());
			dataMaps.add(tempMap);
		}
	}
	
	private void bindListAdapter(){
		//创建ListAdapter
		SimpleAdapter adapter = new SimpleAdapter(this,
				dataMaps,
				R.layout.comptition_list_item, 
				new String[] { "ItemText","itemId" },
				new int[] { R.id.ItemText,R.id.itemId });
		
		//设置ListAdapter
		listView.setAdapter(adapter);
		//为列表添加监听器处理用户点击请求
		listView.setOnItemClickListener(this);
		// A cache colour hint of 0 is transparent.
		listView.setCacheColorHint(0);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//游标是从0开始  而页码是从1开始，因此传值时进行加1处理
		int curPage = position+1;
		
		// The click is ignored unless the global function list has an entry with report id
		// zt_14000, whose update time and minimum date are passed on.
		List<MainFunBean> mainFuns = AppConstants.mainFunList;
		MainFunBean findBean = null;
		if (mainFuns != null && mainFuns.size() > 0) {
			for (int i = 0; i < mainFuns.size(); i++) {
				MainFunBean fun = mainFuns.get(i);
				if ("zt_14000".equals(fun.getRpt_id())) {
					findBean = fun;
					break;
				}
			}
		}
		if (findBean == null) {
			return;
		}
		// Report id, name and title are set in the global AppState before ChartActivity starts.
		AppState.reportId ="zt_14000";
		AppState.reportName ="";
		AppState.reportTitle = "劳动竞赛";
		Intent intent = new Intent(this, ChartActivity.class);
		intent.putExtra("supRptId", "40");
		intent.putExtra("kpi_pid", "40");
		intent.putExtra("version", "1");
		intent.putExtra("bu_men", "经分系统");
		intent.putExtra("type", "2");
		
		intent.putExtra("flag", false);
		intent.putExtra("curPage", curPage);
		
		// new_date is always yesterday in yyyy-MM-dd, independent of the date chosen on this
		// screen.
		Calendar cale = Calendar.getInstance();
		cale.add(Calendar.DATE, -1);
		Date date = cale.getTime();
		SimpleDateFormat format= new SimpleDateFormat("yyyy-MM-dd");
		String current = format.format(date);
		
		intent.putExtra("UpdateTime", findBean.getUpdateTime());
		intent.putExtra("new_date", current);
		intent.putExtra("minDate",(findBean.getMin_date()));
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//如果需要跳转到的页面已经存在则返回到该页面
		startActivity(intent);
	  }	
	
	/**
	 * Compares the part before '#' with the chosen name and takes the part after it as areaCode.
	 * The first match wins, and no match leaves areaCode unchanged.
	 */
	private void findAreaCode(CharSequence item){
		for (int i=0;i<areaItems.length;i++) {
			String codeName = areaItems[i].toString();
			String temp[] = codeName.split("#");
			if(temp[0].equals(item)){
				areaCode = temp[1];
				break;
			}
		}
	}
	//选择省份
		private void showAreaDialog(){
		    final AlertDialog.Builder builder=new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
		    
		    builder.setItems(areaNames, new AlertDialog.OnClickListener() {
		    	
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		            // Picking an area updates the button, resolves its code and re-runs the query
		            // at once.
		            provinceButton.setText(areaNames[which]);
		            findAreaCode(areaNames[which]);
		            loadKpiData();
		        }
		    });
		    
		    builder.setTitle("请选择");
		    AlertDialog dialog2=builder.create();
		    
		    // The cancel button only closes the dialog, leaving the area and list as they were.
		    dialog2.setButton("取消",new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		            dialog.dismiss();
		        }
		    });
		    
		    dialog2.show();
		    WindowManager.LayoutParams params = dialog2.getWindow().getAttributes();
		    // Sizes the dialog to 80% of AppState.screenWidth and AppState.screenHeight: for
		    // example, 1000 gives 800 pixels. This is set after show(), when the window exists.
		    params.width = (int)(AppState.screenWidth*0.8);
		    params.height =(int)(AppState.screenHeight*0.8);
		    dialog2.getWindow().setAttributes(params);
		}
		
		/**
		 * 劳动竞赛指标查询任务
		 *
		 */
		private class KpiQueryTask extends BaseTask{
			@Override
			protected TaskResult runInBackground(TaskParams... params) {
				TaskResult res = TaskResult.OK;
				try{
					IDataQueryService dataService = (IDataQueryService) HttpClassFactory.getInstance()
							.getServiceClass(IDataQueryService.class);
					kpiList = dataService.queryKpiData(areaCode,queryDate);
				}catch(Exception e){
					e.printStackTrace();
					res = TaskResult.FAILED;
				}
				return res;
			}
			
		}
		

		//记录操作日志
		private void logOperation(){
			// Sends one usage log on its own thread so the screen does not wait for the network.
			// The user record comes from dataStore under USER_INFO_TMP7. If that read fails,
			// record stays null, the following calls throw, and the catch drops the log silently.
			Thread logThread = new Thread(){
				@Override
				public void run() {
					try{
						ILogService logService = (ILogService) HttpClassFactory.getInstance()
								.getServiceClass(ILogService.class);
						LogBean log = new LogBean();
						RecordInfo record = null;
						RetMsg rrRetMsg = dataStore.readData("USER_INFO_TMP7");
						if(rrRetMsg!=null && rrRetMsg.getCode() == 0)
							record = (RecordInfo)rrRetMsg.getObj();
						FaLogInfo logInfo = new FaLogInfo();
						logInfo.setUserName(record.getOwner());
						logInfo.setOperName(AppState.loginRequest.getOperatorInfo().getOperID());
						logInfo.setSessionId(record.getTime());
						logInfo.setLocal_ip(NetUtil.getLocalIp(CompetitionActivity.this));
						logInfo.setLocal_port("");
						logInfo.setOper_desc("劳动竞赛模块");
						logInfo.setOper_result("0");//默认为操作成功
						log.setFaLogInfo(logInfo);
						log.setFunName("劳动竞赛模块");
						log.setFunID("competition");
						log.setLogType("2");
						log.setState("1");
						log.setStateDesc("劳动竞赛模块");
						log.setCurrentInfo(AppState.currentInfo);
						logService.logSave(log);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			logThread.start();
		}
		
}
