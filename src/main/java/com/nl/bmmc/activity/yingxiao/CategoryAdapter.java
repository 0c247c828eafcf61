/*
 * Turns the activity's list of AppMarketBean for one list type into rows showing a title,
 * shortened content, counts, an icon and a subscribe button. The subscribe button opens a topic
 * picker and then a confirm dialog; confirming fills the shared pendingBean, sets pendingAction to
 * 1 and runs SubscribeTask, whose OK result marks the row in subscribedItems and redraws the list.
 * Tapping a row opens ChartActivity at once when the bean has a report id, or else sends a review
 * request (pendingAction 2) and opens the chart with the id from the reply. pendingBean,
 * pendingAction, pendingPosition and reviewResult are shared by the UI thread and the background
 * task, so they are filled before execute and read in onTaskFinished.
 */
package com.nl.bmmc.activity.yingxiao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.IAppMarketService;
import com.nl.bistore.bmmc.pojo.AppMarketBean;
import com.nl.bmmc.activity.ChartActivity;
import com.nl.bmmc.activity.jituan.GenericDialog;
import com.nl.bmmc.adapter.BitmapCallback;
import com.nl.bmmc.adapter.BitmapLoadTask;
import com.nl.bmmc.core.FileCache;
import com.nl.bmmc.util.AppConstants;
import com.nl.bmmc.util.AppState;
import com.nl.bmmc.util.Md5Util;
import com.nl.bmmc.util.e.BaseTask;
import com.nl.bmmc.util.e.TaskListener;
import com.nl.bmmc.util.e.TaskListenerAdapter;
import com.nl.bmmc.util.e.TaskParams;
import com.nl.bmmc.util.e.TaskResult;
import com.xdl.bmmc.hn.activity.R;

import java.io.File;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;

/**
 * 营销分类item适配器
 */
public class CategoryAdapter extends BaseAdapter {

	private YeWuFenLeiActivity activity;
	private ListView listView;
	private LayoutInflater inflater = null;
	/**
	 * Static, so one service proxy is made when the class loads and is shared by every adapter
	 * instance.
	 */
	private static IAppMarketService appMarketService = (IAppMarketService) HttpClassFactory.getInstance().getServiceClass(IAppMarketService.class);
	/**
	 * Shared by all instances, keyed by image path, and also handed to BitmapLoadTask; this class
	 * only adds entries and never removes them.
	 */
	private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	/**
	 * One request object reused by both actions; each request path sets all six fields before
	 * execute, overwriting the last request.
	 */
	private AppMarketBean pendingBean = new AppMarketBean();
	/**
	 * Passed unchanged to activity.getItems to pick which list this adapter shows.
	 */
	private int listType = 0;
	/**
	 * 1 means insert a subscription and 2 means insert a review; runInBackground and
	 * onTaskFinished both branch on it. While it is 0, neither branch runs.
	 */
	private int pendingAction = 0;
	/** The row a subscription was asked for; it is marked once the server takes it. */
	private int pendingPosition;
	private String createOper;
	private GenericDialog confirmDialog;
	/**
	 * Written only by the background task for action 2 and read in onTaskFinished to get the
	 * report id for the chart.
	 */
	private RetMsg<AppMarketBean> reviewResult;
	/**
	 * Indexed by list position, one set for each adapter (business type). It lets a row show as
	 * subscribed before the server list reports a cate_id.
	 */
	public BitSet subscribedItems = new BitSet();

	public CategoryAdapter(YeWuFenLeiActivity activity, ListView lv, String createOper, int listType) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.listView = lv;
		this.createOper = createOper;
		this.listType = listType;
	}

	/**
	 * 绑定条目点击
	 */
	private void bindItemClick(LinearLayout layout, final AppMarketBean bean) {
		// Rows with a report id go to the chart directly; rows without one first ask the server
		// through a review request.
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bean.getRpt_id() != null) {
					AppState.reportId = bean.getRpt_id();
					AppState.reportName = "高校迎新用户发展情况日分析";
					AppState.reportTitle = "校园";
					Intent intent = new Intent(CategoryAdapter.this.activity, ChartActivity.class);
					intent.putExtra("supRptId", "30");
					intent.putExtra("kpi_pid", "30");
					intent.putExtra("version", "1");
					intent.putExtra("bu_men", "信息技术中心");
					intent.putExtra("type", "2");
					intent.putExtra("UpdateTime", "2013-08-15");
					intent.putExtra("new_date", "20130828");
					intent.putExtra("minDate", "20130801");
					CategoryAdapter.this.activity.startActivity(intent);
				} else {
					// The topic fields come from the last topic picked in showSubscribeDialog. The
					// report id copied here is null in this branch, so the chart later uses the id
					// in reviewResult.
					pendingBean.setApplication_id(bean.getApplication_id());
					pendingBean.setApplication_title(bean.getApplication_title());
					pendingBean.setCate_name(AppConstants.selectedDate);
					pendingBean.setParent_id(AppConstants.selectedKeyword);
					pendingBean.setCreate_oper(createOper);
					pendingBean.setRpt_id(bean.getRpt_id());
					// Must be set before execute, because runInBackground reads it to choose the
					// service call.
					pendingAction = 2;
					SubscribeTask task = new SubscribeTask();
					task.setListener(taskListener);
					task.execute(new TaskParams());
				}

			}
		});
	}

	/** listener */
	private TaskListener taskListener = new TaskListenerAdapter() {

		// One listener instance is attached to every SubscribeTask, so its result handling depends
		// on the adapter fields and not on the task.
		@Override
		public String getName() {
			return "getWarnData";
		}

		@Override
		public void onTaskProgress(BaseTask task, Object param) {
		}

		@Override
		public void onTaskStarted(BaseTask task) {
			activity.showParentProgressDialog("数据加载中...");
		}

		@Override
		public void onTaskFinished(BaseTask task, TaskResult taskResult) {
			if (taskResult == TaskResult.OK) {
				activity.dismissProgress();
				// Setting the bit and then calling notifyDataSetChanged makes getView redraw the
				// confirmed row with the subscribed text.
				if (pendingAction == 1) {
					subscribedItems.set(pendingPosition);
					notifyDataSetChanged();
				} else if (pendingAction == 2 && reviewResult.getCode() == 0) {
					AppState.reportId = reviewResult.getObj().getRpt_id();
					AppState.reportName = "高校迎新用户发展情况日分析";
					AppState.reportTitle = "校园";
					Intent intent = new Intent(CategoryAdapter.this.activity, ChartActivity.class);
					intent.putExtra("supRptId", "30");
					intent.putExtra("kpi_pid", "30");
					intent.putExtra("version", "1");
					intent.putExtra("bu_men", "信息技术中心");
					intent.putExtra("type", "2");
					intent.putExtra("flag", true);
					intent.putExtra("UpdateTime", "2013-08-15");
					intent.putExtra("new_date", "20130828");
					intent.putExtra("minDate", "20130801");
					CategoryAdapter.this.activity.startActivity(intent);
				}
			} else if (taskResult == TaskResult.CANCELLED) {
				// runInBackground returns CANCELLED only when the subscription insert reports a
				// nonzero code, so this message covers server refusals.
				activity.showToastAndDismiss("服务端异常，请稍后再试！");
			} else {
				// Reached on FAILED, which runInBackground returns when the service call throws.
				activity.showToastAndDismiss("获取失败，请重新获取！");
			}
		}
	};

	/**
	 * 订阅转换
	 */
	private class SubscribeTask extends BaseTask {
		/** 提示消息 */
		private String loadingMessage = "数据加载中...";

		/**
		 * Makes one blocking service call chosen by pendingAction and maps its outcome to a
		 * TaskResult.
		 */
		@Override
		protected TaskResult runInBackground(TaskParams... params) {

			TaskParams param = params[0];
			try {
				if (pendingAction == 1) {
					// Only the subscription code is checked here. The review code is checked later
					// in onTaskFinished through reviewResult.
					if (appMarketService.insertAppMarketInfo(pendingBean).getCode() != 0) {
						return TaskResult.CANCELLED;
					}
				} else if (pendingAction == 2) {
					reviewResult = appMarketService.insertAppMarketReView(pendingBean);
				}
			} catch (Exception e) {
				return TaskResult.FAILED;
			}
			return TaskResult.OK;
		}
	}

	/**
	 * 点击事件
	 */
	class SubscribeClickListener implements View.OnClickListener {

		/**
		 * Fixed when getView binds the button, so the dialog acts on the row that was drawn.
		 */
		int position;

		public SubscribeClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			showSubscribeDialog(position);

		}

	}

	/**
	 * 进行订阅处理
	 */
	public void showSubscribeDialog(final int position) {

		// The labels come from pendingIds and the matching ids from selectedIds, paired by index.
		// Picking the label at index 2 stores ids[2], so selectedIds needs an entry for each
		// label.
		final String[] keywords = new String[AppConstants.pendingIds.size()];
		for (int i = 0; i < AppConstants.pendingIds.size(); i++) {
			keywords[i] = AppConstants.pendingIds.get(i);
		}
		final String[] ids = new String[AppConstants.selectedIds.size()];
		for (int i = 0; i < AppConstants.selectedIds.size(); i++) {
			ids[i] = AppConstants.selectedIds.get(i);
		}
		// The dialog is built on the activity's parent wrapped in the custom style.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity.getParent(), R.style.AlertDialogCustom));
		builder.setItems(keywords, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialogInterface, int index) {
				// These static values are later copied into pendingBean as parent_id and
				// cate_name.
				AppConstants.selectedKeyword = ids[index];
				AppConstants.selectedDate = keywords[index];
				confirmDialog = GenericDialog.createDialog(activity, "订阅", "将订阅到(专题—" + AppConstants.selectedDate + ")中?", "确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The position is marked when the request succeeds. The notifyDataSetChanged
						// on OK then draws this row as subscribed.
						pendingPosition = position;
						AppConstants.pageIndex = 1;
						// The bean is fetched again by position when the user confirms, so it
						// reflects the list as it is at that moment.
						AppMarketBean bean = activity.getItems(listType).get(position);
						pendingAction = 1;
						pendingBean.setApplication_id(bean.getApplication_id());
						pendingBean.setApplication_title(bean.getApplication_title());
						pendingBean.setCate_name(AppConstants.selectedDate);
						pendingBean.setParent_id(AppConstants.selectedKeyword);
						pendingBean.setCreate_oper(createOper);
						pendingBean.setRpt_id(bean.getRpt_id());
						// The dialog is closed before the task starts, and the task listener shows
						// its own progress dialog.
						dialog.dismiss();
						SubscribeTask task = new SubscribeTask();
						task.setListener(taskListener);
						task.execute(new TaskParams());

					}
				}, "取消", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.cancel();
					}

				});
				confirmDialog.setPositiveButtonBackground(R.drawable.btn_default_popsubmit);
				confirmDialog.show();
			}
		});

		builder.setTitle("将订阅到(专题—  ");
		final AlertDialog dialog = builder.create();
		// The cancel button is added after create, on the built dialog.
		dialog.setButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
		// The window is resized after show, to 80% of the stored screen size; a 1080-pixel-wide
		// screen gives a width of 864.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = (int) (AppState.screenWidth * 0.8);
		lp.height = (int) (AppState.screenHeight * 0.8);
		dialog.getWindow().setAttributes(lp);

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView draws no rows.
		List<AppMarketBean> temp = activity.getItems(listType);
		if (temp == null) {
			return 0;
		}
		return temp.size();
	}

	@Override
	public Object getItem(int position) {
		List<AppMarketBean> temp = activity.getItems(listType);
		// Out-of-range positions and a null list give null instead of throwing.
		return (position < getCount() && null != temp) ? temp.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 自定义变量，优化列表加载效率 */
	public class ViewHolder {
		public TextView titleText;
		public TextView ydsText;
		public TextView plsText;
		public TextView dateText;
		public TextView contentText;
		public ImageView icon;
		public Button subscribeButton;
	}

	/**
	 * View加载
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// BitSet.get already returns false for unset bits, so the isEmpty check only skips the
		// lookup.
		final boolean isSubscribed = !subscribedItems.isEmpty() && subscribedItems.get(position);
		// Reads the list directly, so the position must be valid for the current list.
		final AppMarketBean bean = activity.getItems(listType).get(position);
		// New rows inflate the layout and cache their views in a ViewHolder tag; recycled rows
		// reuse that holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.fenlei_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.leftImage);
			holder.titleText = (TextView) convertView.findViewById(R.id.firstText);
			holder.ydsText = (TextView) convertView.findViewById(R.id.yds);
			holder.plsText = (TextView) convertView.findViewById(R.id.pls);
			holder.dateText = (TextView) convertView.findViewById(R.id.secendText);
			holder.contentText = (TextView) convertView.findViewById(R.id.contentText);
			holder.subscribeButton = (Button) convertView.findViewById(R.id.dingyue_fenlei);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.titleText.setText(bean.getApplication_title());
		// Content longer than 50 characters is cut to its first 50, so a 120-character text shows
		// 50. Null or shorter text is shown as it is.
		if (bean.getApplication_content() != null && bean.getApplication_content().length() > 50) {
			holder.contentText.setText(bean.getApplication_content().substring(0, 50));
		} else {
			holder.contentText.setText(bean.getApplication_content());
		}

		holder.ydsText.setText(bean.getYds());
		holder.plsText.setText(bean.getPls());
		holder.dateText.setText(bean.getCreate_oper() + "  " + bean.getCreate_date());

		holder.icon.setMaxWidth(100);
		holder.icon.setMaxHeight(75);
		String path = "";
		// The tag lets the async callback find this ImageView with findViewWithTag and check that
		// it still shows the same path.
		holder.icon.setTag(path);
		Bitmap bitmap = null;
		bitmap = bitmapCache.get(path);
		if (bitmap == null) {
			File file;
			String firstFlag = "";
			// Paths shorter than 11 characters can't carry the storage prefix and go to the
			// MD5-named cache file.
			if (path.length() >= 11) {
				firstFlag = path.substring(0, 11);
			}
			if (firstFlag.equals("/mnt/sdcard")) {
				file = new File(path);
			} else {
				file = FileCache.getStorageFile(Md5Util.md5(path));
			}
			// A file on disk is decoded and put in the memory cache, so later rows with the same
			// path skip the decode.
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				bitmapCache.put(path, bitmap);
			} else {
				// With no file, a default drawable chosen by application_type "1" to "8" is shown
				// while loading; any other type leaves the icon empty.
				if (bean.getApplication_type().equals("1")) {
					bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.img_cl);
				} else if (bean.getApplication_type().equals("2")) {
					bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.img_ll);
				} else if (bean.getApplication_type().equals("3")) {
					bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.img_qd);
				} else if (bean.getApplication_type().equals("4")) {
					bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.img_zd);
				} else if (bean.getApplication_type().equals("5")) {
					bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.img_sgs);
				} else if (bean.getApplication_type().equals("6")) {
					bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.img_xy);
				} else if (bean.getApplication_type().equals("7")) {
					bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.img_vipjt);
				} else if (bean.getApplication_type().equals("8")) {
					bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.img_jt);
				}

				BitmapLoadTask load = new BitmapLoadTask(path, new BitmapCallback() {

					@Override
					public void onBitmapReady(Bitmap result, String url) {

						// A recycled row may have been given another tag, so the lookup fails or
						// the tag differs and the result is dropped.
						ImageView v = (ImageView) listView.findViewWithTag(url);
						if (v == null) {
							return;
						}

						String imageUrl = (String) v.getTag();
						if (url.equals(imageUrl)) {
							if (result != null) {
								v.setImageBitmap(result);
							}
							// The tag is cleared after use so this view is no longer matched by
							// this path.
							v.setTag("");
						}
					}
				}, bitmapCache);
				load.execute(path);
			}
		}

		// Set right away, cached or default, so the row never keeps a recycled row's image.
		holder.icon.setImageBitmap(bitmap);

		/** 订阅按钮处理 **/
		if (null != bean.getCate_id()) {
			holder.subscribeButton.setText("已订阅");
			holder.subscribeButton.setTextColor(Color.BLACK);
		} else {
			holder.subscribeButton.setText(isSubscribed ? "已订阅" : "订阅");
			holder.subscribeButton.setTextColor(isSubscribed ? Color.BLACK : Color.WHITE);
		}

		// 配置订阅按钮事件
		if (holder.subscribeButton.getText().toString().equals("已订阅")) {
			holder.subscribeButton.setClickable(false);

		} else {
			holder.subscribeButton.setOnClickListener(new SubscribeClickListener(position));
		}

		// 绑定点击
		LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.fenlei_itemLayout);

		// Bound again on every call so a recycled row acts on its current bean.
		bindItemClick(layout, bean);

		return convertView;
	}

}
