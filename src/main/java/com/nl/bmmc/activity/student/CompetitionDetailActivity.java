/*
 * Shows one record passed in through intent extras and lets its author delete it. onCreate fills
 * the text views and hides the delete button from other users, then loadFileInfo fetches the
 * record's file list on a worker thread. showPictures looks up each image in the in-memory cache,
 * then in the disk cache keyed by the MD5 of its URL, and otherwise downloads it with
 * BitmapLoadTask; addThumbnail places each one in a row of tappable thumbnails. The handler shows
 * cached images (message 0) and reports delete results (1 for success, -1 for failure); on success
 * the info_id goes back to the caller with RESULT_OK.
 */
package com.nl.bmmc.activity.student;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.ICollegeWelcomeService;
import com.nl.bistore.bmmc.pojo.FileInfoBean;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.adapter.BitmapCallback;
import com.nl.bmmc.adapter.BitmapLoadTask;
import com.nl.bmmc.core.FileCache;
import com.nl.bmmc.core.SessionManager;
import com.nl.bmmc.util.Md5Util;
import com.xdl.bmmc.hn.activity.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 显示舆情详情
 */
public class CompetitionDetailActivity extends BaseActivity {
	private Handler handler;
	private static ICollegeWelcomeService service = (ICollegeWelcomeService) HttpClassFactory
			.getInstance().getServiceClass(ICollegeWelcomeService.class);
	private String infoId;
	private String title;
	private String description;
	private String time;
	private String author;
	private LinearLayout imageContainer;
	private LinearLayout overlayLayout;
	private View bigImageView;
	/**
	 * Static, so decoded bitmaps keyed by URL are shared across every opening of this screen;
	 * BitmapLoadTask is handed the same map.
	 */
	private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	private List<FileInfoBean> fileList = null;

	/**
	 * Each thumbnail is a fixed 250 by 250 pixels. Tapping it inflates a full-size view into
	 * overlayLayout, and tapping the overlay hides it and removes its children, so the next tap
	 * starts empty.
	 */
	private void addThumbnail(final Bitmap bitmap) {
		if (imageContainer != null) {
			imageContainer.setVisibility(View.VISIBLE);
			ImageView thumbnail = new ImageView(this);
			thumbnail.setImageBitmap(bitmap);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.width=250;
			params.height=250;
			 //设置边
			params.setMargins(6,8,6,8);
			// 设置缩略图的布局
			
			
			thumbnail.setLayoutParams(params);

			// 设置缩略图的点击事件
			thumbnail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LayoutInflater factory = LayoutInflater
							.from(CompetitionDetailActivity.this);
					bigImageView = factory.inflate(R.layout.show_bigimg,
							null);
					((ImageView) bigImageView.findViewById(R.id.large_image))
							.setImageBitmap(bitmap);
					overlayLayout.addView(bigImageView);
					overlayLayout.setVisibility(View.VISIBLE);
					overlayLayout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							overlayLayout.setVisibility(View.GONE);
							overlayLayout.removeAllViews();
						}
					});
				}
			});
			imageContainer.addView(thumbnail);
		}
	}

	/**
	 * Only info_id is sent. A thrown call leaves fileinfo null, and a non-zero code is ignored, so
	 * in either case no pictures appear and nothing is reported.
	 */
	private void loadFileInfo() {
		final FileInfoBean fileInfo = new FileInfoBean();
		fileInfo.setInfo_id(infoId);
		new Thread(new Runnable() {
			@Override
			public void run() {
				RetMsg<FileInfoBean> fileinfo = null;
				try {
					System.out.println("///////rf5");
					fileinfo = service.queryFileInfo(fileInfo);
					System.out.println("///////5tg");
				} catch (Exception e) {
					e.printStackTrace();
				}
				System.out.println("///////2wss");
				if (fileinfo != null && fileinfo.getCode() == 0) {
					System.out.println("///////4rf");
					FileInfoBean container = fileinfo.getObj();
					fileList = container.getFileList();
					showPictures();
				}
			}

		}).start();
	}

	/**
	 * A bitmap found in memory or on disk is posted to the handler as message 0, while a
	 * downloaded one reaches addThumbnail directly through the callback.
	 */
	private void showPictures() {
		if (fileList == null) {
			return;
		}
		for (int i = 0; i < fileList.size(); i++) {
			System.out.println("///////updatePicArea 567");
			Log.i("CompetitionDetailActivity", "fileList.size "
					+ fileList.size());
			final String imgUrl = fileList.get(i).getFile_path();
			Log.i("CompetitionDetailActivity", "imgUrl is " + imgUrl);
			Bitmap bitmap = (Bitmap) bitmapCache.get(imgUrl);
			if (bitmap == null) {
				File file = FileCache.getStorageFile(Md5Util.md5(imgUrl));
				if (file.exists()) {
					bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
					// A disk hit is kept in memory so later openings skip decoding.
					bitmapCache.put(imgUrl, bitmap);
				} else {
					new BitmapLoadTask(imgUrl, new BitmapCallback() {
						@Override
						public void onBitmapReady(Bitmap bitmap, String url) {
							if (bitmap != null) {
								addThumbnail(bitmap);
							}
						}
					}, bitmapCache).execute(imgUrl);
				}
			}
			if (bitmap != null) {
				Message message = new Message();
				message.what = 0;
				message.obj = bitmap;
				Bundle bundle = new Bundle();
				bundle.putString("path", imgUrl);
				message.setData(bundle);
				handler.sendMessage(message);
			}
		}
	}

	// 删除舆情
	protected void deleteCompetition() {
		showProgress("正在删除,请稍候...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The result starts as an empty string, so a thrown call fails the "0" check and
				// is reported as message -1.
				String result = "";
				try {
					result = service.deleteCompetInfo(infoId);
				} catch (Exception e) {
					e.printStackTrace();

				}
				if (result.equals("0")) {
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(-1);
				}

			}
		}).start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.titbitdetail);// 设置对应的布局

		TextView top = (TextView) findViewById(R.id.title);
		top.setText("舆情详情");

		imageContainer = (LinearLayout) findViewById(R.id.imgList);

		overlayLayout = (LinearLayout) findViewById(R.id.ceng);

		Button backButton = (Button) findViewById(R.id.return_bt);
		/* 返回上一页 */
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CompetitionDetailActivity.this.finish();
			}
		});
		// 删除信息
		final ImageView delButton = (ImageView) findViewById(R.id.del_bt);
		delButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog
						.Builder(CompetitionDetailActivity.this);
				builder.setTitle("提示");
				builder.setMessage("是否删除该条舆情");
				builder.setPositiveButton("是",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								deleteCompetition();
							}
						});
				builder.setNegativeButton("否",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
		;

		Intent i = getIntent();
		// author and type are dereferenced below without null checks, so the caller must supply
		// them.
		infoId = i.getExtras().getString("info_id");
		title = i.getExtras().getString("title");
		description = i.getExtras().getString("info");
		time = i.getExtras().getString("time");
		author = i.getExtras().getString("author");
		String type = i.getExtras().getString("type");

		// Only the operator whose name equals author keeps the delete button.
		if (!author.equals(SessionManager.getInstance().getSessionInfo()
				.getOperatorInfo().getOperName())) {
			delButton.setVisibility(View.GONE);
		}
		TextView typeText = (TextView) findViewById(R.id.tv_type);
		typeText.setText(type.equals("1") ? "类型:电信" : "类型:联通");
		TextView titleText = (TextView) findViewById(R.id.topTitle);
		titleText.setText(title);
		TextView timeText = (TextView) findViewById(R.id.timeText);
		timeText.setText(author + "  " + time);
		TextView describeText = (TextView) findViewById(R.id.describeingText);
		describeText.setText(description);

		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case (0):
					Bitmap bitmap = (Bitmap) msg.obj;
					Bundle data = msg.getData();
					String path = data.getString("path");
					addThumbnail(bitmap);
					break;
				case 1:
					showToastAndDismiss("删除成功！");
					// The result reuses this activity's own intent with info_id added, which the
					// list screen uses to remove that row.
					Intent is = getIntent();
					Bundle bundle = new Bundle();
					bundle.putString("info_id", infoId);
					is.putExtras(bundle);
					setResult(RESULT_OK, is);
					CompetitionDetailActivity.this.finish();
					break;
				case (-1):
					showToastAndDismiss("删除失败！");
					break;
				}
				// Runs after every message, including thumbnail ones, so the delete progress
				// dialog closes whatever the outcome.
				dismissProgress();
			}

		};
		System.out.println("///////111 123");
		// Called only after the handler exists, because showPictures posts to it.
		loadFileInfo();
	}
}
