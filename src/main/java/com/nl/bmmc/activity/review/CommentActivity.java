/*
 * Screen where the user types a comment and submits it. AppConstants.totalCount selects one of
 * three modes, numbered 1 to 3, and each phase branches on it. onCreate reads the extras for the
 * selected mode and resolves the operator id from the session or a cached preference record.
 * comment_btn checks the text, fills the shared ReviewInfo and the MessageCenterBean for that
 * mode, and starts InsertReviewTask. The task calls the review service in the background and
 * stores its return in insertResult. On success, taskListener opens ReviewActivity with the same
 * extras, so totalCount must not change between onCreate and the end of the task.
 */
package com.nl.bmmc.activity.review;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.base.utils.store.IDataStore;
import com.nl.bistore.bmmc.interfaces.IReviewService;
import com.nl.bistore.bmmc.pojo.MessageCenterBean;
import com.nl.bistore.bmmc.pojo.ReviewInfo;
import com.nl.bmmc.core.RecordInfo;
import com.nl.bmmc.core.SessionManager;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.util.AppConstants;
import com.nl.bmmc.util.AppState;
import com.nl.bmmc.util.PrefDataStore;
import com.nl.bmmc.util.e.BaseTask;
import com.nl.bmmc.util.e.TaskListener;
import com.nl.bmmc.util.e.TaskListenerAdapter;
import com.nl.bmmc.util.e.TaskParams;
import com.nl.bmmc.util.e.TaskResult;
import com.xdl.bmmc.hn.activity.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/* 评论页面  */
public class CommentActivity extends BaseActivity {

    /**
     * The service object is obtained once per activity instance and used from the background task.
     */
    private IReviewService reviewService = (IReviewService) HttpClassFactory.getInstance().getServiceClass(IReviewService.class);

    /**
     * This is filled only when there is no session, and it serves as the fallback source for the
     * operator id and the region.
     */
    private RecordInfo cachedUser = null; // 缓存的用户信息对象
    private MessageCenterBean topicMessage = new MessageCenterBean();
    private MessageCenterBean reportMessage = new MessageCenterBean();
    private MessageCenterBean typeMessage = new MessageCenterBean();

    /**
     * The same instance is reused on every submit, so any field not set again keeps its value from
     * the previous submit.
     */
    private ReviewInfo reviewInfo = new ReviewInfo(); // 处理着评论内容的相关对象

    private EditText contentEdit; // 评论框

    /**
     * Set by loadUserInfo and read by prepareMessage for the mode 1 message creator; comment_btn
     * works out its own local copy in the same order.
     */
    private String operatorId = ""; // 操作用户的ID
    private String topic = ""; // 主题
    private String contentStr = ""; // 头条内容
    private String parame = ""; // 参数
    private String operId = "";
    /**
     * Stays -1 until the service returns; onTaskFinished treats only 0 as a successful publish.
     */
    private int insertResult = -1;
    private String itemsId = "";
    private String statDate = "";
    private String ribaoTime = "";
    private String ribaoAreaId = "";
    private String rpt = "";
    private String regionId = "";
    private String type = "";

    /**
     * prepareMessage:(准备消息记录信息)
     *
     * @return void
     */
    private void prepareMessage(int obj) {
        // obj selects which bean is filled, and any other value leaves all three unchanged. Mode 1
        // sets the logged-in operator as creator and operId as receiver. Modes 2 and 3 set operId
        // as creator and an empty receiver.
        if (obj == 1) {
            topicMessage.setCreate_oper(operatorId);
            topicMessage.setFunc_content(contentStr);
            topicMessage.setFunc_id(parame);
            topicMessage.setNotice_content("评论了你发表的标题为" + topic + "头条");
            topicMessage.setNotice_child_type("1_1004");
            topicMessage.setNotice_title(topic);
            topicMessage.setNotice_type("1");
            topicMessage.setReceive_oper(operId);
        } else if (obj == 2) {
            reportMessage.setCreate_oper(operId);
            reportMessage.setFunc_content("");
            reportMessage.setFunc_id(parame);
            reportMessage.setNotice_content("评论了你发表的标题为");
            reportMessage.setNotice_child_type("1_1004");
            // The title comes from the static AppState.reportTitle, which must be set before the
            // submit.
            reportMessage.setNotice_title(AppState.reportTitle);
            reportMessage.setNotice_type("1");
            reportMessage.setReceive_oper("");
        } else if (obj == 3) {
            typeMessage.setCreate_oper(operId);
            typeMessage.setFunc_content("");
            typeMessage.setFunc_id(parame);
            typeMessage.setNotice_content("评论了你发表的标题为");
            typeMessage.setNotice_child_type("1_1004");
            typeMessage.setNotice_title(AppState.reportName);
            typeMessage.setNotice_type("1");
            typeMessage.setReceive_oper("");
        }
    }

    /**
     * readIntentExtras:(读取Intent传递的值)
     *
     * @return void
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        // The extras read depend on the mode; any other totalCount leaves every field at "".
        // getStringExtra returns null for a missing key, and mode 2 needs the rpt extra, because
        // comment_btn calls rpt.equals.
        if (AppConstants.totalCount == 1) // 头条
        {
            topic = intent.getStringExtra("topic");
            contentStr = intent.getStringExtra("contentStr");
            rpt = intent.getStringExtra("rpt");
            parame = intent.getStringExtra("parame");
            operId = intent.getStringExtra("oper_id");
        } else if (AppConstants.totalCount == 2)
        {
            itemsId = intent.getStringExtra("items_id");
            statDate = intent.getStringExtra("stat_date");
            ribaoTime = intent.getStringExtra("ribaoTime");
            ribaoAreaId = intent.getStringExtra("ribaoAreaId");
            rpt = intent.getStringExtra("rpt");
            parame = intent.getStringExtra("parame");
            operId = intent.getStringExtra("oper_id");
            regionId = intent.getStringExtra("region_id");
        } else if (AppConstants.totalCount == 3)
        {
            itemsId = intent.getStringExtra("items_id");
            statDate = intent.getStringExtra("stat_date");
            type = intent.getStringExtra("type");
            rpt = intent.getStringExtra("rpt");
            parame = intent.getStringExtra("parame");
            operId = intent.getStringExtra("oper_id");
            regionId = intent.getStringExtra("region_id");
        }
    }

    /**
     * loadUserInfo:(加载用户信息)
     *
     * @return void
     */
    private void loadUserInfo() {
        // The preference cache is read only when there is no session; a result code of 0 counts as
        // success, and an exception is printed and leaves cachedUser null.
        if (SessionManager.getInstance().getSessionInfo() == null) {
            IDataStore store = new PrefDataStore<>(this);
            try {
                RetMsg retMsg = store.readData("USER_INFO_TMP7");
                if (retMsg != null && retMsg.getCode() == 0) {
                    cachedUser = (RecordInfo) retMsg.getObj();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The session takes priority. Without a session, the cached record's title is used, and
        // with neither, operatorId stays "".
        if (SessionManager.getInstance().getSessionInfo() != null) {
            operatorId = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperID();
        } else {
            if (cachedUser == null) {
                return;
            }

            operatorId = cachedUser.getTitle();
        }
    }

    /**
     * bindViews:(绑定页面上的元素)
     *
     * @return void
     */
    private void bindViews() {
        contentEdit = (EditText) findViewById(R.id.content_et);
    }

    /**
     * back_comment:(返回按钮)
     */
    @SuppressLint("NewApi")
    public void back_comment(View view) {
        finish();
        // The transition is applied right after finish so the exit runs the same animation as the
        // entry.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    public void comment_btn(View view) {
        // These locals shadow the fields of the same names. Only mode 1 uses them; modes 2 and 3
        // use the intent values in this.regionId and operId.
        String regionId = "";
        String operatorId = "";
        if (SessionManager.getInstance().getSessionInfo() != null) // 成功登录
        {
            regionId = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperRegionCode();
            operatorId = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperID();
        } else {
            if (cachedUser != null) {
                regionId = cachedUser.getRemark();
                operatorId = cachedUser.getTitle();
            }
        }

        // The eight-digit year-month-day date is used only in mode 1; modes 2 and 3 send the
        // stat_date from the intent.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String currDate = sdf.format(new Date());
        // Text made only of whitespace counts as empty, and the trimmed text is what gets stored.
        if (contentEdit.getText().toString().trim().length() == 0) {
            showToastAndDismiss(getResources().getString(R.string.no_content));
        } else {
            reviewInfo.setBlog_content(contentEdit.getText().toString().trim());
            if (AppConstants.totalCount == 1) {
                reviewInfo.setOper_id(operatorId);
                reviewInfo.setRemark_type(1);
                reviewInfo.setRegion_id(regionId);
                reviewInfo.setRpt_id(rpt);
                reviewInfo.setPage_no(1);
                reviewInfo.setItem_id("");
                reviewInfo.setState(1);
                reviewInfo.setStat_date(currDate);
                prepareMessage(1);
                reviewInfo.setMessageBean(topicMessage);
            } else if (AppConstants.totalCount == 2)
            {
                reviewInfo.setOper_id(operId);
                reviewInfo.setRegion_id(this.regionId);
                // The field itself is rewritten; for example, area id "X" and time "Y" turn rpt
                // into "XY". A later submit therefore no longer matches "10", and the rewritten
                // value is what gets passed on to ReviewActivity.
                if (rpt.equals("10")) {
                    rpt = ribaoAreaId + ribaoTime;
                }
                reviewInfo.setRemark_type(2);
                reviewInfo.setRpt_id(rpt);
                reviewInfo.setPage_no(AppConstants.currentTab);
                reviewInfo.setItem_id(itemsId);
                reviewInfo.setState(1);
                reviewInfo.setStat_date(statDate);
                prepareMessage(2);
                reviewInfo.setMessageBean(reportMessage);
            } else if (AppConstants.totalCount == 3)
            {
                reviewInfo.setOper_id(operId);
                reviewInfo.setRegion_id(this.regionId);
                // A type of "1" gives 3 and "2" gives 4. Any other type leaves the static
                // selectedPosition at its earlier value, and that value becomes the remark type.
                if ("1".equals(type)) {
                    AppConstants.selectedPosition = 3;
                } else if ("2".equals(type)) {
                    AppConstants.selectedPosition = 4;
                }
                reviewInfo.setRemark_type(AppConstants.selectedPosition);
                reviewInfo.setRpt_id(rpt);
                reviewInfo.setPage_no(AppConstants.currentTab);
                reviewInfo.setItem_id(itemsId);
                reviewInfo.setState(1);
                reviewInfo.setStat_date(statDate);
                prepareMessage(3);
                reviewInfo.setMessageBean(typeMessage);
            }
            // Each tap on submit creates and starts a new task.
            InsertReviewTask task = new InsertReviewTask();
            task.setListener(taskListener);
            task.execute(new TaskParams[]{new TaskParams()});
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.comment);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        // readIntentExtras depends on AppConstants.totalCount being set before this activity
        // starts.
        readIntentExtras();
        loadUserInfo();
        bindViews();
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled like back_comment, with the same animation, and the event is
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 提交评论任务
     */
    private class InsertReviewTask extends BaseTask {
        private String loadingMessage = "数据加载中...";

        @Override
        protected TaskResult runInBackground(TaskParams... params) {
            TaskParams param = params[0];
            try {
                // The service return is written to the outer insertResult and read in
                // onTaskFinished. Any exception maps to FAILED, never to CANCELLED.
                insertResult = reviewService.insertRptReviewData(reviewInfo);
            } catch (Exception e) {
                return TaskResult.FAILED;
            }
            return TaskResult.OK;
        }
    }

    private TaskListener taskListener = new TaskListenerAdapter() {

        @Override
        public String getName() {
            return "getWarnData";
        }

        @Override
        public void onTaskStarted(BaseTask task) {
            showProgress("数据加载中...");
        }

        @Override
        public void onTaskFinished(BaseTask task, TaskResult result) {
            // OK with a non-zero insertResult shows the publish-failure toast. CANCELLED shows the
            // server-error toast, and every other result, including exceptions from the service
            // call, shows the generic retry toast.
            if (result == TaskResult.OK) {
                dismissProgress();
                if (insertResult == 0) {
                    // The shared page size is reset to 1 before the review list is opened.
                    AppConstants.pageSize = 1;
                    Intent in = new Intent();
                    in.setClass(CommentActivity.this, ReviewActivity.class);
                    // The extras mirror the ones readIntentExtras reads for the same mode. The
                    // region passed here is the field from the intent, not the local in
                    // comment_btn.
                    if (AppConstants.totalCount == 1) // 头条
                    {
                        in.putExtra("topic", topic);
                        in.putExtra("contentStr", contentStr);
                        in.putExtra("rpt", rpt);
                        in.putExtra("oper_id", operId);
                        in.putExtra("parame", parame);
                    } else if (AppConstants.totalCount == 2)
                    {
                        in.putExtra("oper_id", operId);
                        in.putExtra("region_id", regionId);
                        in.putExtra("items_id", itemsId);
                        in.putExtra("parame", parame);
                        in.putExtra("rpt", rpt);
                        in.putExtra("stat_date", statDate);
                        in.putExtra("ribaoTime", ribaoTime);
                        in.putExtra("ribaoAreaId", ribaoAreaId);
                    } else if (AppConstants.totalCount == 3)
                    {
                        in.putExtra("oper_id", operId);
                        in.putExtra("region_id", regionId);
                        in.putExtra("items_id", itemsId);
                        in.putExtra("parame", parame);
                        in.putExtra("rpt", rpt);
                        in.putExtra("stat_date", statDate);
                        in.putExtra("type", type);
                    }
                    // With CLEAR_TOP, if ReviewActivity is already in the task, the activities
                    // above it, including this one, are removed; this activity is not finished any
                    // other way.
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                } else {
                    showToastAndDismiss("发布失败，请重新发布！");
                }
            } else if (result == TaskResult.CANCELLED) {
                showToastAndDismiss("服务端异常，请稍后再试！");
            } else {
                showToastAndDismiss("获取失败，请重新获取！");
            }
        }

        // Progress updates are ignored.
        @Override
        public void onTaskProgress(BaseTask task, Object data) {

        }
    };
}
