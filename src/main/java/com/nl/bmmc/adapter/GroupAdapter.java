/*
 * Single-choice list of groups. A row click records the position, stores the group's id in the
 * owning GroupActivity.groupId, and redraws the list so only that row's radio button stays
 * checked.
 */
package com.nl.bmmc.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nl.bistore.bmmc.pojo.GroupBean;
import com.nl.bmmc.activity.GroupActivity;
import com.xdl.bmmc.hn.activity.R;

import java.util.List;

/**
 * 分组列表：单选一个分组，选中的分组id写入GroupActivity.groupId，供“添加到分组”使用。
 */
public class GroupAdapter extends BaseAdapter {

	private GroupActivity activity;
	private List<GroupBean> groups;
	/**
	 * -1 means no row is chosen, so every radio button starts unchecked and groupId is left as it
	 * was.
	 */
	private int selectedIndex = -1; // 当前选中的分组

	public GroupAdapter(GroupActivity activity, List<GroupBean> groups) {
		this.activity = activity;
		this.groups = groups;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.group_item, null);
		}
		final GroupBean group = groups.get(position);
		TextView nameText = (TextView) convertView.findViewById(R.id.group_name);
		RadioButton checkButton = (RadioButton) convertView.findViewById(R.id.group_check);
		nameText.setText(group.getGroup_name());
		// Checked state is set on every bind, because a recycled row may still show the check of
		// another position.
		checkButton.setChecked(position == selectedIndex);
		// The listener is replaced on each bind, so it always uses this bind's position and group.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedIndex = position;
				activity.groupId = group.getGroup_id();
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
