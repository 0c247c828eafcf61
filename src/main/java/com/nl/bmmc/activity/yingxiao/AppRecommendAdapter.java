/*
 * Backs a ListView of recommendation rows of one type, reading rows from the activity's page data
 * on every call so that counts and items follow whatever list the activity holds at the time.
 * getView fills a recycled row holder, picks a thumbnail from an in-memory map, a cached file or a
 * drawable chosen by type while a background load runs, and sets the subscribe button from the
 * bean's category id or the local BitSet. Subscribing goes through two dialogs that write the
 * chosen topic into AppConstants and fill the shared submitBean, then LoadDataTask sends it.
 * Tapping a row either opens ChartActivity at once or first asks the server. pendingAction and
 * pendingPosition tell the shared taskCallback which request finished, so one request should
 * finish before the next one starts.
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

public class AppRecommendAdapter extends BaseAdapter {

	   /**
	    * Static, so every adapter instance sends its requests through the same service object from
	    * HttpClassFactory.
	    */
	   private static IAppMarketService appMarketService = (IAppMarketService) HttpClassFactory.getInstance().getServiceClass(IAppMarketService.class) ;

	private YingXiaoTuiJianActivity activity ;
	private ListView listView;
	//弹出确认对话框
	private GenericDialog subscribeDialog ;
	//已经订阅的位置
	public BitSet checkedPositions = new BitSet() ;
	//用户点击订阅的时候传给后台的参数
	private AppMarketBean submitBean = new AppMarketBean() ;
	
	//服务器返回的信息
	private RetMsg<AppMarketBean> result ;
	
	//listView图片缓存
	private static HashMap<String,Bitmap> bitmapCache=new HashMap<String, Bitmap>();
	/**
	 * A single field reused by every getView call; it is overwritten for each row, so it only
	 * refers to the row being bound.
	 */
	private ViewHolder holder = null ;
	private LayoutInflater inflater = null ;
	private String  createOper; 
	/**
	 * Selects which list activity.getPageData returns; getCount, getItem, getView and the confirm
	 * handler all pass the same value.
	 */
	private int type=0;
	
	public AppRecommendAdapter(YingXiaoTuiJianActivity activity,ListView listView,String oper,int type){
		this.activity = activity ;
		inflater = LayoutInflater.from(activity) ;
		this.listView=listView;
		this.createOper=oper;
		this.type=type;
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the ListView never asks getView for a row of a
		// missing list.
		List<AppMarketBean> list = 	activity.getPageData(type);
		if(list==null){
			return 0;
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		List<AppMarketBean> list = 	activity.getPageData(type);
		// Returns null for an index at or past the end, or when there is no list.
		if(position >= getCount()|| list==null){
			return null ;
		}
		return list.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// Row ids are simply the row index.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		// Subscribed state is keyed by row index in this adapter's (type's) BitSet.
		boolean subscribed = checkedPositions.get(position) ;
		// Read without a null check; the ListView only asks for positions below getCount, which is
		// zero when the list is null.
		final AppMarketBean beanData = (AppMarketBean) activity.getPageData(type).get(position) ;
 
			if (null == convertView) {
				// On first inflation the child views are looked up once and stored as the row's
				// tag; recycled rows get them back through getTag.
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.tuijian_item, null);

				holder.thumbImage = (ImageView) convertView// 推荐项的缩略图。
						.findViewById(R.id.leftImage);
				holder.titleText = (TextView) convertView//推荐项的标题
						.findViewById(R.id.firstText);
				holder.sourceText = (TextView) convertView// 推荐项 的时间和来源。
						.findViewById(R.id.secendText);
				holder.readCountText = (TextView) convertView// 已读数。
						.findViewById(R.id.yds);
				holder.commentCountText = (TextView) convertView// 评论数。
						.findViewById(R.id.pls);
				holder.contentText = (TextView) convertView// 推荐项的简要内容。
						.findViewById(R.id.contentText);
				holder.subscribeButton = (Button) convertView
						.findViewById(R.id.dingyue_tuijian);
				
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
 
			holder.titleText.setText(beanData.getApplication_title()); // 标题。

			//已读数
				holder.readCountText.
					setText(beanData.getYds());
				//评论数
				holder.commentCountText.
					setText(beanData.getPls());
			
			//简要内容，最多显示50个字
			if (null != beanData.getApplication_content()
					&& beanData.getApplication_content().length() > 50) {
				// Keeps the first 50 characters, so 80 characters of content show as characters 0
				// to 49; null or shorter content goes to setText unchanged.
				holder.contentText.setText(beanData.getApplication_content()
						.substring(0, 50));
			} else {
				holder.contentText.setText(beanData.getApplication_content());
			}

			// 时间和来源
			holder.sourceText.setText(beanData
					.getCreate_oper() + "  " + beanData.getCreate_date());

			holder.thumbImage.setMaxWidth(100);
			holder.thumbImage.setMaxHeight(75);
			String path = "";
			// The path serves as the cache key, the view tag and the URL handed to BitmapLoadTask;
			// the tag is how the load callback finds this ImageView again.
			holder.thumbImage.setTag(path);
			Bitmap bmp = bitmapCache.get(path);
			if (null == bmp) {
				File cacheFile = null;
				// For example, "/mnt/sdcard/a.png" gives the subpath "/mnt/sdcard" and is read
				// from disk as is; any other path, including one shorter than 11 characters, is
				// looked up under FileCache by the MD5 of the path.
				String subpath = path.length() >= 11 ? path.substring(0, 11)
						: "";
				if (subpath.equals("/mnt/sdcard")) {
					cacheFile = new File(path);
				} else {
					cacheFile = FileCache
							.getStorageFile(Md5Util.md5(path));
				}
				if (cacheFile.exists()) {
					bmp = BitmapFactory.decodeFile(cacheFile
							.getAbsolutePath());
					// The decoded file goes into the static map, so later rows with the same path
					// skip the disk read.
					bitmapCache.put(path, bmp);
				} else {

	// With no cached file, a placeholder drawable is chosen by application_type codes "1" to "8";
	// any other code leaves bmp null until the background load delivers an image.
	if (beanData.getApplication_type().equals(
			"1")) {
		bmp = BitmapFactory.decodeResource(
				activity.getResources(), 
				R.drawable.img_cl);
	}else if (beanData.getApplication_type().equals(
			"2")) {
		bmp = BitmapFactory.decodeResource(
				activity.getResources(), 
				R.drawable.img_ll);
	}else if (beanData.getApplication_type().equals(
			"3")) {
		bmp = BitmapFactory.decodeResource(
				activity.getResources(), 
				R.drawable.img_qd);
	}else if (beanData.getApplication_type().equals(
			"4")) {
		bmp = BitmapFactory.decodeResource(
				activity.getResources(), 
				R.drawable.img_zd);
	}else if (beanData.getApplication_type().equals(
			"5")) {
		bmp = BitmapFactory.decodeResource(
				activity.getResources(), 
				R.drawable.img_sgs);
	}else if (beanData.getApplication_type().equals(
			"6")) {
		bmp = BitmapFactory.decodeResource(
				activity.getResources(), 
				R.drawable.img_xy);
	}else if (beanData.getApplication_type().equals(
			"7")) {
		bmp = BitmapFactory.decodeResource(
				activity.getResources(), 
				R.drawable.img_vipjt);
	}else if (beanData.getApplication_type().equals(
			"8")) {
		bmp = BitmapFactory.decodeResource(
				activity.getResources(), 
				R.drawable.img_jt);
	}
				// Loads the image in the background and passes bitmapCache so the task can store
				// what it loads.
				new BitmapLoadTask(path,
						new BitmapCallback() {

							@Override
							public void onBitmapReady(Bitmap bitmap,
									String url) {
								// The row may have been recycled by the time the load ends, so the
								// callback looks the view up by tag. Only a view still tagged with
								// this URL gets the bitmap, and clearing the tag stops a later
								// callback from matching the same view.
								ImageView imageView = (ImageView) AppRecommendAdapter.this.listView.findViewWithTag(url);
								
								if(imageView!=null&&url.equals(imageView.getTag())){ // 图片tag要再判断，防止图片乱跳
									if (null != bitmap) {
										imageView.
												setImageBitmap(bitmap);
									}
									imageView.setTag("");
								}
							}
						}, bitmapCache).execute(new String[] { path });// 这里url和path一致
				}
			}

			// Shows the cached, file-decoded or placeholder bitmap, possibly null, right away; the
			// async result replaces it later.
			holder.thumbImage.setImageBitmap(bmp);

	 
			String cateid = beanData.getCate_id();
			 
					
			// A non-null cate_id from the server marks the row as subscribed whatever the local
			// bit says; otherwise the BitSet bit, set after a successful insert, decides.
			if(cateid != null){
				holder.subscribeButton.setText("已订阅") ;
				holder.subscribeButton.setTextColor(Color.BLACK) ;
			}else{
				holder.subscribeButton.setText(subscribed ? "已订阅" : "订阅") ;
				holder.subscribeButton.setTextColor(subscribed ? Color.BLACK : Color.WHITE) ;
		 
			}
			
			// The button text decides clickability: subscribed rows are made unclickable, and the
			// others get a listener that holds this row's position.
			if(holder.subscribeButton.getText().toString().equals("已订阅")){
				
				holder.subscribeButton.setClickable(false);
			}else{
				holder.subscribeButton.setOnClickListener(new ItemClickListener(position)) ;
			}
 
		// The row click is rebound on every call so that it uses the bean for the current
		// position.
		bindClickListener((LinearLayout) convertView.findViewById(R.id.tuijian_itemLayout), beanData);
		return convertView;
	}

	/**
	 * 用户点击订阅时触发
	 * @param position
	 */
	public void showSubscribeDialog(final int position){
		//弹出对话框			
		int size = AppConstants.pendingIds.size() ;
		// The topic names come from pendingIds and the ids from selectedIds; the same index picks
		// from both arrays, so the two lists must line up, and a longer names list would overrun
		// labels.
		final String keywords[] = new String [size] ;
		for(int i=0;i<AppConstants.pendingIds.size();i++)
			keywords[i] = AppConstants.pendingIds.get(i) ;
		
		int size_ = AppConstants.selectedIds.size() ;
		final String labels[] = new String [size_] ;
		for(int i=0;i<AppConstants.selectedIds.size();i++)
			labels[i] = AppConstants.selectedIds.get(i) ;
		
		//标签对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity.getParent(),R.style.AlertDialogCustom)) ;
		// Choosing a topic stores its id in selectedKeyword and its name in selectedDate, then
		// asks for confirmation.
		builder.setItems(keywords, new DialogInterface.OnClickListener(){
			//弹出确定对话框
			public void onClick(DialogInterface dialog, final int which) {
				//专题ID
				AppConstants.selectedKeyword = labels[which] ;
				//专题名称
				AppConstants.selectedDate = keywords[which] ;
				
				// On confirm, it records the row and action 1, resets AppConstants.pageIndex to 1,
				// fills submitBean and starts the task; the row is marked only in the task
				// callback.
				subscribeDialog = GenericDialog.createDialog(activity.getParent(), "订阅", "将订阅到(专题—"+AppConstants.selectedDate+")中?", "确认", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface confirm, int which) {						
						//订阅成功后再在本地加上
						pendingPosition = position ;
						//更新订阅记录
						AppConstants.pageIndex =  1;
						pendingAction = 1 ;
						
						// The bean is read again at confirm time, by position, from the current
						// page list.
						AppMarketBean beanData = (AppMarketBean) activity.getPageData(type).get(position) ;
						submitBean.setApplication_id(beanData.getApplication_id());
						submitBean.setApplication_title(beanData.getApplication_title());
						submitBean.setCate_name(AppConstants.selectedDate);
						submitBean.setParent_id(AppConstants.selectedKeyword);
						submitBean.setCreate_oper(createOper);
 
						submitBean.setRpt_id(beanData.getRpt_id());
						confirm.dismiss();
						LoadDataTask loadTask = new LoadDataTask() ;
						loadTask.setListener(taskCallback) ;
						loadTask.execute(new TaskParams()) ; 
					}},
				"取消", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface cancelDialog, int which){
						cancelDialog.cancel();
					}
				});
				subscribeDialog.setPositiveButtonBackground(R.drawable.btn_default_popsubmit);
				subscribeDialog.show();
				
			}
		});
		// Title shown above the list of topics.
		builder.setTitle("将订阅到(专题—") ;
		
		final AlertDialog dialog = builder.create();
		// Uses the older setButton form to add a dismiss button to the topic list.
		dialog.setButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface buttonDialog, int which) {
					dialog.dismiss();
			}
		});
		dialog.show();
		//重新计算Dialog的长宽
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = (int) (AppState.screenWidth * 0.8); // 宽度设置为屏幕的0.8
		p.height = (int) (AppState.screenHeight * 0.8);// 高度设置为屏幕的0.8
		dialog.getWindow().setAttributes(p); // 设置生效
	}
	
	/**
	 * Holds a row's child views so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		public ImageView thumbImage;
		public TextView contentText;// 推荐项的简要内容。

		public TextView titleText; // 推荐项的标题
		public TextView sourceText; // 推荐项 的时间和来源。
		public Button subscribeButton;
		public TextView readCountText;//yds
		public TextView commentCountText;//pls

	}
	
	//当前请求类型：1 点击订阅，2 点击跳转
	private int pendingAction = 0 ;
	// The row a subscription was asked for; it is marked once the server takes it.
	private int pendingPosition ;
				
	/**
	 * Sends the request picked by pendingAction using the shared submitBean; action 1 inserts the
	 * subscription and action 2 stores the reply in result for the callback.
	 */
	private class LoadDataTask extends BaseTask{
		//对话框说明
		private String loadingMessage = "数据加载中..." ;
		
		@Override
		protected TaskResult runInBackground(TaskParams... arg0) {
			TaskParams param = arg0[0] ;
			TaskResult taskResult = TaskResult.OK ;
			// Any exception turns into FAILED, and a refused subscription into CANCELLED; only
			// the open request stores its reply.
			try {
				//点击订阅【更新我的订阅】
				if(pendingAction == 1){
					// A non-zero reply code means the server refused, which is reported as
					// CANCELLED and not as FAILED.
					if(appMarketService.insertAppMarketInfo(submitBean).getCode() != 0){
						taskResult = TaskResult.CANCELLED ;
					}
				}else if(pendingAction == 2){
					//点击跳转【阅读计数器+1】
					result = appMarketService.insertAppMarketReView(submitBean);
		 
					
				}
			} catch (Exception e) {
				// Network or service exceptions end as FAILED, which shows the retry toast.
				taskResult = TaskResult.FAILED ;
			}
			return taskResult ;
		}
	}
	
	/**
	 * One listener shared by both actions; pendingAction, read when the task finishes, decides
	 * what happens next.
	 */
	private TaskListener taskCallback = new TaskListenerAdapter(){
		@Override
		public String getName() {
			return "getWarnData" ;
		}

		@Override
		public void onTaskStarted(BaseTask task) {
			// Progress shows on the parent activity, matching the dialogs, which also use
			// getParent.
			activity.showParentProgressDialog("数据加载中...") ;
		}

		@Override
		public void onTaskProgress(BaseTask task, Object obj) {
			
		}
		@Override
		public void onTaskFinished(BaseTask task, TaskResult result) {
			// Only the OK branch dismisses progress here; the other outcomes dismiss it through
			// showToastAndDismiss.
			if(result == TaskResult.OK){
				activity.dismissProgress() ;//取消进度条
			  //点击订阅
				if(pendingAction == 1){
					// The row is marked only after the server accepts, and notifyDataSetChanged
					// then redraws its button as subscribed.
					checkedPositions.set(pendingPosition) ;
					//更新页面
					notifyDataSetChanged() ;
		
				//点击跳转
				}else if(pendingAction == 2){
					// For action 2, reply code 0 opens ChartActivity with the report id from the
					// reply object and the same fixed extras as the direct path in
					// bindClickListener.
					if(AppRecommendAdapter.this.result.getCode() == 0){
						Intent intent = new Intent(activity, ChartActivity.class);
						AppState.reportId = AppRecommendAdapter.this.result.getObj().getRpt_id();
						AppState.reportName = "高校迎新用户发展情况日分析";
						AppState.reportTitle = "校园";
						intent.putExtra("supRptId","30");
						intent.putExtra("kpi_pid",
								"30");
						
						intent.putExtra("version",
								"1");
						intent.putExtra("bu_men",
								"信息技术中心");
						intent.putExtra("type",
								"2");
						intent.putExtra("UpdateTime",
								"2013-08-15");
						intent.putExtra("new_date",
								"20130828");
						intent.putExtra("minDate",
								"20130801");

						activity.startActivity(intent);
						
					}
					
				}
				
			}else if(result == TaskResult.CANCELLED){
				// Shown when the server returned a non-zero code.
				activity.showToastAndDismiss("服务端异常，请稍后再试！");
			}else{
				activity.showToastAndDismiss("获取失败，请重新获取！");
			}
		}
	};
	
  
	
	/**
	 * Keeps the position from bind time, so the dialog subscribes the row the button belonged to
	 * when it was drawn.
	 */
	class ItemClickListener implements View.OnClickListener{
		int position ;
		public ItemClickListener(int position){
			this.position = position ;
		}
		public void onClick(View view) {
			showSubscribeDialog(position) ;
		}
	}
	
	/**
	 * Binds a row click that opens the chart, directly when the bean has a report id, or after a
	 * server round trip when it does not.
	 */
	@SuppressWarnings("deprecation")
	private void bindClickListener(LinearLayout infoLayout, final AppMarketBean rBean) {
		infoLayout.setOnClickListener(new View.OnClickListener() { // 点击整项后跳转到报表

					public void onClick(View v) {
						// With no rpt_id, it fills submitBean with action 2, and the callback
						// opens ChartActivity using the report id the server returns.
						if(rBean.getRpt_id()==null){
						pendingAction = 2 ;
				submitBean.setApplication_id(rBean.getApplication_id());
				submitBean.setApplication_title(rBean.getApplication_title());
				submitBean.setCate_name(AppConstants.selectedDate);
				submitBean.setParent_id(AppConstants.selectedKeyword);
				submitBean.setCreate_oper(createOper);
  
				submitBean.setRpt_id(rBean.getRpt_id());
				LoadDataTask loadTask = new LoadDataTask() ;
				loadTask.setListener(taskCallback) ;
				loadTask.execute(new TaskParams()) ; 
				}else if (rBean.getRpt_id() != null) {
							Intent intent = new Intent(activity,
									ChartActivity.class);
							System.out.println(rBean.getRpt_id()+"=======beanData.getRpt_id()========");
							// The report id and names go through static AppState fields and not
							// through the intent.
							AppState.reportId =rBean.getRpt_id();
							System.out.println(AppState.reportId+"=====zt_30_1==SyncSerUtil.CLICK_RPT========");
							AppState.reportName = "高校迎新用户发展情况日分析";
							AppState.reportTitle = "校园";
							intent.putExtra("supRptId",
									"30");
							intent.putExtra("kpi_pid",
									"30");
							
							intent.putExtra("version",
									"1");
							intent.putExtra("bu_men",
									"信息技术中心");
							intent.putExtra("type",
									"2");
							intent.putExtra("UpdateTime",
									"2013-08-15");
							intent.putExtra("new_date",
									"20130828");
							intent.putExtra("minDate",
									"20130801");

							activity.startActivity(intent);

						} 
					}

				});

	}
	
}
