/*
 * Binds a list of hot-news posts to rows of a ListView and opens ToutiaoActivity with the post's
 * fields when a row's center frame is tapped. Each row's thumbnail comes from a file cache keyed
 * by the MD5 of the picture name; on a cache miss a placeholder is shown while a BitmapLoadTask
 * fetches the image. The callback finds the row through the parent ListView by view tag, so the
 * adapter keeps that ListView. The row also shows a viewed marker when the post's id is in the
 * marked list, and a new marker when its create time equals today's date.
 */
package com.nl.bmmc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nl.bistore.bmmc.pojo.ItemHotDataBean;
import com.nl.bmmc.activity.ToutiaoActivity;
import com.nl.bmmc.core.AppConfig;
import com.nl.bmmc.core.FileCache;
import com.nl.bmmc.util.Md5Util;
import com.xdl.bmmc.hn.activity.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HotNewsAdapter extends BaseAdapter{
	private Context context; // 运行上下文
	private List<ItemHotDataBean> newsItems;
	/**
	 * Posts already viewed; compared to newsItems by hot_id to toggle the viewed marker. May be
	 * null, in which case the marker is left as it is.
	 */
	private List<ItemHotDataBean> markedItems; // 看过的贴子
	/**
	 * Kept so the async image callback can search the list's current rows with findViewWithTag.
	 */
	private ListView listView; // 父列表
	/**
	 * Shared across getView calls and overwritten with the holder of whichever row is bound last.
	 */
	private HotItemHolder holder;

	public HotNewsAdapter(Context context, List<ItemHotDataBean> newsItems,
			List<ItemHotDataBean> markedTopics, ListView listView) {
		ensureImageDir();

		this.context = context;
		this.listView = listView;
		this.newsItems = newsItems;
		this.markedItems = markedTopics;
	}

    /**
     * 确保图片文件夹的准备
     */
    private void ensureImageDir(){
    	File forder = null;

		// When external storage is mounted the SD card image path is used, otherwise the internal
		// image path; in both cases missing parent folders are created too.
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			// 外部存储已挂载
			forder = new File(AppConfig.sdcardImagePath);
            if (!forder.exists()){
                forder.mkdirs();
            }
		} else {

			forder = new File(AppConfig.imagePath);
            if (!forder.exists()){
                forder.mkdirs();
            }
		}
    }

	/**
	 * 添加新闻条目点击监听器
	 * 
	 * @param frame
	 * @param newsItem
	 * @param titleText
	 */
	private void setItemClickListener(LinearLayout frame,
			final ItemHotDataBean newsItem, TextView titleText) {

		frame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, ToutiaoActivity.class);

				// The extras carry the post's data to the detail page, so it can render without
				// looking the post up again.
				intent.putExtra("num", newsItem.getReadnum());
				intent.putExtra("pinglun", newsItem.getReviewnum());
				intent.putExtra("topic", newsItem.getHot_title());
				// Four leading spaces indent the first line of the body text.
				intent.putExtra("content", "    " + newsItem.getHot_content());
				intent.putExtra("picUrl", newsItem.getPic_name());
				intent.putExtra("time", "发布人：" + newsItem.getCreate_name()
						+ "   " + newsItem.getCreate_time());
				intent.putExtra("oper_id", newsItem.getCreate_oper_id());
				intent.putExtra("oper_name", newsItem.getCreate_name());
				intent.putExtra("id", newsItem.getHot_id());

				// "1" is passed as a fixed friendType for every post opened from this list.
				intent.putExtra("friendType", "1");

				context.startActivity(intent);
				
			}
		});
	}

	@Override
	public int getCount() {
		return newsItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end yield null instead of an index exception.
		if (position >= getCount()) {
			return null;
		}

		return newsItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHotDataBean newsItem = newsItems.get(position);
		String pic_name = newsItem.getPic_name();

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.toutiaolist, null);

			holder = new HotItemHolder();
			holder.newsImage = (ImageView) convertView.findViewById(R.id.newsImg);
			holder.centerFrame = (LinearLayout) convertView.findViewById(R.id.center_frame);
			holder.topicImage2 = (ImageView)convertView.findViewById(R.id.topic_img2);
			holder.topicImage = (ImageView)convertView.findViewById(R.id.topic_img);
			holder.topicText = (TextView) convertView.findViewById(R.id.topicText);
			holder.topicContentText= (TextView) convertView.findViewById(R.id.topicContentText);
			holder.punisherText = (TextView) convertView.findViewById(R.id.punisherText);
			holder.timeText = (TextView) convertView.findViewById(R.id.timeText);
			holder.ydsText = (TextView) convertView.findViewById(R.id.yds);
			holder.plsText = (TextView) convertView.findViewById(R.id.pls);
			
			convertView.setTag(holder);
		} else {
			holder = (HotItemHolder) convertView.getTag();
		}

		// 新闻图片显示
		holder.newsImage.setMaxWidth(100);
		holder.newsImage.setMaxHeight(75);
		// Tagging the image with its picture name lets the async callback find this exact
		// ImageView later; a recycled row rebound to another picture gets a new tag, so a late
		// result for the old picture no longer matches it.
		holder.newsImage.setTag(pic_name);

		// 从文件缓存加载图片内容
		File imgFile = FileCache.getStorageFile(Md5Util.md5(pic_name));
		
		Bitmap originImg = null;

		// Cache hit decodes the stored file directly; on a miss the placeholder drawable is shown
		// now and a load is started.
		if (imgFile.exists()){
		    originImg = BitmapFactory
                    .decodeFile(imgFile.getAbsolutePath());
		} else {
			originImg = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.toutiaoimage);

			// 异步加载图片
		    BitmapLoadTask bitloadTask = new  BitmapLoadTask(pic_name, new BitmapCallback(){
		        @Override
		    	public void onBitmapReady(Bitmap bitmap, String imageUrl) {
		    		// The lookup runs on the live ListView, so a row that has scrolled away or
		    		// been rebound to a different picture returns null or a non-matching tag and
		    		// the bitmap is not applied.
		    		ImageView image = (ImageView) listView.findViewWithTag(imageUrl);

		    		if (image != null){
		    			if (imageUrl.equals(image.getTag())){
		    				image.setImageBitmap(bitmap);
		    				// Clearing the tag stops any later callback for the same URL from
		    				// finding and overwriting this image.
		    				image.setTag("");
		    			}
		    		}
		    	}
		    }, null);

		    bitloadTask.execute(pic_name);
		}

		holder.newsImage.setImageBitmap(originImg);

		// 1. 处理看过
		if (markedItems != null){
			// Stops at the first hot_id match with the marker visible; each earlier non-match sets
			// it to GONE first.
			for (int i = 0; i < markedItems.size(); ++i){
				ItemHotDataBean markItem = markedItems.get(i);

				if (newsItem.getHot_id().equals(markItem.getHot_id())) {
					holder.topicImage2.setVisibility(View.VISIBLE);
					break;
				} else {
					holder.topicImage2.setVisibility(View.GONE);
				}
			}
		}

		// 2. 处理新话题
		String sDateFormat = "yyyy-MM-dd";
		SimpleDateFormat simpleDataFormat = new SimpleDateFormat(sDateFormat);
		String date = simpleDataFormat.format(new Date());

		// Only an exact string match counts, so a create time with a time-of-day suffix is never
		// treated as today's.
		if (newsItem.getCreate_time().equals(date)) {
			holder.topicImage.setVisibility(View.VISIBLE);
		} else {
			holder.topicImage.setVisibility(View.GONE);
		}

		// 话题文本
		holder.topicText.setText(Html.fromHtml(newsItem.getHot_title().replace("br", "<br/>")));
		holder.topicText.setTag(String.valueOf(newsItem.getHot_id()));

		// 话题明细
		holder.punisherText.setText(newsItem.getCreate_name());

		// Content is measured as plain text after HTML parsing; over 50 characters it is cut to
		// the first 50 and shown as plain text, so an 80-character body shows characters 0 to 49
		// without formatting, while shorter content keeps its HTML spans.
		if (newsItem.getHot_content() != null
				&& Html.fromHtml(newsItem.getHot_content()).toString()
						.length() > 50) {
			holder.topicContentText.setText(Html
					.fromHtml(newsItem.getHot_content()).toString()
					.substring(0, 50));
		} else {
			holder.topicContentText.setText(newsItem.getHot_content() == null ? ""
					: Html.fromHtml(newsItem.getHot_content()));

		}

		holder.timeText.setText(newsItem.getCreate_time());
		holder.ydsText.setText(" " + newsItem.getReadnum());
		holder.plsText.setText(" " + newsItem.getReviewnum());

		// 处理点击事件，包括进入贴子页面
		setItemClickListener(holder.centerFrame, newsItem,
				holder.topicText);

		return convertView;
	}

	/**
	 * UI组件包装类
	 */
	private class HotItemHolder {
		ImageView newsImage;
		LinearLayout centerFrame;
		ImageView topicImage2;
		ImageView topicImage;
		TextView topicText;
		TextView topicContentText;
		TextView punisherText;
		TextView timeText;
		TextView ydsText;
		TextView plsText;
	}
}
