/*
 * Supplies RibaoActivity's review list with one row per ReviewInfo from the list passed in. Each
 * row shows the content, the poster and the post time. getCount and getView read the shared list
 * at call time, so the rows follow its current contents. The adapter also holds an IReviewService
 * proxy obtained from HttpClassFactory.
 */
package com.nl.bmmc.handler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.base.utils.http.HttpClassFactory;
import com.nl.bistore.bmmc.interfaces.IReviewService;
import com.nl.bistore.bmmc.pojo.ReviewInfo;
import com.nl.bmmc.activity.RibaoActivity;
import com.nl.bmmc.util.TextUtil;
import com.xdl.bmmc.hn.activity.R;

import java.util.List;

public class ReviewListAdapter extends BaseAdapter{

	private RibaoActivity activity;
	private List<ReviewInfo> reviews;
	/**
	 * These fields hold the text views of the row bound most recently and are overwritten on each
	 * getView call.
	 */
	TextView operText,countText,dateText;
	public ReviewListAdapter(RibaoActivity activity2, List<ReviewInfo> list) {
		this.activity = activity2;
		this.reviews = list;
	}

	/**
	 * A field initializer, so a service proxy is requested from the factory each time an adapter
	 * is constructed.
	 */
	public IReviewService reviewService = (IReviewService) HttpClassFactory
			.getInstance().getServiceClass(IReviewService.class);
	int selectedPosition = -1;
	@Override
	public int getCount() {
		return reviews.size();
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end returns null instead of throwing.
		if(position>= this.getCount())return null;
		return this.reviews.get(position);
	}

	@Override
	public long getItemId(int position) {
		// A row's id is simply its position in the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, and the passed convertView is replaced rather
		// than reused.
		convertView = LayoutInflater.from(activity).inflate(R.layout.pl_list_item, null);
		ReviewInfo info = this.reviews.get(position);
		// The row is tagged with its position so a click handler can look up the matching
		// ReviewInfo.
		convertView.setTag(position);
		operText = (TextView) convertView.findViewById(R.id.pl_oper);
		countText= (TextView) convertView.findViewById(R.id.pl_count);
		dateText = (TextView) convertView.findViewById(R.id.pl_date);
		// Each field is passed through TextUtil.orDefault with "-" as the fallback, and the labels
		// are prefixed to the poster and time.
		countText.setText(TextUtil.orDefault(info.getBlog_content(), "-"));
		operText.setText("发布人:"+TextUtil.orDefault(info.getCreate_oper(), "-"));
		dateText.setText("发布时间:"+TextUtil.orDefault(info.getCreate_time(), "-"));
		
		return convertView;
	}
}
