/*
 * Shows the comments of a command detail screen as rows of publisher, comment text and time,
 * passing "-" as the fallback to TextUtil.textOrDefault for each field. The constructor keeps the
 * given list itself, not a copy, so changes to it show once the adapter is notified.
 */
package com.nl.bmmc.activity.desktop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.base.utils.http.HttpClassFactory;
import com.nl.bistore.bmmc.interfaces.IReviewService;
import com.nl.bistore.bmmc.pojo.DeskTopCommentBean;
import com.nl.bmmc.util.TextUtil;
import com.xdl.bmmc.hn.activity.R;

import java.util.List;

public class CommentListAdapter extends BaseAdapter {

	
	private CommandDetailActivity context;
	private List<DeskTopCommentBean> comments;
	public IReviewService reviewService=(IReviewService) HttpClassFactory.getInstance().getServiceClass(IReviewService.class);
	int selectedPosition = -1;
	
	public CommentListAdapter(CommandDetailActivity context, List<DeskTopCommentBean> comments) {
		this.context = context;
		this.comments = comments;
	}

	@Override
	public int getCount() {		
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		if (position >= getCount()) {
			return null;
		}
		
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
				
		// A new row is inflated on every call and convertView is not reused; the row's tag is set
		// to its position.
		View view = LayoutInflater.from(context).inflate(R.layout.pl_list_item,null);
		DeskTopCommentBean model = comments.get(position);
		view.setTag(position);
		
		publisherView = (TextView) view.findViewById(R.id.pl_oper);
		detailView = (TextView)view.findViewById(R.id.pl_count);
		dateView = (TextView) view.findViewById(R.id.pl_date);
		detailView.setText(TextUtil.textOrDefault(model.getCommentDetail(), "-"));
		
		publisherView.setText("发布人:"+
				TextUtil.textOrDefault(model.getUserName(), "-"));
		
		dateView.setText("发布时间:"+
				TextUtil.textOrDefault(model.getDateTime(), "-"));
		return view;
	}
	
	 /**
	  * Each getView call overwrites these fields, so they only refer to the views of the row bound
	  * last.
	  */
	 TextView  publisherView;
	 TextView  detailView;
	 TextView  dateView;
}
