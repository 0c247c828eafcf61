package com.nl.bmmc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nl.bistore.bmmc.pojo.DailyBean;
import com.nl.bmmc.activity.pictureViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the daily MMS report images (日报彩信), one per image; the bitmaps and beans are lists of
 * the same length, kept by reference so that a finished download shows after
 * notifyDataSetChanged. With loop on, one extra page stands before the first image (showing the
 * last) and one after the last (showing the first), so the pager has two pages more than images.
 * A tap opens the image full size in pictureViewActivity.
 */
public class RiBaoCaiXinAdapter extends PagerAdapter {
	private Context context;
	private ArrayList<Bitmap> bitmaps;
	private List<DailyBean> beans;
	private String cityName;
	private boolean loop;

	public RiBaoCaiXinAdapter(Context context, ArrayList<Bitmap> bitmaps, List<DailyBean> beans, String cityName) {
		this.context = context;
		this.bitmaps = bitmaps;
		this.beans = beans;
		this.cityName = cityName;
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	@Override
	public int getCount() {
		return loop ? bitmaps.size() + 2 : bitmaps.size();
	}

	/** Image index of a pager position. */
	private int indexOf(int position) {
		if (!loop) {
			return position;
		}
		int size = bitmaps.size();
		return (position - 1 + size) % size;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final int index = indexOf(position);
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageBitmap(bitmaps.get(index));
		imageView.setContentDescription(cityName + beans.get(index).getRpt_name());
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, pictureViewActivity.class);
				intent.putExtra("data", beans.get(index));
				context.startActivity(intent);
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/** Every page is rebuilt on notifyDataSetChanged, so replaced images show. */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
