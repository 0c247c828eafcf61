/*
 * Shows the reviews of a post, one row each with content, author and time, inflating a fresh row
 * view on every getView call. Each displayed value goes through TextUtil.orDefault with "-" as the
 * second argument.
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
import com.nl.bmmc.activity.ToutiaoActivity;
import com.nl.bmmc.util.TextUtil;
import com.xdl.bmmc.hn.activity.R;

import java.util.List;

public class ReviewAdapter2 extends BaseAdapter{
	/**
	 * Overwritten on each getView, so after a layout pass they point at the views of the last row
	 * bound.
	 */
	TextView operText,countText,dateText;
	private ToutiaoActivity activity;
	// 获取事务处理类对象
	public  IReviewService reviewService=HttpClassFactory.getInstance().getServiceClass(IReviewService.class);
	int selectedIndex=-1;
	private List<ReviewInfo> reviews;


	public ReviewAdapter2(ToutiaoActivity activity, List<ReviewInfo> reviews) {
		this.activity=activity;
		this.reviews=reviews;
	}
	

	@Override
	public int getCount() {
		return reviews.size();
	}
	
	@Override
	public Object getItem(int position) {
		if (position >= getCount()) {
			return null;
		}
		
		return reviews.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused; every call inflates a new pl_list_item view.
		View view=LayoutInflater.from(activity).inflate(R.layout.pl_list_item,null);
		ReviewInfo info=reviews.get(position);
		
		// 必须设置，获得单击的是哪个条目
		view.setTag(position);


		operText=(TextView) view.findViewById(R.id.pl_oper);
		countText=(TextView) view.findViewById(R.id.pl_count);
		dateText=(TextView) view.findViewById(R.id.pl_date);
		countText.setText(TextUtil.orDefault(info.getBlog_content(),"-"));
		operText.setText("发布人:"+TextUtil.orDefault(info.getCreate_oper(),"-"));
		dateText.setText("发布时间:"+TextUtil.orDefault(info.getCreate_time(),"-"));
		return view;
	}
	
}
