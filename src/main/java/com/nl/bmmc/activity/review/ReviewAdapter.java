/*
 * Binds each ReviewInfo to a review_item row that shows the author, time and content, plus a
 * delete button. The list is the caller's own instance, so changes made by the activity appear
 * after notifyDataSetChanged. Clicking delete sends the row's position, operator id and blog id to
 * the DeleteListener set through setListener.
 */
package com.nl.bmmc.activity.review;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nl.bistore.bmmc.pojo.ReviewInfo;
import com.nl.bmmc.widget.DeleteListener;
import com.xdl.bmmc.hn.activity.R;

import java.util.List;

public class ReviewAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private boolean enabled = false;
	private ReviewActivity activity;
	private DeleteListener listener;
	private List<ReviewInfo> items;  //数据集合

	public ReviewAdapter(ReviewActivity activity, List<ReviewInfo> items) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.items = items;
	}
	
	public void setListener(DeleteListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end return null rather than throwing; negative ones still reach
		// List.get.
		if(position >= getCount()){
			return null;
		}
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift after a removal.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		ReviewInfo reviews = items.get(position);
		// Child views are looked up and cached in a ViewHolder tag only for a fresh row; recycled
		// rows reuse their holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.review_item, null);
			holder.headImage = (ImageView) convertView
					.findViewById(R.id.head_image);
			holder.peopleText = (TextView) convertView
					.findViewById(R.id.people_tv);
			holder.timeText = (TextView) convertView.findViewById(R.id.time_tv);
			holder.contentText = (TextView) convertView.findViewById(R.id.content_tv);
			holder.deleteButton = (TextView) convertView
					.findViewById(R.id.delete_action);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new listener is built on each bind, so a recycled row's button reports the current
		// position rather than the one it was created for. It reads items when clicked, so that
		// row must still exist.
		View.OnClickListener onClickLinstener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The blog id is passed as the remark id that ReviewActivity later deletes.
					listener.onDelete(position, items.get(position).getOper_id(), items.get(position).getBlog_id());
				}
				System.out.println(items.get(position).getOper_id()+ "*****************" + items.get(position).getBlog_id());
			}
		};
		holder.deleteButton.setOnClickListener(onClickLinstener);
		holder.peopleText.setText(reviews.getCreate_oper());
		holder.timeText.setText(reviews.getCreate_time());
		holder.contentText.setText(reviews.getBlog_content());
		holder.headImage.setMaxWidth(100);
		holder.headImage.setMaxHeight(75);
		
		return convertView;
	}

	/**
	 * Holds a row's child views so that getView skips findViewById on recycled rows.
	 */
	public class ViewHolder {
		public ImageView headImage;
		public TextView peopleText;
		public TextView timeText;
		public TextView contentText;
		public TextView deleteButton;
	}
}
