/*
 * Lists KPI names in a ListView from a replaceable list of KpiCrmBean, reusing recycled row views
 * and tagging each row with its position.
 */
package com.nl.bmmc.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nl.bistore.bmmc.pojo.KpiCrmBean;
import com.xdl.bmmc.hn.activity.R;

import java.util.List;

public class KpiCrmAdapter extends BaseAdapter{
	private Context context; // 运行上下文
	private List<KpiCrmBean> kpiList;
	LayoutInflater inflater = null;

	public KpiCrmAdapter(Context context, List<KpiCrmBean> kpiList) {
		this.context = context;
		this.kpiList = kpiList;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	/**
	 * Swapping the list and then notifying makes the ListView query getCount and getView again
	 * against the new data.
	 */
	public void setKpiList (List<KpiCrmBean> list) {
		this.kpiList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list may be cleared by passing null.
		return kpiList != null ? kpiList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		if (position >= getCount()) {
			return null;
		}

		return kpiList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.zhibiaolist_item, null);
		}
		
		final KpiCrmBean kpiBean = kpiList.get(position);
		
		LinearLayout centerFrame = (LinearLayout) convertView.findViewById(R.id.center_frame);
		 // 必须设置，获得单击的是哪个条目
		convertView.setTag(Integer.valueOf(position));
		
		TextView rptNameText = (TextView) convertView.findViewById(R.id.rptNameText);
		// Every "br" substring becomes a line-break tag before HTML parsing.
		rptNameText.setText(Html.fromHtml(kpiBean.getKpi_name().replace("br", "<br/>")));
		
		return convertView;
	}

}
