/*
 * Lets the operator write a competition entry with a type, title, text and cropped photos, then
 * sends it to the college service in three chained background stages. Tapping submit with a
 * non-empty title and content requests a serial number, then posts the info bean under that
 * serial, then uploads each saved image as a multipart POST. The shared stage field tells
 * SubmitTask and the task listener which step is running. Photos come from the gallery or the
 * camera, pass through the crop activity and are saved as files whose paths collect in imageItems.
 * After the final step the serial, texts, image paths and type code are set as the result and the
 * activity finishes.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.ICollegeWelcomeService;
import com.nl.bistore.bmmc.pojo.CompeteInfoBean;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class AddCompetitionActivity extends BaseActivity implements View.OnClickListener {
	private EditText titleInput;
	private EditText contentInput;
	private Button submitButton;
	private ImageView photoButton;
	private Button backButton;
	private LinearLayout picContainer;

	private TextView chooseTypeView;
	private Spinner typeSpinner;
	private ArrayAdapter<String> spinnerAdapter;
	/**
	 * Spinner entries. addCompetition and setResultAndReturn map the first entry to type "1" and
	 * any other to "2".
	 */
	private static final String[] carrierNames = { "电信", "联通" };
	/**
	 * Static, so it is shared across instances and reassigned in initViews on every create.
	 */
	private static ICollegeWelcomeService collegeService = null;
	/**
	 * Target file for camera output and saved crops. takePhoto reassigns it before launching the
	 * camera, so case 1 of onActivityResult reads the file the latest camera call wrote.
	 */
	File tmpPhotoFile = new File(AppConfig.sdcardImagePath + "/", "tmp_pic_" + SystemClock.currentThreadTimeMillis() + ".jpg");
	/**
	 * Each entry holds the "path" and "size" of one saved image. uploadImages and
	 * setResultAndReturn read only "path".
	 */
	private List<HashMap<String, String>> imageItems;
	private Bitmap photoBitmap = null;
	private RetMsg<CompeteInfoBean> retMsg = null;
	private CompeteInfoBean competeInfo;
	// 待上传的图片数量
	private int pendingUploads = 0;
	// 阶段：1=请求流水号，2=提交信息，3=上传图片
	private String stage = "";
	/**
	 * Serial returned by getSrl in stage 1. It is reused as the bean id in stage 2, as the form
	 * part name in every stage 3 upload, and as the "info_id" result extra.
	 */
	private String infoId;

	/**
	 * Reads the bitmap the crop activity returned under "data" (requested through return-data) and
	 * writes it to a new file. Does nothing when the intent has no extras.
	 */
	private void saveCroppedPhoto(Intent data) throws IOException {
		Bundle bundle = data.getExtras();
		if (bundle != null) {
			saveBitmap((Bitmap) bundle.getParcelable("data"));
		}
	}

	private void cropImage(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(uri, "image/*");
		// Lets the crop handler open the content uri, whether it comes from the FileProvider or
		// the gallery.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		intent.putExtra("crop", "true");

		// A 1:1 aspect with 250x250 output. The small bitmap comes back inside the result intent
		// and is handled under request code 2.
		intent.putExtra("aspectX", 1);

		intent.putExtra("aspectY", 1);

		intent.putExtra("outputX", 250);

		intent.putExtra("outputY", 250);

		intent.putExtra("return-data", true);

		startActivityForResult(intent, 2);
	}

	/**
	 * Sends one file as a single-part multipart/form-data POST to the servlet. Returns true only
	 * if the whole response was read without an exception; the response text itself is not used.
	 * Runs on the SubmitTask background thread.
	 */
	private boolean uploadFile(String file, String infoId2, String operId, String regionCode) {
		System.out.println("///////3eee");

		boolean success = false;
		HttpURLConnection con = null;
		DataOutputStream ds = null;
		FileInputStream fStream = null;
		InputStream is = null;

		try {
			System.out.println("///////11000");
			// 文件不存在时创建空文件

			File castfile = new File(file);
			// A missing path is turned into an empty file, so the upload goes ahead with an empty
			// body part.
			if (!castfile.exists()) {
				System.out.println("///////bucunzai");
				castfile.createNewFile();
			}

			System.out.println("^^^^" + file);

			// 文件上传名格式为 文件名,地区编号,操作员号

			String filename = castfile.getName() + "," + regionCode + "," + operId;
			// 设置边界
			String BOUNDARY = "*****";

			// 设置http请求
			URL url = new URL(HnbmmcApplication.serverUrl + "/mbass/servlet/HttpXiaoYuanServlet");
			con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + BOUNDARY);

			// 申请一个http数据传输对象上传流
			ds = new DataOutputStream(con.getOutputStream());

			// Each part opens with "--" plus the boundary and CRLF. The blank line written after
			// the headers separates them from the file bytes.
			ds.writeBytes("--" + BOUNDARY + "\r\n");

			// 设置参数和值
			ds.writeBytes("Content-Disposition: form-data; " + "name=" + infoId2 + ";filename=" + "\"" + filename + "\"" + "\r\n");
			ds.writeBytes("\r\n");

			// 写入文件数据
			fStream = new FileInputStream(castfile);
			int length = -1;
			byte[] buffer = new byte[1024];
			while ((length = fStream.read(buffer)) != -1) {
				ds.write(buffer, 0, length);
			}

			// 写入结尾字符
			ds.writeBytes("\r\n");
			// The closing delimiter ends with an extra "--", which marks the end of the multipart
			// body.
			ds.writeBytes("--" + BOUNDARY + "--" + "\r\n");
			fStream.close();
			ds.flush();

			// 读取服务器返回内容
			is = con.getInputStream();
			int ch;
			StringBuffer b = new StringBuffer();
			while ((ch = is.read()) != -1) {
				b.append((char) ch);
			}
			ds.close();
			System.out.println("///////44009");
			success = true;

		} catch (Exception e) {
			Log.i("AddCompetitionActivity", "upload error");
			System.out.println("///////55990");
			e.printStackTrace();
		} finally {
			// Each stream is closed in its own try, so a failure closing one does not skip the
			// others or the disconnect.
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (fStream != null)
					fStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (ds != null)
					ds.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (con != null)
				con.disconnect();
		}

		return success;
	}

	/**
	 * Appends the same cropped bitmap as a new 250x250 thumbnail. One thumbnail is added per crop,
	 * in the same order as imageItems.
	 */
	private void showPhoto(Intent data) {
		Bundle bundle = data.getExtras();
		if (bundle != null) {
			photoBitmap = (Bitmap) bundle.getParcelable("data");
			if (picContainer != null) {
				picContainer.setVisibility(View.VISIBLE);
				ImageView imgFavorite = new ImageView(this);
				imgFavorite.setImageBitmap(photoBitmap);
				LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(250, 250);
				imgParams.setMargins(6, 8, 6, 8);
				imgFavorite.setLayoutParams(imgParams);
				picContainer.addView(imgFavorite);
			}
		}
	}

	/**
	 * Builds the bean from the current form and the session operator, then calls addCompetInfo
	 * from the background task. Returns true only for code 0; any exception is turned into code -1
	 * and so gives false.
	 */
	private boolean addCompetition(String infoId2) {

		String type = (String) typeSpinner.getSelectedItem().toString();
		String title = titleInput.getText().toString();
		String content = contentInput.getText().toString();
		String operId = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperID();
		String regionCode = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperRegionCode();
		// Day only, in year-month-day form.
		String time = new java.text.SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());

		competeInfo = new CompeteInfoBean();
		competeInfo.setInfo_id(infoId2);
		competeInfo.setRegion_id(regionCode);
		// The first spinner entry gives "1"; every other entry gives "2".
		competeInfo.setInfo_type(type.equals("电信") ? "1" : "2");
		competeInfo.setInfo_title(title);
		competeInfo.setInfo_content(content);
		// The list shows create_oper as the author, and the detail screen offers delete when it
		// equals the operator name.
		competeInfo.setCreate_oper(SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperName());
		competeInfo.setCreate_time(time);

		RetMsg<CompeteInfoBean> retMsg;
		try {
			retMsg = collegeService.addCompetInfo(competeInfo);
		} catch (Exception e) {
			e.printStackTrace();
			retMsg = new RetMsg<CompeteInfoBean>();
			retMsg.setObj(new CompeteInfoBean());
			retMsg.setCode(-1);
			retMsg.setMsg(e.getMessage());
		}

		return (retMsg.getCode() == 0);
	}

	private void initViews() {
		titleInput = (EditText) findViewById(R.id.addtitle_et);
		contentInput = (EditText) findViewById(R.id.addcontent_et);
		submitButton = (Button) findViewById(R.id.submit_btn);
		imageItems = new ArrayList<HashMap<String, String>>();
		photoButton = (ImageView) findViewById(R.id.photo_btn);
		backButton = (Button) findViewById(R.id.btn_back);

		chooseTypeView = (TextView) findViewById(R.id.choosetype_tv);

		typeSpinner = (Spinner) findViewById(R.id.spinner);
		spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, carrierNames);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(spinnerAdapter);
		typeSpinner.setOnItemSelectedListener(new SpinnerItemListener());
		typeSpinner.setVisibility(View.VISIBLE);
		picContainer = (LinearLayout) findViewById(R.id.addpic_ll);
		collegeService = HttpClassFactory.getInstance().getServiceClass(ICollegeWelcomeService.class);
	}

	/**
	 * Both callbacks are empty; the selection is read straight from the spinner when submitting
	 * and when building the result.
	 */
	private class SpinnerItemListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	private void bindListeners() {
		backButton.setOnClickListener(AddCompetitionActivity.this);
		photoButton.setOnClickListener(AddCompetitionActivity.this);
		submitButton.setOnClickListener(AddCompetitionActivity.this);
	}

	private void showPhotoDialog() {
		// The camera and saveBitmap write into the folder, which a new install does not have yet.
		tmpPhotoFile.getParentFile().mkdirs();
		// Choice 0 opens the gallery; any other choice opens the camera.
		final String[] items = { "选择本地图片", "拍照" };
		AlertDialog.Builder builder = new AlertDialog.Builder(AddCompetitionActivity.this);
		builder.setTitle("选择照片");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					pickImage();
				} else {
					takePhoto();
				}
			}
		});

		builder.create().show();
	}

	// 请求提交流水号
	private void requestSerial() {
		// Stage is set before execute so that runInBackground and onTaskStarted both see "1".
		stage = "1";
		SubmitTask submitTask = new SubmitTask();
		submitTask.setListener(taskListener);
		TaskParams taskParams = new TaskParams();
		submitTask.execute(taskParams);
	}

	// 提交信息
	private void submitCompetition() {
		// Only called from onTaskFinished after stage 1 returns OK.
		stage = "2";
		SubmitTask submitTask = new SubmitTask();
		submitTask.setListener(taskListener);
		TaskParams taskParams = new TaskParams();

		submitTask.execute(taskParams);
	}

	// 上传图片
	private void uploadImages() {
		// One task is started per image, all at once. pendingUploads is set to the full count
		// first, so the listener's countdown reaches zero only after every task has reported back.
		if (imageItems != null && imageItems.size() > 0) {
			stage = "3";
			pendingUploads = imageItems.size();
			for (int i = 0; i < imageItems.size(); i++) {
				HashMap<String, String> imageItem = imageItems.get(i);
				SubmitTask submitTask = new SubmitTask();
				submitTask.setListener(taskListener);
				TaskParams taskParams = new TaskParams();
				taskParams.putObject("imgPath", imageItem.get("path"));
				submitTask.execute(taskParams);
			}
		}
	}

	// 设置返回结果
	private void setResultAndReturn() {
		// Reuses the launching intent as result data under the keys "info_id", "title", "info",
		// "fileList" and "type".
		Intent intent = this.getIntent();
		intent.putExtra("info_id", infoId);
		intent.putExtra("title", titleInput.getText().toString());
		intent.putExtra("info", contentInput.getText().toString());
		ArrayList<String> fileList = new ArrayList<String>();
		for (int i = 0; i < imageItems.size(); i++) {
			fileList.add(imageItems.get(i).get("path"));
		}
		intent.putStringArrayListExtra("fileList", fileList);
		String type = typeSpinner.getSelectedItem().toString();
		intent.putExtra("type", type.equals("电信") ? "1" : "2");
		this.setResult(RESULT_OK, intent);

	}

	/**
	 * One task class serves all three stages. The branch comes from the stage field at run time,
	 * not from the params; only stage 3 reads params, for "imgPath".
	 */
	private class SubmitTask extends BaseTask {
		@Override
		protected TaskResult runInBackground(TaskParams... params) {

			TaskParams p = params[0];
			// Starts as FAILED, so an unmatched stage or a thrown exception returns FAILED.
			TaskResult tr = TaskResult.FAILED;
			try {
				// 请求流水号
				if ("1".equals(stage)) {
					// An empty or null serial counts as failure, which stops the chain before
					// stage 2.
					infoId = collegeService.getSrl("SEQ_INFO_SRL");
					if ((!TextUtils.isEmpty(infoId)))
						tr = TaskResult.OK;

				}
				// 提交信息
				else if ("2".equals(stage)) {
					if (addCompetition(AddCompetitionActivity.this.infoId))
						tr = TaskResult.OK;
				}
				// 上传图片
				else if ("3".equals(stage)) {
					String imgPath = p.getString("imgPath");
					String operId = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperID();
					String regionCode = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperRegionCode();
					if (uploadFile(imgPath, infoId, operId, regionCode))
						tr = TaskResult.OK;
				}
			} catch (Exception e) {
				e.printStackTrace();
				tr = TaskResult.FAILED;
			}

			return tr;
		}
	}

	private TaskListener taskListener = new TaskListenerAdapter() {
		@Override
		public String getName() {
			return "";
		}

		@Override
		public void onTaskStarted(BaseTask task) {
			// Progress is shown only at stage 1 and stays up through stages 2 and 3 until a finish
			// or failure path dismisses it.
			if ("1".equals(stage))
				showProgress("正在提交中，请稍候...");
		}

		@Override
		public void onTaskFinished(BaseTask task, TaskResult result) {
			// Each upload counts down whether it succeeded or failed, so one failed image does not
			// block finishing. Stage 3 failures show no toast.
			if ("3".equals(stage))
				pendingUploads--;
			if (result == TaskResult.OK) {
				if ("1".equals(stage)) {
					submitCompetition();
				} else if ("2".equals(stage)) {
					// With no images the activity returns right after stage 2 and stage 3 never
					// starts.
					if (imageItems != null && imageItems.size() > 0)
						uploadImages();
					else {
						dismissProgress();
						setResultAndReturn();
						finish();
					}
				}
			} else {
				if (!"3".equals(stage)) {
					showToastAndDismiss("提交失败，请稍后再试");
				}
			}
			// Example: with 3 images pendingUploads starts at 3 and reaches 0 on the third
			// callback, which dismisses progress and finishes once.
			if ("3".equals(stage) && pendingUploads <= 0) {
				dismissProgress();
				setResultAndReturn();
				finish();
			}
		}
	};

	/**
	 * Compresses the bitmap as PNG (the quality value has no effect for PNG) into a newly named
	 * file under sdcardImagePath, then records the file's path and byte size in imageItems.
	 */
	public void saveBitmap(Bitmap photoBitmap1) throws IOException {
		// A fresh name for each saved bitmap keeps earlier images from being overwritten. The next
		// takePhoto picks its own new target file.
		tmpPhotoFile = new File(AppConfig.sdcardImagePath + "/", "tmp_pic_" + SystemClock.currentThreadTimeMillis() + ".jpg");
		// Relies on the folder that showPhotoDialog creates.
		tmpPhotoFile.createNewFile();
		FileOutputStream fOut = null;

		try {

			fOut = new FileOutputStream(tmpPhotoFile);

		} catch (FileNotFoundException e) {

			e.printStackTrace();

		}

		photoBitmap1.compress(Bitmap.CompressFormat.PNG, 100, fOut);

		try {

			fOut.flush();

		} catch (IOException e) {

			e.printStackTrace();

		}

		try {

			fOut.close();

		} catch (IOException e) {

			e.printStackTrace();

		}

		// Size is read after the stream is closed, so it reflects the bytes written.
		HashMap<String, String> imageItem = new HashMap<String, String>();
		imageItem.put("path", tmpPhotoFile.getAbsolutePath());
		imageItem.put("size", tmpPhotoFile.length() + "");
		Log.e("AddCompetitionActivity", "imgFile.getAbsolutePath()  " + tmpPhotoFile.getAbsolutePath());
		Log.e("AddCompetitionActivity", "imgFile.length() +   " + tmpPhotoFile.length());
		imageItems.add(imageItem);

	}

	/**
	 * Launches the camera only when external storage is mounted; otherwise it shows a toast
	 * instead.
	 */
	void takePhoto() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Named from wall-clock time, unlike the thread-time names used in the field
			// initializer and saveBitmap.
			tmpPhotoFile = new File(AppConfig.sdcardImagePath + "/", "tmp_pic_" + System.currentTimeMillis() + ".jpg");
			// The camera writes the full image to tmpPhotoFile, and case 1 of onActivityResult
			// then crops that file.
			// From API 24 a file:// uri may not leave the app; the app's FileProvider serves it.
			i.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.xdl.bmmc.hn.activity.fileProvider", tmpPhotoFile));
			// Lets the camera app write through the content uri.
			i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			startActivityForResult(i, 1);

		} else {

			showToastAndDismiss("请插入sd卡");
		}
	}

	/**
	 * The picked content uri comes back under request code 0 and goes straight to cropping.
	 */
	void pickImage() {
		Intent i = new Intent();
		i.setType("image/*");
		i.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(i, 0);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_CANCELED) {
			Uri uri = null;
			switch (requestCode) {
			case 2:
				if (data != null) {
					try {
						saveCroppedPhoto(data);
						showPhoto(data);
					} catch (IOException e) {
						e.printStackTrace();
						showToastAndDismiss("图片保存失败！");
					}
				}
				return;
			case 1:
				String str = Environment.getExternalStorageState();
				if (str.equals(Environment.MEDIA_MOUNTED)) {
					// A content uri for the file the camera just wrote, given to the crop step.
					uri = FileProvider.getUriForFile(this, "com.xdl.bmmc.hn.activity.fileProvider", tmpPhotoFile);
					break;

				} else {
					showToastAndDismiss("未找到存储卡，无法存储照片!");
				}
				return;
			case 0:
				uri = data.getData();
				break;
			default:
				return;
			}
			cropImage(uri);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			AddCompetitionActivity.this.finish();
		} else if (v == photoButton) {

			showPhotoDialog();
		} else if (v == submitButton) {
			// The title is checked before the content; stage 1 starts only when both are
			// non-empty.
			if (TextUtils.isEmpty(titleInput.getText().toString())) {
				Toast.makeText(this, "请输入标题！", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(contentInput.getText().toString())) {
				Toast.makeText(this, "请输入内容！", Toast.LENGTH_SHORT).show();

			} else {
				requestSerial();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before bindListeners, because bindListeners attaches to the views it
		// finds.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.competing);
		initViews();
		bindListeners();

	}
}
