/*
 * Shows a single work order passed in through the launching intent and lets the user start or
 * pause just that order. onCreate reads the serialized WorkOrderBean extra, wraps its step and
 * batch ids as the one entry of the step list, then binds and fills the views. The play and stop
 * buttons call sendOperation, which reads the stored operator and posts the same request shape as
 * the list screen. The screen closes when the server reports success.
 */
package com.nl.bmmc.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.base.utils.model.RetMsg;
import com.base.utils.store.IDataStore;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.activity.jituan.GenericDialog;
import com.nl.bmmc.appinfo.AppConfig;
import com.nl.bmmc.beans.WorkOrderBean;
import com.nl.bmmc.beans.WorkOrderRequsetBean;
import com.nl.bmmc.core.RecordInfo;
import com.nl.bmmc.util.HttpRequest;
import com.nl.bmmc.util.PrefDataStore;
import com.xdl.bmmc.hn.activity.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkOrderDetailActivity extends BaseActivity implements View.OnClickListener{

    private TextView activeTitleView;// 标题
    private TextView activeTimeView;// 时间
    private TextView usergroupNameView;//客户群名称
    private TextView usergroupNumView;//客户群数量
    private TextView activecontentView;//活动描述
    private Button returnButton;// 返回按钮
    private Button playButton;//发布按钮
    private Button stopButton;//暂停按钮
    /**
     * Order taken from the intent extra. It is null when the extra is absent, and the views then
     * stay empty.
     */
    private WorkOrderBean workOrder;
    private Map<String, Object> requestParams = new HashMap<String, Object>();
    /**
     * Step list sent as step_ids. It holds one entry when an order was passed; otherwise it stays
     * empty.
     */
    private ArrayList<WorkOrderRequsetBean> workOrders=new ArrayList<WorkOrderRequsetBean>();
    /**
     * Preference-backed store, read on every send to obtain the current operator.
     */
    private IDataStore<RecordInfo> dataStore = new PrefDataStore<>(this);
    private void bindViews() {
        activecontentView=(TextView)findViewById(R.id.activecontent);
        usergroupNameView = (TextView)findViewById(R.id.usergroup_name);
        usergroupNumView = (TextView)findViewById(R.id.usergroup_num);
        activeTimeView = (TextView)findViewById(R.id.active_time);
        activeTitleView = (TextView)findViewById(R.id.activetitle);
        playButton = (Button)findViewById(R.id.playbutton);
        stopButton = (Button)findViewById(R.id.stopbutton);
        returnButton = (Button)findViewById(R.id.return_main_bt);
        returnButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
    }


    /**
     * Requires workOrder and all views to be set. onCreate ensures this by calling bindViews first
     * and skipping this call when no order arrived. The date line joins the begin and end dates
     * with a tilde, so begin A and end B show as A~B.
     */
    private void fillViews() {
        activeTitleView.setText(workOrder.getActivetitle());
        activecontentView.setText("活动描述:"+workOrder.getActivecontent());

        activeTimeView.setText("活动执行日期："+workOrder.getBegin_date()+"~"+workOrder.getEnd_date());
        usergroupNameView.setText(workOrder.getUsergroup_name());
        usergroupNumView.setText("客户数："+workOrder.getUsergroup_num());
    }

    private void sendOperation(String status) {
        // The operator is read at send time rather than once at startup. With no stored user, the
        // method shows a toast and returns before any progress dialog or request.
        RetMsg<RecordInfo> getLocMsg = null;
        try {
           getLocMsg = dataStore.readData("USER_INFO_TMP7");
        } catch (Exception e) {
            Log.e("bmmc", "无存储用户。");
            getLocMsg = null;
        }
        if (getLocMsg == null || getLocMsg.getObj() == null) {
            Toast.makeText(this, "无存储用户。", Toast.LENGTH_SHORT).show();
            return;
        }
          String operatorId = getLocMsg.getObj().getOwner();
        Log.e("用户4A账号",operatorId);
        // Status, operId and the single-entry step list are serialized into jsonBody, and operId
        // is also sent as a separate parameter, matching the list screen's request.
        requestParams.put("status",status);
        requestParams.put("operId", operatorId);
        requestParams.put("step_ids",workOrders);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("jsonBody", new Gson().toJson(requestParams));
        map.put("operId", operatorId);
        showProgress("");
        new HttpRequest(AppConfig.marketOrderDealUrl, map, HttpRequest.HttpMethod.POST).setCallback(new Callback() {

            @Override
            public void onFailure(Call arg0, final IOException exception) {
                Log.e("工单操作数据返回", exception.toString());
                dismissProgress();
                runOnUiThread(new Runnable() {
                    public void run() {
                        GenericDialog dialog = GenericDialog.createDialog(WorkOrderDetailActivity.this, "提示", exception.toString(), "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        });
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                    }
                });
            }

            @Override
            public void onResponse(Call arg0, Response response) throws IOException {
                // Read on the callback thread because string() blocks. Only the result is handed
                // to the UI runnable.
                final String str = response.body().string();
                Log.e("工单操作数据返回", str);

                dismissProgress();
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (str == null || str.equals(""))
                            showToastAndDismiss("工单数据操作失败！");
                        else {
                            try {
                                JSONObject retJO = new JSONObject(str);
                                String code = retJO.getString("retCode");
                                // A retCode of "0" is success: a toast is shown and the screen
                                // finishes. Any other code shows retMsg and keeps the screen open,
                                // and a missing key goes to the JSONException branch.
                                if (code.equals("0")) {
                                    //提示操作成功，并关闭详情页
                                    Toast.makeText(WorkOrderDetailActivity.this, "操作执行成功！",Toast.LENGTH_SHORT).show();
                                    finish();

                                } else {
                                    String msg = retJO.getString("retMsg");
                                    Toast.makeText(WorkOrderDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException ex) {
                                showToastAndDismiss(ex.toString());

                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workorderdetail);
        // The cast needs the extra to be a WorkOrderBean. Any other serializable type throws
        // ClassCastException here.
        workOrder = (WorkOrderBean) getIntent().getSerializableExtra("WorkOrderBean");
        if(null!=workOrder){
            WorkOrderRequsetBean workOrderRequsetBean = new WorkOrderRequsetBean();
            workOrderRequsetBean.setBatch_id(workOrder.getBatch_id());
            workOrderRequsetBean.setStep_id(workOrder.getStep_id());
            workOrders.add(workOrderRequsetBean);
        }
        bindViews();
        // fillViews dereferences workOrder, so it is only called when the extra was present, and
        // only after bindViews has looked up the views.
        if(null!=workOrder){
            fillViews();
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_main_bt:
                finish();//返回当前页面
                break;

            case R.id.playbutton:
                sendOperation("2");
                break;
            case R.id.stopbutton:
                sendOperation("4");
                break;
        }
    }
}
