/*
 * Shows one item passed in through the Intent extras (title, text, time, author, image list and
 * id), lays its images out as 250-pixel thumbnails, and lets the item's author delete it. Each
 * thumbnail comes from a static in-memory map shared by all instances if present, otherwise from a
 * file on disk, and otherwise from an asynchronous BitmapLoadTask whose callback adds the view
 * later. Tapping a thumbnail fills the overlay layout with a large copy until the overlay is
 * tapped. Deletion runs on a worker thread and reports through deleteHandler, which on success
 * returns the id with RESULT_OK so the calling screen can drop the item.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.utils.http.HttpClassFactory;
import com.nl.bistore.bmmc.interfaces.ICollegeWelcomeService;
import com.nl.bmmc.core.CommonUtil;
import com.nl.bmmc.core.FileCache;
import com.nl.bmmc.core.SessionManager;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.adapter.BitmapCallback;
import com.nl.bmmc.adapter.BitmapLoadTask;
import com.nl.bmmc.util.Md5Util;
import com.xdl.bmmc.hn.activity.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class TitbitDetailActivity extends BaseActivity {
	private static ICollegeWelcomeService welcomeService = (ICollegeWelcomeService) HttpClassFactory.getInstance().getServiceClass(ICollegeWelcomeService.class);
	/**
	 * Static, so decoded bitmaps outlive each instance; entries are keyed by image URL or path,
	 * and BitmapLoadTask also fills the map.
	 */
	private static HashMap<String, Bitmap> bitmapCache = new HashMap<String,Bitmap>();
	
	private LinearLayout imageContainer;
	
	private String title;
	private String info;
	private String time;
	private String author;
	private ArrayList<String> fileList;
	private String infoId;
	
	private View bigImageView;
	private LinearLayout overlayLayout;
	
	private void addImageView(final Bitmap bitmap){
		
		if(imageContainer!=null){
			imageContainer.setVisibility(View.VISIBLE);
			ImageView imageView = new ImageView(this);
			imageView.setImageBitmap(bitmap);
			// Fixed 250x250 pixel size, with 6 px margins on the sides and 8 px at top and bottom.
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(250, 250);
			linearParams.setMargins(6, 8, 6, 8);
			imageView.setLayoutParams(linearParams);
			
			imageView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					
					LayoutInflater inflater = LayoutInflater.from(TitbitDetailActivity.this);
					bigImageView = inflater.inflate(R.layout.show_bigimg, null);
					
					ImageView bigImageImageView = (ImageView)bigImageView.findViewById(R.id.large_image);
					bigImageImageView.setImageBitmap(bitmap);
					
					// The overlay is emptied on each dismissing tap, so only one large image is
					// shown at a time.
					overlayLayout.addView(bigImageView);
					overlayLayout.setVisibility(View.VISIBLE);
					
					overlayLayout.setOnClickListener(new View.OnClickListener(){
						
						@Override
						public void onClick(View v) {
							overlayLayout.setVisibility(View.GONE);
							overlayLayout.removeAllViews();
						}
					});
				}

			});
			
			imageContainer.addView(imageView);
		}
	}
	
	private void loadImages(){
		if(fileList==null){
			return;
		}
		for(int num=0;num<fileList.size();num++){
			
			
			String imageUrl = fileList.get(num);
			Bitmap bitmap = bitmapCache.get(imageUrl);
			
			if(bitmap==null){
				
				String str = "";
        		// Strings shorter than 11 characters keep an empty prefix and fall through to the
        		// cache-file branch.
        		if(imageUrl.length()>=11){
        			
        			str= imageUrl.substring(0, 11);
        		}
        		
        		File file;
        		// Paths under /mnt/sdcard are read as local files; anything else is looked up in
        		// FileCache under the MD5 of the URL.
        		if(str.equals("/mnt/sdcard")){
        			file = new File(imageUrl);
        		}else{
        			file = FileCache.getStorageFile(Md5Util.md5(imageUrl));
        		}

        		if(file.exists()){
        			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        			bitmapCache.put(imageUrl, bitmap);
        		}else{
        			
        			// bitmap stays null on this branch, so the check below adds nothing, and the
        			// callback adds the thumbnail once loading finishes.
        			new BitmapLoadTask(imageUrl, new BitmapCallback() {
						
						@Override
						public void onBitmapReady(Bitmap bitmap, String imageUrl) {
							if(bitmap!=null){
								addImageView(bitmap);
							}
							
						}
					}, bitmapCache).execute(imageUrl);
        			
        		}
			}
			
			if(bitmap!=null){
				addImageView(bitmap);
			}
			
		}
	}
	
	private Handler deleteHandler;
	
	private void deleteInfo(){
		
		showProgress("正在删除,请稍候...");
		
		new Thread(new Runnable(){

			@Override
			public void run() {
				
				String queryResult = "";
				
				try {
					// If the call throws, queryResult stays empty and the result is reported as
					// failure (-1).
					queryResult = welcomeService.deleteWelNewInfo(infoId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				if(queryResult.equals("0")){
					CommonUtil.sendMessage(deleteHandler, 0);
				}else{
					CommonUtil.sendMessage(deleteHandler, -1);
				}
				
			}
			
		}).start();
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.titbitdetail);
		
		imageContainer = (LinearLayout) findViewById(R.id.imgList);
		overlayLayout = (LinearLayout)findViewById(R.id.ceng);
		
		Button returnButton = (Button)findViewById(R.id.return_bt);
		returnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ImageView deleteImageView = (ImageView)findViewById(R.id.del_bt);
		deleteImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(TitbitDetailActivity.this);
				builder.setTitle("提示");
				builder.setMessage("是否删除该条花絮");
				
				builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteInfo();
						
					}
				});
				
				builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				
				builder.create().show();
				
			}
		});
		
		Intent intent = getIntent();
		title = intent.getExtras().getString("title");
		info = intent.getExtras().getString("info");
		time = intent.getExtras().getString("time");
		author = intent.getExtras().getString("author");
		fileList = intent.getStringArrayListExtra("fileList");
		infoId = intent.getExtras().getString("info_id");
		
		// The delete button is shown only when the author matches the logged-in operator name.
		if(!author.equals(SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperName())){
			deleteImageView.setVisibility(View.GONE);
		}
		
		TextView topTitleText = (TextView)findViewById(R.id.topTitle);
		topTitleText.setText(title);
		
		TextView authorTextView = (TextView)findViewById(R.id.timeText);
		authorTextView.setText(author+"  "+time);
		
		TextView contentTextView = (TextView)findViewById(R.id.describeingText);
		contentTextView.setText(info);
		
		// Created before loadImages runs and before any delete can start; it dismisses the
		// progress shown by deleteInfo before handling the result.
		deleteHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				
				dismissProgress();
				
				switch(msg.what){
					case -1:
						showToastAndDismiss("删除失败！");
						break;
					case 0:
						showToastAndDismiss("删除成功！");
						Intent intent = TitbitDetailActivity.this.getIntent();
						Bundle bundle = new Bundle();
						// The deleted id goes back in the result so the launching screen can tell
						// which item was removed.
						bundle.putString("info_id", infoId);
						intent.putExtras(bundle);
						TitbitDetailActivity.this.setResult(RESULT_OK, intent);
						TitbitDetailActivity.this.finish();
						break;
				}
			}
			
		}
		;
		
		
		loadImages();
	}
}
