/*
 * Binds a list of DeskTopExcutBean records to rows for CommandDetailActivity, where each row shows
 * the execution detail, the executor's name and the execution time, with "-" for any missing
 * value. getCount and getItem read the list passed to the constructor, and getView builds the row
 * for each position it is asked for.
 */
package com.nl.bmmc.activity.desktop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.base.utils.http.HttpClassFactory;
import com.nl.bistore.bmmc.interfaces.IReviewService;
import com.nl.bistore.bmmc.pojo.DeskTopExcutBean;
import com.nl.bmmc.util.TextUtil;
import com.xdl.bmmc.hn.activity.R;

import java.util.List;

public class FlowAdapter extends BaseAdapter {

	public IReviewService reviewService = HttpClassFactory.getInstance().<IReviewService> getServiceClass(IReviewService.class);
	private CommandDetailActivity context;
	private List<DeskTopExcutBean> items;

	/**
	 * Reassigned on every getView call, so after binding they point at the most recently built
	 * row.
	 */
	TextView dateText;
	TextView countText;
	TextView operatorText;

	int selectedPosition = -1;// 选中位置

	public FlowAdapter(CommandDetailActivity context, List<DeskTopExcutBean> list) {
		this.context = context;
		this.items = list;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end yield null instead of an index exception; a negative
		// position still reaches List.get.
		if (position >= getCount()) return null;
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;

		// convertView is never reused, so every call inflates a new row from pl_list_item.
		view = LayoutInflater.from(context).inflate(R.layout.pl_list_item, null);
		DeskTopExcutBean item = items.get(position);
		
		view.setTag(position);
		
		operatorText = (TextView) view.findViewById(R.id.pl_oper);
		countText = (TextView) view.findViewById(R.id.pl_count);
		dateText = (TextView) view.findViewById(R.id.pl_date);
		
		countText.setText(TextUtil.orDefault(item.getExcutDetail(), "-"));
		operatorText.setText("执行人:"+TextUtil.orDefault(item.getUserName(), "-"));
		dateText.setText("执行时间:"+TextUtil.orDefault(item.getDateTime(), "-"));
		
		
		return view;
	}

}
