/*
 * Binds each command entry held by DeskTopActivity to a list row showing the executor, the starter
 * with the start date, a preview of the detail text, a colored state label and a thumbnail from
 * the entry's first attachment. The adapter keeps no list of its own, and getCount, getItem and
 * getView read activity.getDeskTopList() at call time. A thumbnail comes from the static map, then
 * from a file on disk, and otherwise a default image is shown while a BitmapLoadTask fetches it;
 * its callback finds the row by its URL tag. Tapping a row opens CommandDetailActivity with the
 * entry's fields as extras.
 */
package com.nl.bmmc.activity.desktop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nl.bistore.bmmc.pojo.DeskTopBean;
import com.nl.bmmc.adapter.BitmapCallback;
import com.nl.bmmc.adapter.BitmapLoadTask;
import com.nl.bmmc.core.FileCache;
import com.nl.bmmc.util.Md5Util;
import com.xdl.bmmc.hn.activity.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class CommandListAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	/**
	 * Static, so decoded bitmaps are shared by every adapter instance; the URL string is the key,
	 * including the "--" placeholder.
	 */
	private static HashMap<String, Bitmap> bitmapCache =new HashMap<String, Bitmap>();
	private DeskTopActivity activity;
	private ListView listView;
	public CommandListAdapter(DeskTopActivity activity,ListView listView) {
		super();
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.listView = listView;
	}
	@Override
	public int getCount() {
		return activity.getDeskTopList().size();
	}

	@Override
	public Object getItem(int position) {
		if (position >= getCount()) {
			return null;
		}
		return activity.getDeskTopList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeskTopBean bean = (DeskTopBean) activity.getDeskTopList().get(position);
		List<String> mUrls = bean.getFujian();
		// "--" marks an entry with no attachment; it is still used as the cache key and the image
		// tag below.
		String imgUrl = "--";
		if(mUrls != null&&mUrls.size()>0){
			imgUrl=mUrls.get(0);
		}
		ViewHolder holder;
		View view;
		// A row is inflated only when the list offers no recycled view; a recycled row brings its
		// ViewHolder in its tag, so findViewById is skipped.
		if(convertView==null){
			holder=new ViewHolder();
			view = inflater.inflate(R.layout.command_item, null);
			holder.iconView=(ImageView) view.findViewById(R.id.leftImage);
			holder.executorView = (TextView) view.findViewById(R.id.firstText);
			holder.starterView = (TextView) view.findViewById(R.id.secendText);
			holder.contentView = (TextView) view.findViewById(R.id.contentText);
			holder.stateView = (TextView) view.findViewById(R.id.city_tv);
			view.setTag(holder);
		}else{
			view = convertView;
			holder=(ViewHolder) view.getTag();
		}
		holder.executorView.setText("执行人："+bean.getExcutUser_name());		
		// Only the first 50 characters are shown, e.g. an 80-character detail displays characters
		// 0 to 49; a null detail goes to setText unchanged.
		if(bean.getCommandDetail()!=null&&bean.getCommandDetail().length()>50){
			holder.contentView.setText(bean.getCommandDetail().substring(0, 50));
		}else{
			holder.contentView.setText(bean.getCommandDetail());
		}
		if(bean.getState().equals("1")){
			holder.stateView.setVisibility(View.VISIBLE);
			holder.stateView.setText(Html.fromHtml("状态:<font color=red>待执行</font>"));
		}else if(bean.getState().equals("2")){
			holder.stateView.setVisibility(View.VISIBLE);
			holder.stateView.setText(Html.fromHtml("状态:<font color=green>完成</font>"));
		}else if(bean.getState().equals("3")){
			holder.stateView.setVisibility(View.VISIBLE);
			holder.stateView.setText(Html.fromHtml("状态:<font color=#f8a500>打回</font>"));
		}else if(bean.getState().equals("4")){
			holder.stateView.setVisibility(View.VISIBLE);
			holder.stateView.setText("状态:结束");
		}else{
			holder.stateView.setVisibility(View.INVISIBLE);
		}
		holder.starterView.setText("发起人："+bean.getStartUser_name()+"  "+bean.getStartDate());
		holder.iconView.setMaxWidth(100);
		holder.iconView.setMaxHeight(75);
		// The URL tag lets the async callback find this ImageView later; a recycled row gets a new
		// tag here, so a late result for its old entry no longer matches it.
		holder.iconView.setTag(imgUrl);
		Bitmap b = bitmapCache.get(imgUrl);
		if (b == null) {
			String  fileUrls = "";
			// "/mnt/sdcard" is 11 characters, so shorter strings such as "--" leave fileUrls
			// empty; e.g. "/mnt/sdcard/a.jpg" is opened as a local path, while any other URL maps
			// to a storage file named by its MD5.
			if(imgUrl.length()>=11){
				fileUrls=imgUrl.substring(0, 11);
			}
			File imgFile = null;
			if (fileUrls.equals("/mnt/sdcard")) {
				imgFile = new File(imgUrl);
			} else {
				imgFile = FileCache.getStorageFile(Md5Util.md5(imgUrl));
			}
			if (imgFile.exists()) {
				b = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
				bitmapCache.put(imgUrl, b);
			} else {
				b = BitmapFactory.decodeResource(
						activity.getResources(), R.drawable.default_avatar_shadow);
				BitmapLoadTask bitmapLoadTask = new BitmapLoadTask(imgUrl,
						new BitmapCallback() {
							@Override
							public void onBitmapReady(Bitmap bitmap, String key) {
								ImageView view = (ImageView) listView
										.findViewWithTag(key);
								if (view != null
										&& key.equals(view.getTag())) {
									if (bitmap != null) {
										view.setImageBitmap(bitmap);
									}
									// Clearing the tag stops a later findViewWithTag for the same
									// URL from matching this view again.
									view.setTag("");
								}
							}
						},bitmapCache);
				bitmapLoadTask.execute(imgUrl);
			}
		}
		holder.iconView.setImageBitmap(b);
		LinearLayout itemLayout = (LinearLayout) view
				.findViewById(R.id.itemLayout);
		bindItemClick(itemLayout, bean);
		return view;
	}

	public class ViewHolder{
		public ImageView iconView;
		public TextView executorView;
		public TextView starterView;
		public TextView stateView;
		public TextView contentView;
	}
	
	private void bindItemClick(LinearLayout itemlayout, final DeskTopBean bean) {
		itemlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						CommandDetailActivity.class);
				intent.putExtra("commandId", bean.getCommandId());
				intent.putExtra("startUser", bean.getStartUser());
				intent.putExtra("startUserName", bean.getStartUser_name());
				intent.putExtra("excutUser", bean.getExcutUser());
				intent.putExtra("excutUserName", bean.getExcutUser_name());
				intent.putExtra("state", bean.getState());
				intent.putExtra("startDate", bean.getStartDate());
				intent.putExtra("limitDate", bean.getLimitDate());
				intent.putExtra("commandDetail", bean.getCommandDetail());
				activity.startActivityForResult(intent, 1);
			}
		});
	}
}
