/*
 * Searches operators by name and shows the matches in a list, or an empty-state view. onCreate
 * binds the views, builds the query object, then attaches listeners, and this order matters
 * because the listeners use both. The search button rejects blank text and otherwise runs the
 * query on a worker thread. The thread reports to SelectFriendHandler by message: what 0 once the
 * adapter holds the matches, what 1 when there are none, and what 2 with a RetMsg for a server
 * error or an exception. showList and showEmpty switch which of the list and the empty view is
 * visible.
 */
package com.nl.bmmc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.IInteractService;
import com.nl.bistore.bmmc.pojo.OperatorInfo;
import com.nl.bmmc.core.CommonUtil;
import com.nl.bmmc.core.DialogHelper2;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.adapter.SelectFriendAdapter;
import com.nl.bmmc.handler.SelectFriendHandler;
import com.xdl.bmmc.hn.activity.R;

public class SelectFriendActivity extends BaseActivity  {
	private Button backButton;
	private TextView emptyView;
	private ListView friendList;
	private EditText searchEdit;
	private ImageView searchButton;
	ImageView clearButton;
	public SelectFriendHandler friendHandler = new SelectFriendHandler(this);
	OperatorInfo queryInfo = null;
	private IInteractService interactService = (IInteractService)HttpClassFactory.getInstance().getServiceClass(IInteractService.class);
	SelectFriendAdapter adapter;
	public DialogHelper2<SelectFriendActivity> handler = new DialogHelper2<SelectFriendActivity>(this);  
	private void bindListeners(){
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//返回
				Intent intent = new Intent(SelectFriendActivity.this,FriendActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				
			}
		});
		
		
		searchButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//查询
				if(searchEdit.getText().toString().trim().length()==0){
					Toast.makeText(SelectFriendActivity.this, "好友名称不能为空!", Toast.LENGTH_SHORT).show();
				}else{
					// Only the blank check trims; the text is sent with its spaces.
					searchFriends(searchEdit.getText().toString());
				}
			}
		});
		clearButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//清空
			searchEdit.setText("");	
			}
		});
		
	}
	public DialogHelper2<SelectFriendActivity> getHandler(){
		return this.handler;
	}
	
	
   void searchFriends(String str){
	   handler.showProgress("正在获取数据", "请稍候...");
	   new Thread(){
		  public void run(){
			  
			  RetMsg<OperatorInfo> result;
			try {
				// The same queryInfo is reused for each search, so the page settings from
				// initQuery persist and only the name changes.
				queryInfo.setOperName(str);	
				 result = interactService.queryOperatorInfo(queryInfo);
			} catch (Exception e) {
				e.printStackTrace();
				// An exception is wrapped as a code -1 RetMsg with its message, so the handler
				// reports it through the same what 2 path as a server error.
				RetMsg<OperatorInfo> retMsg = new	RetMsg<OperatorInfo>();
				retMsg.setObj(new OperatorInfo());
				retMsg.setCode(-1);
				retMsg.setMsg(e.getMessage());
				Message msg = new Message();
				msg.what = 2;
				msg.obj = retMsg;
				friendHandler.sendMessage(msg);
				return;
			}
			if (result.getCode() == 0) {
				OperatorInfo queryResult = result.getObj();
				if (queryResult.getList().size()>0) {
					// The adapter is built on the worker thread but only attached to the list in
					// showList.
					adapter = new SelectFriendAdapter(SelectFriendActivity.this,queryResult.getList());
					CommonUtil.sendMessage(friendHandler,0);
				} else {
					CommonUtil.sendMessage(friendHandler,1);
				}
			} else {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = result;
				friendHandler.sendMessage(msg);
			}
		  }
	   }.start();
   }
   
    void bindViews(){
		backButton = (Button) findViewById(R.id.return_main_bt);
		friendList = (ListView) findViewById(R.id.listFriend);
		searchEdit = (EditText)findViewById(R.id.search_edit);
		searchButton = (ImageView)findViewById(R.id.friend_search);
		 emptyView = (TextView)findViewById(R.id.no_Frienddata);
		 clearButton = (ImageView)findViewById(R.id.friend_canle);
	}
    
    
	void initQuery(){
		queryInfo = new OperatorInfo();
		// Each search asks for page 1 with a page size of 100.
		queryInfo.setCurrentpage(1);
		queryInfo.setPagesize(100);
	}
	 public void showList(){
		 friendList.setAdapter(adapter);
				friendList.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
		}
		
		public void showEmpty(){
			friendList.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_friend);
		bindViews();
		initQuery();
		bindListeners();
		
	}
}
