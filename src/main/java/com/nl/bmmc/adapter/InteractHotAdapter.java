/*
 * Lists hot-topic items for InteractScActivity. Each row shows the title cut to eight characters,
 * the creation time, and "发布人:" followed by the creator's name. A tap on the row's center frame
 * starts ToutiaoActivity with the item's details as intent extras. The constructor keeps the
 * caller's list reference, so the count and the rows follow that list's current contents.
 */
package com.nl.bmmc.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nl.bistore.bmmc.pojo.ItemHotDataBean;
import com.nl.bmmc.activity.InteractScActivity;
import com.nl.bmmc.activity.ToutiaoActivity;
import com.xdl.bmmc.hn.activity.R;

import java.util.List;

/**
 * 热点列表
 */
@SuppressLint("ViewHolder")
public class InteractHotAdapter extends BaseAdapter {

	private List<ItemHotDataBean> items; // 列表条目

	/**
	 * Scratch value that is rewritten on every getView call. It only carries the shortened title
	 * into the row's TextView.
	 */
	private String currentTitle;

	private InteractScActivity activity;

	public InteractHotAdapter(InteractScActivity activity, List<ItemHotDataBean> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end yield null instead of throwing. A negative position still
		// reaches List.get.
		return position < getCount() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so no row is reused.
		// Every call also attaches a fresh click listener.
		View view = (View) LayoutInflater.from(activity).inflate(R.layout.community_view_item, null);
		LinearLayout mLinearLayout = (LinearLayout) view.findViewById(R.id.center_frame);
		ItemHotDataBean mBean = items.get(position);
		view.setTag(position);
		TextView timeTextView = (TextView) view.findViewById(R.id.community_name);
		TextView tvTextView = (TextView) view.findViewById(R.id.community_type);
		TextView creatTextView = (TextView) view.findViewById(R.id.community_area);
		String title = mBean.getHot_title();
		// The title must not be null, since length() is called on it. Longer titles keep their
		// first eight characters plus "...", so "ABCDEFGHIJ" becomes "ABCDEFGH...". A title of
		// exactly eight characters is shown whole.
		if (title.length() > 8) {
			currentTitle = mBean.getHot_title().substring(0, 8) + "...";
		} else {
			currentTitle = mBean.getHot_title();
		}
		timeTextView.setText(currentTitle);
		tvTextView.setText(mBean.getCreate_time());
		creatTextView.setText("发布人:" + mBean.getCreate_name());
		bindClickListener(mLinearLayout, mBean);
		return view;
	}

	/**
	 * Opens ToutiaoActivity with the untruncated title and content prefixed by four spaces. num
	 * is the item's read count; friendType "2" distinguishes this list from PersonHotAdapter's "1".
	 */
	private void bindClickListener(LinearLayout layout, final ItemHotDataBean item) {
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(activity, ToutiaoActivity.class);// ToutiaoActivity
				intent.putExtra("topic", item.getHot_title());
				intent.putExtra("content", "    " + item.getHot_content());
				intent.putExtra("picUrl", item.getPic_name());
				intent.putExtra("num", item.getReadnum());
				System.out.println(item.getReadnum() + "==========mBean.getReadnum()=============");
				intent.putExtra("time", "来源：" + item.getCreate_name() + "   " + item.getCreate_time());
				intent.putExtra("oper_id", item.getCreate_oper_id());
				intent.putExtra("oper_name", item.getCreate_name());
				intent.putExtra("id", item.getHot_id());
				intent.putExtra("friendType", "2");
				activity.startActivity(intent);
			}
		});
	}
}
