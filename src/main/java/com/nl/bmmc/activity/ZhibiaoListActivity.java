/*
 * Loads the MainFunBean reports for one category id and shows them as a clickable list. onCreate
 * reads the category id, area id and name from the launching intent and starts LoadKpiListTask.
 * The task posts operId and cate_id to the configured URL off the main thread, and parseResponse
 * fills funList and errorMessage. loadListener shows progress and then either calls showList or
 * shows a toast. showList attaches a ListView backed by ZhibiaoListAdapter to addzt, and tapping a
 * row writes the report into AppState and opens ChartActivity.
 */
package com.nl.bmmc.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.utils.http.HttpProperties;
import com.nl.bistore.bmmc.pojo.CateInfoBean;
import com.nl.bistore.bmmc.pojo.MainFunBean;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.util.AppState;
import com.nl.bmmc.util.GuideOverlay;
import com.nl.bmmc.util.HttpRequest;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhibiaoListActivity extends BaseActivity {
    
    /**
     * Filled by parseResponse on the task's background thread and read by showList from the
     * listener; null until the first response parses.
     */
    private List<MainFunBean> funList;
    private ZhibiaoListAdapter adapter;
    LinearLayout addzt;
    private ListView listView;
    /**
     * Holds the server's retMsg after a parse, or the retry text after an exception;
     * onTaskFinished shows it for any result other than OK.
     */
    private String errorMessage = "";
    private String cateId;
    /**
     * Must be non-null, because getView and the click handler call startsWith on it to choose
     * between monthly and daily dates; it is also forwarded to ChartActivity unchanged.
     */
    private String areaId;
    private String name;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.setContentView(R.layout.zhibiaotoothertoother);
        addzt = (LinearLayout)findViewById(R.id.addzt);
        final Intent intent = getIntent();
        // getExtras() must be non-null and each extra is cast to String, so the launcher must put
        // all three as strings.
        cateId = (String)intent.getExtras().get("id");
        areaId = (String)intent.getExtras().get("area_id");
        name = (String)intent.getExtras().get("name");
        loadData();
        GuideOverlay.showOnceOverlay(this, R.id.zhibiaolist,
                R.drawable.xinshou3, "FirstLogin", "ZhibiaoListActivity");
    }
    
    /**
     * retCode and retMsg use optString, so missing keys give empty strings. getJSONArray throws
     * JSONException when funList is absent, and the task turns that into FAILED. Each array
     * element becomes one MainFunBean, with opt defaults of 0 or empty string for absent fields.
     */
    private String parseResponse(String response) throws JSONException{
        JSONObject responseJSON = new JSONObject(response);
        
        String retCode = responseJSON.optString("retCode");
        // Stored even on success, so errorMessage always reflects the latest response.
        errorMessage = responseJSON.optString("retMsg");
        
        JSONArray fun = responseJSON.getJSONArray("funList");
        // A fresh list on each call, so a later parse never appends to earlier rows.
        funList = new ArrayList<MainFunBean>();
        for(int i = 0; i < fun.length(); i++) {
            JSONObject list = fun.getJSONObject(i);
            MainFunBean funBean = new MainFunBean();
            funBean.setFun_type(list.optInt("fun_type"));
            funBean.setIs_new(list.optInt("is_new"));
            funBean.setParent_id(list.optString("parent_id"));
            funBean.setReadNum(list.optInt("readNum"));
            funBean.setReviewNum(list.optInt("reviewNum"));
            funBean.setRpt_id(list.optString("rpt_id"));
            funBean.setRpt_name(list.optString("rpt_name"));
            funBean.setRpt_type(list.optInt("rpt_type"));
            funBean.setNew_date(list.optString("new_date"));
            funBean.setMin_date(list.optString("min_date"));
            funBean.setVersion(list.optString("version"));
            funBean.setDim_id(list.optString("dim_id"));
            funBean.setDim_type(list.optString("dim_type"));
            funList.add(funBean);
        }
        
        return retCode;
    }
    
    /**
     * Runs asynchronously; the outcome arrives through loadListener rather than a return value.
     */
    private void loadData(){
        LoadKpiListTask task = new LoadKpiListTask();
        task.setListener(loadListener);
        task.execute(new TaskParams());
    }
    
    private class LoadKpiListTask extends BaseTask {
        
        @Override
        protected TaskResult runInBackground(TaskParams... params) {
            
            TaskResult taskResult = TaskResult.OK;
            try {
                
                // 拼装指标列表查询请求参数
                String protocol = HttpProperties.getProperty("url_protocol",
                        "http");
                String server = HnbmmcApplication.serverHost;
                String appName = HttpProperties.getProperty("url_app_name");
                String gjcx = HttpProperties.getProperty("url_queryKpiList");
                
                String url = protocol + "://" + server + "/" + appName
                        + gjcx;
                Log.i("*******请求url", url);
                
                Map<String, String> param = new HashMap<String, String>();
                // Requires a completed login: loginResponse and its session and operator info are
                // dereferenced without checks, and any exception there ends in the catch as
                // FAILED.
                param.put("operId", AppState.loginResponse.getSessionInfo()
                        .getOperatorInfo()
                        .getOperID());
                param.put("cate_id", cateId);
                String content = new HttpRequest().postSync(url, param, null, false);
                Log.i("*******指标列表信息查询结果", content);
                
                // Only retCode "0" counts as success; any other code yields CANCELLED and keeps
                // the server's retMsg in errorMessage for the toast.
                String retCode = parseResponse(content);
                if (!"0".equals(retCode)) {
                    taskResult = TaskResult.CANCELLED;
                }
                
            }
            catch (Exception e) {
                // Network, JSON and null-pointer failures all land here and replace errorMessage
                // with the retry text.
                e.printStackTrace();
                taskResult = TaskResult.FAILED;
                errorMessage = "请求失败，请重试！";
            }
            return taskResult;
        }
    }
    
    // 任务结束后的监听器
    private TaskListener loadListener = new TaskListenerAdapter() {
        
        @Override
        public void onTaskStarted(BaseTask task) {
            showProgress("正在获取数据。。。");
        }
        
        @Override
        public void onTaskFinished(BaseTask task, TaskResult taskResult) {
            // Only a successful load builds the list. Every other outcome shows errorMessage, or
            // the retry text when it is empty, in a toast through showToastAndDismiss.
            if (taskResult == TaskResult.OK) {
                dismissProgress();
                showList();
            }
            else {
                if (errorMessage != null && errorMessage.length() != 0) {
                    showToastAndDismiss(errorMessage);
                }
                else {
                    showToastAndDismiss("请求失败，请重试！");
                }
            }
        }
        
        @Override
        public String getName() {
            return null;
        }
    };
   /**
    * A non-empty funList gets a new ListView that fills addzt. An empty or null list gets a dialog
    * whose button closes the activity. Each call adds another ListView, so this relies on one
    * successful load per activity.
    */
   private void showList(){
       if(funList != null && funList.size()!=0){
           
           listView = new ListView(ZhibiaoListActivity.this);
           adapter = new ZhibiaoListAdapter(
                   ZhibiaoListActivity.this, funList, cateId, name,"",name);
           listView.setAdapter(adapter);
           listView.setVisibility(View.VISIBLE);
           listView.setDividerHeight(2);
           listView.setFadingEdgeLength(0);
           addzt.addView(listView,
                   new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
       }else{
           AlertDialog.Builder builder = new AlertDialog.Builder(ZhibiaoListActivity.this);
           builder.setTitle("提示");
           builder.setMessage("当前指标类型下没有指标列表，请联系管理员添加！");
           builder.setPositiveButton("确定",
                   new DialogInterface.OnClickListener() {
               
                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                           finish();
                       }
                   });
           builder.create().show();
       }
   }
   
    /**
     * Binds each MainFunBean to a maintabs_item row and attaches a click handler that opens
     * ChartActivity for that report; it reads areaId from the enclosing activity.
     */
    public class ZhibiaoListAdapter extends BaseAdapter {
        
        private List<MainFunBean> items;
        private String cateId;
        private String name;
        private String sessionId;
        private String token;
        private Context context;
        LayoutInflater inflater = null;
        public List<CateInfoBean> cateList = new ArrayList<CateInfoBean>();
        
        public ZhibiaoListAdapter(Context context, List<MainFunBean> items,
                String cateId, String token, String sessionId, String name) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.items = items;
            this.cateId = cateId;
            this.token = token;
            this.name = name;
            this.sessionId = sessionId;
        }
        
        @Override
        public Object getItem(int position) {
            // Positions past the end return null instead of throwing; negative positions still
            // reach List.get.
            if (position >= getCount()) {
                return null;
            }
           
            return items.get(position);
        }
        
        // 选中
        private void bindClick(LinearLayout linear, final MainFunBean mainFunBean, int position) {
            
            linear.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    
                    Intent i = new Intent();
                    
                    i.setClass(ZhibiaoListActivity.this, ChartActivity.class);
                    // Shared AppState fields are set before startActivity, so the report id, name
                    // and title are already in place when the next screen starts.
                    AppState.reportId = mainFunBean.getRpt_id();
                    AppState.reportName = mainFunBean.getRpt_name();
                    AppState.reportTitle = token;
                    i.putExtra("area_id", areaId);
                    i.putExtra("supRptId", cateId);
                    i.putExtra("UpdateTime", mainFunBean.getUpdateTime());
                    i.putExtra("kpi_pid", mainFunBean.getParent_id());
                    mainFunBean.getNew_date();
                    Date today = null;
                    SimpleDateFormat date_format = null;
                    // A leading or trailing "y" selects the monthly format here, as in getView.
                    if(areaId.startsWith("y") || areaId.endsWith("y")) {
                        Calendar instance = Calendar.getInstance();
                        // A "y" at either end means the previous calendar month as yyyy-MM. Otherwise it
                        // is yesterday as yyyy-MM-dd. Calendar.add rolls over month and year, so
                        // on the first of a month "yesterday" falls in the prior month.
                        instance.add(Calendar.MONTH, -1);
                        today = instance.getTime();
                        date_format = new SimpleDateFormat("yyyy-MM");
                    } else {
                        Calendar instance = Calendar.getInstance();
                        instance.add(Calendar.DAY_OF_MONTH, -1);
                        today = instance.getTime();
                        date_format = new SimpleDateFormat("yyyy-MM-dd");
                    }
                    // Sends the date computed from the device clock, not the bean's new_date; with
                    // a daily area id on the first of a month, this is the last day of the
                    // previous month.
                    i.putExtra("new_date", date_format.format(today));
                    i.putExtra("version", mainFunBean.getVersion());
                    i.putExtra("bu_men", mainFunBean.getRpt_bum_name());
                    i.putExtra("minDate", mainFunBean.getMin_date());
                    i.putExtra("type", "2");
                    i.putExtra("kpi_param", "1");
                    // This putExtra overload only compiles if MainFunBean is Serializable or
                    // Parcelable.
                    i.putExtra("kpiDataBean", mainFunBean);
                    System.out.println(mainFunBean.getRpt_id()+"============");
                    System.out.println(mainFunBean.getRpt_name()+"============");
                    System.out.println(token+"============");
                    System.out.println(cateId+"============");
                    System.out.println(mainFunBean.getUpdateTime()+"============");
                    System.out.println(mainFunBean.getParent_id()+"============");
                    System.out.println(mainFunBean.getNew_date()+"============");
                    System.out.println(mainFunBean.getVersion()+"============");
                    System.out.println(mainFunBean.getRpt_bum_name()+"============");
                    System.out.println(mainFunBean.getMin_date()+"============");
                    
                    ZhibiaoListActivity.this.startActivity(i);
                }
            });
        }
        
        @Override
        public int getCount() {
            return items.size();
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            if (convertView == null) {
                // 将自定义布局实例化
                convertView = inflater.inflate(R.layout.maintabs_item,
                        null);
            }
            MainFunBean mainFunBean = items.get(position);
            LinearLayout centerFrame = (LinearLayout) convertView.findViewById(R.id.center_frame);
            convertView.setTag(Integer.valueOf(position));
            TextView rptNameText = (TextView) convertView.findViewById(R.id.rptNameText);
            // Every "br" substring becomes an HTML line break before Html.fromHtml renders it; for
            // example "AbrB" shows as "A" and "B" on two lines. A null report name would throw
            // here.
            rptNameText.setText(Html.fromHtml(mainFunBean.getRpt_name().replace(
                    "br", "<br/>")));
            rptNameText.setTag(mainFunBean.getRpt_id());
            
            TextView timeText = (TextView) convertView.findViewById(R.id.timeText);
            String newDate = mainFunBean.getNew_date();
            // A null date is treated as empty so the length checks below cannot throw.
            newDate = (newDate == null) ? "" : newDate;
            String xText = null;
            if (newDate.length() == 8) {
                xText = newDate.substring(0, 4) + "-" + newDate.substring(4, 6)
                        + "-" + newDate.substring(6, 8);
            }
            else if (newDate.length() == 6) {
                xText = newDate.substring(0, 4) + "-" + newDate.substring(4, 6);
            }
            SimpleDateFormat date_format = null;
            Date today = null;
            // The displayed time follows the same "y" rule as the click handler and is taken from
            // the device clock.
            if(areaId.startsWith("y") || areaId.endsWith("y")) {
                Calendar instance = Calendar.getInstance();
                instance.add(Calendar.MONTH, -1);
                today = instance.getTime();
                date_format = new SimpleDateFormat("yyyy-MM");
            } else {
                Calendar instance = Calendar.getInstance();
                instance.add(Calendar.DAY_OF_MONTH, -1);
                today = instance.getTime();
                date_format = new SimpleDateFormat("yyyy-MM-dd");
            }
            timeText.setText("最新数据时间："+date_format.format(today));
            TextView numText = (TextView) convertView.findViewById(R.id.numText);
            numText.setText("阅读(" + mainFunBean.getReadNum() + "人)   评论("
                    + mainFunBean.getReviewNum() + "人)");
             // Rebinding on every call replaces the listener left by a recycled row, so a click
             // always opens the item currently shown.
             bindClick(centerFrame,mainFunBean,position);
            return convertView;
        }
        
    }
    
}
