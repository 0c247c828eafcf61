/*
 * Android search screen that filters a result list as the user types and can show a cloud of up to
 * ten animated hot-keyword buttons that open a chart. onCreate binds the views, sizes five row
 * layouts from the screen height, installs the listeners and starts a worker thread that loads
 * keyword data. Typing (mode 0) and the search button (mode 1) both hide the five rows and rebuild
 * the list adapter over searchResults. The worker thread reports back through UpdateHandler, which
 * on the UI thread shows the cloud and fills, colours and animates the buttons. Clicking a keyword
 * writes report fields into AppState and starts ChartActivity with extras taken from the same
 * kpiData entry.
 */
package com.nl.bmmc.activity.yingxiao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.nl.bistore.bmmc.pojo.ItemHotDataBean;
import com.nl.bistore.bmmc.pojo.KpiDataBean;
import com.nl.bistore.bmmc.pojo.MainFunBean;
import com.nl.bmmc.activity.ChartActivity;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.core.CommonUtil;
import com.nl.bmmc.util.AppState;
import com.xdl.bmmc.hn.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShiChangSearchActivity extends BaseActivity {

	//左边回退按钮
	private Button backButton;
	//搜索按钮
	private ImageView searchButton;
	//搜索框
	private EditText searchEdit;
	//搜索删除按钮
	private ImageView clearButton;
	//搜索结果
	private ListView resultListView;
	//搜索结果适配器
	private ShiChangSearchActivity.SearchResultAdapter searchAdapter;
	//快讯搜索结果
	private SimpleAdapter simpleAdapter;
	//搜索结果
	private List searchResults;
	//搜索结果为空时显示的文本
	private TextView noDataView;
	
	
	//搜索热门
	private List<KpiDataBean> kpiData = null;
	
	private List<MainFunBean> funList = null;
	
	private List<ItemHotDataBean> hotItems = null;
	
	//热点关键字数据
	private List<MainFunBean> keywordItems = null;
	

	//是否隐藏关键字
	private LinearLayout cloudLayout;
	/**
	 * Five rows sized by initLayouts; a search makes them INVISIBLE, which keeps their space, and
	 * an empty result makes them GONE when keyword data exists.
	 */
	private RelativeLayout itemLayout1;
	private RelativeLayout itemLayout2;
	private RelativeLayout itemLayout3;
	private RelativeLayout itemLayout4;
	private RelativeLayout itemLayout5;
	
	//关键字个数
	private int keywordCount = 10;
	//热点关键字
	private String[] keywords;
	//热点关键字颜色
	private int[] keywordColors;
	//关键字按钮数组
	private Button[] keywordButtons = new Button[keywordCount];
	/**
	 * Next free slot in keywordButtons; bindViews advances it to 10, so bindViews must run only
	 * once per instance or the next write goes past the 10-slot array.
	 */
	private int buttonIndex = 0;
	//热点关键字动画数组
	private Animation[] animations = new Animation[keywordCount];
	/**
	 * Length of each keyword fly-in animation, in milliseconds.
	 */
	private long animDuration = 1500;
	
	
	// 搜索模式  0：即时搜索 1：完全搜索
	private int searchMode = 0;
	
	//搜索框文本长度
	int textLength = 0;
	int reservedValue = 0;
	
	
	/**
	 * Created during field initialisation on the thread that builds the activity, so the handler's
	 * messages run on the UI thread.
	 */
	private UpdateHandler handler = new UpdateHandler(this);
		
    /**
     * 控件的监听器
     */
    private void setListeners() {
		// afterTextChanged also fires for the clear button's setText(""), so clearing the box
		// refreshes the list with textLength 0 and no highlight.
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				
				//设置是否隐藏
				hideCloudLayouts(searchEdit.getText().toString());
				textLength = searchEdit.getText().toString().length();
				searchMode = 0;
				refreshResults(searchMode);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {


			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
    		
    	});
		
		clearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				searchEdit.setText("");
			}
			
		});
		
		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				//设置是否隐藏
				hideCloudLayouts(searchEdit.getText().toString());
				textLength = searchEdit.getText().toString().length();
				searchMode = 1;
				refreshResults(searchMode);
			}
			
		});

		
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		
    }
    //关键字监听事件
    View.OnClickListener keywordClickListener= new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The button id was set to its keyword index in setupKeywordButtons, so the ith button
			// reads the ith kpiData entry; kpiData must line up with the keywords and hold at
			// least as many entries.
			int i = v.getId();
			
			AppState.reportId = kpiData.get(i).getRpt_id();
			// The tag holds the raw keyword text, without the <br/> breaks shown on the button.
			AppState.reportName = ((Button) v).getTag().toString();
			AppState.reportTitle = kpiData.get(i).getCate_name();
			openChart(i);
			
		}
    	
    };
    
    private void openChart(int i) {
    	// Every extra comes from the same kpiData entry as the AppState fields set by the click
    	// listener; "type" is always "1" here.
    	Intent intent = new Intent(ShiChangSearchActivity.this, ChartActivity.class);
    	intent.putExtra("supRptId", kpiData.get(i).getParent_id());
    	intent.putExtra("new_date", kpiData.get(i).getNew_date());
		intent.putExtra("version", kpiData.get(i).getVersion());
		intent.putExtra("minDate", kpiData.get(i).getMin_date());
    	intent.putExtra("type", "1");
    	
    	startActivity(intent);
	}

	/**
     * 刷新搜索结果
     */
    private void refreshResults(int mode) {
		// The mode argument is not read here; both search paths build the same adapters.
		searchAdapter = new ShiChangSearchActivity.SearchResultAdapter(this,searchResults,textLength);
		resultListView.setAdapter(searchAdapter);
		
		simpleAdapter = new SimpleAdapter(this, searchResults, R.layout.zhibiao_list_item,
						new String[] { "zhibiao_name","type"}, 
						new int[] { R.id.name_TextView,R.id.readNum_TextView }
				)
		{
		};
		
		// This second setAdapter replaces searchAdapter, so the list is drawn by the
		// SimpleAdapter, which maps each row map's "zhibiao_name" and "type" values into the two
		// TextViews.
		resultListView.setAdapter(simpleAdapter);
		
		// When there are no results and keywordItems is null or empty, the visibility of the list
		// and the no-data text is left as it was.
		if (searchResults != null && searchResults.size() > 0) {
			// 有数据时显示列表
			resultListView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		} else {
			//设置是否隐藏
			if(keywordItems != null && keywordItems.size() > 0){
				// 没有数据时显示“暂无数据”
				noDataView.setVisibility(View.VISIBLE);
				itemLayout1.setVisibility(View.GONE);
				itemLayout2.setVisibility(View.GONE);
				itemLayout3.setVisibility(View.GONE);
				itemLayout4.setVisibility(View.GONE);
				itemLayout5.setVisibility(View.GONE);
				resultListView.setVisibility(View.GONE);
			}
		}

	}
    
    

	//自定义搜索结果适配器
	public class SearchResultAdapter extends BaseAdapter {

		private List<ItemHotDataBean> items;
		private ShiChangSearchActivity activity;
		private int length;
		
		 /**
		  * Starts at -1, meaning no row is selected.
		  */
		 int selectedIndex = -1;
		 
		 /**
		  * textLength is how many leading characters of each row's "name" value get a yellow
		  * highlight.
		  */
		 public SearchResultAdapter(ShiChangSearchActivity context, List<ItemHotDataBean> results, int textLength) {
				items = results;
				activity = context;
				length = textLength;
		    }
		 
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// Positions past the end return null instead of throwing.
			if (position >= getCount()) {
				return null;
			}
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			// A new row view is inflated on every call, so the recycled view passed in is not
			// reused.
			view = inflater.inflate(R.layout.zhibiao_kuaixun_list_item, null);
			// Each entry is treated as a Map keyed by "zhibiao_name", "read_num", "name" and
			// "new_date"; if any key is missing, toString() throws a NullPointerException.
			Map rowMap = (Map) (Map) items.get(position);
			view.setTag(position);
			
			TextView nameTextView = (TextView) view.findViewById(R.id.name_TextView);
			TextView readNumTextView = (TextView) view.findViewById(R.id.readNum_TextView);
			TextView opertorTextView = (TextView) view.findViewById(R.id.oper_TextView);
			TextView newDateTextView = (TextView)view.findViewById(R.id.time_TextView);

			nameTextView.setText(rowMap.get("zhibiao_name").toString());
			readNumTextView.setText(rowMap.get("read_num").toString());
			 // With a non-empty query, the name is appended with its first length characters
			 // highlighted; for example "abc" with query "ab" highlights "ab".
			 if(length>0){
				 appendHighlighted(rowMap.get("name").toString(),length, opertorTextView);
			 }else{
				 opertorTextView.setText(rowMap.get("name").toString());
			 }
			newDateTextView.setText(rowMap.get("new_date").toString());
			return view;

		}
	}
	
	private void appendHighlighted(String inputText, int length, TextView textView){
		// setSpan throws if length exceeds inputText.length(), so the query must not be longer
		// than the text it highlights.
		SpannableString ss = new SpannableString(inputText);
		//设置底色
		ss.setSpan(new BackgroundColorSpan(Color.YELLOW), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// append keeps any text the inflated view already holds and adds the spanned text after
		// it.
		textView.append(ss);
	}

	private void loadKeywords() {
		//创建线程
		new Thread() {
			// Runs off the UI thread, so views are only touched later, through the handler
			// message.
			public void run() {
				//关键字数据暂为空列表
				keywordItems = new ArrayList<MainFunBean>();
				
				if (keywordItems != null && keywordItems.size() > 0) {
					// Message 0 is sent only when keyword data exists; otherwise the cloud stays
					// GONE, as initLayouts left it.
					CommonUtil.sendMessage(handler,0);
				} 
			}
		}.start();
	}
	
	//填充搜索关键字
	private void fillKeywords(){
		//关键字颜色
		keywordColors = getResources().getIntArray(R.array.key_words_color);
		//关键字
		if(keywordItems.size() < keywordCount){
			// This permanently lowers the field, while keywordButtons and animations keep the 10
			// slots they were sized with at construction.
			keywordCount = keywordItems.size();
		}
		keywords = new String[keywordCount];
		for(int i = 0; i < keywordCount; i++){
			keywords[i] =keywordItems.get(i).getRpt_name();
		}
		
		setupKeywordButtons();
	}

	private void setupKeywordButtons(){
		for(int i = 0; i < keywordCount; i++){
			// Keywords longer than ten characters are split into ten-character lines joined by
			// <br/>. For example, 25 characters become 0–10, 10–20 and the 5-character tail; 20
			// characters end with a trailing <br/> because the empty tail is skipped.
			String keywordText = keywords[i];
			//每10个字换行
			if (keywords[i].length() > 10){
				keywordText = keywords[i].substring(0,10) + "<br/>";
					for (int j = 1;j < keywords[i].length()/10;j++){
						keywordText = keywordText + keywords[i].substring(j * 10,(j + 1) * 10) + "<br/>";
					}
					if (!keywords[i].substring((keywords[i].length() / 10) * 10)
							.equals(""))
					{
						keywordText = keywordText + keywords[i].substring(
								(keywords[i].length() / 10) * 10);
					}
			}
			// The id doubles as the kpiData index read in keywordClickListener.
			keywordButtons[i].setId(i);
			// Index into keywordColors, from 0 to keywordCount-1, so the colour array needs at
			// least keywordCount entries.
			keywordButtons[i].setOnClickListener(this.keywordClickListener);
			//关键字颜色随机
			int colorRandom = (int)(Math.random()*keywordCount);
			//形如<。。。><br/><font>形式可以实现多样性
			keywordButtons[i].setText(Html.fromHtml(keywordText));
			//加粗显示
			keywordButtons[i].setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
			//关键字颜色
			keywordButtons[i].setTextColor((int)(keywordColors[colorRandom]));
			// Store the unbroken keyword, which the click listener copies into
			// AppState.reportName.
			keywordButtons[i].setTag(keywords[i]);
		}
		
		//关键字动画
		int length = animations.length;
		// Builds all slots of animations (10), even when fewer keywords are shown; only the first
		// keywordCount are started below.
		for(int i = 0; i < length; i++){
			// The clock's parity is read again on each iteration, so different buttons can take
			// different branch sets. Each animation slides a button from a random offset of up to
			// 300 px back to its laid-out place. For example, on an even millisecond i=3 starts
			// left and below, while on an odd one i=0 falls to the else and starts right and
			// above.
			if (System.currentTimeMillis() % 2 == 0) {
                if(i % 2 == 0){
					animations[i] = new TranslateAnimation((int)(Math.random() * 300), 0, (int)(Math.random() * 300), 0);
				}else if(i % 3 == 0){
					animations[i] = new TranslateAnimation((int)(Math.random() * -300), 0, (int)(Math.random() * 300), 0);
				}else if(i % 4 == 0){
					animations[i] = new TranslateAnimation((int)(Math.random() * 300), 0, (int)(Math.random() * -300), 0);
				}else if(i % 5 == 0){
					animations[i] = new TranslateAnimation((int)(Math.random() * -300), 0, (int)(Math.random() * -300), 0);
				}else {
					animations[i] = new TranslateAnimation((int)(Math.random() * 300), 0, (int)(Math.random() * -300), 0);
				}
				animations[i].setDuration(animDuration);
            }else{
            	if(i % 2 != 0){
					animations[i] = new TranslateAnimation((int)(Math.random() * 300), 0, (int)(Math.random() * 300), 0);
				}else if(i % 3 != 0){
					animations[i] = new TranslateAnimation((int)(Math.random() * -300), 0, (int)(Math.random() * 300), 0);
				}else if(i % 4 != 0){
					animations[i] = new TranslateAnimation((int)(Math.random() * 300), 0, (int)(Math.random() * -300), 0);
				}else if(i % 5 != 0){
					animations[i] = new TranslateAnimation((int)(Math.random() * -300), 0, (int)(Math.random() * -300), 0);
				}else {
					animations[i] = new TranslateAnimation((int)(Math.random() * 300), 0, (int)(Math.random() * -300), 0);
				}
				animations[i].setDuration(animDuration);
            }
		}
		//启动动画
		for(int j = 0; j < keywordCount; j++){
			// Only the buttons that received keyword text are animated.
			keywordButtons[j].startAnimation(animations[j]);
		}
	}		
	/**
	 * 绑定控件
	 */
	public void bindViews(){
		//回退按钮
		backButton = (Button) findViewById(R.id.return_main_bt);
		//搜索按钮
		searchButton = (ImageView) findViewById(R.id.select_friend);
		//搜索框
		searchEdit = (EditText)findViewById(R.id.search_edit);
		//清除按钮
		clearButton = (ImageView)findViewById(R.id.zhibiao_search);
		//搜索列表
		resultListView = (ListView) findViewById(R.id.searchResult_listView);
		// Shown only when a search finds nothing and keyword data exists.
		noDataView = (TextView) findViewById(R.id.no_data);
		
		cloudLayout = (LinearLayout) findViewById(R.id.cloudLine);
		// Fills slots 0–9 in order, so button i sits at index i for fillKeywords and
		// setupKeywordButtons.
		keywordButtons[buttonIndex++] = (Button)findViewById(R.id.search1_tv);
		keywordButtons[buttonIndex++] = (Button)findViewById(R.id.search2_tv);
		keywordButtons[buttonIndex++] = (Button)findViewById(R.id.search3_tv);
		keywordButtons[buttonIndex++] = (Button)findViewById(R.id.search4_tv);
		keywordButtons[buttonIndex++] = (Button)findViewById(R.id.search5_tv);
		keywordButtons[buttonIndex++] = (Button)findViewById(R.id.search6_tv);
		keywordButtons[buttonIndex++] = (Button)findViewById(R.id.search7_tv);
		keywordButtons[buttonIndex++] = (Button)findViewById(R.id.search8_tv);
		keywordButtons[buttonIndex++] = (Button)findViewById(R.id.search9_tv);
		keywordButtons[buttonIndex++] = (Button)findViewById(R.id.search10_tv);
		
		itemLayout1 = (RelativeLayout)findViewById(R.id.mainLayout1);
		itemLayout2 = (RelativeLayout)findViewById(R.id.mainLayout2);
		itemLayout3 = (RelativeLayout)findViewById(R.id.mainLayout3);
		itemLayout4 = (RelativeLayout)findViewById(R.id.mainLayout4);
		itemLayout5 = (RelativeLayout)findViewById(R.id.mainLayout5);
	
	}
	private void hideCloudLayouts(String edittext) {
		// The argument is ignored; the five rows are hidden whatever the text, using INVISIBLE so
		// the layout keeps their space.
		itemLayout1.setVisibility(View.INVISIBLE);
		itemLayout2.setVisibility(View.INVISIBLE);
		itemLayout3.setVisibility(View.INVISIBLE);
		itemLayout4.setVisibility(View.INVISIBLE);
		itemLayout5.setVisibility(View.INVISIBLE);
		
	}

	/**
	 * 初始化布局
	 */
	public void initLayouts(){
		// searchResults starts as an empty list that both adapters wrap, so getCount returns 0
		// rather than failing on null.
		searchResults = new ArrayList();
		kpiData = new ArrayList<KpiDataBean>();
		//设置热点关键字不可见
		int[] screenSize = getScreenSize();
		// Each row takes 12% of the screen height at full width; for example, a 1920 px tall
		// screen gives (int)230.4 = 230 px.
		int	buttonHeight = (int)(screenSize[1]*0.12);
		// The keyword cloud stays hidden until UpdateHandler receives keyword data.
		cloudLayout.setVisibility(View.GONE);
		itemLayout1.setLayoutParams(new LinearLayout.LayoutParams(screenSize[0],buttonHeight));
		itemLayout2.setLayoutParams(new LinearLayout.LayoutParams(screenSize[0],buttonHeight));
		itemLayout3.setLayoutParams(new LinearLayout.LayoutParams(screenSize[0],buttonHeight));
		itemLayout4.setLayoutParams(new LinearLayout.LayoutParams(screenSize[0],buttonHeight));
		itemLayout5.setLayoutParams(new LinearLayout.LayoutParams(screenSize[0],buttonHeight));
	
	}
	
	//获取屏幕尺寸
	 int[] getScreenSize(){
		DisplayMetrics dm = new DisplayMetrics();
		// Fills dm with the default display's size in pixels; the result is {width, height}.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		int[] result = new int[]{width,height};

		return result;
	}
	
	//语音识别结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent i){
		// Acts only on request code 22 with result code -1 (Activity.RESULT_OK) and reads the
		// speech recognizer's result list.
		if ((requestCode == 22) && (resultCode == -1)) {
          ArrayList<String> localArrayList = i.getStringArrayListExtra("android.speech.extra.RESULTS");

          if (localArrayList != null) {
        	  // 0 is View.VISIBLE.
        	  resultListView.setVisibility(0);
        	  resultListView.setAdapter(new ArrayAdapter(this, R.layout.zhibiao_list_item, localArrayList));
          }
        }
	}
		
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The content view must be set before bindViews, which looks up every view by id.
		setContentView(R.layout.shichang_search);

		// bindViews must come before initLayouts and setListeners, since both dereference the
		// fields it assigns.
		bindViews();
		
		initLayouts();

		setListeners();
		
		// Started last, so the handler's fillKeywords finds the buttons and listeners in place.
		loadKeywords();
		
	}
	
	class UpdateHandler extends Handler {
		private Context context;

		public UpdateHandler(Context context) {
			this.context = context;
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case 0:
					// Runs on the UI thread, so showing the cloud and filling the buttons is done
					// here rather than in the loading thread.
					if (keywordItems != null && keywordItems.size() > 0) {
						//找到则显示关键字
						cloudLayout.setVisibility(View.VISIBLE);
						fillKeywords();
					} else {
						cloudLayout.setVisibility(View.GONE);
					}
					break;
			}
			super.handleMessage(msg);
		}
	}
}
