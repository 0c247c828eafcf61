/*
 * Shows work orders as rows with a selection box, a title and a link that opens
 * WorkOrderDetailActivity for that order. Rows are recycled through a holder kept in the view tag,
 * and setWorkOrders swaps the list and refreshes the view. The box's background reflects each
 * bean's selected flag, which is read on each bind.
 */
package com.nl.bmmc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nl.bmmc.activity.WorkOrderDetailActivity;
import com.nl.bmmc.beans.WorkOrderBean;
import com.xdl.bmmc.hn.activity.R;

import java.util.ArrayList;

public class WorkOrderAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<WorkOrderBean> workOrders;

	public WorkOrderAdapter(Context context, ArrayList<WorkOrderBean> workOrders) {
		this.context = context;
		this.workOrders = workOrders;
	}

	/**
	 * Replaces the backing list and triggers a rebind of visible rows.
	 */
	public void setWorkOrders(ArrayList<WorkOrderBean> workOrders) {
		this.workOrders = workOrders;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return workOrders.size();
	}

	@Override
	public Object getItem(int position) {
		// No bounds check; an out-of-range position throws from the list.
		return workOrders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		View view = null;
		WorkOrderHolder holder = null;
		// A new row is inflated and its child views cached in a holder; a recycled row reuses the
		// holder stored in its tag.
		if(convertview == null) {
			holder = new WorkOrderHolder();
			
			view = LayoutInflater.from(context).inflate(R.layout.workorder_item, null);
			holder.checkBox = (ImageView) view.findViewById(R.id.workorder_checkbox);
			holder.nameText = (TextView) view.findViewById(R.id.workorder_name);
			holder.detailLayout = (RelativeLayout) view.findViewById(R.id.gotoDetailPage);
			view.setTag(holder);
		} else {
			view = convertview;
			holder = (WorkOrderHolder) view.getTag();
		}
		
		final WorkOrderBean workOrder = workOrders.get(position);
		
		// The background is set in both branches so a recycled row never keeps the previous
		// order's selection drawable.
		if (workOrder.isSelected()) {
			holder.checkBox.setBackground(context.getResources().getDrawable(R.drawable.workorder_selected));
		} else {
			holder.checkBox.setBackground(context.getResources().getDrawable(R.drawable.workorder_unselected));
		}
		
		holder.nameText.setText(workOrder.getActivetitle());
		//设置进入详细页面按钮跳转逻辑
		holder.detailLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//带上当前的实体bean,到详细页进行初始化
				Intent intent = new Intent(context, WorkOrderDetailActivity.class);
				// Passing the bean as an extra only compiles if WorkOrderBean is Serializable or
				// Parcelable; the detail page receives the bean itself for its setup.
				intent.putExtra("WorkOrderBean", workOrder);
				context.startActivity(intent);
			}
		});
		
		return view;
	}
	
	private class WorkOrderHolder {
		private ImageView checkBox;
		private TextView nameText;
		private RelativeLayout detailLayout;
	}

}
