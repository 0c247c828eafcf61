/*
 * Shows the child categories of one parent id as a three-column grid. onCreate reads the parent id
 * from the "cate_id" extra and an optional "zhuanti" flag, filters AppConstants.cateInfoList by
 * super category id, then either fills the grid through CateGridAdapter or shows a dialog that
 * finishes the activity. Tapping a tile opens ZhuantiActivity when the flag equals "zhuanti" and
 * ZhibiaoListActivity otherwise, passing the tile's id and name, with areaId as area_id.
 */
package com.nl.bmmc.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nl.bistore.bmmc.pojo.CateInfoBean;
import com.nl.bmmc.util.AppConstants;
import com.nl.bmmc.util.GuideOverlay;
import com.xdl.bmmc.hn.activity.R;

import java.util.ArrayList;
import java.util.List;

public class ZhibiaoTypeActivity extends Activity {

	/**
	 * Holds the "cate_id" extra; it is both the filter key here and the area_id that
	 * ZhibiaoListActivity checks for a leading or trailing "y".
	 */
	private String areaId;//区域编码
	/**
	 * Null or any value other than "zhuanti" selects the grideview004 layout and
	 * ZhibiaoListActivity.
	 */
	private String topicType;
	/**
	 * Scans the shared list in order and returns an empty list, never null, when the list is null,
	 * empty or has no match. Every entry's super id must be non-null, because equals is called on
	 * it.
	 */
	private List<CateInfoBean> filterCates(String id) {
		List<CateInfoBean> list = new ArrayList<CateInfoBean>();
		if (AppConstants.cateInfoList != null
				&& AppConstants.cateInfoList.size() > 0) {

			for (int i = 0; i < AppConstants.cateInfoList.size(); i++) {
				CateInfoBean cate = AppConstants.cateInfoList.get(i);
				if (cate.getSuper_Cate_Id().equals(id)) {
					list.add(cate);
				}
			}
		}
		return list;
	}
	
	// 绑定选中事件
	private void bindClick(LinearLayout linear, final CateInfoBean cate) {
		linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				// 专题分析
				if (topicType!=null &&topicType.equals("zhuanti")) {
					intent = new Intent(ZhibiaoTypeActivity.this,ZhuantiActivity.class);
				}else {
					intent = new Intent(ZhibiaoTypeActivity.this,ZhibiaoListActivity.class);
				}
				intent.putExtra("id", cate.getCate_Id());
				intent.putExtra("area_id", areaId);
				intent.putExtra("name",cate.getCate_Name());
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.zhibiaotype);
		
		// 获取传递过来的小类别id,及地区id
		Intent intent = getIntent();
		 areaId = (String) intent.getExtras().get("cate_id");
		 topicType = (String) intent.getExtras().get("zhuanti");
		// 过滤结果
		List<CateInfoBean> cates = filterCates(areaId);
		
		// The null check never trips, since filterCates always returns a list; only emptiness
		// leads to the dialog.
		if ( cates!= null && cates.size() != 0) {
			GridView gridview = (GridView)findViewById(R.id.gridview);
			gridview.setVisibility(View.VISIBLE);
			gridview.setVerticalSpacing(10);
			gridview.setNumColumns(3);
			gridview.setGravity(Gravity.CENTER);
			gridview.setBackgroundColor(Color.WHITE);
			gridview.setPadding(15, 15, 15, 15);
			gridview.setClickable(true);
			gridview.setSelected(true);
			gridview.setAdapter(new CateGridAdapter(this, cates));
		}else {
			AlertDialog.Builder builder = new AlertDialog.Builder(ZhibiaoTypeActivity.this);
			builder.setTitle("提示");
			builder.setMessage("当前地市下没有配置指标类型，请联系管理员添加！");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			builder.create().show();
		}
		GuideOverlay.showOnceOverlay(this, R.id.zhibiaotype,
				R.drawable.xinshou2, "FirstLogin", "ZhibiaoTypeActivity");
	}
	
	public class CateGridAdapter extends BaseAdapter {

		LayoutInflater inflater = null;
		private Context context;
		private List<CateInfoBean> cates;
		
		public CateGridAdapter(Context context,List<CateInfoBean> cates) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.cates = cates;
		}
		@Override
		public int getCount() {
			return cates.size();
		}

		@Override
		public Object getItem(int position) {
			// Positions past the end return null rather than throwing.
			if (position >= getCount()) {
				return null;
			}
			return cates.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// The layout is chosen only when a view is first inflated; recycled views keep
				// theirs, and that stays consistent because topicType does not change after
				// onCreate.
				if (topicType!=null &&topicType.equals("zhuanti")) {
					convertView = LayoutInflater.from(context).inflate(R.layout.zhuantitype, null);
				}else {
					convertView = LayoutInflater.from(context).inflate(R.layout.grideview004, null);
				}
			}
			
			LinearLayout linear = (LinearLayout) convertView
					.findViewById(R.id.pl_list_tyle);
			convertView.setTag(Integer.valueOf(position));
			CateInfoBean cate = cates.get(position);
			TextView text = (TextView) convertView
					.findViewById(R.id.pl_oper);
			ImageView img = (ImageView) convertView
					.findViewById(R.id.img_kpi);
			String catename = cate.getCate_Name();
			text.setText(catename);
			// Known names map to fixed icons, and any other name falls back to zhibiao11. Because
			// equals is called on the literal, a null name reaches that fallback without throwing.
			if ("总体经营情况".equals(catename)) {
				img.setImageResource(R.drawable.zhibiao11);
			}else if ("市场份额".equals(catename)) {
				img.setImageResource(R.drawable.zhibiao22);
			}else if ("存量经营".equals(catename)) {
				img.setImageResource(R.drawable.zhibiao33);
			}else if ("流量经营".equals(catename)) {
				img.setImageResource(R.drawable.zhibiao44);
			}else if ("数据业务经营".equals(catename)) {
				img.setImageResource(R.drawable.zhibiao55);
			}else if ("集客经营".equals(catename)) {
				img.setImageResource(R.drawable.zhibiao66);
			}else if ("家庭宽带经营(不含商务宽带)".equals(catename)) {
				img.setImageResource(R.drawable.zhibiao88);
			}else if ("存量".equals(catename)) {
				img.setImageResource(R.drawable.img_cl);
			}else if ("流量".equals(catename)) {
				img.setImageResource(R.drawable.img_ll);
			}else if ("终端".equals(catename)) {
				img.setImageResource(R.drawable.img_zd);
			}else if ("渠道".equals(catename)) {
				img.setImageResource(R.drawable.img_qd);
			}else if ("4G".equals(catename)) {
				img.setImageResource(R.drawable.img_wl);
			}else if ("携转".equals(catename)) {
				img.setImageResource(R.drawable.img_sgs);
			}else if ("网络故障".equals(catename)) {
				img.setImageResource(R.drawable.wlgz);
			}else {
				img.setImageResource(R.drawable.zhibiao11);
			}
			// Rebound on every call, so a recycled tile opens the category it now shows.
			bindClick(linear,cate);
			return convertView;
		}
	}
}
