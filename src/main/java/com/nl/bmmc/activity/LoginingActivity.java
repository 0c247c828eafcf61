/*
 * Runs a second login step: a background task queries operator information from the server,
 * decrypts and parses it into a RetMsg of LoginResponseInfo, then requests the category list and
 * parses that into the same result. onCreate reads the intent extras and calls initState, which
 * builds the preference-backed stores, the gesture password and the handler. login then starts
 * LoginTask with loginCallback as its listener. The task fills the shared loginResult field and
 * several static fields on AppConfig2, AppConstants and AppState. The callback then reads
 * loginResult, saves user and version data, and posts numbered messages to the LoginingHandler,
 * while updateStateRunnable sends a login log built from the state and stateDesc fields.
 */
package com.nl.bmmc.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.http.HttpProperties;
import com.base.utils.model.RetMsg;
import com.base.utils.store.IDataStore;
import com.google.gson.Gson;
import com.nl.bistore.bmmc.interfaces.ILogService;
import com.nl.bistore.bmmc.pojo.CateInfoBean;
import com.nl.bistore.bmmc.pojo.FaLogInfo;
import com.nl.bistore.bmmc.pojo.FunDataBean;
import com.nl.bistore.bmmc.pojo.LogBean;
import com.nl.bistore.bmmc.pojo.LoginResponseInfo;
import com.nl.bistore.bmmc.pojo.MainDimBean;
import com.nl.bistore.bmmc.pojo.MainFunBean;
import com.nl.bistore.bmmc.pojo.OperatorInfo;
import com.nl.bistore.bmmc.pojo.SessionInfo;
import com.nl.bistore.bmmc.pojo.roleListBean;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.core.AppConfig;
import com.nl.bmmc.core.AppConfig2;
import com.nl.bmmc.core.CommonUtil;
import com.nl.bmmc.core.DialogHelper2;
import com.nl.bmmc.core.RecordInfo;
import com.nl.bmmc.core.SessionManager;
import com.nl.bmmc.handler.LoginingHandler;
import com.nl.bmmc.util.AppConstants;
import com.nl.bmmc.util.AppInitializer;
import com.nl.bmmc.util.CryptoUtil;
import com.nl.bmmc.util.HttpRequest;
import com.nl.bmmc.util.PrefDataStore;
import com.nl.bmmc.util.UserInfoPrefs;
import com.nl.bmmc.util.AppState;
import com.nl.bmmc.util.WatermarkUtil;
import com.nl.bmmc.util.crypto.CipherUtil;
import com.nl.bmmc.util.e.BaseTask;
import com.nl.bmmc.util.e.TaskListener;
import com.nl.bmmc.util.e.TaskListenerAdapter;
import com.nl.bmmc.util.e.TaskParams;
import com.nl.bmmc.util.e.TaskResult;
import com.xdl.bmmc.hn.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第二次登录界面。完成第二次请求和显示人员状态
 *
 */
public class LoginingActivity extends BaseActivity {
    //人员状态
    private String state;
    //人员状态描述
    private String stateDesc;
    //用于显示对话框和提示
    private DialogHelper2<LoginingActivity> activityRef = new DialogHelper2<LoginingActivity>(this);
    //加载中图片
    private ImageView loadingImage = null;
    //ui线程的handler，用于更新ui界面及发消息用
    private LoginingHandler uiHandler = null;
    //用户登录信息存储用
    private IDataStore<RecordInfo> userInfoStore = null;
    //功能列表数据
    private IDataStore<List<MainFunBean>> funListStore = null;
    //区域树数据
    private IDataStore<HashMap<String, List<MainDimBean>>> regionStore = null;
    //用户信息的共享配置
    private SharedPreferences prefs;
    //手势密码，如果设置了，则存在此变量中
    private String gesturePassword;
    //功能列表的版本
    private int funListVersion;

    /**
     * Set from the "launcherType" extra in onCreate. When it equals "touTiao", LoginTask ignores
     * the "id" extra and uses the stored operator id.
     */
    public String launcherType = "";
    public String areaId = "";
    // 保存登陆的结果
    private RetMsg<LoginResponseInfo> loginResult = null;
    // 如果是外部系统调用本系统,有以下两个参数
    private String userSessionId = null;
    /**
     * Taken from the "userName4A" extra, like userSessionId above. When non-empty, each value is
     * copied into the saved RecordInfo (owner and time) and into the login log; otherwise the log
     * falls back to the values saved earlier.
     */
    private String userName4A = null;
    /**
     * Listener given to LoginTask. It reads loginResult, which runInBackground has set either from
     * the parsed responses or, after an exception, to a code -1 placeholder holding an empty
     * LoginResponseInfo.
     */
    private TaskListener loginCallback = new TaskListenerAdapter() {
        @Override
        public String getName() {
            return "";
        }

        @Override
        public void onTaskStarted(BaseTask task) {
        }

        /**
         * 登录完成回调
         */
        @Override
        public void onTaskFinished(BaseTask task, TaskResult result) {
            // OK is returned both when everything succeeds and when the operator query comes back
            // with a non-zero code, so this branch also handles server-reported failures through
            // getCode. FAILED comes only from the task's catch block.
            if (result == TaskResult.OK) {
                // On OK, parseLoginResponse has finished setting sessionInfo and operatorInfo,
                // because any throw there leads to FAILED instead; these dereferences rely on
                // that.
                LoginResponseInfo loginResponse = loginResult.getObj();
                SessionInfo sessionInfo = loginResponse.getSessionInfo();
                // Upper-cases the region code in place, e.g. "hn01" becomes "HN01", before it is
                // saved. AppConfig2.regionCode was assigned earlier in the task, so it keeps the
                // case as received.
                String operRegionCode = sessionInfo.getOperatorInfo().getOperRegionCode().toUpperCase();
                sessionInfo.getOperatorInfo().setOperRegionCode(operRegionCode);
                //登陆结果错误码=0，表示成功
                if (loginResult.getCode() == 0) { // 成功
                    state = "" + sessionInfo.getState();
                    // For state "-8" only the server's stateDesc is logged and message 11 is sent;
                    // no session, user info or version is saved on this path.
                    if ("-8".equals(state)) {
                        stateDesc = sessionInfo.getStateDesc();
                        // updateStateRunnable reads state and stateDesc when its thread runs, so
                        // they are assigned before posting.
                        uiHandler.post(updateStateRunnable);
                        Message msg = new Message();
                        msg.what = 11;
                        msg.obj = loginResult;
                        uiHandler.sendMessage(msg);
                    }
                    //登陆成功
                    else if (loginResponse.getList() != null && loginResponse.getList().size() > 0) {
                        List<CateInfoBean> cateList = loginResponse.getList();
                        AppConstants.cateInfoList = cateList;
                        state = "" + sessionInfo.getState();
                        stateDesc = sessionInfo.getStateDesc() == null ? "登录成功" : sessionInfo.getStateDesc();
                        uiHandler.post(updateStateRunnable);
                        // Publishes the response, session, user info and watermark before message
                        // 1 is sent, so the handler's work on that message finds them in place.
                        AppState.loginResponse = loginResponse;
                        // 设置session
                        SessionManager.getInstance().setSessionInfo(sessionInfo);
                        //保存用户信息
                        saveUserInfo(sessionInfo.getOperatorInfo()); // 保存人员信息
                        WatermarkUtil.saveWaterMark(LoginingActivity.this);
                        //保存版本（功能列表版本）
                        SharedPreferences.Editor edit = prefs.edit();
                        // Saved under "funListVer", the same key initState reads into
                        // funListVersion. commit writes synchronously before the handler is
                        // signalled.
                        edit.putInt("funListVer", loginResponse.getVersion());
                        edit.commit();
                        UserInfoPrefs.saveAggrYs(LoginingActivity.this, "1");
                        CommonUtil.sendMessage(uiHandler, 1);
                    } else {
                        // 登录失败
                        state = "" + sessionInfo.getState();
                        // The state still comes from the session, but the description is replaced
                        // with a fixed no-permission text.
                        stateDesc = "登录失败  您目前尚未权限访问，请联系本地经分管理员！";
                        uiHandler.post(updateStateRunnable);
                        Message msg = new Message();
                        msg.what = 10;
                        msg.obj = loginResult;
                        uiHandler.sendMessage(msg);
                    }
                } else { // 登录失败
                    // Here state takes the response code rather than the session state, e.g. code
                    // 3 gives state "3". A null or blank message becomes "登录失败", and the text is
                    // also kept in AppConfig.lastLoginMsg.
                    state = "" + loginResult.getCode();
                    stateDesc = (loginResult.getMsg() == null || loginResult.getMsg().trim().length() == 0) ? "登录失败"
                            : loginResult.getMsg();
                    uiHandler.post(updateStateRunnable);
                    AppConfig.lastLoginMsg = stateDesc;
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = loginResult;
                    uiHandler.sendMessage(msg);
                }
            }
            //登录失败
            else {
                // On FAILED, loginResult is the placeholder from the catch block, so the toast
                // shows the exception's message, which prints as "null" when the exception had
                // none.
                getUiHandler().dismissDialog();
                getUiHandler().showShortToast("连接服务失败:" + loginResult.getMsg());


                // Reuses the current intent so its extras travel back to LoginActivity.
                // "from_sms_share" is put again explicitly, defaulting to false, and this activity
                // then finishes.
                Intent intent = getIntent();
                intent.setClass(LoginingActivity.this, LoginActivity.class);
                intent.putExtra("from_sms_share", getIntent().getBooleanExtra("from_sms_share", false));
                startActivity(intent);
                finish();
            }
        }
    };

    /**
     * 保存用户信息
     *
     * @param operatorInfo 业务员信息
     */
    private void saveUserInfo(com.nl.bistore.bmmc.pojo.OperatorInfo operatorInfo) {
        // Every branch below sets the same seven fields from operatorInfo, so the stored record
        // ends up the same whether the saved title matches the operator id, differs, or nothing
        // was saved. The difference is that an existing record keeps its earlier owner and time
        // when the 4A values are empty, while a new RecordInfo leaves them unset.
        RetMsg<RecordInfo> data = userInfoStore.readData("USER_INFO_TMP7");
        RecordInfo recordInfo = null;
        if (data.getCode() == 0 && data != null) {// 已有保存的信息
            recordInfo = data.getObj();
            if (recordInfo.getTitle().equals(operatorInfo.getOperID())) { // 以前储存业务员的信息为当前业务员的信息
                recordInfo.setTitle(operatorInfo.getOperID());// id,员工ID
                recordInfo.setStatus(operatorInfo.getOperName());// name 名称
                recordInfo.setName(operatorInfo.getPhoneNumber());// 电话
                recordInfo.setTag(operatorInfo.getOperState());// 员工状态
                recordInfo.setRemark(operatorInfo.getOperRegionCode());// 所在地市区县
                recordInfo.setCode(operatorInfo.getImei());// IMEI
                recordInfo.setExtra(operatorInfo.getOperLevel());// 等级
                // An empty or null 4A user name leaves the owner from an earlier login in place;
                // the same holds for the session id in time.
                if (!TextUtils.isEmpty(userName4A)) {
                    recordInfo.setOwner(userName4A); // 保存4A用户名
                }
                if (!TextUtils.isEmpty(userSessionId)) {
                    recordInfo.setTime(userSessionId); // 保存4A返回的sessionid
                }
            } else { // 以前储存业务员的信息不是当前业务员的业务员的信息
                // 业务员信息
                recordInfo.setTitle(operatorInfo.getOperID());// id,员工ID
                recordInfo.setStatus(operatorInfo.getOperName());// name 名称
                recordInfo.setName(operatorInfo.getPhoneNumber());// 电话
                recordInfo.setTag(operatorInfo.getOperState());// 员工状态
                recordInfo.setRemark(operatorInfo.getOperRegionCode());
                recordInfo.setCode(operatorInfo.getImei());// IMEI
                recordInfo.setExtra(operatorInfo.getOperLevel());// 等级
                if (!TextUtils.isEmpty(userName4A)) {
                    recordInfo.setOwner(userName4A); // 保存4A用户名
                }
                if (!TextUtils.isEmpty(userSessionId)) {
                    recordInfo.setTime(userSessionId); // 保存4A返回的sessionid
                }
            }
        } else {
            // Nothing usable was read, so a fresh record is built with the same field mapping:
            // title holds the operator id, status the name, name the phone, tag the state, remark
            // the region, code the IMEI and extra the level.
            recordInfo = new RecordInfo();
            // 业务员信息
            recordInfo.setTitle(operatorInfo.getOperID());// id,员工ID
            recordInfo.setStatus(operatorInfo.getOperName());// name 名称
            recordInfo.setName(operatorInfo.getPhoneNumber());// 电话
            recordInfo.setTag(operatorInfo.getOperState());// 员工状态
            recordInfo.setRemark(operatorInfo.getOperRegionCode());
            recordInfo.setCode(operatorInfo.getImei());// IMEI
            recordInfo.setExtra(operatorInfo.getOperLevel());// 等级
            if (!TextUtils.isEmpty(userName4A)) {
                recordInfo.setOwner(userName4A); // 保存4A用户名
            }
            if (!TextUtils.isEmpty(userSessionId)) {
                recordInfo.setTime(userSessionId); // 保存4A返回的sessionid
            }
        }

        // Writes back under the key updateStateRunnable reads. The log thread posted before this
        // call sees the new record only if it reads after this write.
        userInfoStore.storeData("USER_INFO_TMP7", recordInfo);
    }

    /**
     * 初始化界面的时候，先初始化一些状态
     */

    private void initState() {
        // Each store is created only when missing, so a repeated call keeps the existing
        // instances.
        if (userInfoStore == null) {
            userInfoStore = new PrefDataStore<RecordInfo>(this);
        }
        if (funListStore == null) {
            funListStore = new PrefDataStore<List<MainFunBean>>(this);
        }
        if (regionStore == null) {
            regionStore = new PrefDataStore<HashMap<String, List<MainDimBean>>>(this);
        }
        // LoginTask and updateStateRunnable both dereference
        // AppState.loginRequest.getOperatorInfo(), so they depend on a login request being present
        // after this step.
        if (AppState.loginRequest == null) {
            // 初始化对象
            AppInitializer appInitializer = new AppInitializer(this);
            appInitializer.setLoginInfo(null);
        }
        //取出共享的键值信息
        prefs = getSharedPreferences("icrm_userInfo", Context.MODE_PRIVATE);
        //取出手势密码
        try {
            // If decrypt throws, the raw stored string is used as the gesture password instead.
            gesturePassword = CipherUtil.decrypt(prefs.getString("gesturePassword", null));
        } catch (Exception e) {
            gesturePassword = prefs.getString("gesturePassword", null);
        }
        //初始化ui线程的handler
        uiHandler = new LoginingHandler(this, gesturePassword);
        //取出相关的功能版本（功能服务部分）
        funListVersion = prefs.getInt("funListVer",
                0);

    }

    /**
     * 解析登录返回的信息
     */
    private void parseLoginResponse(String result) throws JSONException {
        // Replaces any earlier loginResult and attaches an empty LoginResponseInfo before parsing,
        // so the object exists even if parsing stops partway. retCode is read as a string and
        // passed to Integer.valueOf, so a missing key gives "" and a NumberFormatException, which
        // LoginTask catches.
        loginResult = new RetMsg<LoginResponseInfo>();
        LoginResponseInfo lri = new LoginResponseInfo();
        loginResult.setObj(lri);
        JSONObject j = new JSONObject(result);
        loginResult.setCode(Integer.valueOf(j.optString("retCode")));
        loginResult.setMsg(j.optString("retMsg"));

        // sessionInfo
        JSONObject o = j.getJSONObject("operInfo");
        // "operInfo" and "operatorInfo" are read with getJSONObject, so a missing object throws
        // JSONException. The optString and optInt fields below give "" or 0 when absent.
        SessionInfo sessionInfo = new SessionInfo();
        lri.setSessionInfo(sessionInfo);
        // A missing state becomes -9 and a missing description "未知错误！".
        sessionInfo.setState(o.optInt("state", -9));
        sessionInfo.setStateDesc(o.optString("stateDesc", "未知错误！"));

        // operatorInfo
        JSONObject operatorInfoJ = o.getJSONObject("operatorInfo");
        OperatorInfo operatorInfo = new OperatorInfo();
        sessionInfo.setOperatorInfo(operatorInfo);
        // currentpage
        operatorInfo.setCurrentpage(operatorInfoJ.optInt("currentpage"));
        // email
        operatorInfo.setEmail(operatorInfoJ.optString("email"));
        // head_url
        operatorInfo.setHead_url(operatorInfoJ.optString("head_url"));
        // imei
        operatorInfo.setImei(operatorInfoJ.optString("imei"));
        // imsi
        operatorInfo.setImsi(operatorInfoJ.optString("imsi"));
        // is_valid
        operatorInfo.setIs_valid(operatorInfoJ.optInt("is_valid"));
        // operID
        operatorInfo.setOperID(operatorInfoJ.optString("operID"));
        // operLevel
        operatorInfo.setOperLevel(operatorInfoJ.optString("operLevel"));
        // operName
        operatorInfo.setOperName(operatorInfoJ.optString("operName"));
        // operPwd
        operatorInfo.setOperPwd(operatorInfoJ.optString("operPwd"));
        // operRegionCode
        operatorInfo.setOperRegionCode(operatorInfoJ.optString("operRegionCode"));
        // operState
        operatorInfo.setOperState(operatorInfoJ.optString("operState"));
        // org_name
        operatorInfo.setOrg_name(operatorInfoJ.optString("org_name"));
        // phoneNumber
        operatorInfo.setPhoneNumber(operatorInfoJ.optString("phoneNumber"));
        // pagesize
        operatorInfo.setPagesize(operatorInfoJ.optInt("pagesize"));
        // totalNum
        operatorInfo.setTotalNum(operatorInfoJ.optInt("totalNum"));
        // 功能（报表）菜单，没有时读取上次保存的
        lri.setFunData(new Gson().fromJson(j.optString("funData"), FunDataBean.class));

        // regionmap
        JSONObject regionmap = j.optJSONObject("regionmap");
        // When funData is absent, optString gives "" and Gson returns null for it, which makes
        // LoginTask use the saved function list. Without regionmap the method returns here, so
        // roleList is not parsed and AppConfig.roleIds keeps whatever value an earlier parse left.
        if (null == regionmap) {
            return;
        }
        HashMap<String, List<MainDimBean>> region = new HashMap<String, List<MainDimBean>>();
        lri.setRegionmap(region);
        // Only the "1000" array is read, and getJSONArray throws if it is missing.
        JSONArray r = regionmap
                .getJSONArray("1000");
        List<MainDimBean> regionList = new ArrayList<MainDimBean>();
        region
                .put(
                        "1000",
                        regionList);
        MainDimBean mdb = null;
        // Copies the code, name and parent id of each region entry, in array order.
        for (int i = 0; i < r.length(); i++) {
            mdb = new MainDimBean();
            JSONObject regionObj = r.getJSONObject(i);
            // 维度编码
            mdb.setDim_value_code(regionObj.optString("dim_value_code"));
            // 维度值名称
            mdb.setDim_value_name(regionObj.optString("dim_value_name"));
            // 上级值id
            mdb.setSuper_id(regionObj.optString("super_id"));
            regionList.add(mdb);
        }
        // 角色数组，拼接为逗号分隔的角色id
        JSONArray roleList = j.getJSONArray("roleList");
        // Role ids are joined with commas, e.g. roles with ids "7" and "9" give "7,9". "roleList"
        // is read with getJSONArray, so a missing array throws.
        StringBuffer role_ids = new StringBuffer();
        List<roleListBean> roles = new ArrayList<roleListBean>();
        lri.setRoleList(roles);
        if (roleList.length() > 0) {
            for (int i = 0; i < roleList.length(); i++) {
                JSONObject jsonObject = roleList.getJSONObject(i);
                if (jsonObject != null) {
                    roleListBean role = new roleListBean();
                    role.setRole_id(jsonObject.optString("role_id"));
                    role.setName(jsonObject.optString("name"));
                    roles.add(role);
                    String value = (i == 0 ? jsonObject.optString("role_id")
                            : (","
                            + jsonObject.optString("role_id")));
                    role_ids.append(value);
                }
            }
        }
        // Assigned even for an empty array, which leaves an empty string.
        AppConfig.roleIds = role_ids.toString();


    }

    /**
     * 登录成功后的解析，解析顶部tab项，类目，页面名称等
     *
     * @param result 返回结果
     * @throws JSONException 转换异常
     */
    private void parseCateList(String result) throws JSONException {
        // Updates the existing loginResult from parseLoginResponse instead of replacing it, so it
        // must run after that method. The code is always overwritten, but the message only when
        // non-empty, so otherwise the operator query's message stays.
        JSONObject j = new JSONObject(result);
        loginResult.setCode(Integer.valueOf(j.optString("retCode")));
        String msg = j.optString("retMsg");
        if(!TextUtils.isEmpty(msg)){
            loginResult.setMsg(msg);
        }

        // Only code -1 returns before the list is read. Any other code, zero or not, still
        // requires a "cateList" array and throws without one.
        if(loginResult.getCode() == -1){
            return;
        }
        JSONArray a = j.getJSONArray("cateList");
        List<CateInfoBean> cateList = new ArrayList<CateInfoBean>();
        loginResult.getObj().setList(cateList);
        for (int i = 0; i < a.length(); i++) {
            JSONObject cateInfoJ = a.getJSONObject(i);
            CateInfoBean cateInfo = new CateInfoBean();
            // url
            cateInfo.setUrl(cateInfoJ.optString("url"));
            // cate_Id
            cateInfo.setCate_Id(cateInfoJ.optString("cate_Id"));
            // cate_Name
            cateInfo.setCate_Name(cateInfoJ.optString("cate_Name"));
            // cate_Order
            cateInfo.setCate_Order(cateInfoJ.optInt("cate_Order"));
            // cate_status
            cateInfo.setCate_status(cateInfoJ.optString("cate_status"));
            // cate_Type
            cateInfo.setCate_Type(cateInfoJ.optInt("cate_Type"));
            // is_Leaf
            cateInfo.setIs_Leaf(cateInfoJ.optInt("is_Leaf"));
            // is_Vaild
            cateInfo.setIs_Vaild(cateInfoJ.optInt("is_Vaild"));
            // super_Cate_Id
            cateInfo.setSuper_Cate_Id(cateInfoJ.optString("super_Cate_Id"));
            // system_id
            cateInfo.setSystem_id(cateInfoJ.optInt("system_id"));
            // cate_Desc
            cateInfo.setCate_Desc(cateInfoJ.optString("cate_Desc"));
            // create_Oper
            cateInfo.setCreate_Oper(cateInfoJ.optString("create_Oper"));
            // img_Path
            cateInfo.setImg_Path(cateInfoJ.optString("img_Path"));
            // role_id
            cateInfo.setRole_id(cateInfoJ.optString("role_id"));

            // Categories are kept in response order; cate_Order is stored but the list is not
            // sorted here.
            cateList.add(cateInfo);
        }
        // 营销/管理的订阅专题选择：专题的子类目，名称在pendingIds，ID在selectedIds
        AppConstants.pendingIds.clear();
        // Both static lists are cleared and refilled on every parse. The nested loop pairs every
        // category with every other, so each category named "专题" contributes its direct children.
        // For example, a "专题" with id "5" and children A (id "6") and B (id "7") whose parent id
        // is "5" give pendingIds [A, B] and selectedIds ["6", "7"].
        AppConstants.selectedIds.clear();
        for (CateInfoBean topic : cateList) {
            for (CateInfoBean subject : cateList) {
                if ("专题".equals(topic.getCate_Name()) && topic.getCate_Id().equals(subject.getSuper_Cate_Id())) {
                    AppConstants.pendingIds.add(subject.getCate_Name());
                    AppConstants.selectedIds.add(subject.getCate_Id());
                }
            }
        }
    }

    /**
     * 登录任务，异步执行请求和解析，回调
     */
    private class LoginTask extends BaseTask {

        /**
         * Sends two requests in order with the same parameter map, parsing each one into
         * loginResult.
         */
        @Override
        protected TaskResult runInBackground(TaskParams... params) {

            TaskResult taskResult = TaskResult.OK;
            // 登陆过程
            try {
                // The protocol defaults to "http", and the host comes from
                // HnbmmcApplication.serverHost. The app name and the query path are concatenated
                // with no separator added between them.
                String url = HttpProperties.getProperty(
                        "url_protocol", "http")
                        + "://"
                        + HnbmmcApplication.serverHost
                        + "/"
                        + HttpProperties
                        .getProperty("url_app_name")
                        + HttpProperties
                        .getProperty("url_queryOperInfo");
                Map<String, String> m = new HashMap<String, String>();
                Bundle extras = getIntent().getExtras();
                // A touTiao push carries the news id under "id", not an operator id.
                String operId = "touTiao".equals(launcherType) ? null : extras.getString("id");
                // 将接收到的operId作为参数
                if (null != operId) {
                    m.put("operId", operId);
                } else {
                    // Without a usable "id" extra, the operator id of the login request held in
                    // AppState is sent.
                    m.put("operId", AppState.loginRequest.getOperatorInfo().getOperID());
                }

                Log.i("*******人员信息查询URL", url);

                HttpRequest httpRequest = new HttpRequest();
                // Only the operator-info response goes through CryptoUtil.decrypt; the
                // category-list response below is parsed as received.
                String result = CryptoUtil.decrypt(httpRequest.postSync(url, m, null, false));

                // 解析人员信息查询结果
                parseLoginResponse(result);

                //人员信息查询失败则直接返回，成功后请求菜单列表信息
                if (null != loginResult && loginResult.getCode() != 0) {
                    // Returns OK rather than FAILED, so the callback reports the server's code and
                    // message through its code branch instead of the connection-failure branch.
                    return taskResult;
                }
                // 菜单列表地址
                String urlCateList = HttpProperties.getProperty(
                        "url_protocol", "http")
                        + "://"
                        + HnbmmcApplication.serverHost
                        + "/"
                        + HttpProperties
                        .getProperty("url_app_name")
                        + HttpProperties
                        .getProperty("url_queryCateList");

                Log.i("*******菜单列表请求url", urlCateList);

                // 菜单列表与响应解析
                String cateLIstResultS = httpRequest.postSync(urlCateList,
                        m, null, false);

                Log.i("*******菜单列表查询结果", cateLIstResultS);
                // The category request reuses map m, so it carries the same operId as the operator
                // query.
                parseCateList(cateLIstResultS);

                LoginResponseInfo loginResponse = loginResult.getObj();
                // The globals and caches are updated only when both responses leave code 0.
                if(loginResult.getCode() == 0 ){

                    // operId and loginOperId both come from the stored login request, not from the
                    // "id" extra that may have been sent in the query.
                    AppConfig2.operId = AppState.loginRequest.getOperatorInfo()
                            .getOperID();
                    AppConfig2.loginOperId = AppState.loginRequest.getOperatorInfo().getOperID();
                    AppConfig2.operName = loginResponse.getSessionInfo().getOperatorInfo().getOperName();
                    AppConfig2.regionCode = loginResponse.getSessionInfo().getOperatorInfo().getOperRegionCode();

                    RetMsg<List<MainFunBean>> rm = null;
                    if (loginResponse.getFunData() == null) {
                        // Without funData in the response, the list cached under "FUN_LIST" by an
                        // earlier login is used.
                        rm = funListStore.readData("FUN_LIST");
                        List<MainFunBean> fun = rm.getObj();
                        AppConstants.mainFunList = fun;
                    } else {
                        List<MainFunBean> fun = loginResponse.getFunData()
                                .getFunList();

                        AppConstants.mainFunList = fun;
                        // 先删除再保存
                        funListStore.deleteData("FUN_LIST");
                        funListStore.storeData("FUN_LIST", fun);
                    }

                    // The region cache under "KPI_AREA" is replaced only when the response
                    // included a regionmap.
                    if (loginResponse.getRegionmap() != null) {
                        regionStore.deleteData("KPI_AREA");
                        regionStore.storeData("KPI_AREA", loginResponse.getRegionmap());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception in either request or parse (network, decryption, JSON or number
                // format) replaces loginResult with a code -1 placeholder carrying the exception's
                // message, and the task reports FAILED.
                loginResult = new RetMsg<>();
                LoginResponseInfo obj = new LoginResponseInfo();
                loginResult.setObj(obj );
                loginResult.setCode(-1);
                loginResult.setMsg(e.getMessage());
                taskResult = TaskResult.FAILED;
            }

            return taskResult;
        }
    }

    /**
     * 1、初始化有关登录状态的参数 2、初始化“来自哪一个系统的标示” 3、初始化动画参数 4、面向登录服务器进行登录请求
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 如果该 activity 是被带到前台的，则直接结束
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // An instance that is only being brought to the front finishes without starting
            // another login.
            finish();
            return;
        }
        setContentView(R.layout.loging);
        // 将登录中图片载入
        loadingImage = (ImageView) this.findViewById(R.id.loading_run);
        // Starts the loading animation once the view is about to draw. The listener fires before
        // every draw, and the isRunning check keeps it from restarting; returning true lets the
        // draw go ahead. The background must be an AnimationDrawable, or the cast fails.
        loadingImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                AnimationDrawable anim = (AnimationDrawable) loadingImage.getBackground();
                if (!anim.isRunning()) {
                    anim.start();
                }
                return true;
            }
        });
        // The extras are read before initState and login because the task, saveUserInfo and the
        // log thread use these fields.
        Bundle extras = this.getIntent().getExtras();
        launcherType = extras.getString("launcherType"); // 启动方式的标识
        areaId = extras.getString("areaId");
        userSessionId = extras.getString("userSessionId");
        userName4A = extras.getString("userName4A");

        // initState must run first so the stores and the handler exist when the task and the
        // callback use them.
        initState(); // 初始化状态
        login(); // 登录接口调用
    }

    /**
     * 点击了返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press (repeat count 0) finishes the activity and ends the process.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            System.exit(0);
        }

        // Returns true for any back key, including repeats, so the default back handling never
        // runs; other keys go to super.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * 向服务器提交登录请求，结果在登录回调中处理
     */
    private void login() {

        // Each call creates a new task, while the loginCallback listener is shared between tasks.
        LoginTask task = new LoginTask();
        task.setListener(loginCallback);
        task.execute(new TaskParams());

    }

    /**
     * 取得此界面用于显示对话框和提示的辅助对象
     */
    public DialogHelper2<LoginingActivity> getUiHandler() {
        return activityRef;
    }

    /**
     * 在后台线程中提交登录日志.
     */
    private Runnable updateStateRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i("--->", "记录日志");
            try {
                // The runnable only starts a new thread so the network log call does not run on
                // the handler's thread.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // The saved record supplies the user name and session id when the 4A
                            // values from the intent are empty.
                            RetMsg<RecordInfo> data = userInfoStore.readData("USER_INFO_TMP7");
                            RecordInfo recordInfo = null;
                            if (data != null && data.getCode() == 0) {
                                recordInfo = data.getObj();
                            }
                            ILogService log = (ILogService) HttpClassFactory.getInstance().getServiceClass(
                                    ILogService.class);
                            String machine_ip = WatermarkUtil.getLocalIpAddress();
                            FaLogInfo faServiceLog = new FaLogInfo();
                            faServiceLog.setMachine_ip(machine_ip);
                            // The operator field of the log is filled from the login request's
                            // operator id, not from the parsed response.
                            faServiceLog.setOperName(AppState.loginRequest.getOperatorInfo().getOperID());
                            // 4A values from the intent take priority over the saved record's
                            // owner and time.
                            if (!TextUtils.isEmpty(userName4A)) {
                                faServiceLog.setUserName(userName4A);
                            } else if (recordInfo != null) {
                                faServiceLog.setUserName(recordInfo.getOwner());
                            }
                            if (!TextUtils.isEmpty(userSessionId)) {
                                faServiceLog.setSessionId(userSessionId);
                            } else if (recordInfo != null) {
                                faServiceLog.setSessionId(recordInfo.getTime());
                            }
                            LogBean logInfo = new LogBean();
                            logInfo.setFaLogInfo(faServiceLog);
                            logInfo.setFunID("");
                            // Log type "1" is sent with an empty function id, together with the
                            // state fields set just before posting.
                            logInfo.setLogType("1");
                            logInfo.setState(state);
                            logInfo.setStateDesc(stateDesc);
                            logInfo.setCurrentInfo(AppState.currentInfo);
                            log.logSave(logInfo);
                        } catch (Exception e) {
                            // Failures are only printed, so a failed log never changes the login
                            // flow.
                            e.printStackTrace();
                        }
                    }
                }.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
