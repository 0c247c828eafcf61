/*
 * Shows the current operator's message rules in a list and lets the user add, edit and delete them
 * through the message-center service. Loading and deleting run on background threads, which post a
 * result code to a Handler created in onCreate. That Handler dismisses the progress dialog and
 * updates the shared rules list and its adapter on the UI thread. Adding or editing opens
 * MsgSettingActivity with request code 123 and tells it which rule types already exist.
 * onActivityResult then puts the returned rule at the top of the list, replacing any rule with the
 * same id.
 */
package com.nl.bmmc.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.IMessageCenterService;
import com.nl.bistore.bmmc.pojo.MessageDeployBean;
import com.nl.bmmc.core.CommonUtil;
import com.nl.bmmc.core.DialogHelper2;
import com.nl.bmmc.core.SessionManager;
import com.xdl.bmmc.hn.activity.R;

import java.util.ArrayList;
import java.util.List;

public class MsgRuelActivity extends Activity {

    /**
     * Values for Message.what that the worker threads send to the Handler, whose switch picks the
     * UI update from them.
     */
    private final int CODE_OK = 0;
    private final int CODE_DELETED = 1;
    private final int CODE_LOAD_FAILED = -1;
    private final int CODE_DELETE_FAILED = -2;

    private ListView ruleListView;
    private Handler handler;

    /**
     * Backing data for RuleAdapter. The handler and onActivityResult change it, and deleteRule's
     * worker thread reads an entry by index from it.
     */
    private List<RuleItem> rules = new ArrayList<MsgRuelActivity.RuleItem>();
    public DialogHelper2<MsgRuelActivity> progressHelper = new DialogHelper2<MsgRuelActivity>(this);

    private RuleAdapter adapter;
    /**
     * Written by the loader thread, then read by fillRules once CODE_OK arrives. It is null until
     * the first load finishes.
     */
    private RetMsg<MessageDeployBean> response = null;
    /**
     * A single service instance, fetched from the factory when the class is first loaded and
     * shared by every instance of this activity.
     */
    private static IMessageCenterService messageService = (IMessageCenterService) HttpClassFactory.getInstance().getServiceClass(IMessageCenterService.class);
    /**
     * When true, each row shows its delete icon; toggleEditMode flips it and redraws the rows.
     */
    private boolean editMode = false;
    private Button editButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.msgruel);

        editButton = (Button) findViewById(R.id.edit_bt);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEditMode();
            }
        });

        Button addBt = (Button) findViewById(R.id.add_bt);
        addBt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 打开配置视图
                Intent intent = new Intent(MsgRuelActivity.this, MsgSettingActivity.class);

                // Builds the "remove" extra from the rule types already in the list: "type1",
                // "type2", "type1;type2", or an empty string when neither type exists.
                StringBuffer sb = new StringBuffer();
                if (hasType1Rule()) {
                    sb.append("type1");
                }
                if (hasType2Rule()) {
                    if (sb.length() > 0) {
                        sb.append(";");
                    }
                    sb.append("type2");
                }
                intent.putExtra("remove", sb.toString());
                // Request code 123 must match the check in onActivityResult, or the new rule is
                // never added to the list.
                startActivityForResult(intent, 123);
            }
        });

        ruleListView = (ListView) findViewById(R.id.rulelist);
        adapter = new RuleAdapter(this);
        ruleListView.setAdapter(adapter);
        ruleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openRuleSetting(position);
            }
        });

        // The no-argument Handler binds to the looper of the thread that creates it, here the UI
        // thread, so handleMessage can touch views. Each case dismisses the progress dialog before
        // anything else.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                progressHelper.dismissDialog();
                switch (msg.what) {
                    case CODE_OK:
                        fillRules();
                        break;
                    case CODE_LOAD_FAILED:
                        progressHelper.showShortToast("获取数据失败！");
                        ruleListView.setVisibility(View.GONE);
                        break;
                    case CODE_DELETED:
                        // arg1 is the row position that deleteRule was given. The list view is
                        // hidden once the last rule is removed.
                        int position = msg.arg1;
                        rules.remove(position);
                        adapter.notifyDataSetChanged();
                        if (rules.size() == 0) {
                            ruleListView.setVisibility(View.GONE);
                        }
                        break;
                    case CODE_DELETE_FAILED:
                        progressHelper.showShortToast("删除失败，请重试！");
                        break;
                }
            };
        };
        // Runs after the handler is assigned, because the loader thread posts its result to it.
        loadRules();
    }

    private void toggleEditMode() {
        if (editMode) {
            editMode = false;
            editButton.setText("编辑");
        } else {
            editMode = true;
            editButton.setText("取消");
        }
        // Makes getView run again for visible rows, so the delete icons appear or disappear at
        // once.
        adapter.notifyDataSetChanged();
    }

    private void openRuleSetting(int position) {
        // Ignores positions outside the list. The existing rule's fields are passed as extras, and
        // "time" is added only when the attribute is non-empty.
        if (position < 0 || position >= rules.size()) {
            return;
        }
        Intent intent = new Intent(MsgRuelActivity.this, MsgSettingActivity.class);
        intent.putExtra("name", rules.get(position).name);
        intent.putExtra("id", rules.get(position).id);
        String type = rules.get(position).type;
        intent.putExtra("type", type);
        String time = rules.get(position).attribute;
        if (time != null && time.length() > 0) {
            intent.putExtra("time", time);
        }
        intent.putStringArrayListExtra("content", rules.get(position).content);

        // 根据已有规则的类型，告知设置页需要移除的类型
        if (type.equals(getResources().getString(R.string.msg_ruleType_1)) && hasType2Rule()) {
            intent.putExtra("remove", "type2");
        } else if (type.equals(getResources().getString(R.string.msg_ruleType_2)) && hasType1Rule()) {
            intent.putExtra("remove", "type1");
        } else if (type.equals(getResources().getString(R.string.msg_ruleType_3))) {
            StringBuffer sb = new StringBuffer();
            if (hasType1Rule()) {
                sb.append("type1");
            }
            if (hasType2Rule()) {
                if (sb.length() > 0) {
                    sb.append(";");
                }
                sb.append("type2");
            }
            intent.putExtra("remove", sb.toString());
        }

        startActivityForResult(intent, 123);
    }

    /**
     * Linear scan comparing each rule's type with the msg_ruleType_2 string resource. It returns
     * on the first match and returns false for an empty list.
     */
    private boolean hasType2Rule() {
        for (RuleItem item : rules) {
            if (item.type.equals(getResources().getString(R.string.msg_ruleType_2))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as hasType2Rule, but against msg_ruleType_1.
     */
    private boolean hasType1Rule() {
        for (RuleItem item : rules) {
            if (item.type.equals(getResources().getString(R.string.msg_ruleType_1))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows a progress dialog and deletes the rule on a worker thread, keyed by the rule's id
     * (rule_srl). Only a service result of 0 counts as success. Any other value, or an exception,
     * sends CODE_DELETE_FAILED.
     */
    private void deleteRule(final int position) {
        progressHelper.showProgress("正在删除", "请稍候...");

        new Thread(new Runnable() {
            int result = -1;

            public void run() {
                try {
                    MessageDeployBean bean = new MessageDeployBean();

                    bean.setRule_srl(rules.get(position).id);
                    result = messageService.deleteMessageDeploy(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = -1;
                }

                Message message;
                if (result == 0) {
                    message = new Message();
                    message.what = CODE_DELETED;
                    // The position travels with the message, so the handler removes the same row
                    // that the user confirmed.
                    message.arg1 = position;
                } else {
                    message = new Message();
                    message.what = CODE_DELETE_FAILED;
                }
                message.obj = null;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Called from the handler on CODE_OK. It turns each returned bean into a RuleItem (rule_srl to
     * id, rule_name to name, rule_id to type, rule_attrbite to attribute) and appends it to rules
     * without clearing the list first. A non-zero response code leaves the list untouched.
     */
    private void fillRules() {
        if (response.getCode() != 0) {
            return;
        }

        List<MessageDeployBean> list = response.getObj().getList();

        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                MessageDeployBean  t = list.get(i);
                RuleItem item = new RuleItem();

                item.id = t.getRule_srl();
                item.name = t.getRule_name();
                item.type = t.getRule_id();
                item.attribute = t.getRule_attrbite();

                // The rule's content is the fun_id of each entry in the bean's function list, in
                // order.
                item.content = new ArrayList<String>();
                List<MessageDeployBean> funList = t.getFunList();
                for (int j = 0; j < funList.size(); j++) {
                    item.content.add(funList.get(j).getFun_id());
                }

                rules.add(item);
                adapter.notifyDataSetChanged();
            }
            ruleListView.setVisibility(View.VISIBLE);
        } else {
            // An empty result hides the list and asks the user, through a toast, to add a rule.
            ruleListView.setVisibility(View.GONE);
            progressHelper.showLongToast("没有屏蔽规则，请添加！");
        }
    }

    /**
     * Queries the rules for the session's operator id on a worker thread. Any exception is turned
     * into a RetMsg with code -1 and the exception message, so a message is still posted and the
     * progress dialog is dismissed.
     */
    public void loadRules() {
        progressHelper.showProgress("正在获取数据", "请稍候...");

        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    MessageDeployBean bean = new MessageDeployBean();

                    bean.setOper_id(SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperID());
                    response = messageService.queryMessageDeploy(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    response = new RetMsg<MessageDeployBean>();
                    response.setObj(new MessageDeployBean());
                    response.setCode(-1);
                    response.setMsg(e.getMessage());
                }

                if (response.getCode() == 0) {
                    // Code 0 goes through CommonUtil.sendMessage as CODE_OK. Any other code sends
                    // CODE_LOAD_FAILED, with the response attached as obj.
                    CommonUtil.sendMessage(handler, CODE_OK);
                } else {
                    Message message = new Message();
                    message.what = CODE_LOAD_FAILED;
                    message.obj = response;
                    handler.sendMessage(message);
                }
            }
        });

        thread.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 123 with RESULT_OK is handled. A cancelled settings screen leaves the list
        // as it was.
        if (requestCode == 123) {
            if (resultCode == RESULT_OK) {
                RuleItem item = new RuleItem();
                item.id = data.getExtras().getString("id");
                item.name = data.getExtras().getString("name");
                item.type = data.getExtras().getString("type");

                String time = data.getExtras().getString("time");
                // Without a "time" extra the attribute stays null. openRuleSetting then sends no
                // time when this rule is opened again.
                if (time != null) {
                    item.attribute = time;
                }
                item.content = data.getExtras().getStringArrayList("content");

                // 查找，如果在存在，移除
                int found = -1;
                // An edited rule keeps its id, so its old entry is removed before the new one is
                // inserted at index 0. For example, editing the rule at position 3 moves it to the
                // top, and the list size stays the same.
                for (int i = 0; i < rules.size(); i++) {
                    if (item.id.equals(rules.get(i).id)) {
                        found = i;
                        break;
                    }
                }
                if (found != -1) {
                    rules.remove(found);
                }

                rules.add(0, item);
                adapter.notifyDataSetChanged();
                if (rules.size() > 0) {
                    ruleListView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * One row of the list. type is compared with the msg_ruleType string resources, attribute is
     * passed to the settings screen as "time", and content holds the function ids.
     */
    private class RuleItem {
        public String id;
        public String name;
        public String type;
        public String attribute;
        public ArrayList<String> content;
    }

    /**
     * Reads the activity's rules list directly, so any change to that list must be followed by
     * notifyDataSetChanged. getItemId simply returns the position.
     */
    public class RuleAdapter extends BaseAdapter {

        private MsgRuelActivity activity;

        public RuleAdapter(MsgRuelActivity a) {
            activity = a;
        }

        @Override
        public int getCount() {
            return activity.rules.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions past the end return null instead of throwing.
            if (position >= getCount()) {
                return null;
            }
            return activity.rules.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            RuleViewHolder holder;
            // View-holder pattern: the row layout is inflated and its views looked up once, then
            // the holder is stored as the tag and reused when the row is recycled.
            if (convertView == null) {
                holder = new RuleViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.rulelist, null);
                holder.cutImage = (ImageView) convertView.findViewById(R.id.cutimg);
                holder.contentText = (TextView) convertView.findViewById(R.id.contentinfo);
                holder.intoImage = (ImageView) convertView.findViewById(R.id.intoimg);
                convertView.setTag(holder);
            } else {
                holder = (RuleViewHolder) convertView.getTag();
            }

            holder.contentText.setText(rules.get(position).name);
            // The click listener is set again on every bind, so a recycled row deletes the rule at
            // its current position rather than the one it first showed.
            holder.cutImage.setVisibility(editMode ? View.VISIBLE : View.GONE);
            holder.cutImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for confirmation first. Cancel only closes the dialog, and confirm
                    // starts deleteRule for this row's position.
                    new AlertDialog.Builder(MsgRuelActivity.this).setTitle("确认删除").setMessage("真的要删除吗？")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteRule(position);
                                }
                            }).show();
                }
            });

            return convertView;
        }

        /**
         * Holds the views found in one inflated row so that recycled rows skip findViewById.
         */
        public class RuleViewHolder {

            public ImageView cutImage;
            public TextView contentText;
            public ImageView intoImage;
        }

    }

}
