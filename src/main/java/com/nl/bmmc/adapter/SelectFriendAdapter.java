/*
 * Lists operators for SelectFriendActivity, showing name, organization and a rounded head picture.
 * A tap opens PersonActivity with the operator id passed as "p_id". Rows without a head URL show a
 * built-in drawable immediately. Otherwise an ImageLoadTask downloads the picture in the
 * background. getView stores the row's URL and ImageView in the adapter fields, and the task
 * copies them in its field initializers, so each task must be created right after those fields are
 * set. On completion the picture is applied only if the ImageView's tag still equals the task's
 * URL.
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
import com.nl.bmmc.activity.PersonActivity;
import com.nl.bmmc.activity.SelectFriendActivity;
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

/**
 * 选择好友列表
 */
public class SelectFriendAdapter extends BaseAdapter {

	/**
	 * A raw list whose elements are cast to OperatorInfo in getView, so it must hold only
	 * OperatorInfo objects.
	 */
	private List friends; // 列表条目
	private SelectFriendActivity activity;
	/**
	 * Scratch fields that hand the current row's view, URL and default bitmap to getView's next
	 * steps and to the next ImageLoadTask's initializers.
	 */
	ImageView headIcon;
	private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	String headUrl;
	Bitmap headBitmap = null;

	public SelectFriendAdapter(SelectFriendActivity activity, List friends) {
		this.activity = activity;
		this.friends = friends;
	}

	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return position < getCount() ? friends.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled. All text, the tag and the click listener are rebound below for the
		// new position.
		if (convertView == null) {
			convertView = (View) LayoutInflater.from(activity).inflate(R.layout.list_friend, null);
		}
		LinearLayout mLinearLayout = (LinearLayout) convertView.findViewById(R.id.list_item_friend);
		OperatorInfo fri = (OperatorInfo) friends.get(position);
		convertView.setTag(position);
		TextView name = (TextView) convertView.findViewById(R.id.user_name);
		TextView orgName = (TextView) convertView.findViewById(R.id.user_orgName);

		headIcon = (ImageView) convertView.findViewById(R.id.user_headicon);
		headUrl = fri.getHead_url();
		// The tag records which URL this ImageView now expects. loadCallback compares against it
		// to drop late results. A row without a URL gets a null tag.
		headIcon.setTag(headUrl);
		name.setText(fri.getOperName());
		orgName.setText(fri.getOrg_name());
		// Only null selects the built-in picture. An empty string still starts a task, which fails
		// when it builds the URL and returns FAILED.
		if (headUrl == null) {
			headBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_menu_cc);
			headIcon.setImageBitmap(ImageUtils.toRoundCorner(headBitmap, 5));
		} else {
			// Created after headUrl and headIcon are assigned, so the task captures this row's
			// values rather than those of an earlier row.
			ImageLoadTask task = new ImageLoadTask();
			task.setListener(loadCallback);
			task.execute(new TaskParams[]{new TaskParams()});
		}
		bindClickListener(mLinearLayout, fri);
		return convertView;
	}

	private void bindClickListener(LinearLayout layout, final OperatorInfo fri) {
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("p_id", fri.getOperID());
				intent.setClass(activity, PersonActivity.class);
				activity.startActivity(intent);
			}
		});
	}

	/**
	 * OK puts the task's headBitmap, rounded at radius 5, into its headIcon. CANCELLED shows a
	 * toast. FAILED, which runTask returns on any exception, changes nothing.
	 */
	private TaskListener loadCallback = new TaskListenerAdapter() {

		@Override
		public String getName() {
			return "getWarnData";
		}

		@Override
		public void onTaskStarted(BaseTask task) {

		}

		@Override
		public void onTaskProgress(BaseTask task, Object value) {

		}

		@Override
		public void onTaskFinished(BaseTask task, TaskResult result) {
			if (result == TaskResult.OK) {
				ImageLoadTask loaded = (ImageLoadTask) task;
				// headUrl is never null here, because tasks only start for non-null URLs. Example:
				// a row waiting for URL A is recycled for URL B, so its tag becomes B and A's
				// finished download is discarded.
				if (loaded.headUrl.equals(loaded.headIcon.getTag())) {
					loaded.headIcon.setImageBitmap(ImageUtils.toRoundCorner(loaded.headBitmap, 5));
				}
			} else if (result == TaskResult.CANCELLED) {
				activity.showToastAndDismiss("服务端异常，请稍后再试！");
			}
		}
	};

	/**
	 * 异步加载图片
	 */
	private class ImageLoadTask extends BaseTask {

		private String loadingText = "数据加载中...";
		// The row this task was started for: its URL and view, and the picture fetched for it.
		private String headUrl = SelectFriendAdapter.this.headUrl;
		/**
		 * Copied when the task is constructed, so later getView calls that change the adapter
		 * fields do not affect this task.
		 */
		private ImageView headIcon = SelectFriendAdapter.this.headIcon;
		private Bitmap headBitmap;

		@Override
		protected TaskResult runInBackground(TaskParams... params) {
			TaskResult taskResult = null;
			TaskParams taskParams = params[0];
			try {
				// 加载图片
				URL picUrl = new URL(headUrl);
				// Opens a plain URLConnection on the head URL. Any protocol supported by
				// java.net.URL is accepted.
				URLConnection conn = picUrl.openConnection();
				conn.connect();
				InputStream is = conn.getInputStream();
				try {
					headBitmap = BitmapFactory.decodeStream(is);
				} finally {
					// The stream is closed even when decoding throws.
					is.close();
				}

				taskResult = TaskResult.OK;
			} catch (Exception e) {
				e.printStackTrace();
				taskResult = TaskResult.FAILED;
			}
			return taskResult;
		}
	}
}
