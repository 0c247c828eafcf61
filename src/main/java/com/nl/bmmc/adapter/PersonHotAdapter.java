/*
 * Lists a person's hot-topic items for PersonActivity. Each row shows the title cut to eight
 * characters and the creation time. A tap on the row's layout starts ToutiaoActivity with the
 * item's details. The constructor keeps the caller's list reference, so the count and rows reflect
 * that list as it currently stands.
 */
package com.nl.bmmc.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nl.bistore.bmmc.pojo.ItemHotDataBean;
import com.nl.bmmc.activity.PersonActivity;
import com.nl.bmmc.activity.ToutiaoActivity;
import com.xdl.bmmc.hn.activity.R;

import java.util.List;

/**
 * 个人资料-新闻列表
 * 
 */
public class PersonHotAdapter extends BaseAdapter {

	private List<ItemHotDataBean> items; // 列表条目

	/**
	 * Rewritten on every getView call and used only to pass the shortened title into the row.
	 */
	private String currentTitle;

	private PersonActivity activity;

	public PersonHotAdapter(PersonActivity activity, List<ItemHotDataBean> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Past-the-end positions give null. Negative positions still go to List.get.
		return position < getCount() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so each call inflates a new row and binds a new listener to
		// it.
		View view = (View) LayoutInflater.from(activity).inflate(R.layout.person_kuaixun_list_item, null);
		LinearLayout mLinearLayout = (LinearLayout) view.findViewById(R.id.kx_lay);
		final ItemHotDataBean mBean = items.get(position);
		view.setTag(position);
		TextView timeTextView = (TextView) view.findViewById(R.id.name_TextView);
		TextView tvTextView = (TextView) view.findViewById(R.id.time_TextView);
		String title = mBean.getHot_title();
		// The title must be non-null. A nine-character title keeps its first eight characters
		// followed by "...", while a title of eight characters or fewer is shown unchanged.
		if (title.length() > 8) {
			currentTitle = mBean.getHot_title().substring(0, 8) + "...";
		} else {
			currentTitle = mBean.getHot_title();
		}
		timeTextView.setText(currentTitle);
		tvTextView.setText(mBean.getCreate_time());
		bindClickListener(mLinearLayout, mBean);
		return view;
	}

	/**
	 * The click passes the full title and content, not the shortened one. Content gets four
	 * leading spaces, and time reads "来源：" + creator + three spaces + creation time. num is the
	 * item's read count; friendType "1" differs from InteractHotAdapter's "2".
	 */
	private void bindClickListener(LinearLayout layout, final ItemHotDataBean item) {
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(activity, ToutiaoActivity.class);
				intent.putExtra("topic", item.getHot_title());
				intent.putExtra("content", "    " + item.getHot_content());
				intent.putExtra("picUrl", item.getPic_name());
				intent.putExtra("time", "来源：" + item.getCreate_name() + "   " + item.getCreate_time());
				intent.putExtra("oper_id", item.getCreate_oper_id());
				intent.putExtra("oper_name", item.getCreate_name());
				intent.putExtra("num", item.getReadnum());
				intent.putExtra("id", item.getHot_id());
				intent.putExtra("friendType", "1");
				activity.startActivity(intent);
			}
		});
	}
}
