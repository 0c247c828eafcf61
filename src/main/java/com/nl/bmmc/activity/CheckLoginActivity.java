/*
 * Runs a two-step sign-in with an operator ID and a one-time code sent by SMS. The code button
 * starts SendCodeTask, which calls service.sendYzm in the background and leaves the numeric reply
 * in codeResult, which warnCallback turns into a toast. The login button copies the ID and code
 * into AppState.loginRequest and AppState.currentInfo. login() then queries the server on a new
 * thread, fills shared state on success (AppConstants, AppConfig2, SessionManager, the region and
 * user stores), posts logRunnable to send an operation log, and signals CheckLoginHandler with
 * numbered messages. navigateNext picks the next screen, showing AppCtrlShowActivity only the
 * first time.
 */
package com.nl.bmmc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.base.utils.store.IDataStore;
import com.nl.bistore.bmmc.interfaces.IDeskTopService;
import com.nl.bistore.bmmc.interfaces.ILogService;
import com.nl.bistore.bmmc.pojo.InteractBean;
import com.nl.bistore.bmmc.pojo.LogBean;
import com.nl.bistore.bmmc.pojo.LoginResponseInfo;
import com.nl.bistore.bmmc.pojo.MainDimBean;
import com.nl.bistore.bmmc.pojo.OperatorInfo;
import com.nl.bistore.bmmc.pojo.SessionInfo;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.core.AppConfig2;
import com.nl.bmmc.core.CommonUtil;
import com.nl.bmmc.core.DialogHelper2;
import com.nl.bmmc.core.RecordInfo;
import com.nl.bmmc.core.SessionManager;
import com.nl.bmmc.handler.CheckLoginHandler;
import com.nl.bmmc.util.AppConstants;
import com.nl.bmmc.util.AppInitializer;
import com.nl.bmmc.util.AppState;
import com.nl.bmmc.util.PrefDataStore;
import com.nl.bmmc.util.WatermarkUtil;
import com.nl.bmmc.util.e.BaseTask;
import com.nl.bmmc.util.e.TaskListener;
import com.nl.bmmc.util.e.TaskListenerAdapter;
import com.nl.bmmc.util.e.TaskParams;
import com.nl.bmmc.util.e.TaskResult;
import com.xdl.bmmc.hn.activity.R;

import java.util.HashMap;
import java.util.List;

public class CheckLoginActivity extends BaseActivity {
    
    private Button checkNumButton, loginButton;

    private EditText operIdEdit, checkNumEdit;

    private DialogHelper2<CheckLoginActivity> dialogHelper = new DialogHelper2<CheckLoginActivity>(this);

    /**
     * Written by SendCodeTask on its background thread and read in onTaskFinished; it stays 0
     * until a reply arrives, and 0 is reported as a server error.
     */
    private int codeResult = 0;

    private CheckLoginHandler uiHandler = new CheckLoginHandler(this);

    /**
     * The stores start null and are created in initStores, which onCreate calls before any
     * listener can reach login() or navigateNext.
     */
    private IDataStore<RecordInfo> userStore = null;

    private IDataStore<String> stringStore = null;

    private IDataStore<List<InteractBean>> interactStore = null;

    private IDataStore<HashMap<String, List<MainDimBean>>> regionStore = null;

    /**
     * 获取短信验证码
     */
    private View.OnClickListener checkNumListener = new View.OnClickListener() {
        // Only the operator ID is checked before requesting a code; an empty ID shows a toast and
        // starts no task.
        @Override
        public void onClick(View v) {
            if (TextUtils.isEmpty(operIdEdit.getText().toString())) {
                dialogHelper.showShortToast("员工工号不能为空！");
            }
            else {
                SendCodeTask warnTask = new SendCodeTask();
                warnTask.setListener(warnCallback);
                // The params carry no data; SendCodeTask reads the ID from operIdEdit itself.
                TaskParams params = new TaskParams();
                warnTask.execute(params);
            }
        }
    };

    private TaskListener warnCallback = new TaskListenerAdapter() {
        @Override
        public String getName() {
            return "getWarnData";
        }

        @Override
        public void onTaskStarted(BaseTask task) {
            showProgress("数据加载中...");
        }

        @Override
        public void onTaskProgress(BaseTask task, Object progress) {
        }

        @Override
        public void onTaskFinished(BaseTask task, TaskResult result) {
            String toast = null;
            // Reply mapping: -2 wrong operator ID, -3 no phone number on file, -1 SMS sending
            // failed, any positive value sent, and anything else, including 0, a server error.
            // dismissProgress is called only on this branch; every branch ends in
            // showToastAndDismiss.
            if (result == TaskResult.OK) {
                dismissProgress();
                if (codeResult == -2) {
                    toast = "经分工号输入错误，请重新输入！";
                }
                else if (codeResult == -3) {
                    toast = "手机号为空，请联系管理员！";
                }
                else if (codeResult == -1) {
                    toast = "短信发送失败，请重新获取！";
                }
                else if (codeResult > 0) {
                    toast = "动态密码已发送到手机，请查看！";
                }
                else {
                    toast = "服务端异常，请稍后再试!";
                }
            }
            else if (result == TaskResult.CANCELLED) {
                toast = "服务端异常，请稍后再试！";
            }
            else {
                toast = "获取失败，请重新获取！";
            }
            showToastAndDismiss(toast);
        }
    };

    private View.OnClickListener loginListener = new View.OnClickListener() {
        // Checks run in order: an empty ID shows a toast, a non-empty code proceeds to login, and
        // otherwise an empty-code toast is shown.
        @Override
        public void onClick(View v) {
            String toast = null;
            if (TextUtils.isEmpty(operIdEdit.getText().toString())) {
                toast = "员工工号不能为空！";
                dialogHelper.showShortToast(toast);
            }
            else if (!TextUtils.isEmpty(checkNumEdit.getText().toString())) {
                // 将用户输入的工号、密码存入登录请求
                AppState.loginRequest.getOperatorInfo().setOperID(operIdEdit.getText().toString());
                // loginRequest is what login() sends, while currentInfo is attached to the log
                // record in logRunnable; both get the same ID and code.
                AppState.loginRequest.getOperatorInfo().setOperPwd(checkNumEdit.getText().toString());

                // 当前用户信息
                AppState.currentInfo.getOperatorInfo().setOperID(operIdEdit.getText().toString());
                AppState.currentInfo.getOperatorInfo().setOperPwd(checkNumEdit.getText().toString());

                // 登录操作
                login();
            }
            else {
                toast = "动态密码不能为空！";
                dialogHelper.showShortToast(toast);
            }
        }
    };

    /**
     * A single static proxy from HttpClassFactory, used by login() and SendCodeTask.
     */
    private static IDeskTopService service = (IDeskTopService) HttpClassFactory.getInstance().getServiceClass(
            IDeskTopService.class);

    /**
     * 登录过程
     */
    private void login() {
        // The progress dialog is shown on the UI thread before the network thread starts.
        dialogHelper.showProgress("正在登录", "正在登录中，请稍候...");
        new Thread() {
            @Override
            public void run() {
                // 向服务器端发起登录请求，取得返回信息
                RetMsg<LoginResponseInfo> result = null;
                try {
                    // Runs off the UI thread. Any exception becomes a RetMsg with code -1, an
                    // empty LoginResponseInfo and the exception message, sent as what=3, and the
                    // thread stops.
                    result = service.queryLoginInfo(AppState.loginRequest);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    RetMsg<LoginResponseInfo> retMsgObj = new RetMsg<LoginResponseInfo>();
                    retMsgObj.setObj(new LoginResponseInfo());
                    retMsgObj.setCode(-1);
                    retMsgObj.setMsg(e.getMessage());
                    // 发送登录异常消息
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = retMsgObj;
                    uiHandler.sendMessage(msg);
                    return;
                }

                // On a normal reply the response object and its SessionInfo are read before the
                // code is checked, so failure replies must still carry both.
                LoginResponseInfo loginResponse = result.getObj();
                SessionInfo sessionInfo = loginResponse.getSessionInfo();
                // Outcomes: code 0 with state 1 and a non-empty list sends message 1; code 0 with
                // state 1 and an empty list sends what=7; code 0 with any other state sends
                // what=4; a non-zero code sends what=4. Every branch posts logRunnable first.
                if (result.getCode() == 0) {
                    if (1 == sessionInfo.getState()) {
                        AppConstants.mainFunList = loginResponse.getFunData().getFunList();
                        // 刷新地域数据
                        regionStore.deleteData("KPI_AREA");
                        // Deleting first means the region map from this login replaces any stored
                        // one.
                        regionStore.storeData("KPI_AREA", loginResponse.getRegionmap());

                        if (loginResponse.getList().size() > 0) {
                            AppConstants.cateInfoList = loginResponse.getList();
                            // stateCode and stateDesc are plain fields that logRunnable reads
                            // later, so they must be set before it is posted.
                            stateCode = sessionInfo.getState() + "";
                            stateDesc = sessionInfo.getStateDesc() == null ? "动态密码：登录成功" : "动态密码："
                                    + sessionInfo.getStateDesc();
                            uiHandler.post(logRunnable);
                            // 登陆成功之后，赋值session中的属性值
                            AppState.loginResponse = loginResponse;
                            // 保存所用的session信息到单例
                            SessionManager.getInstance().setSessionInfo(sessionInfo);
                            // These globals and the session are filled before message 1 is sent,
                            // so they are set by the time uiHandler receives it.
                            AppConfig2.operId = sessionInfo.getOperatorInfo().getOperID();
                            AppConfig2.loginOperId = AppConfig2.operId;
                            AppConfig2.operName = sessionInfo.getOperatorInfo().getOperName();
                            AppConfig2.regionCode = sessionInfo.getOperatorInfo().getOperRegionCode();
                            // 保存操作员信息
                            saveOperatorInfo(sessionInfo.getOperatorInfo());
                            WatermarkUtil.saveWaterMark(CheckLoginActivity.this);
                            // 发送成功消息
                            CommonUtil.sendMessage(uiHandler, 1);
                        }
                        else {
                            stateCode = sessionInfo.getState() + "";
                            stateDesc = "动态密码：登录失败  您目前尚未权限访问，请联系本地经分管理员！";
                            uiHandler.post(logRunnable);
                            Message msg = new Message();
                            msg.what = 7;
                            msg.obj = result;
                            uiHandler.sendMessage(msg);
                        }
                    }
                    else {
                        stateCode = sessionInfo.getState() + "";
                        stateDesc = sessionInfo.getStateDesc() == null ? "动态密码：登录失败" : "动态密码："
                                + sessionInfo.getStateDesc();
                        uiHandler.post(logRunnable);
                        Message msg = new Message();
                        msg.what = 4;
                        msg.obj = result;
                        uiHandler.sendMessage(msg);
                    }
                }
                else {
                    // Here stateCode takes the reply code rather than the session state.
                    stateCode = result.getCode() + "";
                    stateDesc = sessionInfo.getStateDesc() == null ? "动态密码：登录失败" : "动态密码："
                            + sessionInfo.getStateDesc();
                    uiHandler.post(logRunnable);
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = result;
                    uiHandler.sendMessage(msg);
                }
            };
        }.start();
    }

    /**
     * The "IS_SHOW_CTRL" entry marks that the guide has been shown. When it is null (first run),
     * "ok" is stored and AppCtrlShowActivity is opened with showFirst=1; otherwise
     * MainFragmentActivity opens. This activity finishes either way.
     */
    public void navigateNext() {
        Intent intent;
        if (stringStore.readData("IS_SHOW_CTRL").getObj() == null) {
            // 第一次显示帮助页面的话
            stringStore.storeData("IS_SHOW_CTRL", "ok");
            intent = new Intent(this, AppCtrlShowActivity.class);
            intent.putExtra("showFirst", 1);
        }
        else {
            intent = new Intent(this, MainFragmentActivity.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Static and overwritten by each log thread.
     */
    private static LogBean logRecord; // 操作日志

    private String stateCode;

    private String stateDesc;

    /**
     * 记录操作日志
     * 
     */
    private Runnable logRunnable = new Runnable() {
        // Posted to uiHandler, so it starts its own thread to keep the network call off the UI
        // thread. It reads stateCode and stateDesc when that thread runs, sends log type "1" with
        // an empty function ID, and only prints failures.
        @Override
        public void run() {
            Log.i("--->", "记录日志");
            try {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            logRecord = new LogBean();
                            logRecord.setFunID("");
                            logRecord.setLogType("1");
                            logRecord.setState(stateCode);
                            logRecord.setStateDesc(stateDesc);
                            logRecord.setCurrentInfo(AppState.currentInfo);
                            // 调用接口保存日志信息
                            ((ILogService) HttpClassFactory.getInstance().getServiceClass(ILogService.class))
                                    .logSave(logRecord);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        };
    };

    /**
     * 保存操作员信息
     * 
     * @param operatorInfo
     */
    private void saveOperatorInfo(OperatorInfo operatorInfo) {
        // Reuses the record stored under "USER_INFO_TMP7" when the read returns code 0, otherwise
        // starts a new RecordInfo. Every field is then overwritten: ID→title, name→status,
        // phone→name, state→tag, region→remark, IMEI→code, level→extra.
        final String TABLE_NAME_USER_INFO_TMP = "USER_INFO_TMP7";
        RecordInfo obj;
        // 获取之前存入的数据
        RetMsg<RecordInfo> result = userStore.readData(TABLE_NAME_USER_INFO_TMP);
        // 判断之前的存储和本次的存储是否是同一个账户
        if (result.getCode() == 0 && result != null) {
            obj = result.getObj();
            obj.getTitle().equals(operatorInfo.getOperID());
        }
        else {
            obj = new RecordInfo();
        }
        obj.setTitle(operatorInfo.getOperID());
        obj.setStatus(operatorInfo.getOperName());
        obj.setName(operatorInfo.getPhoneNumber());
        obj.setTag(operatorInfo.getOperState());
        obj.setRemark(operatorInfo.getOperRegionCode());
        obj.setCode(operatorInfo.getImei());
        obj.setExtra(operatorInfo.getOperLevel());
        userStore.storeData(TABLE_NAME_USER_INFO_TMP, obj);
    }

    /**
     * 初始化各个dao
     */
    private void initStores() {
        // Each store is created only when null, so repeated calls keep the existing instances.
        // AppInitializer runs only while AppState.loginRequest is null, and the login listener
        // needs that request to exist.
        if (userStore == null) {
            userStore = new PrefDataStore<RecordInfo>(this);
        }
        if (stringStore == null) {
            stringStore = new PrefDataStore<String>(this);
        }
        if (interactStore == null) {
            interactStore = new PrefDataStore<List<InteractBean>>(CheckLoginActivity.this);
        }
        if (regionStore == null) {
            regionStore = new PrefDataStore<HashMap<String, List<MainDimBean>>>(CheckLoginActivity.this);
        }
        // 初始化应用状态容器数据
        if (AppState.loginRequest == null) {
            new AppInitializer(this).setLoginInfo(null);
        }
    }

    /**
     * 初始化控件属性
     * 
     */
    private void bindViews() {
        checkNumButton = (Button) this.findViewById(R.id.check_num_btn);
        loginButton = (Button) this.findViewById(R.id.check_login_btn);
        operIdEdit = (EditText) this.findViewById(R.id.operId_et);
        checkNumEdit = (EditText) this.findViewById(R.id.check_num_et);
    }

    private void bindListeners() {
        // 绑定
        checkNumButton.setOnClickListener(checkNumListener);
        // 绑定
        loginButton.setOnClickListener(loginListener);
    }

    public DialogHelper2<CheckLoginActivity> getDialogHelper() {
        return dialogHelper;
    }

    public EditText getCheckNumEdit() {
        return checkNumEdit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // createInstance must come before getInstance().
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        // 取消titlebar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Follows requestWindowFeature, which Android requires to be called before content is set.
        this.setContentView(R.layout.login_repwd);
        // 初始化各个dao
        initStores();
        // 初始化控件属性
        bindViews();
        // 给控件绑定监听器
        bindListeners();
    }

    /**
     * Returns FAILED on any exception from sendYzm, leaving codeResult unchanged; otherwise
     * returns OK, with the reply already in codeResult for warnCallback.
     */
    private class SendCodeTask extends BaseTask {
        private String loadingMessage;

        public SendCodeTask() {
            loadingMessage = "数据加载中...";
        }

        @Override
        protected TaskResult runInBackground(TaskParams... params) {
            TaskParams param = params[0];
            try {
                codeResult = service.sendYzm(operIdEdit.getText().toString());
            }
            catch (Exception e) {
                return TaskResult.FAILED;
            }
            return TaskResult.OK;
        }
    }
}
