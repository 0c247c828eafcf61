/*
 * Supplies the rows for the TitbitsActivity list, reading items straight from
 * activity.getTitbitList() on every call. Each row shows the title, up to 50 characters of
 * content, a city name mapped from the region code, the author with the time, and a thumbnail. A
 * thumbnail comes from a static in-memory map keyed by image path, then from a file on disk.
 * Failing both, a default image is shown while a BitmapLoadTask fetches it, and the callback finds
 * the target ImageView in listView by its tag. Tapping a row opens TitbitDetailActivity for a
 * result.
 */
package com.nl.bmmc.activity.student;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nl.bistore.bmmc.pojo.FileInfoBean;
import com.nl.bistore.bmmc.pojo.WelcomeNewInfoBean;
import com.nl.bmmc.adapter.BitmapCallback;
import com.nl.bmmc.adapter.BitmapLoadTask;
import com.nl.bmmc.core.FileCache;
import com.nl.bmmc.util.Md5Util;
import com.xdl.bmmc.hn.activity.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TitbitAdapter extends BaseAdapter {

	public class ViewHolder {
		public TextView titleText; // 标题
		public TextView contentText;
		public TextView dateText; // 时间
		public TextView cityText; // 地市
		public ImageView image; // 缩略图
	}

	/**
	 * Static, so decoded thumbnails are shared by every adapter instance. The same map is passed
	 * to BitmapLoadTask, which receives it for the images it loads.
	 */
	private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

	private LayoutInflater inflater = null;

	private TitbitsActivity activity = null;

	/**
	 * Searched by tag when a background image load finishes, to find the row still waiting for
	 * that image.
	 */
	private ListView listView = null;

	public TitbitAdapter(TitbitsActivity activity, ListView listView) {
		super();
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.listView = listView;
	}

	/**
	 * Copies the item's fields into extras and flattens its file list into paths. A null file list
	 * sends an empty list. The cast to ArrayList holds because the list is created as one.
	 */
	private void setItemClickListener(LinearLayout layout, final WelcomeNewInfoBean info) {

		layout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(activity, TitbitDetailActivity.class);
				intent.putExtra("info_id", info.getInfo_id());
				intent.putExtra("title", info.getInfo_title());
				intent.putExtra("info", info.getInfo_content());
				intent.putExtra("time", info.getCreate_time());
				intent.putExtra("author", info.getCreate_oper());
				List<FileInfoBean> fileList = (List<FileInfoBean>) info.getFileList();
				List<String> list = new ArrayList<String>();
				if (fileList != null) {
					for (int i = 0; i < fileList.size(); i++) {
						list.add(fileList.get(i).getFile_path());
					}
				}
				intent.putStringArrayListExtra("fileList", (ArrayList<String>) list);
				// Request code 0; the result returns to TitbitsActivity.
				activity.startActivityForResult(intent, 0);
			}
		});
	}

	@Override
	public int getCount() {
		// The count always matches the activity's current list, which must be non-null.
		return activity.getTitbitList().size();
	}

	@Override
	public Object getItem(int position) {
		// A position past the end gives null rather than an exception; negative positions are not
		// checked.
		if(position >= getCount()){
			return null;
		}
		return activity.getTitbitList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Reads the item by position from the activity's list, then binds it to a recycled or
		// newly inflated row.
		WelcomeNewInfoBean info = (WelcomeNewInfoBean) activity
				.getTitbitList().get(position);

		List<FileInfoBean> fileList = (List<FileInfoBean>) info.getFileList();
		String imgurl;
		// Without files, "--" becomes the image key, and the same cache, disk and download path
		// runs with it.
		if (fileList == null || fileList.size() <= 0 ) {
			imgurl = "--";
		} else {
			imgurl = ((FileInfoBean)fileList.get(0)).getFile_path();
		}

		ViewHolder viewHolder = null;
		View retView = null;
		// A new row caches its child views in a ViewHolder stored as the row's tag, so recycled
		// rows skip the findViewById calls.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			retView = inflater.inflate(R.layout.titbit_item, null);
			viewHolder.image = (ImageView) retView.findViewById(R.id.leftImage);
			viewHolder.titleText = (TextView) retView.findViewById(R.id.firstText);
			viewHolder.dateText = (TextView) retView.findViewById(R.id.secendText);
			viewHolder.contentText = (TextView) retView.findViewById(R.id.contentText);
			viewHolder.cityText = (TextView) retView.findViewById(R.id.city_tv);
			retView.setTag(viewHolder);
		} else {
			retView = convertView;
			viewHolder = (ViewHolder) convertView.getTag();
		}

		//标题
		viewHolder.titleText.setText(info.getInfo_title());
		
		//正文
		if(info.getInfo_content() != null && info.getInfo_content().length()> 50){
			// For example, 80 characters of content shows only the first 50, with no ellipsis.
			viewHolder.contentText.setText(info.getInfo_content().substring(0, 50));
		} else {
			viewHolder.contentText.setText(info.getInfo_content());
		}
		
		//地市
		viewHolder.cityText.setVisibility(View.VISIBLE);
		// Region codes map to city names. A code not listed clears the city text.
		String region_id = info.getRegion_id();
		if(region_id.equals("HNSY")){
			viewHolder.cityText.setText("三亚");
		} else if(region_id.equals("HNTC")){
			viewHolder.cityText.setText("屯昌");
		} else if(region_id.equals("HNTZ")){
			viewHolder.cityText.setText("五指山");
		} else if(region_id.equals("HNWC")){
			viewHolder.cityText.setText("文昌");
		} else if(region_id.equals("HNWN")){
			viewHolder.cityText.setText("万宁");
		} else if(region_id.equals("HNBS")){
			viewHolder.cityText.setText("白沙");
		} else if(region_id.equals("HNBT")){
			viewHolder.cityText.setText("保亭");
		} else if(region_id.equals("HNCJ")){
			viewHolder.cityText.setText("昌江");
		} else if(region_id.equals("HNCM")){
			viewHolder.cityText.setText("澄迈");
		} else if(region_id.equals("HNDA")){
			viewHolder.cityText.setText("定安");
		} else if(region_id.equals("HNDF")){
			viewHolder.cityText.setText("东方");
		} else if(region_id.equals("HNDZ")){
			viewHolder.cityText.setText("儋州");
		} else if(region_id.equals("HNHK")){
			viewHolder.cityText.setText("海口");
		} else if(region_id.equals("HNLD")){
			viewHolder.cityText.setText("乐东");
		} else if(region_id.equals("HNLG")){
			viewHolder.cityText.setText("临高");
		} else if(region_id.equals("HNLS")){
			viewHolder.cityText.setText("陵水");
		} else if(region_id.equals("HNQH")){
			viewHolder.cityText.setText("琼海");
		} else if(region_id.equals("HNQZ")){
			viewHolder.cityText.setText("琼中");
		} else if(region_id.equals("HNAC")){
			viewHolder.cityText.setText("省");
		} else {
			viewHolder.cityText.setText("");
		}
		
		//发布人和时间
		viewHolder.dateText.setText(info.getCreate_oper() + "  " + info.getCreate_time());

		// 缩略图
		viewHolder.image.setMaxWidth(100);
		viewHolder.image.setMaxHeight(75);

		// The path tag lets the download callback find this view. It also stops a recycled row now
		// showing another image from receiving the old one.
		viewHolder.image.setTag(imgurl);

		Bitmap bitmap = bitmapCache.get(imgurl);

		if (bitmap == null) {

			File file = null;

			// Compares the first 11 characters with "/mnt/sdcard", which is exactly 11 long;
			// shorter paths compare as "". For example, "/mnt/sdcard/a.jpg" is read directly. A
			// remote path is looked up in FileCache under its MD5 name.
			String head = imgurl.length() >= 11 ? imgurl.substring(0, 11) : "";
			if (head.equals("/mnt/sdcard")) {
				file = new File(imgurl);
			} else {
				file = FileCache.getStorageFile(Md5Util.md5(imgurl));
			}

			// A file found on disk is decoded on the calling thread and kept in the shared map for
			// later rows.
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				bitmapCache.put(imgurl, bitmap);
			} else {
				// The default image is shown but not stored, so the map stays empty for this path
				// until the download supplies it.
				bitmap = BitmapFactory.decodeResource(activity.getResources(),
						R.drawable.default_titbit);

				new BitmapLoadTask(imgurl, new BitmapCallback() {
					public void onBitmapReady(Bitmap bitmap, String imgurl) {

						// If the row has scrolled away or been rebound to another path, no view
						// matches and the image is not applied. After a match, the tag becomes ""
						// so later callbacks for the same path skip this view.
						ImageView retotal = (ImageView) listView.findViewWithTag(imgurl);

						if (retotal != null && imgurl.equals(retotal.getTag())) {

							if (bitmap != null)
								retotal.setImageBitmap(bitmap);
							retotal.setTag("");
						}
					}
				}, bitmapCache).execute(imgurl);
			}
		}

		// Shows the cached, decoded, or default bitmap right away; a download may replace it
		// later.
		viewHolder.image.setImageBitmap(bitmap);
		 
		LinearLayout layout = (LinearLayout) retView
				.findViewById(R.id.itemLayout);
		
		// Set again on every bind, so a recycled row opens the item it now shows.
		setItemClickListener(layout, info);
		
		return retView;
	}
}
