/*
 * Lists dates for the daily business-development report. Each row shows a date padded with spaces
 * and the label "业务发展日报", and a tap opens RibaoActivity for that date. Before the fields are set,
 * the constructor makes sure an image directory exists. The report type, area, report id,
 * department and minimum date given to the constructor go out as extras or AppState values with
 * every tap.
 */
package com.nl.bmmc.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nl.bmmc.activity.RibaoActivity;
import com.nl.bmmc.core.AppConfig;
import com.nl.bmmc.util.AppState;
import com.xdl.bmmc.hn.activity.R;

import java.io.File;
import java.util.List;

/**
 * 报表类型listview(业务发展日报)
 * 
 */
public class RibaoAdapter extends BaseAdapter {
	private Context context;
	private List<String> items;
	LayoutInflater inflater = null;
	private String reportType;
	private String areaId;
	private String ribaoId;
	private String buMen;
	private String minDate;

	/**
	 * ensureDirectory runs first and touches the file system on the calling thread before any
	 * field is assigned.
	 */
	public RibaoAdapter(Context context, List<String> items,String reportType,String areaId,String ribaoId,String buMen,String minDate) {
		ensureDirectory();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.reportType = reportType;
		this.areaId = areaId;
		this.ribaoId = ribaoId;
		this.buMen = buMen;
		this.minDate = minDate;
    }

	/**
	 * Uses AppConfig.sdcardImagePath when external storage is mounted, otherwise AppConfig.imagePath.
	 * It creates the directory, with parents, only when it does not exist yet.
	 */
	private void ensureDirectory() {
		boolean SDCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		File ysDir;
		if (SDCardExist) {
			ysDir = new File(AppConfig.sdcardImagePath);
			if (ysDir.exists()) {
				return;
			}
		} else {
			ysDir = new File(AppConfig.imagePath);
			if (ysDir.exists()) {
				return;
			}
		}
		ysDir.mkdirs();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position < getCount() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The item is read for every position, including the area branch below that does not use
		// it.
		final String item = items.get(position);
		// When areaId equals "2000250", no row is bound and convertView is returned as passed in,
		// or an empty view when none was passed.
		if(!areaId.equals("2000250")) {
			// Recycled rows are kept. Their text and listener are rebound below, because the row
			// may have shown another date before.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.ribaolist2, null);
			}
			
			RelativeLayout mRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.center_frame);
			convertView.setTag(position);
			TextView item1 = (TextView) convertView.findViewById(R.id.ribao_name);
			TextView item2 = (TextView) convertView.findViewById(R.id.ribao_name_yewu);
			// The date is followed by seven spaces of padding ahead of the report label.
			item1.setText(item + "       ");
			item2.setText("业务发展日报");
			
			bindClickListener(mRelativeLayout, item);
		} else if (convertView == null) {
			// A blank View gives the list a non-null row for this area even though nothing is
			// shown.
			convertView = new View(context);
		}
		return convertView;
	}
	
	private void bindClickListener(RelativeLayout relativeLayout, final String item) {
		relativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("=====ribao_id========" + ribaoId);
				Intent intent = new Intent();
				intent.setClass(context, RibaoActivity.class);
				// The same date string is sent as both "ribaoTime" and "UpdateTime".
				intent.putExtra("ribaoTime", item);
				intent.putExtra("UpdateTime", item);
				intent.putExtra("bu_men", buMen);
				intent.putExtra("areaId", areaId);
				// These static AppState fields are set on each tap, before startActivity, so they
				// hold this report's values when the new activity is launched.
				AppState.reportId = "17";
				AppState.reportName = "业务发展日报";
				AppState.reportTitle = reportType;
				// The report code, type, content id and create type are fixed for every row. Only
				// the date differs between taps.
				intent.putExtra("ribaoS_id", "dayrpt_1");
				intent.putExtra("type", "2");
				intent.putExtra("ribao_id", ribaoId);
				intent.putExtra("minDate", minDate);
				intent.putExtra("content_id", "0");
				intent.putExtra("create_type","-1");
				context.startActivity(intent);
			}
		});
	}
}
