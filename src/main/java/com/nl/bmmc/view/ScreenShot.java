package com.nl.bmmc.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 截屏：把当前界面保存为 JPEG 图片，用于彩信分享。
 */
public class ScreenShot {

	/**
	 * Draws the activity's window into a bitmap and saves it as
	 * &lt;external storage&gt;/hnbmmc/screenshot/&lt;time&gt;.jpg. Returns the file's path, or
	 * "error" when the window has no size yet or the file cannot be written.
	 */
	public static String capture(Activity activity) {
		try {
			View view = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			File dir = new File(Environment.getExternalStorageDirectory(), "hnbmmc/screenshot");
			dir.mkdirs();
			File file = new File(dir, System.currentTimeMillis() + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			bitmap.recycle();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return "error";
		}
	}
}
