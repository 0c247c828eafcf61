/*
 * Shows operators as grid cells with a name and avatar, and each cell opens PersonActivity as a
 * type-1 friend. getView inflates a new cell on every call, points the adapter's avatarView and
 * headUrl at that cell, then starts a FriendImageTask that copies both at construction.
 * loadCallback later sets the decoded picture on the copied view. Because cells are never reused,
 * each task's view belongs only to the cell it was started for.
 */
package com.nl.bmmc.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nl.bistore.bmmc.pojo.OperatorInfo;
import com.nl.bmmc.activity.FriendActivity;
import com.nl.bmmc.activity.PersonActivity;
import com.nl.bmmc.util.ImageUtils;
import com.nl.bmmc.util.e.BaseTask;
import com.nl.bmmc.util.e.TaskListener;
import com.nl.bmmc.util.e.TaskListenerAdapter;
import com.nl.bmmc.util.e.TaskParams;
import com.nl.bmmc.util.e.TaskResult;
import com.xdl.bmmc.hn.activity.R;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;

public class FriendGridAdapter extends BaseAdapter {

	private List<OperatorInfo> operators = null;
	/**
	 * Written by each getView call and read by the next FriendImageTask's initializer.
	 */
	private String headUrl = "";
	private Bitmap bitmap = null;
	private FriendActivity activity;
	private String loadingText = "";
	 /**
	  * Handed off the same way as headUrl: it is the avatar view of the cell being bound.
	  */
	 ImageView avatarView;
	private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

	public FriendGridAdapter(FriendActivity activity,
			List<OperatorInfo> operators) {
		super();
		this.activity = activity;
		this.operators = operators;
	}

	@Override
	public int getCount() {
		return operators.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end give null instead of throwing; negative positions still reach the
		// list.
		if (position >= getCount()) {
			return null;
		}

		return operators.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new cell is inflated on each call, so no listener or image
		// carries over between positions.
		convertView = LayoutInflater.from(activity).inflate(
				R.layout.interact_grid, null);
		LinearLayout friend2Lay = (LinearLayout) convertView
				.findViewById(R.id.friend2_lay);
		OperatorInfo operator = operators.get(position);

		convertView.setTag(position);
		TextView userinfo_name = (TextView) convertView
				.findViewById(R.id.userinfo_name);
		avatarView = (ImageView) convertView
				.findViewById(R.id.grid_head_url);
		headUrl = operator.getHead_url();

		// Without a URL the default drawable is shown at once and no download starts.
		if (headUrl == null) {
			bitmap = BitmapFactory.decodeResource(activity.getResources(),
					R.drawable.ic_menu_cc);
			avatarView.setImageBitmap(ImageUtils.processBitmap(bitmap, 5));
			userinfo_name.setText(operator.getOperName());
		}else{
			userinfo_name.setText(operator.getOperName());

			// Must come after avatarView and headUrl are assigned above, since the task copies
			// them when constructed.
			FriendImageTask ContactImageTask = new FriendImageTask();
			// 设置任务监听器
			ContactImageTask.setListener(loadCallback);
			// 执行后台任务
			ContactImageTask.execute(new TaskParams());
		}
		

		bindItemClick(friend2Lay, operator);
		return convertView;
	}

	/**
	 * 绑定点击事件
	 */
	private void bindItemClick(LinearLayout iv, final OperatorInfo operatorInfo) {
		// Taps anywhere on the cell layout, not only on the avatar, open the profile.
		iv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("p_id", operatorInfo.getOperID());
				intent.putExtra("friendType", "1");
				intent.setClass(activity, PersonActivity.class);
				activity.startActivity(intent);
			}
		});

	}

	/**
	 * 异步加载头像图片
	 */
	private class FriendImageTask extends BaseTask {
		private String loadingMessage = "数据加载中...";
		// The cell this task was started for: its URL and view, and the picture fetched for it.
		private String headUrl = FriendGridAdapter.this.headUrl;
		private ImageView avatarView = FriendGridAdapter.this.avatarView;
		private Bitmap bitmap;

		@Override
		protected TaskResult runInBackground(TaskParams... params) {
			TaskParams param = params[0];

			try {
				// Any exception gives FAILED; if decodeStream cannot decode the body, bitmap stays
				// null and OK is still returned.
				URL url = new URL(headUrl);
				URLConnection conn = url.openConnection();
				conn.connect();
				InputStream is = conn.getInputStream();
				Bitmap b = BitmapFactory.decodeStream(is);
				is.close();
				bitmap = b;

			} catch (Exception e) {
				e.printStackTrace();
				return TaskResult.FAILED;
			}

			return TaskResult.OK;

		}

	}

	private TaskListener loadCallback = new TaskListenerAdapter() {

		public String getName() {
			return "getWarnData";
		}

		public void onTaskStarted(BaseTask task) {
		}

		public void onTaskFinished(BaseTask task, TaskResult result) {

			// No tag check is made, because the captured view belongs to a freshly inflated cell.
			if (result == TaskResult.OK) {
				FriendImageTask loaded = (FriendImageTask) task;
				loaded.avatarView.setImageBitmap(ImageUtils.processBitmap(loaded.bitmap, 5));
			} else if (result == TaskResult.CANCELLED) {
				activity.showToastAndDismiss("服务端异常，请稍后再试！");
			} else {
				activity.showToastAndDismiss("获取失败，请重新获取！");
			}
		}

		public void onTaskProgress(BaseTask task, Object values) {
		}

	};

}
