/*
 * Lists the current operator's feedback records and opens FeedbackDetailActivity for a tapped row.
 * onCreate wires the list to FeedbackAdapter and starts FeedbackLoadTask, which queries the
 * desktop service with the operator id from the session. Results go into feedbackList, the one
 * list that both the adapter and the click handler read. The listener shows a progress indicator
 * while the task runs and a toast if it fails.
 */
package com.nl.bmmc.activity.desktop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.IDeskTopService;
import com.nl.bistore.bmmc.pojo.DeskTopFocusBean;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.core.SessionManager;
import com.nl.bmmc.util.e.BaseTask;
import com.nl.bmmc.util.e.TaskListener;
import com.nl.bmmc.util.e.TaskListenerAdapter;
import com.nl.bmmc.util.e.TaskParams;
import com.nl.bmmc.util.e.TaskResult;
import com.xdl.bmmc.hn.activity.R;

import java.util.ArrayList;

/**
 * 我的反馈信息Activity
 *
 */
public class MyFeedbackActivity extends BaseActivity implements AdapterView.OnItemClickListener
{

    /**
     * The service proxy is obtained once when the class loads and is shared by every instance.
     */
    private static IDeskTopService deskTopService = (IDeskTopService)HttpClassFactory.getInstance().getServiceClass(IDeskTopService.class);
    /**
     * 反馈列表
     */
    private ListView listView;

    /**
     * 反馈列表Adapter
     */
    private FeedbackAdapter adapter;

    /**
     * 反馈列表数据
     */
    private ArrayList<DeskTopFocusBean> feedbackList = new ArrayList<DeskTopFocusBean>();

    /**
     * 列表数据加载任务
     *
     */
    private class FeedbackLoadTask extends BaseTask
    {

        @Override
        protected TaskResult runInBackground(TaskParams... params)
        {
            // Starts as OK and becomes FAILED on a non-zero code or any exception, including a
            // NullPointerException when the response carries a null feed list.
            TaskResult result = TaskResult.OK;
            DeskTopFocusBean tempBean = new DeskTopFocusBean();
            //设置查询操作员id
            tempBean.setOper_id(SessionManager.getInstance().getSessionInfo()
                    .getOperatorInfo().getOperID());
            try
            {
                RetMsg<DeskTopFocusBean> ret = deskTopService.queryMyFeedBack(tempBean);
                // Code 0 is the only success value. A success with a null object leaves the list
                // unchanged and still reports OK.
                if (ret.getCode() == 0)
                {
                    final DeskTopFocusBean temp = ret.getObj();
                    // The list is replaced only when the response holds at least one item. An
                    // empty result leaves the current rows in place. It changes on the UI thread
                    // only, where the adapter reads it.
                    if (temp != null && temp.getFeedList().size() > 0)
                    {
                        runOnUiThread(new Runnable()
                        {
                            public void run()
                            {
                                feedbackList.clear();
                                feedbackList.addAll(temp.getFeedList());
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
                else
                {
                    result = TaskResult.FAILED;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                result = TaskResult.FAILED;
            }
            return result;
        }
    }

    /**
     * 数据加载回调
     */
    private TaskListener loadCallback = new TaskListenerAdapter()
    {
        @Override
        public String getName()
        {
            return "";
        }

        @Override
        public void onTaskStarted(BaseTask task)
        {
            MyFeedbackActivity.this.showProgress("数据加载中...");
        }

        @Override
        public void onTaskFinished(BaseTask task, TaskResult result)
        {
            if (result == TaskResult.OK)
            {
                MyFeedbackActivity.this.dismissProgress();
                // feedbackList was replaced on the UI thread already. Progress is dismissed here
                // only on success.
                adapter.notifyDataSetChanged();
            }
            else
            {
                // On failure a toast reports the query error, and rows from an earlier load stay
                // shown.
                showToastAndDismiss("反馈信息查询失败！");
            }
        }

        @Override
        public void onTaskProgress(BaseTask task, Object other)
        {

        }
    };

    /**
     * 反馈列表Adapter
     *
     */
    private class FeedbackAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return feedbackList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return feedbackList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Follows the ViewHolder pattern. The row is inflated and its three TextViews looked
            // up only for new rows; recycled rows get them back from the tag.
            ViewHolder viewHolder = null;
            View view = null;
            if (convertView == null)
            {
                viewHolder = new ViewHolder();
                view = View.inflate(MyFeedbackActivity.this, R.layout.feedbackitem, null);
                viewHolder.timeView = (TextView) view.findViewById(R.id.time);
                viewHolder.stateView = (TextView) view.findViewById(R.id.state);
                viewHolder.contentView = (TextView) view.findViewById(R.id.content);
                view.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            DeskTopFocusBean feedback = feedbackList.get(position);
            String startDate = feedback.getSrartDate();
            // The start time is trimmed to its first 16 characters, as on the detail screen.
            if (startDate != null && startDate.length() >= 16)
            {
                startDate = startDate.substring(0, 16);
            }
            viewHolder.timeView.setText(startDate);
            // In this list only state "1" is unreplied. Every other value, null included, shows
            // the green replied label.
            if ("1".equals(feedback.getState()))
            {
                viewHolder.stateView.setText("未回复");
                viewHolder.stateView.setTextColor(Color.RED);
            }
            else
            {
                viewHolder.stateView.setText("已回复");
                viewHolder.stateView.setTextColor(Color.GREEN);
            }
            viewHolder.contentView.setText(feedback.getCommandDetail());
            return view;
        }

        /**
         *ViewHolder
         *
         */
        public class ViewHolder
        {
            public TextView timeView;

            public TextView stateView;

            public TextView contentView;
        }
    }

    /**
     * 请求数据
     *
     *
     */
    private void loadFeedbacks()
    {
        FeedbackLoadTask loadTask = new FeedbackLoadTask();
        // The listener is attached before execute so that the start and finish callbacks reach
        // loadCallback; each call builds a new task.
        loadTask.setListener(loadCallback);
        TaskParams param = new TaskParams();
        loadTask.execute(param);
    }

    public void back(View view)
    {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myfeedback);
        listView = (ListView)findViewById(R.id.list);
        adapter = new FeedbackAdapter();
        listView.setAdapter(adapter);
        // Row taps go to onItemClick below.
        listView.setOnItemClickListener(this);
        loadFeedbacks();
    }

    /**
     * 查看反馈详细内容
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position,
                            long arg3)
    {
        // Passes the row's bean whole under "data", which FeedbackDetailActivity reads back with
        // getSerializableExtra.
        DeskTopFocusBean temp = feedbackList.get(position);
        Intent intent = new Intent(this, FeedbackDetailActivity.class);
        intent.putExtra("data", temp);
        startActivity(intent);
    }
}
