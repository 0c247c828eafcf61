/*
 * Lets a user write a titled piece of text with optional square pictures and post it to the server
 * in two background steps. Pictures come from the gallery or the camera, go through the system
 * crop screen, and are saved as files listed in pictureList with a thumbnail shown for each.
 * Submitting first runs SubmitTask in mode "1", which fetches a new id and saves the text; the
 * shared callback then starts mode "3", which uploads each picture under that id. The shared
 * fields submitMode and infoId carry state between the two steps, and the caller gets the id,
 * texts and picture paths back as the result.
 */
package com.nl.bmmc.activity.student;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.ICollegeWelcomeService;
import com.nl.bistore.bmmc.pojo.WelcomeNewInfoBean;
import com.nl.bmmc.activity.HnbmmcApplication;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.core.AppConfig;
import com.nl.bmmc.core.SessionManager;
import com.nl.bmmc.util.e.BaseTask;
import com.nl.bmmc.util.e.TaskListener;
import com.nl.bmmc.util.e.TaskListenerAdapter;
import com.nl.bmmc.util.e.TaskParams;
import com.nl.bmmc.util.e.TaskResult;
import com.xdl.bmmc.hn.activity.R;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddingTitbitActivity extends BaseActivity {
	/**
	 * Each entry is a map with a "path" key (absolute file path) and a "size" key (byte length as
	 * text), filled by addPicture and read by the upload step and returnResult.
	 */
	private List<HashMap<String,String>> pictureList;//picture
	private TextView titleInput; //标题
	private TextView contentInput; //详细内容
	private LinearLayout imageContainer;//图片容器
	/**
	 * Set in the first submit step from a server sequence, then used as the form field name of
	 * every upload and returned to the caller.
	 */
	private String infoId;//信息id
	/**
	 * Static, so one service instance is shared by every instance of this screen.
	 */
	private static ICollegeWelcomeService welcomeService = (ICollegeWelcomeService)HttpClassFactory.getInstance().getServiceClass(ICollegeWelcomeService.class);
	/**
	 * Target file for both the camera photo and the saved crop; showPickDialog swaps in a new
	 * timestamped file before each pick.
	 */
	File tmpPicFile = new File(AppConfig.sdcardImagePath + "/", "tmp_pic_" +SystemClock.currentThreadTimeMillis() + ".jpg");
	private  Bitmap bitmap = null;
	/**
	 * "1" means saving the text, "3" means uploading pictures; the background task and the
	 * callback both read it, so it is set before each task starts.
	 */
	private String submitMode = "";
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // A cancel at any step (gallery, camera or crop) ends the flow, and no picture is added.
        if(resultCode==RESULT_CANCELED){
        	return ;
        }
		Uri uri = null;
		switch (requestCode) {
		// Request code 2 is the crop result. The bitmap is saved to a file before the thumbnail is
		// shown, so if saving throws, no thumbnail appears.
		case 2:
			if (data != null) {
				try {
					handleCropResult(data);
					showCroppedImage(data);
				} catch (IOException e) {
					e.printStackTrace();
					showToastAndDismiss("图片保存失败！");
				}
			}
			break;
		case 0:
			// Request code 0 is the gallery, which returns the picked image's uri in the intent
			// data.
			uri = data.getData();
			this.startCrop(uri);
			break;
			
		case 1:
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// Request code 1 is the camera, which wrote its photo into tmpPicFile, so that
				// file is cropped through the same provider authority used to hand it to the
				// camera.
				uri = FileProvider.getUriForFile(this, "com.xdl.bmmc.hn.activity.fileProvider", tmpPicFile);
				this.startCrop(uri);
			} else {
				this.showToastAndDismiss("未找到存储卡，无法存储照片!");
			}
			break;
		}
		
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.addtitbit);
		pictureList=new ArrayList<HashMap<String,String>>();
		imageContainer=(LinearLayout)this.findViewById(R.id.imgList);
		titleInput=(TextView) this.findViewById(R.id.addname);
		contentInput=(TextView) this.findViewById(R.id.adddetailinfo);
		
		Button returnBtn=(Button) this.findViewById(R.id.return_bt);
		returnBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
				
			}
			
		});
		//import pic 
		ImageView importBtn =(ImageView)this.findViewById(R.id.bt_addimg);
		importBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				showPickDialog();				
			}
		});
		
		//submit  data
		Button submitBtn=(Button) this.findViewById(R.id.submit);
		submitBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// TextUtils.isEmpty only checks for null or zero length, so a title or content
				// made of spaces passes.
				if(TextUtils.isEmpty(titleInput.getText().toString())){
					Toast.makeText(AddingTitbitActivity.this, "请输入标题！", Toast.LENGTH_SHORT).show();
					return;
				}
				if(TextUtils.isEmpty(contentInput.getText().toString())){
					Toast.makeText(AddingTitbitActivity.this, "请输入内容！", Toast.LENGTH_SHORT).show();
					return;
				}
				submitInfo();
			}
		});
	}
	/**
	 * saves the bitmap to the temp file and adds the file to the picture list
	 * */
	public  void addPicture(Bitmap bm) throws IOException { 
		tmpPicFile.createNewFile();
		FileOutputStream outStream = null;
		try {
			outStream = new FileOutputStream(tmpPicFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
		try {
			outStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			outStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		HashMap<String,String> p=new HashMap<String,String>();
		p.put("path", tmpPicFile.getAbsolutePath());
		// The length is read after the stream is closed, so it counts every written byte.
		p.put("size", tmpPicFile.length()+"");
		pictureList.add(p);
		

	}
	
	/**
	 * The crop screen returns the bitmap inline under "data" because startCrop asks for
	 * return-data; with no extras nothing is saved.
	 */
	private void handleCropResult(Intent data) throws IOException {
		final Bundle extras = data.getExtras();

		if (extras != null) {
			addPicture((Bitmap) extras.getParcelable("data"));
		} 
	}
	
	
	/**
	 * Asks for a 1:1 crop scaled to 250 by 250 pixels and returned inline; the answer arrives in
	 * onActivityResult with request code 2. The read grant lets the crop screen open a
	 * FileProvider uri.
	 */
	private void startCrop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 2);
	}
	
	private class SubmitTask extends BaseTask {
		@Override
		protected TaskResult runInBackground(TaskParams... params) {
			TaskParams param = params[0];
			TaskResult tr = TaskResult.FAILED;
			try {
				if("1".equals(submitMode)){//提交信息
					//add infoId
					infoId = welcomeService.getSrl("SEQ_INFO_SRL");
					if (!TextUtils.isEmpty(infoId)) {
						//add info data
						boolean result = saveWelcomeInfo();
						if (result) {
							tr = TaskResult.OK;
						}						
					}
				}else if("3".equals(submitMode)){//上传附件
					boolean allUploaded = true;
					// The loop keeps going after a failed upload, so every picture is tried once
					// and the step still reports the failure.
					for (int i = 0; i < pictureList.size(); i++) {
						System.out.println("file upload");
						String filePath=pictureList.get(i).get("path");
						String operID=SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperID();
						String operRegionCode=SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperRegionCode();

						if (!uploadFile(filePath,infoId,operID,operRegionCode)) {
							allUploaded = false;
						}
					}
					// The step reports OK only when every picture was uploaded.
					if (allUploaded) {
						tr = TaskResult.OK;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				tr = TaskResult.FAILED;
			}
			return tr;
		}

	}
	/**
	 * 以multipart方式上传文件
	 * @param filePath
	 * @param infoId
	 * @param objectId
	 * @param operRegionCode
	 * @return
	 */
	private boolean uploadFile(String filePath,String infoId,String objectId,String operRegionCode) {
		String actionUrl = HnbmmcApplication.serverUrl + "/mbass/servlet/HttpXiaoYuanServlet";
		
		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = "*****";
		URL url = null;
		HttpURLConnection con = null;
		DataOutputStream ds = null;
		FileInputStream fis = null;
		InputStream is = null;
		try {
			File file = new File(filePath);
			// A missing file is created empty, so an empty part is sent instead of failing here.
			if (!file.exists()) {
				file.createNewFile();
			}
			String fileName = file.getName() + "," + operRegionCode+ "," + objectId;
			url = new URL(actionUrl);
			con = (HttpURLConnection) url.openConnection();

			// 允许输入输出流
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			// 使用POST方法
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type","multipart/form-data;boundary=" + boundary);

			ds = new DataOutputStream(con.getOutputStream());
			ds.writeBytes(twoHyphens + boundary + end);
			ds.writeBytes("Content-Disposition: form-data; " + "name="+ infoId + ";filename=\"" + fileName + "\"" + end);
			ds.writeBytes(end);

			fis = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			int count = 0;
			// The file is copied in 1024-byte chunks until read returns -1.
			while ((count = fis.read(buffer)) != -1) {
				ds.write(buffer, 0, count);
			}
			// 换行
			ds.writeBytes(end);
			// The boundary followed by two hyphens marks the end of the multipart body.
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
			fis.close();
			// 刷新缓冲
			ds.flush();
			// 取得Response内容
			is = con.getInputStream();
			int ch;
			StringBuffer b = new StringBuffer();
			// The body is read to the end but its content is not checked.
			while ((ch = is.read()) != -1) {
				b.append((char) ch);
			}
			ds.close();
			 return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("cys", String.valueOf(e.getMessage()));
			return false;
		} finally {
			// Any of these may still be null if an earlier step threw.
			closeQuietly(fis);
			closeQuietly(ds);
			closeQuietly(is);
			if (con != null) {
				con.disconnect();
			}
		}
	}

	/**
	 * Skips null and logs a failed close instead of throwing, so cleanup in finally cannot hide
	 * the method's result.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
		

	/**
	 * Each crop adds one 250 by 250 view with margins to the container, which is made visible when
	 * the first picture arrives.
	 */
	private void showCroppedImage(Intent data) {
		final Bundle extras = data.getExtras();
		if (extras != null) {
			bitmap = (Bitmap) extras.getParcelable("data");
			if(imageContainer!=null){
			  imageContainer.setVisibility(View.VISIBLE);
		      ImageView imageView=new ImageView(AddingTitbitActivity.this);
		      imageView.setImageBitmap(bitmap);
		      LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(250,250);
		      layoutParams.setMargins(6, 8, 6, 8);
		      imageView.setLayoutParams(layoutParams);
		      imageContainer.addView(imageView);
			}
		}
	}
	
	/**
	 * 弹出对话框
	 */
	private void showPickDialog() {
		// A fresh timestamped name gives each picked picture its own file, so earlier entries in
		// pictureList keep their paths.
		tmpPicFile = new File(AppConfig.sdcardImagePath + "/", "tmp_pic_" +SystemClock.currentThreadTimeMillis() + ".jpg");
		// The camera and addPicture write into the folder, which a new install does not have yet.
		tmpPicFile.getParentFile().mkdirs();
		final String[] items = {"选择本地图片","拍照"};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择照片");
		builder.setItems(items, new  DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				// Item 0 opens the gallery and item 1 the camera.
				if (which == 0) {
					openGallery();
				} else {
					openCamera();
				}
			}
		});
		builder.create().show();
	}

	private void openCamera() {
		
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// From API 24 a file:// uri may not leave the app; the app's FileProvider serves it.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.xdl.bmmc.hn.activity.fileProvider", tmpPicFile));
			// The write grant lets the camera app write the photo into the provider uri.
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			startActivityForResult(intent, 1);
		} else {
			this.showToastAndDismiss("请插入sd卡");
		}
	}

	private void openGallery() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 0);
	}
	
	/**
	 * Starts the first step; the callback decides whether the upload step follows.
	 */
	private void submitInfo() {
		this.submitMode = "1";
		SubmitTask task = new SubmitTask();
		task.setListener(taskCallback);
		task.execute(new TaskParams());
	}
	/**
	 * Does nothing with an empty list, so no upload task is ever started without pictures.
	 */
	private void uploadPictures(){
		if(pictureList!=null&&pictureList.size()>0){
			this.submitMode = "3";
			SubmitTask task = new SubmitTask();
			task.setListener(taskCallback);
			task.execute(new TaskParams());
		}
		
	}
	/**
	 * The progress dialog opens only in step "1" and stays up through the upload step until the
	 * flow finishes or fails.
	 */
	private TaskListener taskCallback = new TaskListenerAdapter() {
		@Override
		public String getName() {
			return "";
		}

		@Override
		public void onTaskStarted(BaseTask task) {
			if("1".equals(submitMode)){
				showProgress("正在提交中，请稍候...");
			}
		}

		@Override
		public void onTaskFinished(BaseTask task, TaskResult result) {
			if (result == TaskResult.OK) {
				if("1".equals(submitMode)){
					// With pictures, a second task is chained in mode "3"; without them the screen
					// returns its result at once.
					if(pictureList!=null&&pictureList.size()>0){
						uploadPictures();
					} else {
						dismissProgress();
						returnResult();
						finish();
					}
				}else if("3".equals(submitMode)){
					dismissProgress();
					returnResult();
					finish();
				}
			} else {
				// A failure in either step shows the same toast and keeps the screen open.
				showToastAndDismiss("提交失败，请稍后再试");
				dismissProgress();
			}
		}
		
	};
	
	/**
	 * 保存信息
	 * @return
	 */
	private boolean saveWelcomeInfo () {
		WelcomeNewInfoBean bean = new WelcomeNewInfoBean();
		bean.setInfo_id(infoId);
		bean.setRegion_id(SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperRegionCode());
		bean.setInfo_title(titleInput.getText().toString());
		bean.setInfo_content(contentInput.getText().toString());
		// The list shows create_oper as the author, and the detail screen offers delete when it
		// equals the operator name.
		bean.setCreate_oper(SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperName());
		RetMsg<WelcomeNewInfoBean> retHome = null;
		try {
			retHome = welcomeService.addWelNewInfo(bean);
		} catch (Exception e) {
			e.printStackTrace();
			retHome = new RetMsg<WelcomeNewInfoBean>();
			retHome.setObj(new WelcomeNewInfoBean());
			retHome.setCode(-1);
			retHome.setMsg(e.getMessage());
		}
		if (retHome.getCode() == 0) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * 返回结果集
	 */
	private void returnResult() {
		Intent ret = getIntent();
		ret.putExtra("info_id", infoId);
		ret.putExtra("title", titleInput.getText().toString());
		ret.putExtra("info", contentInput.getText().toString());
		ArrayList<String> picFileList=new ArrayList<String>();
		for(int i=0;i<pictureList.size();i++){
		   picFileList.add(pictureList.get(i).get("path"));
		}
		ret.putStringArrayListExtra("fileList", picFileList);
		this.setResult(RESULT_OK, ret);
	}

}
