/*
 * Lets the user compose a command from its text, a deadline, one executor, copy-to departments,
 * @-mentioned focus users and cropped photos, then publishes it and uploads each photo. Each
 * picking step goes out through startActivityForResult and comes back in onActivityResult. That
 * method fills optionItems (row 0 deadline, row 1 executor), orgItems (row 0 is the picker row,
 * later rows are chosen departments), focusUsers and filePaths. start() runs a SubmitTask that
 * fetches a command number. Its CANCELLED result triggers one text task and one upload per file,
 * and pendingCount counts the OK results until the screen returns to DeskTopActivity.
 */
package com.nl.bmmc.activity.desktop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.IDeskTopService;
import com.nl.bistore.bmmc.pojo.DeskTopBean;
import com.nl.bistore.bmmc.pojo.DeskTopFocusBean;
import com.nl.bmmc.activity.HnbmmcApplication;
import com.nl.bmmc.activity.base.BaseActivity;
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StartCommandActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/* 待上传的图片路径 */
	private List<String> filePaths;
	/**
	 * Replaced by createTempPicFile() each time the picture chooser opens; the camera writes into
	 * it and saveBitmap then overwrites it with the cropped image.
	 */
	File tmpPhotoFile = new File(AppConfig.sdcardImagePath+"/", "tmp_pic_" + SystemClock.currentThreadTimeMillis() + ".jpg");

	private TextView commandText;
	private static IDeskTopService deskTopService = HttpClassFactory.getInstance().<IDeskTopService> getServiceClass(IDeskTopService.class);
	private LinearLayout imageContainer;

	/**
	 * Last cropped bitmap, read by showImagePreview.
	 */
	private Bitmap photoBitmap = null;

	// 待处理的子项总和 文件+指令
	private int pendingCount = 0;
	/**
	 * Filled in the background by queryOrderIndex; submitCommand sends it as the command id and
	 * uploadFile uses it as the multipart part name.
	 */
	private String commandId = "";

	// 订单的状态
	private int orderStatus = 0;

	private List<Map<String, Object>> optionItems = null;
	private List<Map<String, Object>> orgItems = null;

	FixedListView optionListView;
	FixedListView orgListView;

	private SimpleAdapter adapter;

	private SimpleAdapter adapter2;

	public DialogHelper2<StartCommandActivity> progressHelper = new DialogHelper2<StartCommandActivity>(this);

	/**
	 * Shared by every SubmitTask this screen starts, so its callbacks run for the index request,
	 * for the text submission and for each file upload.
	 */
	private TaskListener taskListener = new TaskListenerAdapter() {

		@Override
		public void onTaskFinished(BaseTask task, TaskResult result) {

			// Only OK results count down. Example: two photos give pendingCount 3 in start(); the
			// index request answers CANCELLED and is not counted, then the text and both uploads
			// each answer OK and take it 3→2→1→0, which shows the success toast and returns to
			// DeskTopActivity with CLEAR_TOP.
			if (result == TaskResult.OK) {
				pendingCount--;
				if (pendingCount <= 0) {
					progressHelper.dismissDialog();
					progressHelper.showShortToast("指令发布成功！");
					Intent intent = new Intent(StartCommandActivity.this, DeskTopActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			}
			else if (result == TaskResult.FAILED) {
				progressHelper.dismissDialog();
				progressHelper.showShortToast("获取数据失败！");
			}
			else if (result == TaskResult.CANCELLED) {
				// CANCELLED is what a successful queryOrderIndex maps to (status 2), so this
				// branch starts the second phase: the text submission and one upload per stored
				// file.
				sendCommandText();
				sendFiles();
			}

		}

		@Override
		public void onTaskStarted(BaseTask task) {
			// Called as each task starts, so it can fire once per upload as well.
			progressHelper.showProgress("正在获取数据", "请稍候...");
		}

		@Override
		public String getName() {
			return "getWarnData";
		}

		@Override
		public void onTaskProgress(BaseTask task, Object value) {

		}
	};

	/**
	 * 上传文件至Server的方法
	 */
	private int uploadFile(String p, String n, String oper, String regionCode) {
		// Returns 0 when the request is written and the whole response is read, and 1 on any
		// exception; SubmitTask maps these to OK and FAILED.
		int status = 0;
		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = "*****";
		HttpURLConnection con = null;
		DataOutputStream ds = null;
		FileInputStream fStream = null;
		InputStream is = null;
		try {
			File uploadFile = new File(p);
			// A missing path is created as an empty file, so the request still goes out with an
			// empty file part.
			if (!uploadFile.exists()) {
				uploadFile.createNewFile();
			}
			URL url = new URL(HnbmmcApplication.serverUrl + "/mbass/servlet/HttpWorkDeskServlet");
			String uploadFileName = uploadFile.getName();
			con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

			ds = new DataOutputStream(con.getOutputStream());
			// Multipart framing: a line of "--" plus the boundary, the part header naming the
			// field n and the file name, a blank line, then the raw file bytes.
			ds.writeBytes(twoHyphens + boundary + end);
			ds.writeBytes("Content-Disposition: form-data; " + "name=" + n + ";" + "filename=\"" + uploadFileName + "\"" + end);
			ds.writeBytes(end);

			fStream = new FileInputStream(uploadFile);

			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];

			int length = -1;

			while ((length = fStream.read(buffer)) != -1) {
				ds.write(buffer, 0, length);
			}

			ds.writeBytes(end);
			// The boundary wrapped in "--" on both sides closes the body.
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
			fStream.close();
			ds.flush();


			is = con.getInputStream();
			// Reading the response drives the exchange to completion; the text gathered in b is
			// not inspected, so only an exception marks failure.
			int ch;
			StringBuffer b = new StringBuffer();
			while ((ch = is.read()) != -1) {
				b.append((char) ch);
			}

			ds.close();

		} catch (Exception e) {
			e.printStackTrace();
			status = 1;
		} finally {
			// A stream here may already be closed or still null; closeQuietly accepts both, so
			// each gets a close attempt and an opened connection is disconnected.
			closeQuietly(fStream);
			closeQuietly(ds);
			closeQuietly(is);
			if (con != null) {
				con.disconnect();
			}
		}
		return status;
	}

	/**
	 * Ignores null and prints any IOException from close instead of throwing it, so cleanup in a
	 * finally block does not abort.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 保存执行人
	private void applyUserResult(Intent data) {
		// Result of the executor picker (request 4): the name goes into optionItems row 1's
		// ItemText, which start() compares with the placeholder, and the id is stored beside it
		// for submitCommand.
		Bundle b = data.getExtras();
		String userName = b.getString("userName");
		String userId = b.getString("userId");

		Map<String, Object> m = optionItems.get(1);
		m.put("ItemText", userName);// 修改我的页面中相应项目的值

		m.put("userId", userId);

		adapter.notifyDataSetChanged();
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	private void cropImage(Uri uri) {
		// Asks for a square crop scaled to 250x250, returned inline as the "data" extra
		// (return-data), under request code 2; the read permission lets the crop app open a
		// FileProvider uri.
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

	private int uploadFileWithOperator(String filePath) {
		// The session's operator id and region code are passed along with commandId, which becomes
		// the multipart field name.
		String operID = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperID();
		String regionCode = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperRegionCode();
		return uploadFile(filePath, commandId, operID, regionCode);
	}

	/**
	 * 生成临时照片文件
	 */
	public static File createTempPicFile() {
		// Falls back to AppConfig.imagePath when external storage is not mounted.
		File ret;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			ret = new File(AppConfig.sdcardImagePath+"/", "tmp_pic_" + SystemClock.currentThreadTimeMillis() + ".jpg");
		}
		else {
			ret = new File(AppConfig.imagePath+"/", "tmp_pic_" + SystemClock.currentThreadTimeMillis() + ".jpg");
		}
		// The camera and saveBitmap write into the folder, which a new install does not have yet.
		ret.getParentFile().mkdirs();
		return ret;
	}

	/**
	 * Result of the department picker (request 5). Every row after row 0 is removed first, so the
	 * new selection replaces the previous one instead of adding to it.
	 */
	private void applyOrgResult(Intent data) {
		while (true) {
			if (orgItems.size() <= 1) {
				break;
			}
			orgItems.remove(1);
		}

		Bundle b = data.getExtras();
		ArrayList<String> orgList = b.getStringArrayList("orgs");
		if (orgList != null) {
			for (int i = 0; i < orgList.size(); i++) {
				String orgIfo = orgList.get(i);
				// Each entry is split on "&;#" into id and name: "A&;#B" gives userId A and
				// ItemText B; entries with fewer than two parts are dropped, and parts after the
				// second are ignored.
				String[] orgArr = orgIfo.split("&;#");
				if (orgArr.length >= 2) {
					Map<String, Object> orgItem = new HashMap<String, Object>();
					orgItem.put("ItemText", orgArr[1]);
					orgItem.put("itemId", "1");
					orgItem.put("userId", orgArr[0]);
					orgItems.add(orgItem);
				}
			}
		}
		// The row count changed, so the list height is recomputed before the adapter redraws.
		fixListHeight(orgListView, orgItems);
		adapter2.notifyDataSetChanged();
	}

	// 添加关注人
	private void applyFocusUser(Intent data) {

		// Result of the focus-user picker (request 6). Each pick appends the user to focusUsers
		// and an " @name " mention to the command text; picking the same user twice adds them
		// twice.
		Bundle b = data.getExtras();
		String userName = b.getString("userName");
		String userId = b.getString("userId");

		Map<String, Object> m = new HashMap<String, Object>();

		m.put("userName", userName);
		m.put("userId", userId);

		if (focusUsers == null) {
			focusUsers = new ArrayList<Map<String, Object>>();
		}

		focusUsers.add(m);
		String n = commandText.getText().toString();
		n += " @" + userName + " ";
		commandText.setText(n);

	}

	private List<Map<String, Object>> focusUsers = null;

	/**
	 * Saves the cropped bitmap to tmpPhotoFile, which also queues its path in filePaths; nothing
	 * is saved when the result has no extras.
	 */
	private void extractBitmap(Intent picdata) throws IOException {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			saveBitmap(photo);
		}
	}

	/**
	 * Reads the same "data" extra as extractBitmap and shows it as a preview.
	 */
	private void handleCropResult(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			photoBitmap = extras.getParcelable("data");
			showImagePreview();
		}
	}

	/**
	 * 选择图片来源：本地图片或拍照
	 */
	private void showPicChooser() {
		// Each opening of the chooser gets a new temp File, which the camera and saveBitmap then
		// use.
		tmpPhotoFile = createTempPicFile();
		CharSequence[] items = { "选择本地图片", "拍照" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择照片");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// Index 0 is the local-image entry; any other index opens the camera.
				if (item == 0) {
					openGallery();
				}
				else {
					openCamera();
				}
			}
		});
		AlertDialog dlg = builder.create();
		dlg.show();
	}

	private void showImagePreview() {
		// Each call adds another 250x250 thumbnail, so previews pile up in the order the photos
		// were cropped.
		if (imageContainer != null) {
			imageContainer.setVisibility(View.VISIBLE);
			ImageView image = new ImageView(this);
			image.setImageBitmap(photoBitmap);

			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(250, 250);
			lParams.setMargins(6, 8, 6, 8);
			image.setLayoutParams(lParams);
			imageContainer.addView(image);
		}
	}

	/**
	 * Row positions matter: optionItems row 0 is the deadline and row 1 the executor, and orgItems
	 * row 0 is the department picker. onItemClick, submitCommand and start() address rows by these
	 * indexes, and a placeholder left in ItemText is how an unset field is detected.
	 */
	private void initOptionData() {
		optionItems = new ArrayList<Map<String, Object>>();
		orgItems = new ArrayList<Map<String, Object>>();
		new HashMap<String, Object>();
		Map<String, Object> deadlineItem = new HashMap<String, Object>();
		Map<String, Object> executorItem = new HashMap<String, Object>();
		Map<String, Object> orgItem = new HashMap<String, Object>();

		// A.
		deadlineItem.put("ItemText", "选择执行期限");
		deadlineItem.put("ItemImage", R.drawable.main_menu_about2);
		deadlineItem.put("itemId", "1");
		optionItems.add(deadlineItem);

		// B.
		executorItem.put("ItemText", "选择执行人");
		executorItem.put("ItemImage", R.drawable.person_center);
		executorItem.put("itemId", "1");
		optionItems.add(executorItem);

		// C
		orgItem.put("ItemText", "选择抄送部门");
		orgItem.put("ItemImage", R.drawable.more_2_1);
		orgItem.put("itemId", "1");
		orgItems.add(orgItem);

	}


	private void initOptionList() {
		// The adapter works on optionItems itself, so later edits to its maps appear after
		// notifyDataSetChanged.
		adapter = new SimpleAdapter(this, optionItems, R.layout.more_list_item, new String[] { "ItemImage", "ItemText", "itemId" }, new int[] { R.id.ItemImage, R.id.ItemText, R.id.itemId });
		optionListView.setAdapter(adapter);
		optionListView.setOnItemClickListener(this);
		fixListHeight(optionListView, optionItems);
	}

	private void initOrgList() {
		adapter2 = new SimpleAdapter(this, orgItems, R.layout.more_list_item, new String[] { "ItemImage", "ItemText", "itemId" },
				new int[] { R.id.ItemImage, R.id.ItemText, R.id.itemId });
		orgListView.setAdapter(adapter2);
		orgListView.setOnItemClickListener(this);
		fixListHeight(orgListView, orgItems);
	}

	/**
	 * Fetches a new command number into commandId. Returns 2 (CANCELLED, which starts the text and
	 * file tasks) for a non-empty number, and 1 (FAILED) for null, empty or an exception.
	 */
	private int queryOrderIndex() {
		orderStatus = 0;
		int ret = 1;
		try {
			// 获取消息编号
			commandId = deskTopService.getSrl();
			if (commandId != null && !commandId.equals("")) {
				ret = 2;
			}
			else {
				ret = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	private int submitCommand() {
		String op = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperID();
		String startUser = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperName();

		DeskTopBean beanInfo = new DeskTopBean();

		// 获取操作员
		beanInfo.setStartUser(SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperID());

		// 指令的详细说明
		beanInfo.setCommandDetail(commandText.getText().toString());

		beanInfo.setCommandId(commandId);

		// 指令的执行类型
		beanInfo.setExcutType("1");

		// 执行人和其所述的部门
		String excutUser = optionItems.get(1).get("userId").toString();
		// Row 1 holds a userId only after the executor picker returned; start() stops before
		// submission while the executor placeholder is still shown.
		String excutUserName = optionItems.get(1).get("ItemText").toString();
		String TypeExcu = "1";

		String commandId_info = commandId;

		Date date = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateTime = simpleDateFormat.format(date);
		String commandDetail = commandText.getText().toString();
		String limitTime = optionItems.get(0).get("ItemText").toString();
		// Semicolon-joined summary in a fixed order: number, operator id, operator name, executor
		// id, executor name, type "1", creation time, deadline text and command text.
		String func_id = commandId_info + ";" + op + ";" + startUser + ";" + excutUser + ";" + excutUserName + ";" + TypeExcu + ";" + dateTime + ";" + limitTime + ";" + commandDetail;

		beanInfo.setNotice_type("3");
		beanInfo.setNotice_content(commandText.getText().toString());
		beanInfo.setFunc_id(func_id);
		beanInfo.setCreate_oper(op);
		beanInfo.setNotice_child_type("3_1001");

		// An unset deadline keeps its placeholder text, so the title asks for completion as soon
		// as possible and no limit date is sent; otherwise the title names the picked date and
		// limitDate is set.
		if (limitTime.equals("选择执行期限")) {
			beanInfo.setNotice_title("请尽快完成");
		}
		else if (limitTime != null && !limitTime.equals("选择执行期限")) {
			beanInfo.setNotice_title("请于" + limitTime + "前完成");
			beanInfo.setLimitDate(limitTime);
		}
		beanInfo.setExcutUser(optionItems.get(1).get("userId").toString());// 执行人的员工编号

		// Focus users become type "2" entries and chosen departments (orgItems from row 1) type
		// "1" entries in one list, which is attached only when at least one exists.
		List<DeskTopFocusBean> list = null;
		if (focusUsers != null && focusUsers.size() > 0) {
			list = new ArrayList<DeskTopFocusBean>();
			for (int i = 0; i < focusUsers.size(); i++) {
				DeskTopFocusBean d = new DeskTopFocusBean();
				String userName = focusUsers.get(i).get("userName").toString();
				d.setUserId(focusUsers.get(i).get("userId").toString());
				d.setUserName(userName);
				// 设置类型 - 2为关注组
				d.setType("2");
				list.add(d);
			}
		}

		// 加入抄送组
		if (orgItems != null && orgItems.size() > 1) {
			if (list == null)list = new ArrayList<DeskTopFocusBean>();
			for (int i = 1; i < orgItems.size(); i++) {
				DeskTopFocusBean d = new DeskTopFocusBean();
				String userName = orgItems.get(i).get("ItemText").toString();
				d.setUserId(orgItems.get(i).get("userId").toString());
				d.setUserName(userName);
				// 设置类型 - 1 为抄送组
				d.setType("1");
				list.add(d);
			}
		}

		if (list != null) {
			beanInfo.setQuanzu(list);
		}

		// Result code 0 returns 0 (OK); any other code or an exception falls through to 1
		// (FAILED).
		try {
			// 中间层处理
			RetMsg<DeskTopBean> msg = deskTopService.addOrderInfo(beanInfo);

			// 成功创建
			if (msg.getCode() == 0) {
				return 0;
			}
			else
			// 创建失败
			if (msg.getCode() == 0) {
				return -1;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return 1;
	}

	/**
	 * 将bitmap保存为图片文件
	 * 
	 * @throws IOException
	 */
	public void saveBitmap(Bitmap bitmap) throws IOException {
		// Writes the bitmap as PNG at quality 100 into tmpPhotoFile, then queues its absolute path
		// in filePaths for sendFiles.
		tmpPhotoFile.createNewFile();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(tmpPhotoFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		try {
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		filePaths.add(tmpPhotoFile.getAbsolutePath());
	}

	/**
	 * Sizes the list to show every row without scrolling: each row is built through the adapter,
	 * measured with unspecified constraints and summed, plus one divider between each pair.
	 * Example: three 48px rows with 1px dividers give 48*3 + 1*2 = 146px. items must be the
	 * adapter's own list so the count matches.
	 */
	public void fixListHeight(ListView listView, List<Map<String, Object>> items) {

		ListAdapter listAdapter = listView.getAdapter();

		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;

		int len = items.size();

		for (int i = 0; i < items.size(); i++) {

			View listItem = listAdapter.getView(i, null, listView);

			listItem.measure(0, 0); // 计算子项View 的宽高

			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度

		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();

		params.height = totalHeight + (listView.getDividerHeight() * (len - 1));

		listView.setLayoutParams(params);

	}

	public void add_img(View v) {
		// 拍照
		showPicChooser();
	}

	public void back(View v) {
		finish();
	}

	// 调用系统相机应用程序，并存储拍好的照片
	void openCamera() {
			String storageState = Environment.getExternalStorageState();
			if (storageState.equals(Environment.MEDIA_MOUNTED)) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 图片数据将保存至指定uri
				// From API 24 a file:// uri may not leave the app; the app's FileProvider serves it.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.xdl.bmmc.hn.activity.fileProvider", tmpPhotoFile));
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				// Request 1; onActivityResult rebuilds the uri from tmpPhotoFile and sends it to
				// cropping.
				startActivityForResult(intent, 1);
			}
			else {
				progressHelper.showLongToast("请插入sd卡");
			}
	}

	// 调用Gallery应用程序显示本地图片资源
	void openGallery() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// Request 0; the picked uri goes straight to cropImage.
		startActivityForResult(intent, 0);
	}

	/**
	 * Second phase, started by the CANCELLED branch; it relies on commandId set by the index
	 * request.
	 */
	public void sendCommandText() {
		SubmitTask task = new SubmitTask();
		task.setListener(taskListener);
		TaskParams params = new TaskParams();
		params.putObject("reqType", "submitText");
		task.execute(params);
	}

	public void sendFiles() {
		// One task per queued photo, each already counted in pendingCount by start().
		for (int i = 0; i < filePaths.size(); i++) {
			SubmitTask task = new SubmitTask();
			task.setListener(taskListener);
			TaskParams params = new TaskParams();
			params.putObject("reqType", "submitFile");
			params.putObject("filePath", filePaths.get(i));
			task.execute(params);
		}
	}

	public void showDatePicker() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());

		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// The picker's month is 0-based, hence +1, and nothing is zero-padded: month index
				// 2 with day 5 ends in "-3-5".
				String date = year + "" + "-" + (monthOfYear + 1) + "-" + dayOfMonth + "";
				Map<String, Object> m = optionItems.get(0);
				m.put("ItemText", date);
				adapter.notifyDataSetChanged();
			}
		};

		DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateListener, year, month, day);
		datePickerDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves every field as it was.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}
		else {
			Uri uri = null;
			switch (requestCode) {
			case 0:
				uri = data.getData();// 得到选择的本地图片的Uri
				// 调用裁剪图片的方法
				cropImage(uri);
				break;
			case 1:
				// The camera wrote into tmpPhotoFile, so the uri is rebuilt from that file instead
				// of being read from data.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) // 判断内存卡是否可用
					uri = FileProvider.getUriForFile(this, "com.xdl.bmmc.hn.activity.fileProvider", tmpPhotoFile);
				else {
					progressHelper.showLongToast("未找到存储卡，无法存储照片!");
					return;
				}
				cropImage(uri);
				break;

			case 2:// 调用裁剪图片后返回

				if (data != null) {
					progressHelper.showProgress("友情提示", "正在处理图片...");
					try {
						// Saving runs first so the path is queued before the preview appears; if
						// saving throws, no preview is added, and the dialog is dismissed either
						// way.
						extractBitmap(data);
						handleCropResult(data);
					} catch (IOException e) {
						e.printStackTrace();
						progressHelper.showShortToast("图片保存失败！");
					}
				}
				progressHelper.dismissDialog();
				break;

			case 5:
				if (data != null) {
					applyOrgResult(data);
				}
				break;

			case 6:
				if (data != null) {
					applyFocusUser(data);
				}
				break;

			case 4:
				// 执行人
				if (data != null) {
					applyUserResult(data);
				}
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startcommand);

		// Requesting focus on the root layout puts the initial focus there rather than on the text
		// field.
		View mianLayout = findViewById(R.id.mianLayout);
		mianLayout.setFocusable(true);
		mianLayout.setFocusableInTouchMode(true);
		mianLayout.requestFocus();

		// 保存生成的图片路径
		filePaths = new ArrayList<String>();

		imageContainer = (LinearLayout) findViewById(R.id.imgList);
		commandText = (TextView) findViewById(R.id.adddetailinfo);

		ImageView plus = (ImageView) findViewById(R.id.bt_addimg2);
		// The add button opens the person picker for an @-mention; its result arrives as request
		// 6.
		plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StartCommandActivity.this, DeskTopPersionSelActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("reqType", 6);
				startActivityForResult(intent, 6);
			}
		});
		optionListView = (FixedListView) this.findViewById(R.id.list_more);
		orgListView = (FixedListView) this.findViewById(R.id.list_more2);

		// initOptionData must run before the two list setups, since their adapters take these
		// lists.
		this.initOptionData();
		// 初始化执行期限和执行人 2-个
		this.initOptionList();
		// 初始化抄送组  1 - 个
		this.initOrgList();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The two lists are told apart by the clicked row's parent; chosen department rows
		// (position 1 and up) do nothing.
		String dataStr = parent.getItemAtPosition(position).toString();
		// 选择执行期限
		if (view.getParent() == optionListView && position == 0) {
			showDatePicker();
		}
		else if (view.getParent() == optionListView && position == 1) {
			// 选择执行人
			Intent intent = new Intent(this, DeskTopPersionSelActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("reqType", 4);
			startActivityForResult(intent, 4);
		}
		else if (view.getParent() == orgListView && position == 0) {
			Intent intent = new Intent(this, OrgPersionSelectActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("reqType", 5);
			startActivityForResult(intent, 5);
		}
	}

	public void start(View v) {
		//先校验下是否选择了执行人
		String executeUser = optionItems.get(1).get("ItemText").toString();
		// The placeholder text means no executor has been picked yet.
		if (executeUser != null && executeUser.equals("选择执行人")) {
			progressHelper.showShortToast("请选择执行人！");
			return;
		}
		// One OK is expected for the text submission plus one per photo; the index request is not
		// counted.
		pendingCount = filePaths.size() + 1;
		SubmitTask task = new SubmitTask();
		task.setListener(taskListener);
		TaskParams params = new TaskParams();
		params.putObject("reqType", "getOrderIndex");
		task.execute(params);
	}

	/**
	 * Runs one request chosen by "reqType" and turns its status into a TaskResult: 0 OK, 1 FAILED,
	 * 2 CANCELLED, anything else NOT_FOLLOWED_ERROR, which taskListener has no branch for.
	 */
	private class SubmitTask extends BaseTask {
		@Override
		protected TaskResult runInBackground(TaskParams... args) {

			TaskParams params = args[0];
			String reqType = "";
			String filePath = null;
			try {
				// Both reads share one try, so if reading reqType throws it stays empty and the
				// status stays -1.
				reqType = params.getString("reqType");
				filePath = params.getString("filePath");
			} catch (Exception e) {
				e.printStackTrace();
			}

			int status = -1;

			try {
				if (reqType != null && reqType.equals("getOrderIndex")) {
					status = queryOrderIndex();
				}
				else if (reqType != null && reqType.equals("submitText")) {
					status = submitCommand();
				}
				else if (reqType != null && reqType.equals("submitFile")) {
					status = uploadFileWithOperator(filePath);
				}
			} catch (Exception e) {
				// An exception from any request counts as FAILED.
				status = 1;
				e.printStackTrace();
			}

			if (status == 0) {
				return TaskResult.OK;
			}
			else if (status == 1) {
				return TaskResult.FAILED;
			}
			else if (status == 2) {
				return TaskResult.CANCELLED;
			}
			else {
				return TaskResult.NOT_FOLLOWED_ERROR;
			}
		}
	}
}
