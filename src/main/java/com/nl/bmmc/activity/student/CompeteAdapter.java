/*
 * Binds the list of competition entries held by the owning activity into ListView rows, reusing
 * inflated rows through a ViewHolder stored as the row's tag. Each row shows the title, content
 * cut to 50 characters, author and time, a place label picked from the region code, and a
 * thumbnail keyed by the entry's first file path. Thumbnails come first from a static in-memory
 * map, then from a local file; otherwise a placeholder is shown while a BitmapLoadTask fetches the
 * image and its callback finds the row's ImageView by tag. Tapping a row opens
 * CompetitionDetailActivity for a result with request code 0.
 */
package com.nl.bmmc.activity.student;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nl.bistore.bmmc.pojo.CompeteInfoBean;
import com.nl.bistore.bmmc.pojo.FileInfoBean;
import com.nl.bmmc.adapter.BitmapCallback;
import com.nl.bmmc.adapter.BitmapLoadTask;
import com.nl.bmmc.core.FileCache;
import com.nl.bmmc.util.Md5Util;
import com.xdl.bmmc.hn.activity.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CompeteAdapter extends BaseAdapter {

	/**
	 * Keeps a row's child views so a recycled row skips the findViewById lookups; it is stored as
	 * the row view's tag.
	 */
	public class ViewHolder {
		public ImageView image;
		public TextView content;
		public TextView title;
		public TextView author;
		public TextView city;
	}

	private LayoutInflater inflater = null;

	private CompetingActivity activity;

	/**
	 * Static, so it is shared by every adapter instance and outlives them; keyed by file path, or
	 * by "--" for entries without files, and this class only adds to it.
	 */
	private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

	/**
	 * Used by the load callback to find, by tag, whichever row currently shows a given key after
	 * scrolling.
	 */
	private ListView listView;

	public CompeteAdapter(CompetingActivity activity, ListView listView) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.listView = listView;
	}

	/**
	 * Called on every bind and replaces the previous listener, so a recycled row opens the entry
	 * it now shows rather than the one it was created for.
	 */
	private void setItemClick(LinearLayout itemLayout,
			final CompeteInfoBean bean) {
		itemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						CompetitionDetailActivity.class);
				
				intent.putExtra("info_id", bean.getInfo_id());
				intent.putExtra("title", bean.getInfo_title());
				intent.putExtra("info", bean.getInfo_content());
				intent.putExtra("time", bean.getCreate_time());
				intent.putExtra("author", bean.getCreate_oper());
				intent.putExtra("type", bean.getInfo_type());
				intent.putExtra("city", bean.getRegion_id());

				// Only the file paths are passed on; the list is empty rather than absent when the
				// entry has no files.
				List<FileInfoBean> fileBeans = bean.getFileList();

				ArrayList<String> fileList = new ArrayList<String>();

				if (fileBeans != null) {
					for (int i = 0; i < fileBeans.size(); i++) {
						fileList.add(fileBeans.get(i).getFile_path());
					}
				}
				intent.putStringArrayListExtra("fileList", fileList);

				// Request code 0 routes the detail screen's result back to the activity's
				// onActivityResult.
				activity.startActivityForResult(intent, 0);
			}

		});
	}

	@Override
	public int getCount() {
		Log.e("CompetiteAdapter", activity.getCompeteList().size() + "");
		// The count is read from the activity's list on each call, so the adapter keeps no copy
		// and list changes appear after notifyDataSetChanged.
		return activity.getCompeteList().size();
	}

	@Override
	public Object getItem(int position) {

		// A position past the end yields null instead of throwing; negative positions are not
		// checked.
		if (position >= getCount()) {
			return null;
		}

		return activity.getCompeteList().get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		View itemView = null;

		final CompeteInfoBean bean = activity.getCompeteList().get(position);

		List<FileInfoBean> fileList = bean.getFileList();

		// "--" serves as the cache and tag key for entries that have no attached files.
		String uuid = "--";
		if (fileList != null && fileList.size() > 0) {
			uuid = fileList.get(0).getFile_path();
		}

		if (convertView == null) {

			holder = new ViewHolder();
			itemView = inflater.inflate(R.layout.titbit_item, null);

			holder.image = (ImageView) itemView.findViewById(R.id.leftImage);
			holder.title = (TextView) itemView.findViewById(R.id.firstText);
			holder.author = (TextView) itemView.findViewById(R.id.secendText);
			holder.content = (TextView) itemView
					.findViewById(R.id.contentText);
			holder.city = (TextView) itemView.findViewById(R.id.city_tv);

			itemView.setTag(holder);
		} else {
			itemView = convertView;
			holder = (ViewHolder) itemView.getTag();
		}

		holder.title.setText(bean.getInfo_title());
		// For example, an 80-character text shows only characters 0 to 49; null content passes
		// straight to setText.
		if (bean.getInfo_content() != null
				&& bean.getInfo_content().length() > 50) {
			holder.content.setText(bean.getInfo_content().substring(0, 50));
		} else {
			holder.content.setText(bean.getInfo_content());
		}

		holder.city.setVisibility(View.VISIBLE);

		// Region id must not be null. Codes not listed here clear the row's city text.
		String city = bean.getRegion_id();
		if (city.equals("HNSY")) {
			holder.city.setText("三亚");
		} else if (city.equals("HNTC")) {
			holder.city.setText("屯昌");
		} else if (city.equals("HNTZ")) {
			holder.city.setText("五指山");
		} else if (city.equals("HNWC")) {
			holder.city.setText("文昌");
		} else if (city.equals("HNWN")) {
			holder.city.setText("万宁");
		} else if (city.equals("HNAC")) {
			holder.city.setText("全省");
		} else if (city.equals("HNBS")) {
			holder.city.setText("白沙");
		} else if (city.equals("HNBT")) {
			holder.city.setText("保亭");
		} else if (city.equals("HNCJ")) {
			holder.city.setText("昌江");
		} else if (city.equals("HNCM")) {
			holder.city.setText("澄迈");
		} else if (city.equals("HNDA")) {
			holder.city.setText("定安");
		} else if (city.equals("HNDF")) {
			holder.city.setText("东方");
		} else if (city.equals("HNDZ")) {
			holder.city.setText("儋州");
		} else if (city.equals("HNHK")) {
			holder.city.setText("海口");
		} else if (city.equals("HNLD")) {
			holder.city.setText("乐东");
		} else if (city.equals("HNLG")) {
			holder.city.setText("临高");
		} else if (city.equals("HNLS")) {
			holder.city.setText("陵水");
		} else if (city.equals("HNQH")) {
			holder.city.setText("琼海");
		} else if (city.equals("HNQZ")) {
			holder.city.setText("琼中");
		} else {
			holder.city.setText("");
		}
		
		Log.e("cc", city);

		holder.author.setText(bean.getCreate_oper() + "  "
				+ bean.getCreate_time());

		holder.image.setMaxWidth(100);
		holder.image.setMaxHeight(75);
		// Tagging the view with the key lets the async callback match it; once the row is rebound
		// to another entry, a late result for the old key finds no view.
		holder.image.setTag(uuid);

		Bitmap bitmap = bitmapCache.get(uuid);

		if (bitmap == null) {

			File imgFile = null;

			String oriStr = "";
			// Keys of at least 11 characters that start with that prefix are read as local file
			// paths; any other key maps to a cache file named by its MD5. For example, "--" is too
			// short, so oriStr stays empty and the cache file for md5("--") is checked.
			if (uuid.length() >= 11) {
				oriStr = uuid.substring(0, 11);
			}

			if (oriStr.equals("/mnt/sdcard")) {
				imgFile = new File(uuid);
			} else {
				imgFile = FileCache.getStorageFile(Md5Util.md5(uuid));
			}

			if (imgFile.exists()) {
				bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
				// Caching the decoded bitmap under the key lets later binds of the same image skip
				// disk access.
				bitmapCache.put(uuid, bitmap);
			} else {
				// The placeholder is shown at once while the task loads the image; the task is
				// handed the shared cache map.
				bitmap = BitmapFactory.decodeResource(activity.getResources(),
						R.drawable.yuq);

				BitmapLoadTask loadTask = new BitmapLoadTask(uuid,
						new BitmapCallback() {

							@Override
							public void onBitmapReady(Bitmap bitmap, String uuid) {
								ImageView imageView = (ImageView) listView
										.findViewWithTag(uuid);
								// The image is applied only while some view still carries this
								// key; the tag is then cleared so a later callback for the same
								// key does not match it again. A null bitmap leaves the
								// placeholder in place.
								if (imageView != null
										&& uuid.equals(imageView.getTag())) {
									if (bitmap != null) {
										imageView.setImageBitmap(bitmap);
									}
									imageView.setTag("");
								}
							}
						}, bitmapCache);
				loadTask.execute(uuid);
			}
		}

		// Whichever source produced it (cache, file or placeholder), the bitmap is set on every
		// bind, so a recycled row never keeps its previous image.
		holder.image.setImageBitmap(bitmap);

		LinearLayout itemLayout = (LinearLayout) itemView
				.findViewById(R.id.itemLayout);
		setItemClick(itemLayout, bean);

		return itemView;
	}

}
