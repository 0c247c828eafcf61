/*
 * Binds notice-box entries to list rows using the view-holder pattern. A row is inflated once, its
 * four child views are cached in its tag, and the row is reused for later positions. Each row
 * shows the title, the content rendered from HTML and the creation date, coloured by read state.
 * setNotices replaces the backing list and asks the attached list view to redraw.
 */
package com.nl.bmmc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nl.bmmc.beans.NoticListBean;
import com.xdl.bmmc.hn.activity.R;

import java.util.ArrayList;

/**
 * Description:消息盒子列表数据绑定
 */
public class NoticListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The empty list here is replaced at once by the constructor argument.
	 */
	private ArrayList<NoticListBean.NoticBean> notices = new ArrayList<NoticListBean.NoticBean>();

	public NoticListAdapter(Context context, ArrayList<NoticListBean.NoticBean> reports) {
		this.context = context;
		this.notices = reports;
	}

	/**
	 * Returns the adapter itself so that calls can be chained.
	 */
	public NoticListAdapter setNotices(ArrayList<NoticListBean.NoticBean> reports) {
		this.notices = reports;
		this.notifyDataSetChanged();
		return this;
	}

	private class ViewHolder {
		TextView timeView;
		ImageView readIcon;
		TextView titleView;
		TextView contentView;
	}

	@Override
	public int getCount() {
		return (notices.size() > 0) ? notices.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return notices.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.noticlist_item, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.timeView = (TextView) view.findViewById(R.id.notic_time);
			viewHolder.readIcon = (ImageView) view.findViewById(R.id.alreadyreadImg);
			viewHolder.titleView = (TextView) view.findViewById(R.id.notic_title);
			viewHolder.contentView = (TextView) view.findViewById(R.id.notic_content);
			view.setTag(viewHolder);
		}
		// The tag always holds a ViewHolder, because every row inflated above is given one before
		// it is returned.
		ViewHolder holder = (ViewHolder) view.getTag();
		NoticListBean.NoticBean report = notices.get(i);
		holder.titleView.setText(report.getBul_title());
		// Html.fromHtml turns markup into styled text, so tags in the content are not shown
		// literally.
		holder.contentView.setText(Html.fromHtml(report.getBul_content()));
		holder.timeView.setText(report.getCreate_date());
		// isread 1 marks the notice as read: the badge is hidden and both texts turn grey. Any
		// other value shows the badge with a blue title and black content. Both branches set all
		// three properties because a recycled row keeps the styling of its previous notice.
		if (report.getIsread() == 1) {
			holder.readIcon.setVisibility(View.GONE);
			holder.titleView.setTextColor(Color.rgb(197, 197, 197));
			holder.contentView.setTextColor(Color.rgb(197, 197, 197));
		} else {
			holder.readIcon.setVisibility(View.VISIBLE);
			holder.titleView.setTextColor(Color.rgb(63, 153, 215));
			holder.contentView.setTextColor(Color.rgb(0, 0, 0));
		}
		return view;
	}
}
