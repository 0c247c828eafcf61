/*
 * Feeds the managed item list of YingXiaoGuanLiActivity into a ListView and runs the three server
 * operations a row can trigger. getView reads rows straight from activity.getItems(), binds text
 * and an icon, and attaches cancel, edit and row-click listeners. Each operation fills the shared
 * submitBean, records its kind in operationType and starts a SubmitTask with the shared
 * taskListener. Both the task's background step and the listener's finish step branch on
 * operationType, so it and submitBean must be set before execute. A finished cancel removes its
 * row, a path change redraws the list, and an inserted review opens ChartActivity.
 */
package com.nl.bmmc.activity.yingxiao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import java.util.HashMap;

/**
 * Keeps no copy of the data: count and rows come from the activity's list, so any change to that
 * list must be followed by notifyDataSetChanged, as the finish handler does.
 */
public class ManageListAdapter extends BaseAdapter {

	private YingXiaoGuanLiActivity activity;
	private LayoutInflater inflater = null;
	private ListView listView;
	/**
	 * Static, so decoded bitmaps are shared by every adapter instance; keyed by file URL and also
	 * handed to BitmapLoadTask, which receives the same map.
	 */
	private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	/**
	 * Created once when the class loads, through the HTTP factory, and called only from
	 * SubmitTask's background step.
	 */
	private static IAppMarketService appMarketService = (IAppMarketService) HttpClassFactory.getInstance()
	.getServiceClass(IAppMarketService.class);
	
	/**
	 * Response of the type 3 insert, written by SubmitTask in the background and read in
	 * onTaskFinished for the new rpt_id; types 1 and 2 leave it unchanged.
	 */
	private RetMsg<AppMarketBean> result;
	
	/**
	 * Last confirmation dialog built by the cancel or edit flow; each new one replaces the
	 * reference.
	 */
	private GenericDialog dialog;
	private String operator;
	/**
	 * 0 until the first operation, then 1 for cancel, 2 for path change, 3 for review insert; its
	 * value when the task runs and finishes picks both the request and the follow-up.
	 */
	private int operationType = 0;
	
	/**
	 * One instance reused by every operation; each operation overwrites only the fields it needs,
	 * so values from an earlier one, such as parent_id, stay in it.
	 */
	private AppMarketBean submitBean = new AppMarketBean();
	/** The row a cancel request is running for; it leaves the list when the request succeeds. */
	private AppMarketBean cancelledBean;
	
	public ManageListAdapter(YingXiaoGuanLiActivity activity, ListView listView, String operator) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.listView = listView;
		this.operator = operator;
	}

	/**
	 * Row view lookups, stored in the row's tag so a recycled row skips findViewById.
	 */
	public class ViewHolder {
		public TextView titleText;
		public TextView secendText;
		public TextView contentText;
		public ImageView iconView;
		public Button editButton;
		public Button cancelButton;
		public TextView ydsText ;
		public TextView plsText ;
	}

	@Override
	public int getCount() {
		return activity.getItems().size();
	}

	@Override
	public Object getItem(int i) {
		// Positions at or past the end yield null instead of throwing; a negative position is
		// passed on to the list.
		if (i >= this.getCount()) {
			return null;
		}
		return activity.getItems().get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids shift when rows are removed.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup arg2) {
		// The bean is read from the activity's list by position on every bind.
		AppMarketBean bean = (AppMarketBean) activity.getItems().get(i);
		ViewHolder viewHolder;
		// Only a null view is inflated; a recycled one already carries its holder in the tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.guanli_item, null);
			
			viewHolder.iconView = (ImageView) view.findViewById(R.id.leftImage);
			viewHolder.titleText = (TextView) view.findViewById(R.id.firstText);
			viewHolder.ydsText = (TextView) view.findViewById(R.id.yds);
			viewHolder.plsText = (TextView) view.findViewById(R.id.pls);
			viewHolder.secendText = (TextView) view.findViewById(R.id.secendText);
			viewHolder.contentText = (TextView)view.findViewById(R.id.contentText);
			viewHolder.editButton = (Button)view.findViewById(R.id.xiugaimg);
			viewHolder.cancelButton = (Button)view.findViewById(R.id.quxiaoimg);
			
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.titleText.setText(bean.getApplication_title());
		viewHolder.ydsText.setText(bean.getYds());
		viewHolder.plsText.setText(bean.getPls());
		// Content longer than 50 characters is cut to its first 50; null or shorter content is
		// shown as it is.
		if(bean.getApplication_content()!=null && bean.getApplication_content().length()>50){
			viewHolder.contentText.setText(bean.getApplication_content().substring(0, 50));
		}else{
			viewHolder.contentText.setText(bean.getApplication_content());
		}
		
		viewHolder.secendText.setText(bean.getCreate_oper()+"  "+bean.getCreate_date());

		viewHolder.iconView.setMaxWidth(100);
		viewHolder.iconView.setMaxHeight(75);
		
		// The URL is the fixed text "--", and it becomes the icon's tag so the download callback
		// can find this ImageView.
		String fileUrl = "--";
		viewHolder.iconView.setTag(fileUrl);
		Bitmap bmp = bitmapCache.get(fileUrl);
		if (bmp == null) {
			File file = null;

			// Only URLs of at least 11 characters can match the sdcard prefix; "--" has length 2,
			// so storage is empty and the file is looked up in FileCache under Md5Util.md5 of the
			// URL.
			String storage = (fileUrl.length() >= 11) ? fileUrl.substring(0, 11) : "";
			if (storage.equals("/mnt/sdcard")) {
				file = new File(fileUrl);
			} else {
				file = FileCache.getStorageFile(Md5Util.md5(fileUrl));
			}

			// 本地文件是否存在
			if (file.exists()) {
				// A bitmap decoded from disk is cached under the URL, so later binds stop at the
				// cache lookup.
				bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
				bitmapCache.put(fileUrl, bmp);
			} else {
				// 无图
				if(bean.getApplication_type().equals("1")){
					bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.img_cl);
				}else if(bean.getApplication_type().equals("2")){
					bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.img_ll);
				}else if(bean.getApplication_type().equals("3")){
					bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.img_qd);
				}else if(bean.getApplication_type().equals("4")){
					bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.img_zd);
				}else if(bean.getApplication_type().equals("5")){
					bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.img_sgs);
				}else if(bean.getApplication_type().equals("6")){
					bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.img_xy);
				}else if(bean.getApplication_type().equals("7")){
					bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.img_vipjt);
				}else if(bean.getApplication_type().equals("8")){
					bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.img_jt);
				}
				
				// 下载文件到本地
				BitmapCallback c = new BitmapCallback() {
					// Runs with the bitmap and the path it was requested for; the ImageView is
					// found by tag within the ListView because the row may have been recycled
					// meanwhile.
					@Override
					public void onBitmapReady(Bitmap b, String path) {
						ImageView img = (ImageView) listView.findViewWithTag(path);// 设置图片,要保证图片和接受图片的控件匹配
						if (img == null) {
							return;// 图片已经不显示了
						}
						if (path.equals(img.getTag())) {
							if (b != null) {
								img.setImageBitmap(b);
							}
							// Clearing the tag after the first match keeps later callbacks for the
							// same path off this view; a null bitmap still clears it.
							img.setTag("");
						}
					}
				};

				// The task gets the shared cache; until its callback fires, the icon shows the
				// bitmap chosen above.
				new BitmapLoadTask(fileUrl, c, bitmapCache).execute(fileUrl);
			}
		}
		
		viewHolder.iconView.setImageBitmap(bmp);
		
		// New listeners are attached on every bind so a recycled row acts on its current position.
		viewHolder.cancelButton.setOnClickListener(new CancelClickListener(i));
		viewHolder.editButton.setOnClickListener(new EditClickListener(i));
		LinearLayout layout = (LinearLayout)view.findViewById(R.id.guanli_itemLayout);
		bindItemClick(layout ,bean);
		return view;
	}

	/**
	 * 取消订阅按钮的点击监听
	 */
	class CancelClickListener implements android.view.View.OnClickListener {
		int position;
		public CancelClickListener(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// The row is read again at click time by the captured position, for the dialog text.
			AppMarketBean bean = (AppMarketBean) activity.getItems().get(position);
			//新的对话框封装类
			dialog=GenericDialog.createDialog(activity, "取消订阅", "将从(专题—"+bean.getCate_name()+")中取消?", "确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialiog, int which) {
					// Kind and submitBean are set before execute because SubmitTask and
					// taskListener both read them.
					operationType = 1;
					AppConstants.pageIndex =1;
					AppMarketBean bean = (AppMarketBean) activity.getItems().get(position);
					// The row leaves the local list only when the request returns OK.
					cancelledBean = bean;
					submitBean.setApplication_id(bean.getApplication_id());
					submitBean.setCreate_oper(operator);
					submitBean.setRpt_id(bean.getRpt_id());
					dialiog.dismiss();
					SubmitTask submitTask = new SubmitTask();
					submitTask.setListener(taskListener);
					submitTask.execute(new TaskParams());
				}
			}, "取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			//对话框样式显示
			dialog.setPositiveButtonBackground(R.drawable.btn_default_popsubmit);
			//弹出对话框
			dialog.show();
			
		}
	}
	/**
	 * Opens the path-choice dialog for the row at the captured position.
	 */
	class EditClickListener implements android.view.View.OnClickListener {
		int position;
		public EditClickListener(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			showChangePathDialog(position);
		}
	}
	/**
	 * Shows pendingIds as choices and reads the picked index from selectedIds, so selectedIds
	 * needs at least as many entries as pendingIds. A pick opens a confirmation, and only its
	 * confirm button starts the type 2 request.
	 */
	public void showChangePathDialog(final int position) {
		final String[] labels = new String[AppConstants.pendingIds.size()];
		for (int i = 0; i < AppConstants.pendingIds.size(); i++) {
			labels[i] = (AppConstants.pendingIds.get(i));
		}
		final String[] values = new String[AppConstants.selectedIds.size()];
		for (int i = 0; i < AppConstants.selectedIds.size(); i++) {
			values[i] = (AppConstants.selectedIds.get(i));
		}
		
		final AppMarketBean bean = (AppMarketBean)activity.getItems().get(position);
		// The builder is themed on the activity's parent context with AlertDialogCustom.
		AlertDialog.Builder builder = new AlertDialog.Builder(
		new ContextThemeWrapper(activity.getParent(),
		R.style.AlertDialogCustom));
		builder.setItems(labels, new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialogInterface, int which) {
			// selectedKeyword becomes the parent_id sent with the request, while selectedDate is
			// only shown in the confirmation text.
			AppConstants.selectedKeyword = values[which];
			AppConstants.selectedDate = labels[which];
			
			//新的对话框封装类
			ManageListAdapter.this.dialog = GenericDialog.createDialog(activity, "修改路径", "将从(专题—"+bean.getCate_name()+")中修改到(专题—"+AppConstants.selectedDate+")中?", "确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// No row is remembered here, unlike cancel, because a successful move only
					// redraws the list.
					operationType = 2;
					AppConstants.pageIndex =1;
					AppMarketBean bean = (AppMarketBean) activity.getItems().get(position);
					submitBean.setRpt_id(bean.getRpt_id());
					submitBean.setParent_id(AppConstants.selectedKeyword);
					submitBean.setCreate_oper(operator);
					submitBean.setCate_id(bean.getCate_id());
					dialog.dismiss();
					SubmitTask submitTask = new SubmitTask();
					submitTask.setListener(taskListener);
					submitTask.execute(new TaskParams());
				}
			}, "取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			//对话框样式显示
			ManageListAdapter.this.dialog.setPositiveButtonBackground(R.drawable.btn_default_popsubmit);
			//弹出对话框
			ManageListAdapter.this.dialog.show();
			
			}
		});
		builder.setTitle("将从(专题—"+bean.getCate_name()+")中,修改到(专题—");
		// This local dialog shadows the field, so the picker stays apart from the confirmation
		// dialog stored there.
		final AlertDialog dialog = builder.create();
		dialog.setButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dial, int which) {
				dialog.dismiss();
			}
		});
		
		dialog.show();
		// Size is set after show(), at 80% of the stored screen size; for example a 1080 by 1920
		// screen gives an 864 by 1536 dialog.
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		layoutParams.width =(int)(AppState.screenWidth*0.8);
		layoutParams.height = (int)(AppState.screenHeight*0.8);
		dialog.getWindow().setAttributes(layoutParams);
	}
	/**
	 * One listener shared by every SubmitTask; its name is a fixed label and does not change with
	 * the operation.
	 */
	private TaskListener taskListener = new TaskListenerAdapter() {
        @Override
        public String getName() {
            return "getWarnData";
        }
        
        @Override
        public void onTaskStarted(BaseTask task) {
        	activity.showParentProgressDialog("数据加载中...");
        }
        
        @Override
        public void onTaskFinished(BaseTask task,  TaskResult result) {
        	// Only an OK result dismisses the progress here; other results go through
        	// showToastAndDismiss.
        	if (result == TaskResult.OK){
        		activity.dismissProgress();
        		if(operationType == 1|| operationType == 2){
        			if (operationType == 1) {
        				// remove(Object) drops the first element equal to cancelledBean; if the
        				// list no longer holds it, nothing is removed but the list is still
        				// redrawn.
        				activity.getItems().remove(cancelledBean);
        			}
        			notifyDataSetChanged();
        		}else if(operationType == 3){
        			// A type 3 response opens the chart only with code 0, taking rpt_id from the
        			// returned object; any other code ends with just the progress dismissed.
        			if (ManageListAdapter.this.result.getCode() == 0) {
        				AppState.reportId=ManageListAdapter.this.result.getObj().getRpt_id();
    		    		AppState.reportName = "高校迎新用户发展情况日分析";
    		    		AppState.reportTitle = "校园";
    		    		Intent intent = new Intent(activity, ChartActivity.class);
    		    		intent.putExtra("supRptId", "30");
    					intent.putExtra("kpi_pid", "30");
    					// Version is the text "null" here, while the direct path in bindItemClick
    					// passes "1".
    					intent.putExtra("version", "null");
    					intent.putExtra("bu_men", "信息技术中心");
    					intent.putExtra("type", "2");
    					intent.putExtra("flag", true);
    					intent.putExtra("UpdateTime", "2013-08-15");
    					intent.putExtra("new_date", "20130828");
    					intent.putExtra("minDate", "20130801");
    		    		activity.startActivity(intent);
    				} 
        		}
			}else{
				 // CANCELLED gets the server-error message; FAILED, which SubmitTask returns on
				 // any exception, gets the retry message.
				 if (result == TaskResult.CANCELLED){
					 activity.showToastAndDismiss("服务端异常，请稍后再试！");
                }else{
                	activity.showToastAndDismiss("获取失败，请重新获取！");
                }
			}
        }

        @Override
        public void onTaskProgress(BaseTask task, Object param) {
        }
    };
	/**
     * 按操作类型提交删除、修改路径或新增请求
     */
    private class SubmitTask extends BaseTask {
        private String loadingMessage = "数据加载中...";
        
        @Override
        protected TaskResult runInBackground(TaskParams... param) {
            TaskParams taskParams = param[0];
            try {
            	// Branches on operationType and submitBean as they stand when the background step
            	// runs, not when the task was created.
            	if(operationType == 1){
            		// The results of delete and update are not examined; only a thrown exception
            		// makes the task fail.
            		appMarketService.deleteAppMarketInfo(submitBean.getRpt_id(), submitBean.getCreate_oper());
            	}else if(operationType == 2){
            		appMarketService.updateAppMarketInfo(submitBean.getRpt_id(), submitBean.getParent_id(), submitBean.getCreate_oper());
            	}else if(operationType == 3){
            		result = appMarketService.insertAppMarketReView(submitBean);
            	}
            }catch (Exception e) {
                // Every exception from a service call maps to FAILED, which the listener shows as
                // the retry toast.
                return TaskResult.FAILED;
            }
            return TaskResult.OK;
        } 
    }
    
    /**
     * The bean is captured directly rather than by position, so the handler keeps the bean it was
     * bound with.
     */
    private void bindItemClick(LinearLayout layout, final AppMarketBean bean) {
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A row that already has an rpt_id opens the chart at once. Without one, a review
				// is inserted first (type 3), and the chart opens from onTaskFinished using the rpt_id
				// the server returns.
				if(bean.getRpt_id() != null){
					AppState.reportId=(bean).getRpt_id();
		    		AppState.reportName = "高校迎新用户发展情况日分析";
		    		AppState.reportTitle = "校园";
		    		Intent intent = new Intent(activity, ChartActivity.class);
		    		intent.putExtra("supRptId", "30");
					intent.putExtra("kpi_pid", "30");
					intent.putExtra("version", "1");
					intent.putExtra("bu_men", "信息技术中心");
					intent.putExtra("type", "2");
					intent.putExtra("flag", true);
					intent.putExtra("UpdateTime", "2013-08-15");
					intent.putExtra("new_date", "20130828");
					intent.putExtra("minDate", "20130801");
		    		activity.startActivity(intent);
				}else{
					// The rpt_id copied below is always null in this branch, which clears any
					// rpt_id left in submitBean by an earlier operation.
					operationType = 3;
					submitBean.setApplication_id(bean.getApplication_id());
					submitBean.setApplication_title(bean.getApplication_title());
					submitBean.setCate_name(bean.getCate_name());
					submitBean.setParent_id(AppConstants.selectedKeyword);
					submitBean.setCreate_oper(operator);
					submitBean.setRpt_id(bean.getRpt_id());
					SubmitTask submitTask = new SubmitTask();
					submitTask.setListener(taskListener);
					submitTask.execute(new TaskParams());
				}
		}//end onclick function
	});
}//end bindItemClick function
	
}
