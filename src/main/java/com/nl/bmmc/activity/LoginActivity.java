/*
 * Runs a two-factor sign-in screen. The 4A account and password are checked by the server and an
 * SMS code countdown starts. Then the SMS code is verified, the operator accounts for that 4A
 * account are fetched, one is picked, and LoginingActivity is started. Each request sets the
 * shared taskStep field and runs a LoginTask; both the background method and the taskListener
 * callbacks branch on that field, and each successful finish chains into the next request. Results
 * pass between the two sides through fields such as sessionId, errorMsg, userMsg and authInfos.
 * Around this flow sit a privacy-consent toggle, a city picker, a URL settings screen, an exit
 * prompt on back and a background warning.
 */
package com.nl.bmmc.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.foura.AuthInfo;
import com.nl.bistore.bmmc.foura.CitiesInfoResp;
import com.nl.bistore.bmmc.foura.SMSAuthInfoResp;
import com.nl.bistore.bmmc.foura.UserAuthInfoResp;
import com.nl.bistore.bmmc.interfaces.ILoginService;
import com.nl.bistore.bmmc.pojo.AccountMessageInfo;
import com.nl.bistore.bmmc.pojo.CResultLocal;
import com.nl.bistore.bmmc.pojo.SmsAuthInfo;
import com.nl.bistore.bmmc.pojo.UserAuthInfo;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.activity.jituan.GenericDialog;
import com.nl.bmmc.appinfo.AppConfig;
import com.nl.bmmc.core.DialogHelper2;
import com.nl.bmmc.core.PhoneInfo;
import com.nl.bmmc.util.AppInitializer;
import com.nl.bmmc.util.AppState;
import com.nl.bmmc.util.CryptoUtil;
import com.nl.bmmc.util.WatermarkUtil;
import com.nl.bmmc.util.e.BaseTask;
import com.nl.bmmc.util.e.TaskListener;
import com.nl.bmmc.util.e.TaskListenerAdapter;
import com.nl.bmmc.util.e.TaskParams;
import com.nl.bmmc.util.e.TaskResult;
import com.nl.bmmc.view.CustomWebView;
import com.xdl.bmmc.hn.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity {

    /**
     * Every server call made in LoginTask goes through this service object obtained from
     * HttpClassFactory.
     */
    ILoginService loginService = (ILoginService) HttpClassFactory.getInstance().getServiceClass(ILoginService.class);
    private DialogHelper2<LoginActivity> toaster = new DialogHelper2<LoginActivity>(this);
    /**
     * Stays empty until a successful user authentication (step 3) stores the server's session id.
     * The SMS login (step 2) and the intent to LoginingActivity send whatever value it holds, so
     * the SMS button has to succeed before the login button for a non-empty id.
     */
    private String sessionId = "";
    /**
     * 获取短信验证码按钮
     */
    private Button smsButton;

    private ImageView ysCheckImage;
    /**
     * 隐私政策浏览text
     */
    private TextView reviewText;

    private EditText operIdEdit;

    private EditText pwdEdit;

    private EditText smsCodeEdit;

    /**
     * 地市选择
     */
    private TextView cityText;

    private Button loginBtn;
    /**
     * 选择的地市  KEY
     */
    private String cityKey = "";
    /**
     * 结果
     */
    private String errorMsg;

    private UserAuthInfoResp userAuthResp = null;
    private SMSAuthInfoResp smsAuthResp = null;

    /**
     * 选择的经分帐号
     */
    private String operatorId="";

    /**
     * Set only by a successful account lookup (step 5); handleAccountMessage reads it after that
     * task finishes.
     */
    private RetMsg<String> userMsg;

    /**
     * 登录按钮监听器
     */
    private OnClickListener loginClickListener = new OnClickListener() {
        @Override
        public void onClick(final View v) {

            // The image tag is the consent flag: "0" means not agreed and "1" means agreed,
            // toggled in initViews. The tag must already hold a value before the first tap, since
            // toString is called on it.
            if ("0".equals(ysCheckImage.getTag().toString())) {

                showAlert("请阅读并同意《海南经分用户隐私政策》后进行登陆");
                return;
            }
            // The checks run in order and only the first missing field is reported; with both the
            // code and the account empty, only the code prompt appears.
            if (TextUtils.isEmpty(smsCodeEdit.getText().toString())) {
                   toaster.showShortToast("请输入短信验证码！");
            } else if (TextUtils.isEmpty(operIdEdit.getText().toString())) {
                   toaster.showShortToast("请输入4A账号！");
            }else if (TextUtils.isEmpty(pwdEdit.getText().toString())) {
                toaster.showShortToast("请输入4A密码！");
            } else {
                // Starts step 2, which sends the current sessionId; a successful result chains
                // into the account lookup.
                requestSmsLogin();
            }
        }
    };
    /**
     * 当前任务步骤，1为获取城市任务
     */
    private int taskStep;

    /**
     * Asks ActivityManager for running processes and returns true only when one named after this
     * package has foreground importance; a null list or no match gives false.
     */
    public boolean isAppInForeground() {

        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);

        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();

        if (appProcesses == null) {

            return false;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {

            // The name of the process that this object is associated with.

            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

                return true;
            }
        }

        return false;
    }

    /**
     * @param accounts 可选的经分账号
     */
    private void showAccountDialog(final String[] accounts) {
        // A null or empty array shows nothing, so no account is chosen and no further step
        // follows.
        if (null == accounts || accounts.length <= 0)
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(
        		new ContextThemeWrapper(LoginActivity.this,
						R.style.AlertDialogCustom));
        builder.setItems(accounts, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	// The chosen entry becomes the operator id that startLoginingActivity stores; step
            	// 4 then leads there.
            	operatorId = accounts[which];
            	requestSmsCode();
            }
        });
        builder.setTitle("请选择经分账号");
        final AlertDialog dialog = builder.create();
        dialog.setButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();

        // The window is sized after show() to 80% of the screen size kept in AppState, truncated
        // to int; 1080×1920 gives 864×1536.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (AppState.screenWidth * 0.8);
        lp.height = (int) (AppState.screenHeight * 0.8);
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * 计时器
     */
    private CountDownTimer countDownTimer;

    /**
     * 初始化应用程序相关属性
     */
    private void initConfig() {
        // AppInitializer runs only when AppState has no login request yet; startLoginingActivity
        // later dereferences AppState.loginRequest, so it must be non-null by then.
        if (AppState.loginRequest == null) {
            new AppInitializer(this).setLoginInfo(null);
        }
    }

    private void showAlert(String message) {

        GenericDialog mAlert = GenericDialog.createDialog(this, "提示", message, "确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        mAlert.show();
        // Tapping outside or back closes this alert, unlike the step 5 error dialog in the
        // listener, which only its button closes.
        mAlert.setCancelable(true);
        mAlert.setCanceledOnTouchOutside(true);
    }

    /**
     * 初始化相对应的控件
     */
    private void initViews() {

        loginBtn = (Button) this.findViewById(R.id.login_btn);
        operIdEdit = (EditText) this.findViewById(R.id.operId_edit);
        pwdEdit = (EditText) this.findViewById(R.id.pwd_edit);
        smsCodeEdit=(EditText) this.findViewById(R.id.message_pwd_edit);
        smsButton = (Button) this.findViewById(R.id.smsBtn);
        ysCheckImage = (ImageView) this.findViewById(R.id.ysCheckImgv);
        reviewText = (TextView) this.findViewById(R.id.reviewTv);
        // Flips the consent tag between "0" and "1" and swaps the image to match; the login button
        // reads this tag.
        ysCheckImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("0".equals(view.getTag().toString())) {
                    view.setTag("1");
                    ysCheckImage.setImageResource(R.drawable.ys_sel);
                } else {
                    view.setTag("0");
                    ysCheckImage.setImageResource(R.drawable.ys_cancel);
                }

            }
        });

        reviewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FLAG_ACTIVITY_CLEAR_TOP reuses a CustomWebView already in this task and clears
                // what lies above it, instead of stacking another copy.
                Intent intent = new Intent(LoginActivity.this, CustomWebView.class).addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("rpt_name", "隐私政策");
                intent.putExtra("url", HnbmmcApplication.serverUrl + "/mbass/hnTarget/policy.html");
                startActivity(intent);
            }
        });
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        // 登录按钮
        loginBtn.setOnClickListener(loginClickListener);

        // 地市选择器
        cityText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Cities are requested only while authInfos is empty; once step 1 has filled it,
                // later taps show the cached list without another request.
                if (null != authInfos && authInfos.length > 0) {
                    showCityDialog();
                } else {
                    requestCities();
                }
            }
        });

        // 获取验证码按钮
        smsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Same account and password checks as the login button, but without the SMS code
                // or consent checks, because this button starts step 3, which precedes the code
                // entry.
                if (TextUtils.isEmpty(operIdEdit.getText().toString())) {

                    toaster.showShortToast("请输入4A账号！");
                } else if (TextUtils.isEmpty(pwdEdit.getText().toString())) {

                    toaster.showShortToast("请输入4A密码！");
                } else {
                    requestUserAuth();
                }
            }
        });

        // URL设置长按监听
        ((Button) findViewById(R.id.urlSetting_btn)).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false leaves the long press unconsumed.
                openUrlSettings();
                return false;
            }
        });
    }

    /**
     * 显示地市对话框
     */
    private void showCityDialog() {
        if (null == authInfos || authInfos.length <= 0)
            return;
        int i = 0;
        // The display array is built parallel to authInfos, so the index chosen in the dialog maps
        // back to the same AuthInfo for its key.
        final String[] cityValues = new String[authInfos.length];
        for (AuthInfo authInfo : authInfos)
            cityValues[i++] = authInfo.getCITYVALUE();

        AlertDialog.Builder builder = new AlertDialog.Builder(
        		new ContextThemeWrapper(LoginActivity.this,
						R.style.AlertDialogCustom));
        builder.setItems(cityValues, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                cityText.setText(cityValues[which]);
                // Besides the displayed name, only the city key is kept from the selection.
                cityKey = authInfos[which].getCITYKEY();
            }
        });
        builder.setTitle("请选择地市");
        final AlertDialog dialog = builder.create();
        dialog.setButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (AppState.screenWidth * 0.8);
        lp.height = (int) (AppState.screenHeight * 0.8);
        dialog.getWindow().setAttributes(lp);
    }

    /*
	 * 启动请求数据页面
	 */
    private void startLoginingActivity() {
        // 操作员信息
        AppState.loginRequest.getOperatorInfo().setOperID(operatorId);
        // The 4A password typed here is stored with the chosen operator id in both the login
        // request and the current info held in AppState.
        AppState.loginRequest.getOperatorInfo().setOperPwd(pwdEdit.getText().toString());
        AppState.currentInfo.getOperatorInfo().setOperID(operatorId);
        AppState.currentInfo.getOperatorInfo().setOperPwd(pwdEdit.getText().toString());
        // Every SMS login marks the password as saved and sets login type "0".
        AppState.loginRequest.setSavePwd(true);
        AppState.loginRequest.setLoginType("0");
        Intent intent = new Intent(this, LoginingActivity.class);
        // Extras for LoginingActivity: the auto flag, the session id from step 3, the 4A account
        // name, and the from_sms_share flag copied from this activity's own intent (false when
        // absent).
        intent.putExtra("isAuto", true);
        intent.putExtra("userSessionId", sessionId);
        intent.putExtra("userName4A", operIdEdit.getText().toString());
        intent.putExtra("from_sms_share", getIntent().getBooleanExtra("from_sms_share", false));
        startActivity(intent);
        // Finishing removes the login form, so back from the next screen does not return here.
        finish();
    }

    /*
     * 退出程序
     */
    private void exitApp() {
        // From SDK 8 up, it sends the user to the home screen, finishes, and ends the process with
        // System.exit(0); below 8 it calls restartPackage instead.
        int perfixSdk = AppState.getSdkVersion();
        if (perfixSdk >= 8) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            System.exit(0);
        } else if (perfixSdk < 8) {
            ActivityManager manager = (ActivityManager) this
                    .getSystemService(Context.ACTIVITY_SERVICE);
            manager.restartPackage(this.getPackageName());
            finish();
        }
    }

    /**
     * 请求地市信息
     */
    private void requestCities() {
        // All five request methods share this pattern: set taskStep, then start a fresh LoginTask
        // with the shared listener. taskStep must be set before execute, because both
        // runInBackground and the listener branch on it.
        taskStep = 1;
        LoginTask task = new LoginTask();
        task.setListener(taskListener);
        task.execute(new TaskParams());
    }

    /**
     * 短信验证码登录
     */
    private void requestSmsLogin() {
        taskStep = 2;
        LoginTask task = new LoginTask();
        task.setListener(taskListener);
        task.execute(new TaskParams());
    }
    /**
     * 请求用户信息认证，验证账号密码，发验证码
     */
    private void requestUserAuth() {
        taskStep = 3;
        LoginTask task = new LoginTask();
        task.setListener(taskListener);
        task.execute(new TaskParams());
    }

    /**
     *短信验证
     */
    private void requestSmsCode(){
        // Step 4 makes no server call and always succeeds; it only lets the listener reach
        // startLoginingActivity.
        taskStep = 4;
        LoginTask task = new LoginTask();
        task.setListener(taskListener);
        task.execute(new TaskParams());

    }
    /**
     * 获取经分账号
     */
    private void requestAccountMessage() {
        taskStep = 5;
        LoginTask task = new LoginTask();
        task.setListener(taskListener);
        task.execute(new TaskParams());
    }

    /**
     * 把authInfos置为查询出的值
     */
    private void applyAuthInfo() {
        // Runs on the task's background path in step 1. authInfos is replaced only when a response
        // with code 0 is present; otherwise the earlier list stays.
        if (null != citiesMsg && citiesMsg.getCode() == 0) {
            CitiesInfoResp citiesInfo = citiesMsg.getObj();
            authInfos = citiesInfo.getAUTHINFO();
        }
    }

    /**
     * Called from the listener after a successful step 5; the response object holds the operator
     * ids as a comma-separated string.
     */
    private void handleAccountMessage() {
        if (null != userMsg && userMsg.getCode() == 0) {
            final String mobile = userMsg.getObj();
            final Map objMap = userMsg.getObjMap();
            if (objMap != null) {
                // The token is copied into AppState.loginToken whenever a map is present. A map
                // without "token" sets the cookie to null.
                AppState.loginToken = (String) objMap.get("token");
            }
            if (!TextUtils.isEmpty(mobile)) {
                // "a01,b02" splits into two ids and opens the picker, while "a01" alone skips it
                // and goes straight to step 4. A null or empty string stops the flow here.
                String[] operatorIds = mobile.split(",");
                if (operatorIds.length > 1) {
                    showAccountDialog(operatorIds);
                } else {
                    operatorId=mobile;
                    requestSmsCode();
                }
            }
        }

    }

    /**
     * 打开URL设置
     */
    private void openUrlSettings() {
        Intent settingIntent = new Intent(this, AppUrlSettingActivity.class);
        startActivityForResult(settingIntent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches openUrlSettings; only a RESULT_OK return closes this screen.
        if (requestCode == 100 && resultCode == RESULT_OK) { // URL设置成功，退出
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();

        // 隐藏系统标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 禁止截屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // requestWindowFeature above has to run before setContentView, which Android enforces.
        this.setContentView(R.layout.login);
        // cityText is looked up here rather than in initViews, and it must be set before
        // bindListeners attaches its click handler.
        cityText = (TextView) findViewById(R.id.cityText1);
        initConfig();
        initViews();
        bindListeners();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops further ticks from writing to the button of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 处理返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event opens the exit prompt, so holding the key does not stack
        // dialogs. Back is always consumed; other keys reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("是否退出程序?");
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    exitApp();
                }
            });
            builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();

        // 发送延迟消息，经过一段时间后执行相关动作
        Handler handler = new Handler(getMainLooper());

        // 500 ms after the pause, this checks whether this package's process is still in the
        // foreground; if not, a long toast warns that the app went to the background.
        handler.postDelayed(new Runnable() {

            public void run() {

                if (!isAppInForeground()) {

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "海南经分已切换到后台，请注意！", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }, 500);
    }

    /**
     * Performs the server work for whatever taskStep holds when it runs. It reads the edit texts
     * and writes its results into the activity's fields for the listener, and it turns any
     * exception into FAILED.
     */
    private class LoginTask extends BaseTask {

        @Override
        protected TaskResult runInBackground(TaskParams... params) {
            TaskParams parameter = params[0];
            TaskResult taskResult = TaskResult.OK;
            try {
                if (taskStep == 1) {    // 请求地市
                    citiesMsg = loginService.callCitiesService();
                    applyAuthInfo();
                } else if (taskStep == 2) {

                    // Step 2 sends the 4A account name as typed (not encrypted), together with the
                    // SMS code, the local IP and the session id from step 3.
                    String localIp = WatermarkUtil.getLocalIpAddress();
                    SmsAuthInfo smsAuthInfo = new SmsAuthInfo();
                    smsAuthInfo.setLoginname(operIdEdit.getText().toString());
                    smsAuthInfo.setSmsCode(smsCodeEdit.getText().toString());
                    smsAuthInfo.setMachineip(localIp);
                    smsAuthInfo.setSessionId(sessionId);
                    RetMsg<CResultLocal> authMsg = loginService.sMSAuth(smsAuthInfo);
                    // Success needs both the transport code and the result code to be 0. A
                    // non-zero result code keeps the server text in errorMsg, while a missing
                    // response or non-zero code clears it; the listener chooses its message from
                    // that.
                    if (null != authMsg && authMsg.getCode() == 0) {
                        CResultLocal authObj = authMsg.getObj();
                        if (authObj.getResultCode() == 0) {
                            taskResult = TaskResult.OK;
                        } else {
                            taskResult = TaskResult.FAILED;
                            errorMsg = authObj.getResultMsg();
                        }
                    } else {
                        taskResult = TaskResult.FAILED;
                        errorMsg = null;
                    }
                } else if (taskStep == 3) { //身份验证
                    UserAuthInfo userAuthReq = new UserAuthInfo();
                    // Unlike step 2, step 3 encrypts both the account and the password with
                    // CryptoUtil before sending.
                    userAuthReq.setLoginname(CryptoUtil.encrypt(operIdEdit.getText().toString()));//用户名
                    userAuthReq.setPassword(CryptoUtil.encrypt(pwdEdit.getText().toString()));//密码
                    userAuthReq.setUserIp(WatermarkUtil.getLocalIpAddress());
                    RetMsg<CResultLocal> authMsg = loginService.userAuth(userAuthReq);
                    if (null != authMsg && authMsg.getCode() == 0) {
                        CResultLocal authObj = authMsg.getObj();
                        if (authObj.getResultCode() == 0) {
                            taskResult = TaskResult.OK;
                            // On success the server text is still kept, and the listener shows it
                            // as a toast; the returned session id is stored for step 2.
                            errorMsg = authObj.getResultMsg();
                            sessionId = authObj.getSessionId();
                        } else {
                            taskResult = TaskResult.FAILED;
                            errorMsg = authObj.getResultMsg();
                        }
                    } else {
                        taskResult = TaskResult.FAILED;
                        errorMsg = null;
                    }

                } else if (taskStep == 4) {
                    taskResult = TaskResult.OK;
                } else if (taskStep == 5) { // 获取经分账号

                    String localIp = WatermarkUtil.getLocalIpAddress();
                    AccountMessageInfo message = new AccountMessageInfo();
                    message.setUserIp(localIp);
                    message.setAccountName(operIdEdit.getText().toString());
                    //请求经分
                    message.setOperatorName(operIdEdit.getText().toString());
                    // The device key from PhoneInfo is sent in the client port field.
                    message.setClientPort(PhoneInfo.getInstance().getDeviceKey());
                    RetMsg<String> msg = loginService.getUser(message);
                    if (null != msg && msg.getCode() == 0) {
                        taskResult = TaskResult.OK;
                        userMsg = msg;
                    } else {
                        taskResult = TaskResult.FAILED;
                        // Code -9999 becomes AUTH_ERROR, which makes the listener show the
                        // server's own message rather than the generic one.
                        if (null != msg && msg.getCode() == -9999) {
                            taskResult = TaskResult.AUTH_ERROR;
                        }
                        errorMsg = null;
                        if (null != msg) {
                            errorMsg = msg.getMsg();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The step ends as FAILED, and errorMsg is left as it was.
                taskResult = TaskResult.FAILED;
            }
            return taskResult;
        }
    }

    private List<String> cityNames = new ArrayList<String>();
    private Spinner citySpinner = null;
    private RetMsg<CitiesInfoResp> citiesMsg = null;
    /**
     * Filled by applyAuthInfo in step 1 and null until then; showCityDialog and the city click
     * handler test it.
     */
    private AuthInfo authInfos[];
    /**
     * 任务监听器
     */
    private TaskListener taskListener = new TaskListenerAdapter() {

        @Override
        public void onTaskStarted(BaseTask baseTask) {

            // 显示进度
            if (taskStep == 1) {
                // Only steps 1 to 3 show a progress message; steps 4 and 5 start without one.
                showProgress("正在获取地市信息...");
            } else if (taskStep == 2) {
                showProgress("正在登录，请稍候...");
            } else if (taskStep == 3) {
                showProgress("正在获取短信验证，请稍候...");
            }
        }

        @Override
        public void onTaskFinished(BaseTask task, TaskResult taskResult) {

            // On success this flag is cleared for steps 1 to 4; it stays true only for step 5,
            // where it routes to handleAccountMessage after the progress is dismissed.
            boolean showError = true;

            if (taskResult == TaskResult.OK) { // 任务成功

                if (taskStep == 1) {
                    showCityDialog();
                    showError = false;
                } else if (taskStep == 2) {
                    // requestAccountMessage switches taskStep to 5. The code after this chain
                    // reads only showError, so the switch does not change the rest of this call.
                    requestAccountMessage();
                    showError = false;
                } else if (taskStep == 3) {
                    if (errorMsg != null) {
                        showToastAndDismiss(errorMsg);
                    }
                    // The SMS button stays disabled for 60 seconds and shows the remaining seconds
                    // on each one-second tick.
                    smsButton.setEnabled(false);
                    smsButton.setText("60秒");
                    // The timer is built only once and restarted on later sends.
                    if (countDownTimer == null) {
                        countDownTimer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onFinish() {
                                smsButton.setEnabled(true);
                                smsButton.setText("短信获取");
                            }

                            @Override
                            public void onTick(long miles) {
                                // Integer division drops the remainder, so 42,700 ms left shows
                                // "42秒".
                                long i = miles / 1000;
                                smsButton.setText(i + "秒");
                            }
                        };
                    }
                    countDownTimer.start();
                    showError = false;
                } else if (taskStep == 4) {
                    Log.i("/////////////log", "认证成功");
                    startLoginingActivity();
                    showError = false;
                } else if (taskStep != 5) { // 只有获取经分账号后才处理账号信息
                    showError = false;
                }

                dismissProgress();
                if (showError)
                    handleAccountMessage();
            } else {
                if (taskStep == 1) {
                    showToastAndDismiss("地市信息获取失败，请重试！");
                } else if (taskStep == 2) {
                    // A non-null errorMsg here comes from a server rejection and is reported as
                    // wrong credentials; a missing response clears it and gives the retry message.
                    if(errorMsg==null){
                        showToastAndDismiss("短信验证失败，请重试！");
                    }else {
                        showToastAndDismiss("用户名或密码错误");
                    }
                } else if (taskStep == 3) {
                    if (errorMsg != null) {
                        showToastAndDismiss("用户名或密码错误");
                    } else {
                        showToastAndDismiss("用户信息认证失败，请重试！");
                    }
                } else if (taskStep == 4) {
                    showToastAndDismiss("短信认证失败");
                } else if (taskStep == 5) {
                    if (null != errorMsg) {
                        // Unless the failure was AUTH_ERROR, the server text is replaced with the
                        // generic wrong-credentials message.
                        if (taskResult != TaskResult.AUTH_ERROR) {
                            errorMsg = "用户名或密码错误";
                        }
                        GenericDialog dialog = GenericDialog.createDialog(LoginActivity.this, "提示", errorMsg, "确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        dialog.show();
                        // Unlike showAlert, this dialog ignores back and outside taps, so only its
                        // button closes it.
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                    }else {
                        showToastAndDismiss("用户信息认证失败，请重试！");
                    }
                }
            }
        }

        @Override
        public String getName() {
            return "";
        }
    };
}
