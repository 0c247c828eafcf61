/*
 * Runs in the background and, about once a minute, asks the message-center service for notices
 * addressed to this device and logged-in user, then posts each one as a system notification that
 * opens the app with extras for that notice type. onCreate calls start, which prepares cookie sync
 * and the preference store, takes the NotificationManager and launches pollThread. pollThread
 * loops in pollMessages, which calls fetchMessages; fetchMessages stores the reply in
 * messageResult and passes it to dispatchNotices. dispatchNotices posts version and announcement
 * notices for everyone. When a user id and token exist, it groups the other notices by child type
 * and sends each group either to a count notice or to a per-type builder. All builders share the
 * static request-code and notification-id counters.
 */
package com.nl.bmmc.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.webkit.CookieSyncManager;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.base.utils.store.IDataStore;
import com.nl.bistore.bmmc.interfaces.IMessageCenterService;
import com.nl.bistore.bmmc.pojo.MessageCenterBean;
import com.nl.bmmc.activity.NoticeActivity;
import com.nl.bmmc.activity.SystemSetActivity;
import com.nl.bmmc.activity.WelcomeActivity;
import com.nl.bmmc.core.PhoneInfo;
import com.nl.bmmc.core.RecordInfo;
import com.nl.bmmc.util.NetUtil;
import com.nl.bmmc.util.PrefDataStore;
import com.xdl.bmmc.hn.activity.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建推送消息的服务(消息中心)
 */
public class NoticeService extends Service {

    /**
     * Resolved once per process through the HTTP class factory and shared by every instance;
     * fetchMessages uses it to make the remote call.
     */
    private static IMessageCenterService messageCenterService = (IMessageCenterService) HttpClassFactory.getInstance().getServiceClass(IMessageCenterService.class);

    /**
     * Assigned in start(), which runs from onCreate before pollThread exists, so every notify call
     * made from the poll loop finds it set.
     */
    public static NotificationManager notificationManager = null;

    public static int unreadCount = 0;

    /**
     * Post-incremented after each notify, so every notice gets a new id and never replaces an
     * earlier one still on screen. It restarts at 1 with each process.
     */
    private static int notificationId = 1;
    /**
     * PendingIntents that differ only in their extras are treated as the same, so with
     * FLAG_UPDATE_CURRENT a shared request code would overwrite the extras of an earlier notice.
     * Example: two daily reports both target WelcomeActivity, but codes 100 and 101 keep their
     * taps separate.
     */
    private static int requestCode = 100;

    /**
     * Written by fetchMessages on the polling thread and read immediately by dispatchNotices on
     * that same thread. It is not cleared between polls.
     */
    private RetMsg<MessageCenterBean> messageResult = null;

    public Notification notification = null;

    /**
     * Created lazily by initStorage. fetchMessages reads the login record from it, so initStorage
     * must run first.
     */
    private IDataStore<RecordInfo> userStore = null;

    /**
     * Started in start() and interrupted in onDestroy.
     */
    private Thread pollThread = null;

    private Handler handler = new MessageHandler();

    /**
     * 发出通知(检查版本更新)
     */
    private void notifyNewVersion(MessageCenterBean messageBean) {
        Intent intent = new Intent();
        // 点击该通知后要跳转的Activity
        intent.setClass(this, WelcomeActivity.class);
        // NEW_TASK is required to start an activity from a Service context, which has no task of
        // its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("launcherType", "newVersion");
        // The flag is passed as the string "true", not as a boolean extra.
        intent.putExtra("ckeckVersion", "true");
        // Post-increment: this intent uses the current code and the next notice gets the next one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(NoticeService.this);
        // Title and text come straight from the server bean. Auto-cancel removes the notice when
        // tapped, and only the default sound is requested.
        builder.setSmallIcon(R.drawable.app_ioc).setContentTitle(messageBean.getNotice_title()).setContentText(messageBean.getNotice_content()).setContentIntent(pendingIntent).setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND);
        notification = builder.build();

        notificationManager.notify(notificationId++, notification);
    }

    /**
     * 发出通知（弹出新消息）
     */
    private void notifyMessageGroup(String type, int size) {
        // Turns the child-type code into a display label. An unknown code leaves the label empty,
        // so three such messages read "3条 ".
        String name = "";
        if (type.equals("1_1001")) {
            name = "关注";
        } else if (type.equals("1_1003")) {
            name = "收藏";
        } else if (type.equals("1_1004")) {
            name = "评论";
        } else if (type.equals("2_1001")) {
            name = "头条数据更新";
        } else if (type.equals("2_1002")) {
            name = "日报数据更新";
        } else if (type.equals("2_1003")) {
            name = "指标数据更新";
        } else if (type.equals("2_1004")) {
            name = "专题数据更新";
        } else if (type.equals("4_1001")) {
            name = "日报上线";
        } else if (type.equals("4_1002")) {
            name = "指标预警";
        } else if (type.equals("4_1003")) {
            name = "专题预警";
        } else if (type.equals("3_1001")) {
            name = "待办";
        } else if (type.equals("3_1002")) {
            name = "关注";
        } else if (type.equals("3_1003")) {
            name = "完成";
        } else if (type.equals("3_1004")) {
            name = "催办";
        }

        Intent intent = new Intent();
        // 点击该通知后要跳转的Activity
        intent.setClass(this, WelcomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("launcherType", "messageCenter");
        // p_type is the first character of the code, e.g. "2_1003" gives "2". An empty type would
        // make substring throw.
        intent.putExtra("p_type", type.substring(0, 1));
        intent.putExtra("type", type);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Example: size 3 with type "1_1004" gives "3条 评论", and the body text becomes "您有3条 评论
        // 消息,点击进入消息中心查看!".
        String notificationText = size + "条 " + name;
        String notificationTitle = "消息通知";
        String notificationTickerText = "您有" + notificationText + " 消息,点击进入消息中心查看!";

        Notification.Builder builder = new Notification.Builder(NoticeService.this);
        // The title is fixed here; the per-message titles from the server are not shown for
        // grouped notices.
        builder.setSmallIcon(R.drawable.app_ioc).setContentTitle(notificationTitle).setContentText(notificationTickerText).setContentIntent(pendingIntent).setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND);
        notification = builder.build();

        notificationManager.notify(notificationId++, notification);
    }

    /**
     * 发出通知(指令)
     */
    private void notifyCommand(MessageCenterBean messageBean) {
        String funcId = messageBean.getFunc_id();
        // A null or empty func_id posts nothing.
        if (funcId == null || funcId.length() <= 0)
            return;
        // func_id is a ";"-separated field list; trailing empty fields are kept, so "a;b;;" yields
        // 4 fields. Too few fields posts nothing, silently.
        String[] funcArray = funcId.split(";", -1);
        if (funcArray.length >= 9) {
            Intent intent = new Intent();
            // 点击该通知后要跳转的Activity
            intent.setClass(this, WelcomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("launcherType", "deskTop");
            // Fields 0 to 8 map in order to the nine command extras; any fields after index 8 are
            // ignored.
            intent.putExtra("commandId", funcArray[0].toString());
            intent.putExtra("startUser", funcArray[1].toString());
            intent.putExtra("startUserName", funcArray[2].toString());
            intent.putExtra("excutUser", funcArray[3].toString());
            intent.putExtra("excutUserName", funcArray[4].toString());
            intent.putExtra("state", funcArray[5].toString());
            intent.putExtra("startDate", funcArray[6].toString());
            intent.putExtra("limitDate", funcArray[7].toString());
            intent.putExtra("commandDetail", funcArray[8].toString());
            PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            String notificationTitle = "工作台通知";
            String notificationTexttitle = messageBean.getNotice_title();
            String notificationText = "您有新的指令消息，请点击查看!";

            Notification.Builder builder = new Notification.Builder(NoticeService.this);
            // The body text is fixed; the server's notice title is read above but not placed on
            // the notice.
            builder.setSmallIcon(R.drawable.app_ioc).setContentTitle(notificationTitle).setContentText(notificationText).setContentIntent(pendingIntent).setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND);
            notification = builder.build();

            notificationManager.notify(notificationId++, notification);
        }
    }

    /**
     * 发出通知（头条）
     */
    private void notifyTopicNews(MessageCenterBean messageBean) {
        String funcId = messageBean.getFunc_id();
        // Used for child types 2_1001, 1_1003 and 1_1004 when a group holds a single message; a
        // null or empty func_id posts nothing.
        if (funcId == null || funcId.length() <= 0)
            return;
        String[] funcArray = funcId.split(";", -1);
        // Needs at least six fields, indexes 0 to 5.
        if (funcArray.length >= 6) {
            Intent intent = new Intent();
            // 点击该通知后要跳转的Activity
            intent.setClass(this, WelcomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("launcherType", "touTiao");
            intent.putExtra("id", funcArray[0].toString());
            intent.putExtra("topic", funcArray[1].toString());
            // The article body comes from func_content, not from the func_id fields.
            intent.putExtra("content", messageBean.getFunc_content());
            intent.putExtra("picUrl", funcArray[2].toString());
            intent.putExtra("oper_id", funcArray[3].toString());
            // Example: fields 4 = "A" and 5 = "B" give "来源：A   B". Field 4 is reused below as
            // oper_name.
            intent.putExtra("time", "来源：" + funcArray[4].toString() + "   " + funcArray[5].toString());
            intent.putExtra("oper_name", funcArray[4].toString());
            intent.putExtra("friendType", "1");
            PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            String notificationTitle = messageBean.getNotice_title();
            String notificationTickerText = messageBean.getNotice_content() + ",请点击查看!";

            Notification.Builder builder = new Notification.Builder(NoticeService.this);
            builder.setSmallIcon(R.drawable.app_ioc).setContentTitle(notificationTitle).setContentText(notificationTickerText).setContentIntent(pendingIntent).setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND);
            notification = builder.build();

            notificationManager.notify(notificationId++, notification);
        }
    }


    /**
     * Fallback device identifier, used when PhoneInfo has no device key.
     */
    private String getAndroidId() {
        String ANDROID_ID = Settings.Secure.getString(
                this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return ANDROID_ID;
    }

    /**
     * 发出通知(日报)
     */
    private void notifyDailyReport(MessageCenterBean messageBean) {
        String funcId = messageBean.getFunc_id();
        if (funcId == null || funcId.length() <= 0)
            return;
        String[] funcArray = funcId.split(";", -1);
        // Needs at least seven fields, indexes 0 to 6.
        if (funcArray.length >= 7) {
            Intent intent = new Intent();
            // 点击该通知后要跳转的Activity
            intent.setClass(this, WelcomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Field 1 is both the area extra and the value tested below to choose the second set
            // of extras.
            String areaId = funcArray[1].toString();
            intent.putExtra("launcherType", "riBao");
            intent.putExtra("areaId", areaId);
            intent.putExtra("sup_click_rpt_info", funcArray[2].toString());
            intent.putExtra("bu_men", funcArray[3].toString());
            intent.putExtra("ribaoTime", funcArray[4].toString());
            // Field 4 fills both ribaoTime and UpdateTime, and also nowTime in the HNAC branch.
            intent.putExtra("UpdateTime", funcArray[4].toString());
            intent.putExtra("minDate", funcArray[5].toString());
            intent.putExtra("click_rpt_info", funcArray[6].toString());
            intent.putExtra("click_rpt", "17");
            intent.putExtra("ribaoS_id", "dayrpt_1");
            intent.putExtra("type", "2");

            // Any area other than "HNAC" passes field 0 as ribao_id, together with fixed
            // content_id and create_type. "HNAC" instead gets a fixed reginId and nowTime, and
            // field 0 is not sent.
            if (!funcArray[1].equals("HNAC")) {
                intent.putExtra("ribao_id", funcArray[0].toString());
                intent.putExtra("content_id", "0");
                intent.putExtra("create_type", "-1");
            } else {
                intent.putExtra("reginId", "2000250");
                intent.putExtra("nowTime", funcArray[4].toString());
            }
            PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            String notificationTitle = messageBean.getNotice_title();
            String notificationTickerText = messageBean.getNotice_content() + ",请点击查看!";

            Notification.Builder builder = new Notification.Builder(NoticeService.this);
            builder.setSmallIcon(R.drawable.app_ioc).setContentTitle(notificationTitle).setContentText(notificationTickerText).setContentIntent(pendingIntent).setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND);
            notification = builder.build();

            notificationManager.notify(notificationId++, notification);
        }
    }

    /**
     * 发出通知(指标预警)
     */
    private void notifyKpiAlert(MessageCenterBean messageBean) {
        String funcId = messageBean.getFunc_id();
        if (funcId == null || funcId.length() <= 0)
            return;
        String[] funcArray = funcId.split(";", -1);
        // Needs at least seven fields; only indexes 0 to 4 and 6 are read.
        if (funcArray.length >= 7) {
            Intent intent = new Intent();
            // 点击该通知后要跳转的Activity
            intent.setClass(this, WelcomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            Date date;
            SimpleDateFormat dateFormat;
            String kpiTime = "";
            // Field 6 equal to "2" selects the previous calendar month as "yyyy-MM". Any other
            // value selects the previous day as "yyyy-MM-dd", using the device's default time
            // zone. Calendar.add rolls the larger fields, so on the first of a month the day
            // branch yields the last day of the previous month.
            if (funcArray[6].toString().equals("2")) { //判断月报or日报
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, -1);
                date = calendar.getTime();
                dateFormat = new SimpleDateFormat("yyyy-MM");
                kpiTime = dateFormat.format(date);
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -1);
                date = calendar.getTime();
                dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                kpiTime = dateFormat.format(date);
            }
            intent.putExtra("launcherType", "kpi");
            intent.putExtra("source", "kpi");
            intent.putExtra("click_rpt", funcArray[0].toString());
            intent.putExtra("click_rpt_info", funcArray[1].toString());
            intent.putExtra("sup_click_rpt_info", funcArray[3].toString());
            // Field 2 fills both supRptId and kpi_pid. bu_men is sent empty.
            intent.putExtra("supRptId", funcArray[2].toString());
            intent.putExtra("UpdateTime", kpiTime);
            intent.putExtra("kpi_pid", funcArray[2].toString());
            intent.putExtra("new_date", kpiTime);
            intent.putExtra("version", "0");
            intent.putExtra("bu_men", "");
            intent.putExtra("minDate", funcArray[4].toString());
            intent.putExtra("type", "2");
            PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            String notificationTitle = messageBean.getNotice_title();
            // The body text is the notice title followed by the alert suffix.
            String notificationTickerText = notificationTitle + "产生告警,请点击查看!";

            Notification.Builder builder = new Notification.Builder(NoticeService.this);
            builder.setSmallIcon(R.drawable.app_ioc).setContentTitle(notificationTitle).setContentText(notificationTickerText).setContentIntent(pendingIntent).setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND);
            notification = builder.build();

            notificationManager.notify(notificationId++, notification);
        }
    }

    /**
     * 发出通知(专题)
     */
    private void notifySpecialTopic(MessageCenterBean messageBean) {
        String funcId = messageBean.getFunc_id();
        if (funcId == null || funcId.length() <= 0)
            return;
        String[] funcArray = funcId.split(";", -1);
        // Needs at least ten fields, mapped in order to the ten extras below, indexes 0 to 9.
        if (funcArray.length >= 10) {
            Intent intent = new Intent();
            // 点击该通知后要跳转的Activity
            intent.setClass(this, WelcomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.putExtra("launcherType", "zhuanti");
            intent.putExtra("source", "zhuanti");
            intent.putExtra("click_rpt", funcArray[0].toString());
            intent.putExtra("click_rpt_info", funcArray[1].toString());
            intent.putExtra("sup_click_rpt_info", funcArray[2].toString());
            intent.putExtra("supRptId", funcArray[3].toString());
            intent.putExtra("UpdateTime", funcArray[4].toString());
            intent.putExtra("kpi_pid", funcArray[5].toString());
            intent.putExtra("new_date", funcArray[6].toString());
            intent.putExtra("version", funcArray[7].toString());
            intent.putExtra("bu_men", funcArray[8].toString());
            intent.putExtra("minDate", funcArray[9].toString());
            intent.putExtra("type", "2");

            PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            String notificationTitle = messageBean.getNotice_title();
            String notificationTickerText = messageBean.getNotice_content() + ",请点击查看!";

            Notification.Builder builder = new Notification.Builder(NoticeService.this);
            builder.setSmallIcon(R.drawable.app_ioc).setContentTitle(notificationTitle).setContentText(notificationTickerText).setContentIntent(pendingIntent).setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND);
            notification = builder.build();

            notificationManager.notify(notificationId++, notification);
        }
    }

    /**
     * 发出通知(公告)
     */
    private void notifyAnnouncement(MessageCenterBean messageBean) {
        // Every exception is caught and only printed, so a failing announcement does not stop
        // dispatchNotices from handling the remaining messages.
        try {
            Intent intent = new Intent();
            // 点击该通知后要跳转的Activity
            intent.setClass(this, NoticeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("launcherType", "notice");
            intent.putExtra("title", messageBean.getNotice_title());
            intent.putExtra("content", messageBean.getNotice_content());
            intent.putExtra("date", messageBean.getCreate_date());
            PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            String notificationTitle = "公告通知";
            String notificationTickerText = "您有" + "新公告" + ",请点击查看!";

            Notification.Builder builder = new Notification.Builder(NoticeService.this);
            builder.setSmallIcon(R.drawable.app_ioc).setContentTitle(notificationTitle).setContentText(notificationTickerText).setContentIntent(pendingIntent).setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND);
            notification = builder.build();

            notificationManager.notify(notificationId++, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发出通知(交互)
     */
    private void notifyInteraction(MessageCenterBean messageBean) {

        // Reads no func_id, so a single 1_1001 message always produces a notice.
        Intent intent = new Intent();
        // 点击该通知后要跳转的Activity
        intent.setClass(this, WelcomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("launcherType", "Interacter");
        intent.putExtra("type", "2");
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        String notificationTitle = messageBean.getNotice_title();
        String notificationTickerText = messageBean.getNotice_content() + ",请点击查看!";

        Notification.Builder builder = new Notification.Builder(NoticeService.this);
        builder.setSmallIcon(R.drawable.app_ioc).setContentTitle(notificationTitle).setContentText(notificationTickerText).setContentIntent(pendingIntent).setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND);
        notification = builder.build();

        notificationManager.notify(notificationId++, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only runs when started.
        return null;
    }

    @Override
    public void onCreate() {
        // start() runs before super.onCreate().
        start();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // The interrupt wakes pollThread from its sleep. The thread then asks the system to start
        // the service again, and System.exit ends the whole process, which also stops the loop.
        pollThread.interrupt();
        super.onDestroy();
        startService(new Intent(this, NoticeService.class));
        System.exit(0);
    }

    /**
     * Body of pollThread; it never returns, because pollMessages loops forever.
     */
    public class PollingTask implements Runnable {
        @Override
        public void run() {
            pollMessages();
        }
    }

    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

        }
    }

    private void start() {
        // Storage comes first because fetchMessages reads userStore. The manager is set before the
        // thread starts so the notify calls find it.
        initStorage();

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Uses the legacy constructor; the object is replaced by the first notice a builder posts.
        notification = new Notification(R.drawable.app_ioc, "您有新通知，请点击查看!", System.currentTimeMillis());
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_SOUND;
        pollThread = new Thread(new PollingTask());
        pollThread.start();
        Log.e("start", "service");
    }

    /**
     * Each pass logs the device id, then polls only when both checks pass. The 60-second sleep
     * happens on every pass, whether or not a poll was made.
     */
    public void pollMessages() {
        while (true) {
            // The PhoneInfo device key is preferred and ANDROID_ID is the fallback. The log tag
            // "run" or "run2" shows which source was used.
            String deviceId = PhoneInfo.getInstance().getDeviceKey();
            String info;
            if (deviceId != null) {
                info = "run";
            } else {
                deviceId = getAndroidId();
                info = "run2";
            }
            Log.e(info, deviceId);
            try {
                if (SystemSetActivity.isNotificationEnabled(NoticeService.this) && NetUtil.isNetworkAvailable(NoticeService.this)) {
                    fetchMessages();
                }
                // 60 * 1000 = 60000 ms between passes.
                Thread.sleep(60 * 1000);
            } catch (Exception e) {
                // fetchMessages catches its own errors, so this catch covers the checks and the
                // sleep. After logging, the loop continues with the next pass.
                e.printStackTrace();
                Log.e("s", "推送线程死掉");
            }
        }
    }

    public void dispatchNotices(String userId, String token) {
        // Depends on fetchMessages having just set messageResult. Any non-zero code dispatches
        // nothing.
        if (messageResult.getCode() != 0) {
            return;
        }

        List<MessageCenterBean> messages = messageResult.getObj().getList();
        // Notice types "5" (version) and "6" (announcement) are posted even when no user is logged
        // in.
        for (MessageCenterBean messageBean : messages) {
            if ("5".equals(messageBean.getNotice_type())) {
                //检测新版本
                notifyNewVersion(messageBean);
            } else if ("6".equals(messageBean.getNotice_type())) {
                //公告消息
                notifyAnnouncement(messageBean);
            }
        }
        // Without a logged-in user id and token, no other notices are posted.
        if (userId == null || token == null) {
            return;
        }

        //普通消息
        Map<String, List<MessageCenterBean>> messageMap = new HashMap<String, List<MessageCenterBean>>();
        for (MessageCenterBean messageBean : messages) {
            String notice_child_type = messageBean.getNotice_child_type();
            String notice_type = messageBean.getNotice_type();
            //按子类型分组有子类型且消息类型不大于4的通知消息
            if (notice_child_type != null) {
                // A null notice_type is kept. A non-numeric one makes Integer.valueOf throw, which
                // ends this dispatch inside fetchMessages's catch, while notices already posted
                // remain. Types 5 and 6 fail the check and are left out.
                if (notice_type == null || Integer.valueOf(notice_type) <= 4) {
                    if (messageMap.containsKey(notice_child_type)) {
                        messageMap.get(notice_child_type).add(messageBean);
                    } else {
                        List<MessageCenterBean> messagesOfType = new ArrayList<MessageCenterBean>();
                        messagesOfType.add(messageBean);
                        messageMap.put(notice_child_type, messagesOfType);
                    }
                }
            }
        }

        // HashMap iteration order is unspecified, so the order in which groups are posted can vary
        // between polls.
        for (String type : messageMap.keySet()) {
            List<MessageCenterBean> messageList = messageMap.get(type);
            // && binds tighter than ||, so the test is either "more than one message" or "one of
            // the three 4_ codes". The 4_ codes therefore always get a count notice. Example: one
            // 2_1002 message goes to notifyDailyReport, while two produce "2条 日报数据更新".
            if (messageList != null && messageList.size() > 1 || type.equals("4_1002") || type.equals("4_1003") || type.equals("4_1001")) {
                notifyMessageGroup(type, messageList.size());
            } else {
                // Every list in the map holds at least one message, so index 0 exists.
                MessageCenterBean messageBean = messageList.get(0);
                // A single message whose child type has no branch here, e.g. 1_1002, produces no
                // notice.
                if (type.equals("2_1001") || type.equals("1_1003") || type.equals("1_1004")) {
                    notifyTopicNews(messageBean);
                } else if (type.equals("2_1002")) {
                    notifyDailyReport(messageBean);
                } else if (type.equals("2_1003")) {
                    notifyKpiAlert(messageBean);
                } else if (type.equals("2_1004")) {
                    notifySpecialTopic(messageBean);
                } else if (type.equals("3_1001") || type.equals("3_1002") || type.equals("3_1003") || type.equals("3_1004")) {
                    notifyCommand(messageBean);
                } else if (type.equals("1_1001")) {
                    notifyInteraction(messageBean);
                }
            }

        }
    }

    public void initStorage() {
        // 初始化Cookie同步管理工具
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();

        // The store is created only once, even if initStorage is called again.
        if (userStore == null) {
            userStore = new PrefDataStore<RecordInfo>(this);
        }
    }


    /**
     * 从服务器获取新通知
     */
    public void fetchMessages() {
        // Any failure is printed and this poll is skipped; the next pass retries.
        try {
            // The logged-in user is read from this key. Only code 0 counts as present. The
            // record's title is used as the user id and its time (the 4A session id) as the token.
            RetMsg<RecordInfo> userInfo = userStore.readData("USER_INFO_TMP7");
            String userId = null;
            String token = null;
            if (userInfo != null && userInfo.getCode() == 0) {
                RecordInfo info = userInfo.getObj();
                userId = info.getTitle();
                token = info.getTime();
            }
            // Same fallback order as pollMessages: the PhoneInfo key first, then ANDROID_ID.
            String devInfo = PhoneInfo.getInstance().getDeviceKey();
            if (devInfo == null) {
                devInfo = getAndroidId();
            }
            Log.e("imei", devInfo + "--" + userId);
            // userId may be null here. In that case dispatchNotices posts only version and
            // announcement notices.
            messageResult = messageCenterService.getMessageNoticeInfo(userId, devInfo, "1");
            dispatchNotices(userId, token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
