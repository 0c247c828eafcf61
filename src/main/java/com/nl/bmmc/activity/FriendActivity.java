/*
 * Drives the friends home screen: it shows the signed-in operator's name, organisation, phone and
 * avatar, four interaction counts (favorites, follows, fans, groups) and a grid of recommended
 * friends, and links each panel to its own screen. onCreate binds the views, reads the operator
 * from the session, then starts the background loads: a raw thread for the counts and LoadTask
 * jobs for user info, avatar and recommendations. Every LoadTask reports to the shared
 * loadCallback, which uses loadStep to decide when the progress dialog closes. Changing the avatar
 * runs a gallery-or-camera pick, a square crop, a save to tempPhotoFile and a multipart upload.
 */
package com.nl.bmmc.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.base.utils.store.IDataStore;
import com.nl.bistore.bmmc.interfaces.IInteractService;
import com.nl.bistore.bmmc.interfaces.ILogService;
import com.nl.bistore.bmmc.pojo.FaLogInfo;
import com.nl.bistore.bmmc.pojo.GroupBean;
import com.nl.bistore.bmmc.pojo.ItemHotDataBean;
import com.nl.bistore.bmmc.pojo.LogBean;
import com.nl.bistore.bmmc.pojo.OperatorInfo;
import com.nl.bmmc.adapter.FriendGridAdapter;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.core.AppConfig;
import com.nl.bmmc.core.DialogHelper2;
import com.nl.bmmc.core.RecordInfo;
import com.nl.bmmc.core.SessionManager;
import com.nl.bmmc.handler.FriendHandler;
import com.nl.bmmc.util.AppState;
import com.nl.bmmc.util.ImageUtils;
import com.nl.bmmc.util.NetUtil;
import com.nl.bmmc.util.PrefDataStore;
import com.nl.bmmc.util.TextUtil;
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
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * 好友
 */
public class FriendActivity extends BaseActivity  {

    /**
     * Process-wide stores created lazily in initData; because they are static, the first activity
     * instance creates them and later instances reuse them.
     */
    private static IDataStore<List<ItemHotDataBean>> cachedHotItems;
    public static IDataStore<List<OperatorInfo>> cachedInteractSc;
    public static IDataStore<List<OperatorInfo>> cachedFans;
    public static IDataStore<List<OperatorInfo>> cachedFollows;
    public static IDataStore<List<ItemHotDataBean>> cachedHotItemList;
    Button returnButton;
    private Button selectFriendButton;
    
    private TextView nameText,  orgNameText;
    private TextView emailText;
	RelativeLayout favoriteLayout,followLayout,fansLayout;
	RelativeLayout groupLayout;
	    TextView avatarEditButton;// 更换头像
		private ImageView headIcon;//头像
		TextView phoneText, viewProfileText;// 手机，编辑资料
		GridView recommendGrid; // 好友推荐列表
		TextView followCount, fansCount, favoriteCount,groupCount;
		private FriendGridAdapter friendAdapter;
		public static int pageCount = 5;
		ExpandableListView expandableList;
		//头像
		File tempPhotoFile = new File(AppConfig.imagePath+"/", "tmp_pic_" + SystemClock.currentThreadTimeMillis() + ".jpg");
		/**
		 * Set by the type "1" load from the server profile; an empty value makes setDefaultAvatar
		 * show the bundled image.
		 */
		String headUrl ="";
		private Uri photoUri = null;
		String lastMessage = null;
	 
		 public boolean isBusy=false;
		 //当前用户ID
			private String operatorId="";
			private String operatorName="";
			private String orgName="";
			private String phoneNumber="";
		    private OperatorInfo currentOperator = new OperatorInfo();
		    private com.nl.bmmc.core.DialogHelper2<FriendActivity> dialogHelper = new com.nl.bmmc.core.DialogHelper2<FriendActivity>(
					this);
		    private IInteractService interactService = (IInteractService) HttpClassFactory
					.getInstance().getServiceClass(IInteractService.class);
		    public FriendHandler presenter = new FriendHandler(this);

            /**
             * Created during field initialisation on the UI thread, so its messages are handled on
             * the UI thread where the count TextViews may be touched.
             */
            public RefreshHandler refreshHandler=new RefreshHandler();
		    /**
		     * Filled by loadCounts in fixed order: index 0 favorites, 1 follows, 2 fans, 3 groups.
		     * Each of the four queries adds exactly one entry, 0 on failure, so the indices stay
		     * aligned.
		     */
		    private List<Integer>counts=new ArrayList<Integer>();
		    private IDataStore<RecordInfo> userStore = null;
		    List<ItemHotDataBean> scList = new ArrayList<ItemHotDataBean>();
			List<OperatorInfo> fanList = new ArrayList<OperatorInfo>();
			List<OperatorInfo> interactList = new ArrayList<OperatorInfo>();
			List<OperatorInfo> recommendList = new ArrayList<OperatorInfo>();
			/**
			 * Accumulate the follow and fan results of loadCounts; entries are appended, not
			 * replaced.
			 */
			List<OperatorInfo> interactFanList = new ArrayList<OperatorInfo>();
			List<OperatorInfo> interactAllList = new ArrayList<OperatorInfo>();
			/**
			 * Written by the type "2" task from the downloaded head image, or replaced by the
			 * bundled default when decoding yields null.
			 */
			Bitmap avatarBitmap =null;
		/**
		 * Counts finished stages of the initial load so the progress dialog closes only when all
		 * are done; see onTaskFinished for the arithmetic that reaches 3.
		 */
		private int loadStep = 0;
			/**
			 * Must run after setContentView and before initData and bindListeners, which use these
			 * views.
			 */
			private void initViews(){//用户
				
				returnButton = (Button) findViewById(R.id.return_main_bt);	
				nameText = (TextView) findViewById(R.id.user_name);	
				orgNameText = (TextView) findViewById(R.id.user_orgName);	
				headIcon = (ImageView) findViewById(R.id.user_headicon);	
				selectFriendButton =(Button) findViewById(R.id.select_friend);	
				phoneText = (TextView) findViewById(R.id.user_phone);
				followCount=(TextView) findViewById(R.id.gz_count);
				fansCount=(TextView)findViewById(R.id.fs_count);
				favoriteCount=(TextView)findViewById(R.id.sc_count);
				recommendGrid=(GridView)findViewById(R.id.tj_gridview);
				favoriteLayout=(RelativeLayout)findViewById(R.id.shouchang);
				followLayout=(RelativeLayout)findViewById(R.id.guanzhu);
				fansLayout=(RelativeLayout)findViewById(R.id.fensi);
				expandableList=(ExpandableListView) findViewById(R.id.ex_id);
				groupLayout=(RelativeLayout) findViewById(R.id.qunz);
				viewProfileText=(TextView)findViewById(R.id.cakan);
				groupCount=(TextView)findViewById(R.id.qz_count);
				avatarEditButton=(TextView)findViewById(R.id.chang_touxiang);
			}
			
			/**
			 * The stores are only created when still null, so existing static instances are kept.
			 * The header texts come from the session's operator; a missing phone number shows as
			 * "---".
			 */
			private void initData(){
				 if (userStore == null) {
		                userStore = new PrefDataStore<RecordInfo>(this);
		            }
				if (cachedHotItems == null) {
		                cachedHotItems = new PrefDataStore<List<ItemHotDataBean>>(this);
		            }
				if (cachedInteractSc == null) {
	                cachedInteractSc = new PrefDataStore<List<OperatorInfo>>(this);
	            }
				if (cachedFans == null) {
	                cachedFans = new PrefDataStore<List<OperatorInfo>>(this);
	            }
				if (cachedFollows == null) {
	                cachedFollows = new PrefDataStore<List<OperatorInfo>>(this);
	            }
				if (cachedHotItemList == null) {
	                cachedHotItemList = new PrefDataStore<List<ItemHotDataBean>>(this);
	            }
				// Assumes the session already holds the operator info; operatorId is the key for
				// every later query and the avatar upload.
				operatorId=SessionManager.getInstance().getSessionInfo()
						.getOperatorInfo().getOperID();
				operatorName=SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperName();
				orgName=SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOrg_name();
				phoneNumber=SessionManager.getInstance().getSessionInfo().getOperatorInfo().getPhoneNumber();
				nameText.setText(operatorName);
				orgNameText.setText(orgName);
				phoneText.setText(TextUtil.defaultIfEmpty(phoneNumber,"---"));
				
			}
			
			/**
			 * Type "3" task; on success it builds friendAdapter in the background and
			 * showRecommend attaches it on the UI side.
			 */
			public void loadRecommend() {//推荐
		    	  

		         LoadTask task = new LoadTask();
		         task.setLoadType("3");
		         task.setListener(loadCallback);
		         task.execute(new TaskParams());   	 
		     }
			public void hideLoading() {
		         dialogHelper.dismissDialog();
		     }
		     public void showNoData() {
		        Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
		     }
		/**
		 * Called only after a type "3" task returned OK, which requires a non-empty recommendList,
		 * so the adapter count used by adjustGridHeight is at least 1.
		 */
		public void showRecommend() {
			 recommendGrid.setAdapter(friendAdapter);
			 recommendGrid.setVisibility(View.VISIBLE);

			 adjustGridHeight(recommendGrid);
			}
			
         /**
          * Sizes the grid so it shows every item without its own scrolling. It measures each item
          * unconstrained, adds 10 px spacing per item, takes the average item height and
          * multiplies it by the number of rows at four columns.
          */
         private void adjustGridHeight(GridView gridView) {
		      GridView gridView2 = gridView;
		      FriendGridAdapter mGridAdapter = (FriendGridAdapter) gridView2.getAdapter();
		      if (mGridAdapter == null) {
		         return;
		      }
		      int totalHeight = 0;     
		      for(int i = 0; i < mGridAdapter.getCount(); i++) {
		         View item = mGridAdapter.getView(i, null, gridView2);    
		         item.measure(0, 0); // 计算子项View 的宽高
		         totalHeight += item.getMeasuredHeight() + 10; // 统计所有子项的总高度
		      }
		      ViewGroup.LayoutParams params = gridView2.getLayoutParams();
		      // Example: 6 items each measuring 90 px give totalHeight 600, average 100, rows
		      // 6/4+1 = 2, so height 200. Integer division happens before the multiply.
		      params.height = totalHeight / mGridAdapter.getCount() *(mGridAdapter.getCount()/4+1); 
		      gridView2.setLayoutParams(params);
		     
		    }
         
         /**
          * The favorite, follow and fan panels open their screens only when loadCounts has already
          * stored a positive count at that panel's index; otherwise, or while the counts are still
          * loading, a centred toast reports that there is nothing yet.
          */
         private void bindListeners(){
        	 headIcon.setOnClickListener(new OnClickListener() {//我的详细资料

     			@Override
     			public void onClick(View v) {
     				Intent intent = new Intent();
     				intent.putExtra("p_id", operatorId);
     				intent.setClass(FriendActivity.this, PersonActivity.class);
     				startActivity(intent);

     			}
     		});
        	 viewProfileText.setOnClickListener(new OnClickListener() {//我的详细资料

     			@Override
     			public void onClick(View v) {
     				Intent intent = new Intent();
     				intent.putExtra("p_id", operatorId);
     				intent.setClass(FriendActivity.this, PersonActivity.class);
     				startActivity(intent);

     			}
     		});
        	 selectFriendButton.setOnClickListener(new OnClickListener() {//选择好友
        		 @Override
        		 public void onClick(View arg0) {
        			 Intent intent=new Intent();
        			 intent.setClass(FriendActivity.this, SelectFriendActivity.class);
        		 	startActivity(intent);
        		 }
			});
  favoriteLayout.setOnClickListener(new OnClickListener() {//收藏
        		 @Override
        		 public void onClick(View arg0) {
        			 // The size check covers a tap that arrives before the background thread has
        			 // added index 0.
        			 if(counts.size()>0&&counts.get(0)>0){
        			 Intent intent=new Intent();
        			 intent.setClass(FriendActivity.this, InteractScActivity.class);
        		 	 startActivity(intent);
        			 }else{
        				  Toast centerToast = Toast.makeText(FriendActivity.this, "暂无收藏!",Toast.LENGTH_SHORT);
     					  centerToast.setGravity(Gravity.CENTER, 0, 0);
      					  centerToast.show();
        			 }
        		}
			});
  followLayout.setOnClickListener(new OnClickListener() {
	  
      @Override
      public void onClick(View arg0) {
    	  if(counts.size()>1&&counts.get(1)>0){
        	 Intent intent = new Intent();
 			 // The same InteracterActivity serves both lists; "type" 2 selects follows here and 3
 			 // selects fans in the fans panel.
 			 intent.putExtra("type", "2");
 			 intent.setClass(FriendActivity.this, InteracterActivity.class);
 			 startActivity(intent);
    	  }else{
    		  Toast centerToast = Toast.makeText(FriendActivity.this, "暂无关注!",Toast.LENGTH_SHORT);
				  centerToast.setGravity(Gravity.CENTER, 0, 0);
				  centerToast.show();
    	  }
      }
	});
  fansLayout.setOnClickListener(new OnClickListener() {//粉丝

        @Override
        public void onClick(View arg0) {
      	  if(counts.size()>2&&counts.get(2)>0){
          	 Intent intent = new Intent();
                  intent.putExtra("type", "3");
   			 intent.setClass(FriendActivity.this, InteracterActivity.class);
   			 startActivity(intent);
      	  }else{
      		  Toast centerToast = Toast.makeText(FriendActivity.this, "暂无粉丝!",Toast.LENGTH_SHORT);
    				  centerToast.setGravity(Gravity.CENTER, 0, 0);
    				  centerToast.show();
      	  }
        }
	});
  groupLayout.setOnClickListener(new OnClickListener() {
	  
      @Override
      public void onClick(View arg0) {
  
        	 Intent intent = new Intent();
  			 intent.setClass(FriendActivity.this, IdeasExpandableListView.class);
  			 startActivity(intent);
      	  
        }
      
	});
  returnButton.setOnClickListener(new OnClickListener() {//返回

      @Override
      public void onClick(View arg0) {
   // Closing the activity returns to the previous screen.
   finish();

      }
      
	});
  avatarEditButton.setOnClickListener(new OnClickListener() {//更换头像

      @Override
      public void onClick(View arg0) {
        showAvatarPicker();

      }
      
	});
     	 
         }
         
         
         /**
          * Message 0 is sent once by loadCounts after all four entries are added, so
          * counts.get(0..3) are all present when it runs.
          */
         private class RefreshHandler extends Handler{
        	 
        	 @Override
        	 public void handleMessage(Message msg) {
        		 if (msg.what == 0) {//刷新
        			 followCount.setText(counts.get(1)+"");
        			 fansCount.setText(counts.get(2)+"");
        			 favoriteCount.setText(counts.get(0)+"");
        			 groupCount.setText(counts.get(3)+"");

        		 }
        	    super.handleMessage(msg);
        	  }
        	 
         
         }
         
         /**
          * Runs the four queries one after another on a new thread, each in its own try so one
          * failure still adds a 0 and the remaining queries run. The service is called with 1 for
          * follows and 2 for fans. When all four are done, message 0 asks refreshHandler to show
          * the counts.
          */
         private void loadCounts(){
        	 
				 new Thread() {//取得数据次数
						@Override
						public void run() {
							
							// 收藏
							RetMsg<ItemHotDataBean> sc = null;
							try {
								sc = interactService.queryInteractSc(operatorId);
							} catch (Exception e) {
								e.printStackTrace();
							}

							// Only code 0 counts as success; a null reply (thrown exception) or
							// other code records 0 for favorites.
							if (sc != null && sc.getCode() == 0) {
								scList = sc.getObj().getList();
								if (scList.size() > 0) {
									counts.add(scList.size());
								} else {
									counts.add(0);
								}
							}else{
								counts.add(0);
							}
							// 关注人员
							RetMsg<OperatorInfo> interact = null;
							try {
								interact = interactService.queryInteract(1,
										operatorId, "");
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (interact != null && interact.getCode() == 0) {
								interactList = interact.getObj().getList();
								if (interactList.size() > 0) {
									for (int i = 0; i < interactList.size(); i++) {
										OperatorInfo o = interactList.get(i);
										interactAllList.add(o);
									}
									counts.add(interactList.size());
								} else {
									counts.add(0);
								}
							}else{
								counts.add(0);
							}

							// 粉丝
							RetMsg<OperatorInfo> fan = null;
							try {
								fan = interactService.queryInteract(2,
										operatorId, "");
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (fan != null && fan.getCode() == 0) {
								fanList = fan.getObj().getList();
								if (fanList.size() > 0) {
									for (int i = 0; i < fanList.size(); i++) {
										OperatorInfo o = fanList.get(i);
										interactFanList.add(o);
									}
									counts.add(fanList.size());
								} else {
									counts.add(0);
								}
							}else{
								counts.add(0);
							}
							// Groups are queried by a bean carrying only the operator ID; the
							// number of groups returned becomes index 3.
							GroupBean group=new GroupBean();
							group.setOper_id(operatorId);
							List<GroupBean> groupList=new ArrayList<GroupBean>();
							RetMsg<GroupBean> g=null;
							try {
								g=interactService.queryGroupList(group);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if(g != null && g.getCode() == 0){
								groupList = g.getObj().getList();
								if(groupList.size()>0){
									counts.add(groupList.size());
								}else{
									counts.add(0);
								}
							}else{
								counts.add(0);
							}
							
							// Posting to the handler instead of setting the TextViews here keeps
							// view updates on the UI thread.
							Message what = new Message();
							what.what = 0;
							refreshHandler.sendMessage(what);
							
						}
				 }.start();
	         
         }
         
         /**启动上传头像**/
         private void uploadAvatar() {
        	 

             LoadTask task = new LoadTask();
             // Type "4" runs uploadHead on tempPhotoFile, which saveCroppedBitmap has just filled.
             task.setLoadType("4");
             task.setListener(loadCallback);
             task.execute(new TaskParams());       
         }
         /**
          * Choice 0 opens the gallery; any other choice opens the camera. Both paths end in
          * cropImage through onActivityResult.
          */
         private void showAvatarPicker() {

             final String[] items = {"选择本地图片", "拍照"};
             AlertDialog.Builder builder = new AlertDialog.Builder(this);
             builder.setTitle("上传头像");
             builder.setItems(items, new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int item) {               
                     if (item == 0) {
                         pickFromGallery();
                     } else {
                         takePhoto();
                     }
                 }
             });

             AlertDialog dialog = builder.create();
             dialog.show();
         }
         /**从相册选取**/
         private void pickFromGallery() {
             Intent intent = new Intent();
             intent.setType("image/*");
             intent.setAction(Intent.ACTION_GET_CONTENT);
             // Request code 0 tells onActivityResult to take the picked image's uri from the
             // returned intent.
             startActivityForResult(intent, 0);
         }
         /**拍照**/
         private void takePhoto() {
             String state = Environment.getExternalStorageState();
             // The camera is given tempPhotoFile as its output, offered only when external storage
             // is mounted. From API 24 a file:// uri may not leave the app; the app's FileProvider
             // serves it.
             if (state.equals(Environment.MEDIA_MOUNTED)) {
                 Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                 intent.putExtra(MediaStore.EXTRA_OUTPUT,
                         FileProvider.getUriForFile(this, "com.xdl.bmmc.hn.activity.fileProvider", tempPhotoFile));
                 intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                 // Request code 1: the photo is already in tempPhotoFile, so onActivityResult
                 // rebuilds its uri instead of reading the result intent.
                 startActivityForResult(intent, 1);
             } else {
                 Toast.makeText(this, "请插入sd卡", Toast.LENGTH_SHORT).show();
             }
         }

         /**
          * Asks a crop activity for a 1:1 crop scaled to 55 x 55, with read permission granted so
          * a FileProvider uri can be opened.
          */
         private void cropImage(Uri imageUri) {
             Intent intent = new Intent("com.android.camera.action.CROP");
             intent.setDataAndType(imageUri, "image/*");
             intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
             intent.putExtra("crop", "true");

              intent.putExtra("aspectX", 1);
              intent.putExtra("aspectY", 1);

             // 出来的图片大小
             intent.putExtra("outputX", 55);
             intent.putExtra("outputY", 55);

             // return-data makes the cropper return the bitmap in the "data" extra, which
             // setAvatarFromIntent and saveCroppedBitmap read; request code 2 routes it.
             intent.putExtra("return-data", true);
             startActivityForResult(intent, 2);          
         }
         /**
          * Routes the three avatar steps by request code: 0 gallery and 1 camera both lead to a
          * crop, and 2 handles the cropped bitmap.
          */
         @Override
         protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {

             super.onActivityResult(requestCode, resultCode, imageReturnIntent);

             // A cancelled pick, photo or crop ends the flow with no crop, save or upload.
             if(resultCode == RESULT_CANCELED){//取消不做处理
                 return;
             }
             Uri imageUri = null;
             switch (requestCode) {
                 case 0:
                     imageUri = imageReturnIntent.getData();
                     cropImage(imageUri);
                     break;
                 case 1:
                     if (Environment.getExternalStorageState().equals(
                             Environment.MEDIA_MOUNTED)) {
                         imageUri = FileProvider.getUriForFile(this, "com.xdl.bmmc.hn.activity.fileProvider", tempPhotoFile);
                         cropImage(imageUri);
                     } else {
                         Toast.makeText(FriendActivity.this, "未找到存储卡，无法存储照片!",
                                 Toast.LENGTH_SHORT).show();
                     }
                     break;
                 // 处理结果
                 case 2:
                	 // The file must be written before uploadAvatar is called, because the upload
                	 // reads tempPhotoFile; an IOException shows a toast and the break skips the
                	 // upload.
                	 if (imageReturnIntent != null) {
                         try {
                             saveCroppedBitmap(imageReturnIntent);
                             setAvatarFromIntent(imageReturnIntent);
                         } catch (IOException e) {
                             e.printStackTrace();
                             Toast.makeText(FriendActivity.this, "图片保存失败！", Toast.LENGTH_SHORT).show();
                             break;
                         } 
                         uploadAvatar();
                     }
         
                     break;
                 default:
                     break;
             }
         }
         
         /**
          * Shows the cropped bitmap with 5 px rounded corners; nothing happens when the intent has
          * no extras.
          */
         private void setAvatarFromIntent(Intent picdata){
             Bundle extras = picdata.getExtras();
        	 if (extras != null) {
            
                     Bitmap photo = extras.getParcelable("data");
                     headIcon.setImageBitmap(ImageUtils.toRoundCorner(photo, 5));
             }
         }
        
         /**保存到本地SD卡**/
         private void saveCroppedBitmap(Intent picdata) throws IOException{
             // Writes the "data" bitmap into tempPhotoFile through saveBitmapToFile; with no
             // extras the file is left unchanged.
             Bundle extras = picdata.getExtras();
             if (extras != null) {
                 Bitmap photo = extras.getParcelable("data");
                 saveBitmapToFile("bxf",photo);
             }
         }
         
         /**
          * Runs on the LoadTask background thread. It sends the file as a single
          * multipart/form-data part whose field name is the operator ID, then reads the whole
          * response before closing. Exceptions inside are caught here and reported through
          * showUploadError.
          */
         private void uploadHead(File f){
             HttpURLConnection conn = null;
             DataOutputStream dos = null;
             FileInputStream fis = null;
             InputStream is = null;
             try {
                 String urlPath = HnbmmcApplication.serverUrl+"/mbass/servlet/HeadUpLoadServlet";
                 URL url = new URL(urlPath);
                 conn = (HttpURLConnection) url.openConnection();
                 conn.setDoInput(true);
                 conn.setDoOutput(true);
                 conn.setUseCaches(false);
                 conn.setRequestMethod("POST");
                 conn.setRequestProperty("Connection","Keep-Alive");
                 conn.setRequestProperty("Charset", "UTF-8");
                 // The boundary string must match in the Content-Type header and in the separators
                 // written in the body.
                 String BOUNDARY = "*****"; // 设置分割线
                 conn.setRequestProperty("Content-Type","multipart/form-data;boundary="+BOUNDARY);
                  
                 //创建一个DataOutputStream对象,用于发送数据
                 dos = new DataOutputStream(conn.getOutputStream());
                  
                 //名文参数                  
                 StringBuilder sb = new StringBuilder();
                 sb.append("--");
                 sb.append(BOUNDARY);
                 sb.append("\r\n");
                 // The part header ends with one CRLF here plus the empty line appended next; that
                 // blank line separates the headers from the file bytes.
                 sb.append("Content-Disposition: form-data; name=" + operatorId + ";filename=\"" + f.getName() +"\""+"\r\n");
                 sb.append("\r\n");
                  
                 //将参数写入到dos中
                 dos.writeBytes(sb.toString());
                 //文件正文部分
     
                 fis = new FileInputStream(f);
                 int len = 0;
                 byte[] buf = new byte[1024];
                 // Copies the file in 1024-byte chunks; read returns -1 at end of file.
                 while ((len = fis.read(buf)) != -1) {
                     dos.write(buf, 0, len);
                 }
                 // CRLF ends the file bytes; the closing boundary with a trailing "--" then ends
                 // the multipart body.
                 dos.writeBytes("\r\n");
                  
                 //写分割线
                 dos.writeBytes("--" + BOUNDARY + "--" + "\r\n");
                 fis.close();
                 dos.flush();
                 //获得服务端响应的数据
                 is = conn.getInputStream();
                 StringBuffer sbRespon = new StringBuffer();
                 int ch;
                 // Reading the response to end of stream completes the request before the
                 // connection is closed.
                 while( ( ch = is.read() ) != -1 ) {
                     sbRespon.append((char)ch);
                 }
                 dos.close();
                 
             } catch (Exception e) {
                 //上传失败
        	 showUploadError("上传失败");
             } finally {
                 // Closes whatever was opened even after a failure; close errors are ignored, and
                 // the connection is disconnected last.
                 try {
                     if (fis != null) fis.close();
                     if (dos != null) dos.close();
                     if (is != null) is.close();
                 } catch (IOException e) {
                 }
                 if (conn != null) conn.disconnect();
             }
         }
         
         private void showUploadError(String error) {
             new AlertDialog.Builder(this).setTitle("上传头像").setMessage(error)
                     .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                         public void onClick(DialogInterface dialog, int which) {
                         }
                     }).show();
         }
         
         public DialogHelper2<FriendActivity> getDialogHelper() {
				return dialogHelper;
			}
             /**异步加载数据**/
         private class LoadTask extends BaseTask{
        	 /**
        	  * Selects the job in runInBackground and the branch taken in onTaskFinished: "1"
        	  * profile, "2" head image, "3" recommendations, "4" avatar upload.
        	  */
        	 private String loadType = "";//数据加载的类型
             private String loadingMessage = "数据加载中...";

             
             public LoadTask() {

             }

             public String getLoadType() {
                 return loadType;
             }

             public void setLoadType(String loadType) {
                 this.loadType = loadType;
             }

             /**
              * Starts as OK; an empty head URL or an empty recommendation list gives CANCELLED,
              * and any exception gives FAILED. A stream opened for type "2" is closed in finally.
              */
             @Override
             protected TaskResult runInBackground(TaskParams... params) {

                 TaskResult result = TaskResult.OK;      

                 TaskParams param = params[0];
                 InputStream is = null;
                 try {          
                     if ("1".equals(loadType)) {
                         OperatorInfo operatorInfo=new OperatorInfo();
                 		operatorInfo.setOperID(operatorId);
                 		RetMsg<OperatorInfo> tj=interactService.queryPeson(operatorInfo);
                 		System.out.println(tj.getCode()+"======tj.getCode()========");
                 		System.out.println(tj.getObj().getHead_url()+"======tj.getObj().getHead_url()========");
                 		if(tj!=null&& tj.getCode()==0 ){
                 			// An empty head URL marks the task CANCELLED, so onTaskFinished shows
                 			// the default avatar and does not start the image download.
                 			if( tj.getObj().getHead_url().length()>0 ){
                 				headUrl=tj.getObj().getHead_url();
                 			}else{
                 				headUrl="";
                 				result = TaskResult.CANCELLED;
                 			}
                 		}     
                         
                     } else if ("2".equals(loadType)) {	  
                    	 // headUrl was set by the type "1" task, which starts this download only
                    	 // after it finished OK.
                    	 URL url = new URL(headUrl);
                         URLConnection conn = url.openConnection();
                         conn.connect();
                         is = conn.getInputStream();
                         avatarBitmap =  BitmapFactory.decodeStream(is);
                     }else if("3".equals(loadType)){
                    	 // A non-zero code keeps the previous recommendList, which is empty on
                    	 // first load, so the size check below gives CANCELLED.
                    	 RetMsg<OperatorInfo> tj=interactService.queryInteractTj(operatorId);
                    	 if(tj.getCode() == 0){
                    		 recommendList = tj.getObj().getList();
                    	 }
                    	if (recommendList.size() > 0) {
        					friendAdapter = new FriendGridAdapter(
        							FriendActivity.this, recommendList);
        				} else {
        					result = TaskResult.CANCELLED;
        				}

                     }else if("4".equals(loadType)){//上传头像
                         // uploadHead catches exceptions from the upload itself, so the result
                         // normally stays OK.
                         uploadHead(tempPhotoFile);
                     }

                 } catch (Exception e) {
                     e.printStackTrace();
                     // Any exception, such as a malformed URL or network error, ends the task as
                     // FAILED.
                     result = TaskResult.FAILED;
                 }finally{
                     if (is != null) {
                         try {
                             is.close();
                         } catch (IOException e) {
                             e.printStackTrace();
                         }
                     }
                 }

                 return result;
             }

         }
         
         /**
          * Single listener shared by every LoadTask; it is cast to LoadTask to read the load type.
          */
         private TaskListener loadCallback = new TaskListenerAdapter() {
             @Override
             public String getName() {
                 return "getWarnData";
             }

             @Override
             public void onTaskStarted(BaseTask task) {
                 LoadTask task_ = (LoadTask) task;
                 // onCreate starts types "1" and "3" while loadStep is 0, so both show the loading
                 // dialog; type "2" starts after loadStep has risen and shows no new dialog. An
                 // upload started before any stage finished shows the loading text instead of the
                 // upload text.
                 if (loadStep == 0) {
                     showProgress("数据加载中...");
                 } else {
                     if ("4".equals(task_.getLoadType())) {
                         showProgress("正在上传...");
                     }
                 }
             }

             @Override
             public void onTaskFinished(BaseTask task, TaskResult result) {

                 LoadTask task_ = (LoadTask) task;
                 
                 // Types "2" and "3" count as one stage whatever their result; type "1" adds 1 on
                 // success (its download adds the next) or 2 on failure. Example: profile OK +1,
                 // image +1, recommend +1 = 3; profile empty +2, recommend +1 = 3.
                 if("2".equals(task_.getLoadType()) || "3".equals(task_.getLoadType())){
                     loadStep ++;
                 }
                 // Only a successful profile load chains the type "2" image download.
                 if (result == TaskResult.OK) {               
                     if ("1".equals(task_.getLoadType())) {
                         loadStep ++;
                         loadHeadImage();
                     } else if ("2".equals(task_.getLoadType())) {
                         if (avatarBitmap == null) {
                             avatarBitmap = BitmapFactory.decodeResource(getResources(),
                                     R.drawable.ic_menu_cc);
                         }
                         headIcon.setImageBitmap(ImageUtils.toRoundCorner(avatarBitmap, 5));
                     }else if("3".equals(task_.getLoadType())){
                    	 showRecommend();
                     }
                 }else{
                     // A failed or cancelled profile load skips the download, so it adds 2 to
                     // cover both stages.
                     if ("1".equals(task_.getLoadType())) {
                         loadStep += 2;
                         setDefaultAvatar();
                     }else if("3".equals(task_.getLoadType())){
                    	 if(result == TaskResult.CANCELLED){//结果为空
                    		 showNoData();
                    	 }else if(result == TaskResult.FAILED){
                    	 getDialogHelper().showShortToast("查询失败:" + AppConfig.requestErrorMsg);
                    	 } 
                     }else if("4".equals(task_.getLoadType())){
                         getDialogHelper().showShortToast("头像上传失败！");
                     }
                 }

                 // The dialog stays until all three initial stages finish, except after an upload,
                 // which always closes it.
                 if( loadStep >= 3 || "4".equals(task_.getLoadType()) ){
                     dismissProgress();
                 }
             }

             @Override
             public void onTaskProgress(BaseTask task, Object o) {
             }

         };    
         
         /**加载用户信息**/
         public void loadUserInfo(){


             // Type "1" fetches the operator profile; on OK onTaskFinished chains loadHeadImage.
             LoadTask task = new LoadTask();
             task.setLoadType("1");
             task.setListener(loadCallback);
             task.execute(new TaskParams());   
         }
         
         /**
          * Type "2" downloads the image at headUrl into avatarBitmap.
          */
         public void loadHeadImage(){


             LoadTask task = new LoadTask();
             task.setLoadType("2");
             task.setListener(loadCallback);
             task.execute(new TaskParams());      
         }
         
         /**
          * Fills the header from currentOperator rather than from the session.
          */
         public void refreshUserInfo(){
             nameText.setText(currentOperator.getOperName());
             orgNameText.setText(currentOperator.getOrg_name());
             phoneText.setText(currentOperator.getPhoneNumber());
             emailText.setText(currentOperator.getEmail());

         }
         
         /**
          * Only acts when headUrl is empty, so an avatar from a known URL is never overwritten.
          */
         public void setDefaultAvatar() {	//默认头像
             if (TextUtils.isEmpty(headUrl)) {
            	 avatarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_menu_cc);
            	 headIcon.setImageBitmap(ImageUtils.toRoundCorner(avatarBitmap, 5));
             }
         }
         
         /**
          * Always writes to tempPhotoFile, creating it first if it does not exist. PNG is lossless
          * and ignores the quality value 100.
          */
         public void saveBitmapToFile(String head,Bitmap bitmap) throws IOException {         
            tempPhotoFile.createNewFile();  
             FileOutputStream fOut = null;
             try {
                 fOut = new FileOutputStream(tempPhotoFile);
             } catch (FileNotFoundException e) {
                 e.printStackTrace();
             }
             bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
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
         }  
         
         /**
          * Sends one usage log for this screen on a background thread. The owner and session time
          * come from the stored record under "USER_INFO_TMP7"; any exception, including a missing
          * record, is only printed, and no log is sent.
          */
         private void saveOperateLog(){
     		new Thread(){
     			public void run(){
     				try {
     					ILogService logService = (ILogService) HttpClassFactory
     							.getInstance().getServiceClass(ILogService.class);
     					LogBean logInfo=new LogBean();
     					// readData returns a RetMsg; only code 0 yields the record.
     					RetMsg<RecordInfo> r = userStore.readData("USER_INFO_TMP7");
     					   RecordInfo record = null;
     					if (r != null && r.getCode() == 0) {
     						record = r.getObj();
     					}
     					FaLogInfo faLog=new FaLogInfo();
     					 // The user name and session ID fields come from the stored record, while
     					 // the operator name field is filled with the login operator's ID.
     					 faLog.setUserName(record.getOwner());	
     					 faLog.setOperName(AppState.loginRequest.getOperatorInfo().getOperID());	
     					 faLog.setSessionId(record.getTime());   
     					 faLog.setLocal_ip(NetUtil.getLocalIpAddress(FriendActivity.this));
     					 faLog.setLocal_port("");
     					 faLog.setOper_desc("好友");
     					 faLog.setOper_result("0");
     					 logInfo.setFaLogInfo(faLog);    
     					 logInfo.setFunName("好友");
     					 logInfo.setFunID("37");
     					 logInfo.setLogType("2");
     					 logInfo.setState("1");
     					 logInfo.setStateDesc(operatorId+"_好友模块");
     					 logInfo.setCurrentInfo(AppState.currentInfo);
     					 logService.logSave(logInfo);
     				} catch (Exception e) {
     		            e.printStackTrace();
     					
     				}
     			}
     		}.start();
     		
     	}

         /**
          * Order matters: the views must exist before initData writes the header texts and
          * bindListeners attaches handlers, and operatorId must be set before the loads and the
          * log that use it start.
          */
         @Override
         protected void onCreate(Bundle savedInstanceState) {
             super.onCreate(savedInstanceState);
             setContentView(R.layout.friend);
             initViews();
             initData();
             bindListeners();
             loadCounts();
             loadUserInfo();
             loadRecommend();
             saveOperateLog();
         }

}
