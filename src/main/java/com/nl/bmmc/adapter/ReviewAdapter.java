/*
 * Shows review entries for ChartActivity, one freshly inflated row per position. Each row shows
 * the content, "发布人:" followed by the operator, and "发布时间:" followed by the time. Each value goes
 * through TextUtil.valueOrDefault with "-" as the default.
 */
package com.nl.bmmc.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.base.utils.http.HttpClassFactory;
import com.nl.bistore.bmmc.interfaces.IReviewService;
import com.nl.bistore.bmmc.pojo.ReviewInfo;
import com.nl.bmmc.activity.ChartActivity;
import com.nl.bmmc.util.TextUtil;
import com.xdl.bmmc.hn.activity.R;

import java.util.List;

/**
 * 批阅-列表adapter
 * 
 */
public class ReviewAdapter extends BaseAdapter {

	private List<ReviewInfo> reviews; // 列表条目
	private ChartActivity activity;
	/**
	 * These fields are overwritten on every getView call, so they only ever refer to the views of
	 * the most recently built row.
	 */
	TextView operText, countText, dateText;

	/**
	 * Obtained from HttpClassFactory once for each adapter instance, when the adapter is created.
	 */
	public IReviewService reviewService = HttpClassFactory.getInstance().getServiceClass(IReviewService.class);

	int selectedIndex = -1;

	public ReviewAdapter(ChartActivity activity, List<ReviewInfo> reviews) {
		this.activity = activity;
		this.reviews = reviews;
	}

	@Override
	public int getCount() {
		return reviews.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for positions at or beyond the end of the list.
		return position < getCount() ? reviews.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row for every position. convertView is not reused.
		View view = (View) LayoutInflater.from(activity).inflate(R.layout.pl_list_item, null);

		ReviewInfo mBean = reviews.get(position);
		view.setTag(position);
		operText = (TextView) view.findViewById(R.id.pl_oper);
		countText = (TextView) view.findViewById(R.id.pl_count);
		dateText = (TextView) view.findViewById(R.id.pl_date);
		countText.setText(TextUtil.valueOrDefault(mBean.getBlog_content(), "-"));
		operText.setText("发布人:" + TextUtil.valueOrDefault(mBean.getCreate_oper(), "-"));
		dateText.setText("发布时间:" + TextUtil.valueOrDefault(mBean.getCreate_time(), "-"));
		return view;
	}
}
