/*
 * Displays one report image saved in local storage. onCreate reads a DailyBean from the "data"
 * extra, builds a file name from it, and decodes that file into the ImageView if it exists. A
 * missing file shows a toast asking the user to log in again; a missing bean or a failed decode
 * leaves the view empty.
 */
package com.nl.bmmc.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.nl.bistore.bmmc.pojo.DailyBean;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.core.FileCache;
import com.xdl.bmmc.hn.activity.R;

import java.io.File;
import java.io.Serializable;

public class pictureViewActivity extends BaseActivity{
	
	private DailyBean dailyBean;
	private ImageView imageView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pictureview);
		
		
		Intent intent = getIntent();
		
		if (intent != null) {
			
			Serializable serializeObj = intent.getSerializableExtra("data");
			if (serializeObj != null) {
				
				this.dailyBean = (DailyBean)serializeObj;
				
			}
			
		}
		
		imageView = (ImageView)findViewById(R.id.picture);
		
		if (this.dailyBean != null) {
			
			Bitmap temp = null;
			try {
				
				// The name joins rpt_time, "_2000250_", pic_name and ".png", so rpt_time R with
				// pic_name P gives R_2000250_P.png.
				File tempFile = FileCache.getStorageFile(this.dailyBean.getRpt_time()+"_"+"2000250_"+this.dailyBean.getPic_name() + ".png");
				if (tempFile.exists()) {
					temp = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
				} else {
					Toast.makeText(this, "本地缓存已被清除，请重新登录查看！", Toast.LENGTH_SHORT).show();
				}
				
			} catch (Exception e) {
				
				e.printStackTrace();
				
			}
			
			// decodeFile returns null for an unreadable image, and an exception is only logged; in
			// both cases the ImageView is left unset.
			if (temp != null) {
				imageView.setImageBitmap(temp);
			}
			
		}
		
	}
	
}
