/*
 * Binds a list of operators into contact rows for a list screen that also supports jump-by-letter
 * lookup. getView inflates or reuses a row through ViewHolder, wires the avatar, call and SMS
 * buttons to that row's operator, shows a letter header when the pinyin initial changes from the
 * row above, and starts a ContactImageTask for rows that have a head URL. The task copies the
 * adapter's current headUrl and holder when it is constructed, so getView must set both before
 * creating it. loadCallback later puts the fetched picture on the captured view only if that
 * view's tag still equals the task's URL.
 */
package com.nl.bmmc.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.nl.bistore.bmmc.pojo.OperatorInfo;
import com.nl.bmmc.activity.InteracterActivity;
import com.nl.bmmc.activity.PersonActivity;
import com.nl.bmmc.util.ImageUtils;
import com.nl.bmmc.util.e.BaseTask;
import com.nl.bmmc.util.e.TaskListener;
import com.nl.bmmc.util.e.TaskListenerAdapter;
import com.nl.bmmc.util.e.TaskParams;
import com.nl.bmmc.util.e.TaskResult;
import com.xdl.bmmc.hn.activity.R;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 联系人的Adapter
 */

public class ContactAdapter extends BaseAdapter implements SectionIndexer {

	/**
	 * Backing rows in display order; a header appears each time the initial differs from the row
	 * above, so the letter groups hold together only when the list arrives sorted by initial.
	 */
	private List<OperatorInfo> operators = null;
	private InteracterActivity activity;
	/**
	 * Set on each getView call and read by the next ContactImageTask's field initializer, so it
	 * holds the URL of the row most recently bound.
	 */
	String headUrl;
	Bitmap bitmap = null;
	/**
	 * The holder of the row most recently bound; ContactImageTask captures its avatarView when the
	 * task is constructed.
	 */
	ViewHolder holder = null;
	/**
	 * Compared with "2" when an avatar is tapped, so it must be non-null.
	 */
	private String friendType;

	public ContactAdapter(InteracterActivity activity,
			List<OperatorInfo> operators,String fType) {
		super();
		this.activity = activity;
		this.operators = operators;
		this.friendType = fType;

	}

	/**
	 * 汉字转拼音，其他字符原样保留
	 */
	public static String toPinyin(String str) {
		// Each character in U+4E00–U+9FA5 becomes its first listed reading, in lowercase, without
		// tone, with ü written as v; every other character passes through unchanged, so "张a" gives
		// "zhanga" and "Ann" stays "Ann".
		String convert = "";
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		// Surrounding whitespace is dropped first; callers take substring(0, 1) of the result, so
		// every operator name needs at least one non-blank character.
		char[] charArray = str.trim().toCharArray();

		try {
			for (int i = 0; i < charArray.length; i++) {
				if (Character.toString(charArray[i]).matches(
						"[\\u4E00-\\u9FA5]+")) {
					String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(
							charArray[i], format);
					convert += pinyins[0];
				} else {
					convert += Character.toString(charArray[i]);
				}
			}

		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}

		return convert;
	}

	@Override
	public int getCount() {
		return operators.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the click listeners below keep this row's operator even after the view is
		// reused for another position.
		final OperatorInfo operator = operators.get(position);

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item,
					null);

			holder.avatarView = (ImageView) convertView.findViewById(R.id.img);
			holder.nameView = (TextView) convertView.findViewById(R.id.title);
			holder.catalogView = (TextView) convertView
					.findViewById(R.id.catalog);
			holder.orgView = (TextView) convertView
					.findViewById(R.id.user_orgName);
			holder.phoneButton  = (ImageView) convertView.findViewById(R.id.phone);
			holder.messageButton  = (ImageView) convertView
					.findViewById(R.id.message);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Listeners are set on every bind, replacing the ones left from the row's previous
		// position.
		holder.avatarView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("p_id", operator.getOperID());
				// friendType "2" is forwarded to PersonActivity; any other value sends only p_id.
				if(friendType.equals("2")){
					intent.putExtra("friendType", "2");
				}
				intent.setClass(activity, PersonActivity.class);
				activity.startActivity(intent);
			}
		});

		holder.phoneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only null counts as missing; an empty number still goes on to callPhone.
				if (operator.getPhoneNumber() == null) {
					Toast toast = Toast.makeText(
							activity,
							operator.getOperName()
									+ "的手机号码为空!",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					callPhone(operator.getPhoneNumber());
				}
			}
		});

		holder.messageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (operator.getPhoneNumber() == null) {
					Toast toast = Toast.makeText(
							activity,
							operator.getOperName()
									+ "的手机号码为空!",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					sendSms(operator.getPhoneNumber());
				}
			}
		});
		// Header example: rows "张三", "赵六", "李四" give initials z, z, l, so the header shows at rows
		// 0 and 2 and is hidden at row 1; Latin names keep their case, so "Amy" and "amy" get
		// separate headers.
		final String catalog = toPinyin(operator.getOperName()).substring(0,
				1);
		if (position == 0) {
			holder.catalogView.setVisibility(View.VISIBLE);
			holder.catalogView.setText(toPinyin(operator.getOperName())
					.substring(0, 1));
		} else {
			final String lastCatalog = toPinyin(
					operators.get(position - 1).getOperName()).substring(0, 1);
			if (catalog.equals(lastCatalog)) {
				holder.catalogView.setVisibility(View.GONE);
			} else {
				holder.catalogView.setVisibility(View.VISIBLE);
				holder.catalogView.setText(catalog);
			}
		}

		holder.nameView.setText(operators.get(position).getOperName());
		// Tagging the avatar with this row's URL lets loadCallback tell whether the view has since
		// been rebound to another row.
		headUrl = operator.getHead_url();
		holder.avatarView.setTag(headUrl);
		holder.orgView.setText(operator.getOrg_name());

		// Rows without a URL get the bundled default picture, processed the same way as downloaded
		// ones.
		if (headUrl == null) {
			bitmap = BitmapFactory.decodeResource(activity.getResources(),
					R.drawable.ic_menu_cc);
			holder.avatarView.setImageBitmap(ImageUtils.processBitmap(bitmap, 5));
		} else {

			// Created only after headUrl and holder are set above, because the task's field
			// initializers copy both.
			ContactImageTask ContactImageTask = new ContactImageTask();
			// 设置任务监听器
			ContactImageTask.setListener(loadCallback);
			// 执行后台任务
			ContactImageTask.execute(new TaskParams());
		}

		return convertView;

	}

	static final class ViewHolder {
		ImageView avatarView;
		TextView nameView;
		TextView catalogView;
		TextView orgView;
		ImageView phoneButton;
		ImageView messageButton;
	}

	@Override
	public int getSectionForPosition(int arg0) {
		return 0;
	}

	@Override
	public int getPositionForSection(int section) {
		// Sections are compared as characters: '!' maps to 0; otherwise the first row whose
		// upper-cased pinyin initial equals the section is found and the position after it is
		// returned, so section 'L' with "李四" at index 2 gives 3, and no match gives -1.
		if (section == '!') {
			return 0;
		}
		for (int i = 0; i < getCount(); i++) {
			String operName = operators.get(i).getOperName();
			String l = toPinyin(operName).substring(0, 1).toUpperCase();
			char firstChar = l.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i + 1;
			}
		}
		return -1;

	}

	/**
	 * 打电话
	 */
	private void callPhone(String number) {
		Intent intent = new Intent();
		// ACTION_CALL dials at once instead of opening the dialer, which needs the CALL_PHONE
		// permission.
		intent.setAction("android.intent.action.CALL");
		intent.setData(Uri.parse("tel:" + number));
		activity.startActivity(intent);
	}

	/**
	 * 发短信
	 */
	private void sendSms(String number) {
		String smsBody = "手机经分好友：";
		// ACTION_SENDTO with an smsto: URI opens a messaging app addressed to this number, with
		// the fixed body filled in.
		Uri smsToUri = Uri.parse("smsto:" + number);
		Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,
				smsToUri);
		intent.putExtra("sms_body", smsBody);
		activity.startActivity(intent);
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * 异步加载头像图片
	 */
	private class ContactImageTask extends BaseTask {
		private String loadingMessage = "数据加载中...";
		// The row this task was started for: its URL and view, and the picture fetched for it.
		private String headUrl = ContactAdapter.this.headUrl;
		/**
		 * Reads the adapter's holder at construction, which is the holder getView has just filled
		 * for this row.
		 */
		private ImageView avatarView = holder.avatarView;
		private Bitmap bitmap;

		@Override
		protected TaskResult runInBackground(TaskParams... params) {
			TaskParams param = params[0];

			// Any failure to open, connect or read yields FAILED; if decodeStream cannot decode
			// the body, bitmap stays null and OK is still returned.
			try {
				URL url = new URL(headUrl);
				URLConnection conn = url.openConnection();
				conn.connect();
				InputStream is = conn.getInputStream();
				try {
					bitmap = BitmapFactory.decodeStream(is);
				} finally {
					// The stream is closed even when decoding throws.
					is.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
				return TaskResult.FAILED;
			}

			return TaskResult.OK;

		}

	}

	/**
	 * Shared by every ContactImageTask and called with the finished task, so it reads that task's
	 * own fields.
	 */
	private TaskListener loadCallback = new TaskListenerAdapter() {

		public String getName() {
			return "getWarnData";
		}

		public void onTaskStarted(BaseTask task) {
		}

		public void onTaskFinished(BaseTask task, TaskResult result) {

			if (result == TaskResult.OK) {
				ContactImageTask loaded = (ContactImageTask) task;
				// Skips the result when the view has been rebound to a row with another URL, so a
				// late download cannot land on the wrong contact.
				if (loaded.headUrl.equals(loaded.avatarView.getTag())) {
					loaded.avatarView.setImageBitmap(ImageUtils.processBitmap(loaded.bitmap, 5));
				}
			} else if (result == TaskResult.CANCELLED) {
				activity.showToastAndDismiss("服务端异常，请稍后再试！");
			} else {
				activity.showToastAndDismiss("获取失败，请重新获取！");
			}
		}

		public void onTaskProgress(BaseTask task, Object values) {
		}

	};

}
