/*
 * Shows school opening plans in a ListView, with one row per plan. Rows are recycled through a
 * ViewHolder kept in the view tag. The list is held by reference, so changes made in place appear
 * after notifyDataSetChanged.
 */
package com.nl.bmmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nl.bistore.bmmc.pojo.CollegePlanBean;
import com.xdl.bmmc.hn.activity.R;

import java.util.List;

/**
 * One row per school plan: school name, region, opening date and new-student count. The position
 * is the index in the given list, which the callers use to open the detail screen.
 */
public class CollegePlanAdapter extends BaseAdapter {
	private Context context;
	private List<CollegePlanBean> plans;

	public CollegePlanAdapter(Context context, List<CollegePlanBean> plans) {
		this.context = context;
		this.plans = plans;
	}

	@Override
	public int getCount() {
		// A null list is shown as empty rather than failing.
		return plans == null ? 0 : plans.size();
	}

	@Override
	public Object getItem(int position) {
		return plans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The layout is inflated and its four TextViews are looked up only for a new row. Recycled
		// rows reuse the holder from the tag, so findViewById runs once per row view.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.college_plan_item, null);
			holder = new ViewHolder();
			holder.schoolName = (TextView) convertView.findViewById(R.id.plan_school_name);
			holder.region = (TextView) convertView.findViewById(R.id.plan_region);
			holder.openTime = (TextView) convertView.findViewById(R.id.plan_open_time);
			holder.enrollNum = (TextView) convertView.findViewById(R.id.plan_enroll_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every field is set on each bind, so a recycled row never shows the previous plan's text.
		CollegePlanBean plan = plans.get(position);
		holder.schoolName.setText(plan.getSchool_name());
		holder.region.setText(plan.getRegion_name());
		// A null opening time shows the label alone, not the word "null".
		holder.openTime.setText("开学时间:" + (plan.getOpen_time() != null ? plan.getOpen_time() : ""));
		holder.enrollNum.setText("新生:" + plan.getEnroll_num());
		return convertView;
	}

	private static class ViewHolder {
		TextView schoolName;
		TextView region;
		TextView openTime;
		TextView enrollNum;
	}
}
