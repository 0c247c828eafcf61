/*
 * Collects a feedback text and any number of cropped photos, then submits them to the server in
 * stages. Photos come from the gallery or the camera, pass through the system crop screen, and are
 * saved as PNG files whose paths gather in imagePaths. On submit, a first background task fetches
 * a command number into commandId. Its success comes back as TaskResult.CANCELLED, and the
 * listener then starts one text task and one upload task per photo. Each OK result decrements
 * pendingCount, and the thanks dialog appears when it reaches zero.
 */
package com.nl.bmmc.activity.desktop;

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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.IDeskTopService;
import com.nl.bistore.bmmc.pojo.DeskTopBean;
import com.nl.bmmc.activity.HnbmmcApplication;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.activity.jituan.GenericDialog;
import com.nl.bmmc.core.AppConfig;
import com.nl.bmmc.core.DialogHelper2;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AKeyFeedbackActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	FixedListView moreList;
	FixedListView moreList2;
	/**
	 * Placeholder path only; showPickDialog replaces it with a fresh file before each capture or
	 * crop writes to it.
	 */
	File tempPicFile = new File(AppConfig.sdcardImagePath + "/", "tmp_pic_"
			+ SystemClock.currentThreadTimeMillis() + ".jpg");
	private static IDeskTopService deskTopService = (IDeskTopService) HttpClassFactory
			.getInstance().getServiceClass(IDeskTopService.class);
	private TextView detailInfoView;
	private LinearLayout imgContainer;// 如果有选择的图片 就显示在这个容器中
	private Bitmap photoBitmap = null;// 用于存放裁剪之后的bitmap

	private List<String> imagePaths;
	/**
	 * Set to photo count plus one by start; for example 2 photos give 3, and three OK results
	 * bring it to 0.
	 */
	private int pendingCount = 0;// 还未完成的任务数
	/**
	 * Filled by fetchOrderIndex and read by the text and upload tasks, so those tasks must not
	 * start before it is set.
	 */
	private String commandId = "";// 命令编号
	private int orderStatus = 0;

	private List<Map<String, Object>> dataList = null;
	private List<Map<String, Object>> resultList = null;
	private List<Map<String, Object>> pendingList = null;

	private GenericDialog tipDialog = null;
	
	public DialogHelper2<AKeyFeedbackActivity> progressHelper = new DialogHelper2<AKeyFeedbackActivity>(
			AKeyFeedbackActivity.this);

	/**
	 * Shared by every FeedbackTask, so one listener sees the order-number step, the text step and
	 * each upload.
	 */
	private TaskListener feedbackListener = new TaskListenerAdapter() {

		@Override
		public String getName() {
			return "getWarnData";
		}

		@Override
		public void onTaskStarted(BaseTask task) {
			progressHelper.showProgress("正在提交数据", "请稍候...");
		}

		@Override
		public void onTaskProgress(BaseTask task, Object msg) {
		}

		@Override
		public void onTaskFinished(BaseTask task, TaskResult result) {
			if (result == TaskResult.OK) {
				// A failure stops the progress dialog at once, while results that are neither OK,
				// FAILED nor CANCELLED leave the count and dialog as they are.
				pendingCount--;
				if (pendingCount <= 0) {
					progressHelper.dismissDialog();
					showThanksDialog();
				}
			} else if (result == TaskResult.FAILED) {
				progressHelper.dismissDialog();
				progressHelper.showShortToast("提交数据失败！");
			} else if (result == TaskResult.CANCELLED) {
				// 已取得命令编号，接着提交文字和图片
				sendTextRequest();
				// CANCELLED stands for fetchOrderIndex having returned 2, that is, a non-empty
				// command number.
				sendFileRequests();
			}
		}
	};

	/**
	 * Sends one file as a hand-built multipart POST and returns 0 on success or 1 if any step
	 * throws; a missing file is created empty, so an empty body part is sent.
	 */
	private int uploadFile(String filePath, String action, String fileType,
			String picName)
	{
		int reback = 0;
		HttpURLConnection con = null;
		DataOutputStream dos = null;
		FileInputStream is = null;
		InputStream isRet = null;
		try {
			File file = new File(filePath);
			if (!file.exists()) {
				file.createNewFile();
			}
			// 获取文件名称
			String fileName = file.getName();
			// The action argument becomes the form field name; uploadImage passes commandId there.
			URL url = new URL(HnbmmcApplication.serverUrl
					+ "/mbass/servlet/HttpWorkDeskServlet");
			con = (HttpURLConnection) url.openConnection();

			// 设置是否从httpUrlConnection读入，默认情况下是true;
			con.setDoInput(true);
			// 设置是否向httpURLConnection输出，如果要向连接写数据，例如使用post请求发送数据
			// 需要设置为true,默认情况下是false;
			con.setDoOutput(true);
			// Post请求不能使用缓存
			con.setUseCaches(false);
			// 设置请求方式，默认为get
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			// 设置字符编码
			con.setRequestProperty("Charset", "UTF-8");
			// 设置请求内容类型
			con.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=*****");
			dos = new DataOutputStream(con.getOutputStream());
			// 写入文件头
			StringBuilder sb_head = new StringBuilder();
			// The boundary written here must match the "*****" given in the Content-Type header,
			// prefixed by "--" and ended by CRLF.
			sb_head.append("--" + "*****" + "\r\n");
			sb_head.append("Content-Disposition: form-data; name=" + action
					+ ";filename=\"" + fileName + "\"\r\n");
			sb_head.append("\r\n");
			dos.writeBytes(sb_head.toString());
			// 读取图片
			is = new FileInputStream(file);
			byte[] bytes = new byte[1024];
			int len = 0;
			while ((len = is.read(bytes)) != -1) {
				dos.write(bytes, 0, len);
			}
			// The part ends with CRLF and the closing boundary carries a trailing "--", which
			// marks the end of the multipart body.
			dos.writeBytes("\r\n");
			dos.writeBytes("--" + "*****" + "--" + "\r\n");
			is.close();
			dos.flush();
			// Reading the response makes the connection send the request and wait for the server,
			// so a server error surfaces here as an exception and yields 1.
			isRet = con.getInputStream();
			int c = 0;
			StringBuffer sbRet = new StringBuffer();
			while ((c = isRet.read()) != -1) {
				sbRet.append((char) c);
			}
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
			reback = 1;
		} finally {
			closeQuietly(isRet);
			closeQuietly(is);
			closeQuietly(dos);
			if (con != null) {
				con.disconnect();
			}
		}
		return reback;
	}

	/**
	 * Close errors are only printed, so cleanup in finally never replaces the upload result.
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
	 * The crop screen returns the bitmap in the "data" extra because cropImage sets return-data;
	 * without extras nothing is saved or recorded.
	 */
	private void extractBitmap(Intent picdata) throws IOException {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			saveBitmap((Bitmap) extras.getParcelable("data"));
		}
	}

	/**
	 * 剪切图片
	 * 
	 * @param uri
	 */
	private void cropImage(Uri uri) {
		// 调用系统中自带的图片剪裁
		Intent intent = new Intent("com.android.camera.action.CROP");
		// Read permission lets the crop screen open a FileProvider uri from the camera path.
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		// Aspect 1:1 with 250 by 250 output, returned inline and delivered under request code 2.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 2);
	}

	private int uploadImage(String filePath) {
		int result = 0;
		// 照片上传
		String operId = SessionManager.getInstance().getSessionInfo()
				.getOperatorInfo().getOperID();
		String operRegion = SessionManager.getInstance().getSessionInfo()
				.getOperatorInfo().getOperRegionCode();
		// Upload result passes through unchanged: 0 for success, 1 for failure.
		result = uploadFile(filePath, this.commandId, operId, operRegion);
		return result;
	}

	/**
	 * Uses the SD card image folder when external storage is mounted, otherwise the app image
	 * folder; the name includes the calling thread's running time in milliseconds.
	 */
	public static File newTempPicFile() {
		File file = null;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) { // 检查sd卡是否插入
			file = new File(AppConfig.sdcardImagePath + "/", "tmp_pic_"
					+ SystemClock.currentThreadTimeMillis() + ".jpg");
		} else {
			file = new File(AppConfig.imagePath + "/", "tmp_pic_"
					+ SystemClock.currentThreadTimeMillis() + ".jpg");
		}
		// The camera and saveBitmap write into the folder, which a new install does not have yet.
		file.getParentFile().mkdirs();
		return file;
	}

	/**
	 * Reads the same "data" extra as extractBitmap, so the preview shows the bitmap that was saved
	 * to disk.
	 */
	private void applyCroppedPhoto(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			photoBitmap = extras.getParcelable("data");
			showPhotoPreview();
		}
	}

	private void showPickDialog() {
		// A new file per pick keeps each photo's saved path distinct in imagePaths.
		tempPicFile = newTempPicFile();
		final String[] items = { "选择本地图片", "拍照" };
		AlertDialog.Builder builder = new AlertDialog.Builder(AKeyFeedbackActivity.this);
		builder.setTitle("选择照片");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Item 0 is the gallery, any other item the camera.
				if (which == 0) {
					openGallery();
				} else {
					openCamera();
				}
			}
		});
		builder.create().show();
	}

	/**
	 * Adds a new 250 by 250 view per crop, so previews pile up in the same order as imagePaths.
	 */
	private void showPhotoPreview() {
		if (imgContainer != null) {
			imgContainer.setVisibility(View.VISIBLE);
			ImageView img = new ImageView(AKeyFeedbackActivity.this);
			img.setImageBitmap(photoBitmap);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					250, 250);
			params.setMargins(6, 8, 6, 8);
			img.setLayoutParams(params);
			imgContainer.addView(img);
		}
	}

	/**
	 * Returns 2 when the server gives a non-empty command number and 1 on null, empty or an
	 * exception; FeedbackTask maps these to CANCELLED and FAILED.
	 */
	private int fetchOrderIndex() {
		orderStatus = 0;
		int result = 1;
		try {
			commandId = deskTopService.getSrl();
			if (commandId != null && !commandId.equals("")) {
				result = 2;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Builds the order from the typed text and commandId, with the operator as creator and the
	 * current time as the limit date, and returns 0 only when the server code is 0; any other code
	 * or an exception leaves 1.
	 */
	private int submitFeedbackText() {
		String operId = SessionManager.getInstance().getSessionInfo()
				.getOperatorInfo().getOperID();
		SessionManager.getInstance().getSessionInfo()
				.getOperatorInfo().getOperID();
		DeskTopBean bean = new DeskTopBean();
		bean.setStartUser(SessionManager.getInstance().getSessionInfo()
				.getOperatorInfo().getOperID());
		bean.setCommandDetail(this.detailInfoView.getText().toString());
		bean.setCommandId(commandId);
		bean.setExcutType("2");
		String title = commandId;
		Date d = new Date();
		// A new formatter per call, giving text such as "2020-01-31 14:05:09".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String datetime = sdf.format(d);
		bean.setCreate_oper(operId);
		bean.setLimitDate(datetime);
		bean.setExcutUser("DEMOUSER");
		int reback = 1;
		try {
			RetMsg<DeskTopBean> retmesage = deskTopService.addOrderInfo(bean);
			if (retmesage.getCode() == 0) {
				reback = 0;
			} else if (retmesage.getCode() == 0) {
				reback = -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return reback;
	}

	/**
	 * The dialog cannot be cancelled by outside touch or the back key, so its button, which also
	 * finishes the activity, is the only way out.
	 */
	private void showThanksDialog() {
		tipDialog = GenericDialog.createDialog(AKeyFeedbackActivity.this,
				"温馨提示：", "感谢您的反馈意见！", "确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						tipDialog.dismiss();
						finish();
					}
				});
		tipDialog.show();
		tipDialog.setCanceledOnTouchOutside(false);// 当点击Dialog非内容区域的时候，不会消失。
		tipDialog.setCancelable(false);// 屏蔽返回键。
	}

	/**
	 * Writes the bitmap as PNG to the current tempPicFile and records its path for
	 * sendFileRequests; quality 100 has no effect on PNG output.
	 */
	public void saveBitmap(Bitmap bitmap) throws IOException {
		tempPicFile.createNewFile();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(tempPicFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		try {
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		imagePaths.add(tempPicFile.getAbsolutePath());
	}

	public void add_img(View v) {
		showPickDialog();
	}

	public void back(View v) {
		this.finish();
	};

	/**
	 * Without mounted external storage only a toast is shown and no capture starts.
	 */
	void openCamera() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full image to tempPicFile, so the result intent may carry no
			// data. Request code 1 reads the file instead.
			// From API 24 a file:// uri may not leave the app; the app's FileProvider serves it.
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.xdl.bmmc.hn.activity.fileProvider", tempPicFile));
			intentFromCapture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			// The result comes back under request code 1 and onActivityResult rebuilds the same
			// FileProvider uri for cropping.
			startActivityForResult(intentFromCapture, 1);
		} else {
			progressHelper.showLongToast("请插入sd卡");
		}
	}

	void openGallery() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// Request code 0; the chosen image uri comes back in the result intent's data.
		startActivityForResult(intent, 0);
	}

	/**
	 * Runs after commandId is known and counts as one of the pending results.
	 */
	public void sendTextRequest() {
		FeedbackTask task = new FeedbackTask();
		task.setListener(feedbackListener);
		TaskParams params = new TaskParams();
		params.putObject("reqType", "submitText");
		task.execute(params);
	}

	/**
	 * Starts one task per saved photo in parallel; with no photos the text task alone brings
	 * pendingCount to zero.
	 */
	public void sendFileRequests() {
		for (int i = 0; i < imagePaths.size(); i++) {
			FeedbackTask task = new FeedbackTask();
			task.setListener(feedbackListener);
			TaskParams params = new TaskParams();
			params.putObject("reqType", "submitFile");
			params.putObject("filePath", imagePaths.get(i));
			task.execute(params);
		}
	}

	public void feedback(View v) {
		Intent intent = new Intent(AKeyFeedbackActivity.this,
				MyFeedbackActivity.class);
		startActivity(intent);
	}

	/**
	 * A result code of 0 (RESULT_CANCELED) is ignored, so a cancelled pick, capture or crop
	 * changes nothing.
	 */
	@Override
	protected void onActivityResult(int rq, int rs, Intent pd) {
		super.onActivityResult(rq, rs, pd);
		if (rs != 0) {
			Uri u =null;
			switch (rq) {
			// Codes 0 and 1 only find the uri to crop; the crop itself starts after the switch.
			case 0:
				u= pd.getData();
				break;
			case 1:
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					u=FileProvider.getUriForFile(this, "com.xdl.bmmc.hn.activity.fileProvider", tempPicFile);
				} else {
					progressHelper.showLongToast("未找到存储卡，无法存储照片!");
					return;
				}
				break;
			// Code 2 saves the cropped bitmap and then shows its preview, and the progress dialog
			// is dismissed whether or not any data arrived.
			case 2:
				if (pd != null) {
					progressHelper.showProgress("友情提示", "正在处理图片...");
					try {
						extractBitmap(pd);
						applyCroppedPhoto(pd);
					} catch (IOException e) {
						e.printStackTrace();
						progressHelper.showShortToast("图片保存失败！");
					}
				}
				progressHelper.dismissDialog();
				break;
			default:
				break;
			}
			// 选图或拍照之后进入裁剪
			if(rq==0||rq==1){
				// Gallery and camera results both go through the crop screen, whose result arrives
				// as code 2.
				cropImage(u);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.akeyfeedback);
		View mainLayout = super.findViewById(R.id.mianLayout);
		
		mainLayout.setFocusable(true);
		mainLayout.setFocusableInTouchMode(true);
		mainLayout.requestFocus();
		
		// Must exist before any crop result arrives, since saveBitmap appends to it.
		imagePaths = new ArrayList<String>();
		imgContainer = (LinearLayout) super.findViewById(R.id.imgList);
		detailInfoView = (TextView) super.findViewById(R.id.adddetailinfo);
		ImageView addimg2 = (ImageView) super.findViewById(R.id.bt_addimg2);
		addimg2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AKeyFeedbackActivity.this,
						DeskTopPersionSelActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Code 6 is not handled in onActivityResult, so that screen's result is ignored
				// here.
				intent.putExtra("reqType", 6);
				startActivityForResult(intent, 6);
			}
		});
		moreList = (FixedListView) findViewById(R.id.list_more);
		moreList2 = (FixedListView) findViewById(R.id.list_more2);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View layout, int pos,
			long id) {

	}

	/**
	 * Empty text stops the submit before any task starts; the order number is fetched first and
	 * the rest follow from the listener.
	 */
	public void start(View v) {

		if (this.detailInfoView.getText().toString().length() <= 0) {
			progressHelper.showShortToast("请填写发布内容！");
			return;
		}
		// Counts one text request plus one upload per photo, all of which must report OK.
		pendingCount = imagePaths.size() + 1;

		FeedbackTask task = new FeedbackTask();
		task.setListener(feedbackListener);
		TaskParams params = new TaskParams();
		params.putObject("reqType", "getOrderIndex");
		task.execute(params);
	}

	/**
	 * Dispatches on the reqType parameter and turns the helper's int result into a TaskResult: 0
	 * OK, 1 FAILED, 2 CANCELLED, anything else NOT_FOLLOWED_ERROR.
	 */
	private class FeedbackTask extends BaseTask {

		@Override
		protected TaskResult runInBackground(TaskParams... params) {
			TaskParams p = params[0];
			String reqType = "";
			String filePath = null;
			try {
				reqType = p.getString("reqType");
				filePath = p.getString("filePath");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// An unknown or missing reqType keeps -1 and yields NOT_FOLLOWED_ERROR.
			int returnValue = -1;
			try {
				if (reqType != null && reqType.equals("getOrderIndex")) {
					returnValue = fetchOrderIndex();
				} else if (reqType != null && reqType.equals("submitText")) {
					returnValue = submitFeedbackText();
				} else if (reqType != null && reqType.equals("submitFile")) {
					returnValue = uploadImage(filePath);
				}
			} catch (Exception e) {
				e.printStackTrace();
				returnValue = 1;
			}
			if (returnValue == 0) {
				return TaskResult.OK;
			} else if (returnValue == 1) {
				return TaskResult.FAILED;
			} else if (returnValue == 2) {
				return TaskResult.CANCELLED;
			} else {
				return TaskResult.NOT_FOLLOWED_ERROR;
			}
		}
	}
}
