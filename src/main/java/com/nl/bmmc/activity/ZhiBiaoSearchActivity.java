/*
 * Implements a search screen over the report entries held in AppConstants.mainFunList, with up to
 * ten animated hot-word buttons shown before any search. Typing in the box or pressing the search
 * button runs filterResults, which turns every entry whose name contains the text into a Map row
 * in searchResults. refreshResults then puts those rows in a new SearchResultAdapter and switches
 * between the list and the no-data text. Tapping a row or a hot button sets the shared AppState
 * report fields and opens ChartActivity, with extras chosen by the entry's parent id. onCreate
 * also starts a background thread that sends one usage-log record through ILogService.
 */
package com.nl.bmmc.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.base.utils.store.IDataStore;
import com.nl.bistore.bmmc.interfaces.ILogService;
import com.nl.bistore.bmmc.pojo.FaLogInfo;
import com.nl.bistore.bmmc.pojo.ItemHotDataBean;
import com.nl.bistore.bmmc.pojo.KpiDataBean;
import com.nl.bistore.bmmc.pojo.LogBean;
import com.nl.bistore.bmmc.pojo.MainFunBean;
import com.nl.bmmc.core.DialogHelper2;
import com.nl.bmmc.core.RecordInfo;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.util.AppConstants;
import com.nl.bmmc.util.PrefDataStore;
import com.nl.bmmc.util.NetUtil;
import com.nl.bmmc.util.AppState;
import com.xdl.bmmc.hn.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhiBiaoSearchActivity extends BaseActivity {

	private TextView totalNumText;
	TextView noDataText;
	private EditText searchEdit;
	private ListView resultListView;
	private LinearLayout cloudLayout;
	/**
	 * Ten buttons in layout order; index b is paired with hotNames[b] and mainFuns.get(b), and
	 * layoutHotButtons sets each button's view id to b so the click handler can find its entry
	 * again.
	 */
	private Button[] hotButtons;
	private ImageView clearButton;
	ImageView searchButton;
	private RelativeLayout mainLayout1, mainLayout2, mainLayout3, mainLayout4,
			mainLayout5;

	SearchResultAdapter resultAdapter;
	private DialogHelper2<ZhiBiaoSearchActivity> activityRef = new DialogHelper2<ZhiBiaoSearchActivity>(this);
	/**
	 * Raw list whose elements are all Map<String, Object> rows with keys such as zhibiao_name,
	 * rpt_id, sup_rpt_id, new_date and bu_men; the adapter and click code read these keys by name.
	 */
	private List searchResults;
	private List<KpiDataBean> kpiList = null;
	private List<MainFunBean> mainFuns = null;
	private List<ItemHotDataBean> hotItems = null;
	/************** 热词 **************/
	private int[] keywordColors;
	private String[] hotNames;

	/**
	 * Selects which parent-id groups bindItemClick reacts to, and is copied into each row under
	 * the curStatus key.
	 */
	private int searchMode = 0;
	/**
	 * Starts at 10 and is lowered in setupHotWords to the number of entries when there are fewer;
	 * buttonAnimations is sized in its field initializer, which runs first, so it always keeps ten
	 * slots.
	 */
	private int hotCount = 10;
	private int selectedIndex = 0;
	private Animation[] buttonAnimations = new Animation[hotCount];
	private boolean animating = false;
	private long animDuration = 1500;
	private List<MainFunBean> localResults;
	/**
	 * Read by refreshResults: 0 rebuilds the rows before display, 1 shows them as filterResults
	 * left them.
	 */
	private int searchType = 0; // 输入时为0，点击搜索为1

	/**
	 * Updated only when a search finds rows, so after an empty search it still holds the earlier
	 * count; buildLocalResults reads it only inside a non-empty check.
	 */
	private int resultCount = 0;

	/**
	 * Length of the search text at the last search; passed into the adapter as its itemType.
	 */
	int keywordLength = 0;
	int pageIndex = 0;
	/**
	 * Created lazily in initView and read by the logging thread, so initView must run before
	 * uploadSearchLog.
	 */
	private IDataStore<RecordInfo> dataStore = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The order matters: findViews fills the view fields that initView sizes, initView hides
		// the cloud that loadMainFuns shows again, and initView creates the dataStore the logging
		// thread reads.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhibiao_search);


		findViews();

		initView();

		bindListeners();

		// 加载菜单数据
		loadMainFuns();

		//================记录搜索===========================
		uploadSearchLog();
	}
	


	/**
	 * Does its work on a new thread so the ILogService call stays off the UI thread. The record
	 * combines the stored RecordInfo (owner and time), the logged-in operator id, the device's
	 * local IP and the current search text. If the read fails, info stays null and the getOwner
	 * call throws. That exception, like any other in the body, is caught and printed, so no log is
	 * sent and the screen carries on.
	 */
	private void uploadSearchLog() {
		try {
			new Thread() {
				@Override
				public void run() {
					try {
						ILogService log = (ILogService) HttpClassFactory
								.getInstance().getServiceClass(ILogService.class);
						LogBean logBean = new LogBean();
						// A result code of 0 means the read succeeded; any other code, or a null
						// result, leaves info null.
						RetMsg retmsg = dataStore.readData("USER_INFO_TMP7");
						RecordInfo info = (RecordInfo) ((retmsg != null && retmsg
								.getCode() == 0) ? retmsg.getObj() : null);
						FaLogInfo faLogInfo = new FaLogInfo();
						faLogInfo.setUserName(info.getOwner());
						faLogInfo.setOperName(AppState.loginRequest
								.getOperatorInfo().getOperID());
						faLogInfo.setSessionId(info.getTime());
						faLogInfo
								.setLocal_ip(NetUtil.getLocalIp(ZhiBiaoSearchActivity.this));
						faLogInfo.setLocal_port("");// 暂时不传
						faLogInfo.setOper_desc("指标搜索");
						faLogInfo.setOper_result("0");// 暂时都是成功的
						logBean.setFaLogInfo(faLogInfo);

						// Read from the worker thread, so it holds whatever the box contains when
						// the thread reaches this line.
						logBean.setFunName(searchEdit.getText().toString()
								.trim());
						// Fixed identifiers for this screen's log entries; they are sent as given.
						logBean.setFunID("35");
						logBean.setLogType("2");
						logBean.setState("1");
						logBean.setStateDesc("搜索模块");
						logBean.setCurrentInfo(AppState.currentInfo);

						log.logSave(logBean);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// find views bindings
	public void findViews() {
		// Binds every view field used elsewhere. It must run before initView and bindListeners,
		// which dereference these fields without null checks.
		totalNumText = (TextView) findViewById(R.id.totalNumText);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		resultListView = (ListView) findViewById(R.id.searchResult_listView);
		cloudLayout = (LinearLayout) findViewById(R.id.cloudLine);
		// The array length is fixed at ten here, while hotCount may be lower; only the first
		// hotCount buttons get text, listeners and animations.
		hotButtons = new Button[10];
		hotButtons[0] = (Button) findViewById(R.id.search1_tv);
		hotButtons[1] = (Button) findViewById(R.id.search2_tv);
		hotButtons[2] = (Button) findViewById(R.id.search3_tv);
		hotButtons[3] = (Button) findViewById(R.id.search4_tv);
		hotButtons[4] = (Button) findViewById(R.id.search5_tv);
		hotButtons[5] = (Button) findViewById(R.id.search6_tv);
		hotButtons[6] = (Button) findViewById(R.id.search7_tv);
		hotButtons[7] = (Button) findViewById(R.id.search8_tv);
		hotButtons[8] = (Button) findViewById(R.id.search9_tv);
		hotButtons[9] = (Button) findViewById(R.id.search10_tv);
		mainLayout1 = (RelativeLayout) findViewById(R.id.mainLayout1);
		mainLayout2 = (RelativeLayout) findViewById(R.id.mainLayout2);
		mainLayout3 = (RelativeLayout) findViewById(R.id.mainLayout3);
		mainLayout4 = (RelativeLayout) findViewById(R.id.mainLayout4);
		mainLayout5 = (RelativeLayout) findViewById(R.id.mainLayout5);
		clearButton = (ImageView) findViewById(R.id.zhibiao_search);
		searchButton = (ImageView) findViewById(R.id.select_friend);
		noDataText = (TextView) findViewById(R.id.no_data);
	}

	// views init
	public void initView() {
		// Sets up the result lists and data store, hides the hot-word cloud and gives each of the
		// five main rows the full screen width and a height of 12% of the screen height.
		if (dataStore == null)
			dataStore = new PrefDataStore<RecordInfo>(this);
		searchResults = new ArrayList();
		// Shows a fixed count of 10 until the first search replaces it with the real number of
		// rows.
		totalNumText.setText("总条数：" + 10);
		kpiList = new ArrayList();
		int[] screenSize = getScreenSize();
		// The cast truncates: on a 1920-pixel-high screen, 1920 * 0.12 = 230.4 gives rows 230
		// pixels high.
		int itemHeight = (int) (screenSize[1] * 0.12);
		cloudLayout.setVisibility(View.GONE);
		mainLayout1.setLayoutParams(new LinearLayout.LayoutParams(screenSize[0],
				itemHeight));
		mainLayout2.setLayoutParams(new LinearLayout.LayoutParams(screenSize[0],
				itemHeight));
		mainLayout3.setLayoutParams(new LinearLayout.LayoutParams(screenSize[0],
				itemHeight));
		mainLayout4.setLayoutParams(new LinearLayout.LayoutParams(screenSize[0],
				itemHeight));
		mainLayout5.setLayoutParams(new LinearLayout.LayoutParams(screenSize[0],
				itemHeight));
	}

	/**
	 * Returns {width, height} in pixels of the default display, read through a fresh
	 * DisplayMetrics.
	 */
	int[] getScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;// 获取屏幕分辨率宽度
		int screenHeight = dm.heightPixels;

		return new int[] { screenWidth, screenHeight };
	}

	/**
	 * Assigns the shared list reference, so later changes to AppConstants.mainFunList are seen
	 * here. setupHotWords assumes the list is non-null, since it calls size() on it.
	 */
	void loadMainFuns() {
		mainFuns = AppConstants.mainFunList;
		cloudLayout.setVisibility(View.VISIBLE);
		setupHotWords();
	}

	// bind listeners
	private void bindListeners() {
		// Every change to the text, including the clear button's setText(""), runs a full search.
		// Because indexOf("") returns 0, an empty box matches and lists every entry.
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				filterResults(searchEdit.getText().toString());
				keywordLength = searchEdit.getText().toString().length();
				searchType = 0;
				refreshResults(searchType);
			}

			@Override
			public void beforeTextChanged(
					CharSequence s, int start,
					int count,
					int after) {
			}

			@Override
			public void onTextChanged(
					CharSequence s,
					int start,
					int before,
					int count) {

			}
		});

		// Clearing goes through the text watcher, so no separate search call is needed here.
		clearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchEdit.setText("");
			}
		});
		// Same as typing except searchType is 1, so refreshResults shows the rows from
		// filterResults without the bean round trip.
		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				filterResults(searchEdit.getText().toString());
				keywordLength = searchEdit.getText().toString().length();
				searchType = 1;
				refreshResults(searchType);
			}
		});

	}

	/**
	 * Branches on the searchType field, which both callers set just before calling. Type 0
	 * converts the rows to MainFunBean and back, which adds a type key, before building the
	 * adapter. A new adapter is created on every search rather than updating the old one. In both
	 * outcomes the hot-word cloud is hidden, so it stays hidden after the first search.
	 */
	private void refreshResults(int type) {
		if (searchType == 0) {
			buildLocalResults();
			rebuildResults();

			resultAdapter = new SearchResultAdapter(this, searchResults,
					keywordLength, searchType);
			resultListView.setAdapter(resultAdapter);

		} else if (searchType == 1) {
			resultAdapter = new SearchResultAdapter(this, searchResults,
					keywordLength, searchType);
			resultListView.setAdapter(resultAdapter);

		}
		// A non-empty result shows the list; an empty one hides the list and shows the no-data
		// text instead.
		if (searchResults != null && searchResults.size() > 0) {
			resultListView.setVisibility(View.VISIBLE);
			cloudLayout.setVisibility(View.GONE);
			noDataText.setVisibility(View.GONE);
		} else {
			resultListView.setVisibility(View.GONE);
			cloudLayout.setVisibility(View.GONE);
			noDataText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Renders the Map rows of searchResults; despite the declared element type, getView casts each
	 * element to Map<String, Object>. The constructor's two int arguments are stored in the order
	 * given: the caller passes keywordLength as itemType and searchType as displayMode.
	 */
	private class SearchResultAdapter extends BaseAdapter {
		private int itemType;
		private List<ItemHotDataBean> items;
		private ZhiBiaoSearchActivity activity;
		int displayMode;
		int lastPosition = -1;

		public SearchResultAdapter(ZhiBiaoSearchActivity activity,
				List<ItemHotDataBean> items, int itemType, int displayMode) {
			this.activity = activity;
			this.items = items;
			this.itemType = itemType;
			this.displayMode = displayMode;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// Positions at or past the end return null instead of throwing.
			if (position >= getCount())
				return null;
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates the row layout, tags it with its position, fills name, date and parent id
			// from the row's keys, and attaches the click handler to the row's center_frame.
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) items.get(position);
			View view = LayoutInflater.from(activity).inflate(
					R.layout.zhibiao_search_item, null);
			view.setTag(Integer.valueOf(position));
			TextView name = (TextView) view.findViewById(R.id.name_TextView);
			TextView times = (TextView) view.findViewById(R.id.time_TextView);
			TextView phone = (TextView) view.findViewById(R.id.search_local);
			LinearLayout rl = (LinearLayout) view
					.findViewById(R.id.center_frame);

			name.setText(map.get("zhibiao_name").toString());
			times.setText("最新数据时间:" + map.get("new_date").toString());
			// The third text field shows the row's parent id, cast directly to String.
			phone.setText((String) map.get("sup_rpt_id"));
			bindItemClick(rl, map, position, displayMode);
			return view;
		}

	}

	/**
	 * Dispatches on searchMode and then on the row's parent id. In mode 0, ids 54 to 67 open the
	 * chart with supRptId 23; sub1, sub2, sub5 and 21 open it with supRptId 22; and 25 to 32 open
	 * it with their own id as supRptId and a per-id title. Mode 1 handles only the 25–32 group,
	 * and mode 2 only the first two groups. A parent id outside the handled groups makes the click
	 * do nothing.
	 */
	private void bindItemClick(LinearLayout rl, Map<String, Object> item,
			final int position, final int displayMode) {
		rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String supRptId = "";
				if (searchMode == 0) {
					if ("54".equals(item.get("sup_rpt_id").toString())
							|| "55".equals(item.get("sup_rpt_id").toString())
							|| "56".equals(item.get("sup_rpt_id").toString())
							|| "57".equals(item.get("sup_rpt_id").toString())
							|| "58".equals(item.get("sup_rpt_id").toString())
							|| "59".equals(item.get("sup_rpt_id").toString())
							|| "60".equals(item.get("sup_rpt_id").toString())
							|| "61".equals(item.get("sup_rpt_id").toString())
							|| "62".equals(item.get("sup_rpt_id").toString())
							|| "63".equals(item.get("sup_rpt_id").toString())
							|| "64".equals(item.get("sup_rpt_id").toString())
							|| "65".equals(item.get("sup_rpt_id").toString())
							|| "66".equals(item.get("sup_rpt_id").toString())
							|| "67".equals(item.get("sup_rpt_id").toString())) {
						// AppState fields are static shared state and are set before the launch;
						// each branch overwrites reportId, reportName and reportTitle.
						AppState.reportId = item.get("rpt_id").toString();
						AppState.reportName = item.get("zhibiao_name").toString();
						AppState.reportTitle = "考核指标";

						Intent intent = new Intent(ZhiBiaoSearchActivity.this,
								ChartActivity.class);
						intent.putExtra("supRptId", "23");
						intent.putExtra("kpi_pid", item.get("sup_rpt_id")
								.toString());
						intent.putExtra("bu_men", item.get("bu_men").toString());
						intent.putExtra("new_date",
								item.get("new_date").toString());
						intent.putExtra("version", item.get("version")
								.toString());
						intent.putExtra("minDate", item.get("minDate").toString());
						intent.putExtra("UpdateTime", item.get("UpdateTime")
								.toString());
						// The two fixed groups send type 1 together with kpi_param 1, while the
						// 25–32 group sends type 2 and no kpi_param.
						intent.putExtra("type", "1");
						intent.putExtra("kpi_param", "1");
						startActivity(intent);
					} else if ("sub2".equals(item.get("sup_rpt_id").toString())
							|| "sub5".equals(item.get("sup_rpt_id").toString())
							|| "sub1".equals(item.get("sup_rpt_id").toString())
							|| "21".equals(item.get("sup_rpt_id").toString())) {
						AppState.reportId = item.get("rpt_id").toString();
						AppState.reportName = item.get("zhibiao_name").toString();
						AppState.reportTitle = "重点指标";

						Intent intent = new Intent(ZhiBiaoSearchActivity.this,
								ChartActivity.class);
						intent.putExtra("supRptId", "22");
						intent.putExtra("kpi_pid", item.get("sup_rpt_id")
								.toString());
						intent.putExtra("bu_men", item.get("bu_men").toString());
						intent.putExtra("new_date",
								item.get("new_date").toString());
						intent.putExtra("version", item.get("version")
								.toString());
						intent.putExtra("minDate", item.get("minDate").toString());
						intent.putExtra("UpdateTime", item.get("UpdateTime")
								.toString());
						intent.putExtra("type", "1");
						intent.putExtra("kpi_param", "1");
						startActivity(intent);
					} else if ("31".equals(item.get("sup_rpt_id").toString())
							|| "25".equals(item.get("sup_rpt_id").toString())
							|| "26".equals(item.get("sup_rpt_id").toString())
							|| "27".equals(item.get("sup_rpt_id").toString())
							|| "32".equals(item.get("sup_rpt_id").toString())
							|| "30".equals(item.get("sup_rpt_id").toString())
							|| "28".equals(item.get("sup_rpt_id").toString())
							|| "29".equals(item.get("sup_rpt_id").toString())) {

						// The outer test already matched one of these eight ids, so exactly one
						// branch runs and supRptId is always set. For example, parent id 26 gives
						// supRptId 26 and that id's title.
						if ("31".equals(item.get("sup_rpt_id").toString())) {
							AppState.reportTitle = "存量";
							supRptId = "31";
						} else if ("25".equals(item.get("sup_rpt_id")
								.toString())) {
							AppState.reportTitle = "流量";
							supRptId = "25";
						} else if ("26".equals(item.get("sup_rpt_id")
								.toString())) {
							AppState.reportTitle = "渠道";
							supRptId = "26";
						} else if ("27".equals(item.get("sup_rpt_id")
								.toString())) {
							AppState.reportTitle = "终端";
							supRptId = "27";
						} else if ("32".equals(item.get("sup_rpt_id")
								.toString())) {
							AppState.reportTitle = "营销";
							supRptId = "32";
						} else if ("30".equals(item.get("sup_rpt_id")
								.toString())) {
							AppState.reportTitle = "校园";
							supRptId = "30";
						} else if ("28".equals(item.get("sup_rpt_id")
								.toString())) {
							AppState.reportTitle = "集团";
							supRptId = "28";
						} else if ("29".equals(item.get("sup_rpt_id")
								.toString())) {
							AppState.reportTitle = "家庭";
							supRptId = "29";
						}
						AppState.reportId = item.get("rpt_id").toString();
						AppState.reportName = item.get("zhibiao_name").toString();

						Intent intent = new Intent(

								ZhiBiaoSearchActivity.this, ChartActivity.class);
						intent.putExtra("supRptId", supRptId);
						intent.putExtra("kpi_pid", item.get("sup_rpt_id")
								.toString());
						intent.putExtra("bu_men", item.get("bu_men").toString());
						intent.putExtra("new_date",
								item.get("new_date").toString());
						intent.putExtra("version", item.get("version")
								.toString());
						intent.putExtra("minDate", item.get("minDate").toString());
						intent.putExtra("UpdateTime", item.get("UpdateTime")
								.toString());
						intent.putExtra("type", "2");
						startActivity(intent);
					}
				} else if (searchMode == 1) {
					if ("31".equals(item.get("sup_rpt_id").toString())
							|| "25".equals(item.get("sup_rpt_id").toString())
							|| "26".equals(item.get("sup_rpt_id").toString())
							|| "27".equals(item.get("sup_rpt_id").toString())
							|| "32".equals(item.get("sup_rpt_id").toString())
							|| "30".equals(item.get("sup_rpt_id").toString())
							|| "28".equals(item.get("sup_rpt_id").toString())
							|| "29".equals(item.get("sup_rpt_id").toString())) {

						if ("31".equals(item.get("sup_rpt_id").toString())) {
							AppState.reportTitle = "存量";
							supRptId = "31";
						} else if ("25".equals(item.get("sup_rpt_id")
								.toString())) {
							AppState.reportTitle = "流量";
							supRptId = "25";
						} else if ("26".equals(item.get("sup_rpt_id")
								.toString())) {
							AppState.reportTitle = "渠道";
							supRptId = "26";
						} else if ("27".equals(item.get("sup_rpt_id")
								.toString())) {
							AppState.reportTitle = "终端";
							supRptId = "27";
						} else if ("32".equals(item.get("sup_rpt_id")
								.toString())) {
							AppState.reportTitle = "营销";
							supRptId = "32";
						} else if ("30".equals(item.get("sup_rpt_id")
								.toString())) {
							AppState.reportTitle = "校园";
							supRptId = "30";
						} else if ("28".equals(item.get("sup_rpt_id")
								.toString())) {
							AppState.reportTitle = "集团";
							supRptId = "28";
						} else if ("29".equals(item.get("sup_rpt_id")
								.toString())) {
							AppState.reportTitle = "家庭";
							supRptId = "29";
						}
						AppState.reportId = item.get("rpt_id").toString();
						AppState.reportName = item.get("zhibiao_name").toString();

						Intent intent = new Intent(
								ZhiBiaoSearchActivity.this, ChartActivity.class);
						intent.putExtra("supRptId", supRptId);
						intent.putExtra("kpi_pid", item.get("sup_rpt_id")
								.toString());
						intent.putExtra("bu_men", item.get("bu_men").toString());
						intent.putExtra("new_date",
								item.get("new_date").toString());
						intent.putExtra("version", item.get("version")
								.toString());
						intent.putExtra("minDate", item.get("minDate").toString());
						intent.putExtra("UpdateTime", item.get("UpdateTime")
								.toString());
						intent.putExtra("type", "2");
						startActivity(intent);
					}
				} else if (searchMode == 2) {
					if ("54".equals(item.get("sup_rpt_id").toString())
							|| "55".equals(item.get("sup_rpt_id").toString())
							|| "56".equals(item.get("sup_rpt_id").toString())
							|| "57".equals(item.get("sup_rpt_id").toString())
							|| "58".equals(item.get("sup_rpt_id").toString())
							|| "59".equals(item.get("sup_rpt_id").toString())
							|| "60".equals(item.get("sup_rpt_id").toString())
							|| "61".equals(item.get("sup_rpt_id").toString())
							|| "62".equals(item.get("sup_rpt_id").toString())
							|| "63".equals(item.get("sup_rpt_id").toString())
							|| "64".equals(item.get("sup_rpt_id").toString())
							|| "65".equals(item.get("sup_rpt_id").toString())
							|| "66".equals(item.get("sup_rpt_id").toString())
							|| "67".equals(item.get("sup_rpt_id").toString())) {
						AppState.reportId = item.get("rpt_id").toString();
						AppState.reportName = item.get("zhibiao_name").toString();
						AppState.reportTitle = "考核指标";

						Intent intent = new Intent(ZhiBiaoSearchActivity.this,
								ChartActivity.class);
						intent.putExtra("supRptId", "23");
						intent.putExtra("kpi_pid", item.get("sup_rpt_id")
								.toString());
						intent.putExtra("bu_men", item.get("bu_men").toString());
						intent.putExtra("new_date",
								item.get("new_date").toString());
						intent.putExtra("version", item.get("version")
								.toString());
						intent.putExtra("minDate", item.get("minDate").toString());
						intent.putExtra("UpdateTime", item.get("UpdateTime")
								.toString());
						intent.putExtra("type", "1");
						intent.putExtra("kpi_param", "1");
						startActivity(intent);
					} else if ("sub2".equals(item.get("sup_rpt_id").toString())
							|| "sub5".equals(item.get("sup_rpt_id").toString())
							|| "sub1".equals(item.get("sup_rpt_id").toString())
							|| "21".equals(item.get("sup_rpt_id").toString())) {
						AppState.reportId = item.get("rpt_id").toString();
						AppState.reportName = item.get("zhibiao_name").toString();
						AppState.reportTitle = "重点指标";

						Intent intent = new Intent(ZhiBiaoSearchActivity.this,
								ChartActivity.class);
						intent.putExtra("supRptId", "22");
						intent.putExtra("kpi_pid", item.get("sup_rpt_id")
								.toString());
						intent.putExtra("bu_men", item.get("bu_men").toString());
						intent.putExtra("new_date",
								item.get("new_date").toString());
						intent.putExtra("version", item.get("version")
								.toString());
						intent.putExtra("minDate", item.get("minDate").toString());
						intent.putExtra("UpdateTime", item.get("UpdateTime")
								.toString());
						intent.putExtra("type", "1");
						intent.putExtra("kpi_param", "1");
						startActivity(intent);
					}
				}

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Accepts only request code 22 with RESULT_OK. It shows the recognizer's candidate strings
		// as a plain list, replacing the search adapter, and leaves the count text and the no-data
		// view unchanged.
		if (requestCode == 22 && resultCode == RESULT_OK) {
			// 获取语音返回的数据
			ArrayList<String> voiceResults = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (voiceResults != null) {
				resultListView.setVisibility(View.VISIBLE);
				resultListView.setAdapter(new ArrayAdapter(this,
						R.layout.zhibiao_list_item, voiceResults));
			}
		}

	}

	/**
	 * Rebuilds searchResults from scratch with a case-sensitive substring match on each entry's
	 * report name. For example, keys "ab" matches the name "xaby" because indexOf returns 1. Null
	 * date, version, update time, department and min-date values become empty strings, so later
	 * toString calls on these keys find a value. The five main rows are hidden after every search,
	 * even when nothing matched.
	 */
	private void filterResults(String keys) {
		searchResults = new ArrayList();
		if (mainFuns != null && mainFuns.size() > 0) {
			for (int k = 0; k < mainFuns.size(); k++) {
				MainFunBean mfb = mainFuns.get(k);
				int indexTag = mfb.getRpt_name().indexOf(keys);
				if (indexTag != -1) {
					Map<String, Object> map = new HashMap();

					map.put("zhibiao_name", mfb.getRpt_name());
					map.put("rpt_id", mfb.getRpt_id());
					map.put("sup_rpt_id", mfb.getParent_id());
					map.put("new_date",
							mfb.getNew_date() != null ? mfb.getNew_date() : "");
					map.put("version",
							mfb.getVersion() != null ? mfb.getVersion() : "");
					map.put("curStatus", searchMode);
					map.put("UpdateTime", mfb.getUpdateTime() != null ? mfb
							.getUpdateTime() : "");
					map.put("bu_men", mfb.getRpt_bum_name() != null ? mfb
							.getRpt_bum_name() : "");
					map.put("minDate",
							mfb.getMin_date() != null ? mfb.getMin_date() : "");
					searchResults.add(map);
				}
			}
		}
		mainLayout1.setVisibility(View.INVISIBLE);
		mainLayout2.setVisibility(View.INVISIBLE);
		mainLayout3.setVisibility(View.INVISIBLE);
		mainLayout4.setVisibility(View.INVISIBLE);
		mainLayout5.setVisibility(View.INVISIBLE);
		totalNumText.setText("总条数：" + searchResults.size());
	}

	/**
	 * Converts each row map into a MainFunBean, using toString on each value. Any of the listed
	 * keys missing from a row would throw here. The loop runs only when searchResults is
	 * non-empty, so a stale resultCount left from an earlier search is never used to index an
	 * empty list.
	 */
	private void buildLocalResults() {
		Log.i("curStatus", searchMode + "");

		localResults = new ArrayList<MainFunBean>();
		if (searchResults != null && searchResults.size() > 0) {
			resultCount = searchResults.size();
		}
		if (searchResults != null && searchResults.size() > 0) {
			for (int cc = 0; cc < resultCount; cc++) {
				@SuppressWarnings("unchecked")
				Map<String, Object> resultInfo = (Map<String, Object>) searchResults
						.get(cc);
				MainFunBean m = new MainFunBean();

				m.setRpt_name(resultInfo.get("zhibiao_name").toString());
				m.setRpt_id(resultInfo.get("rpt_id").toString());
				m.setParent_id(resultInfo.get("sup_rpt_id").toString());
				m.setNew_date(resultInfo.get("new_date").toString());
				m.setVersion(resultInfo.get("version").toString());
				m.setUpdateTime(resultInfo.get("UpdateTime").toString());
				m.setRpt_bum_name(resultInfo.get("bu_men").toString());
				m.setMin_date(resultInfo.get("minDate").toString());

				localResults.add(m);
			}
		}
		totalNumText.setText("总条数：" + localResults.size());
	}

	/**
	 * Turns localResults back into row maps with the same keys as filterResults, plus a type key
	 * taken from getDim_id. The result replaces searchResults, which the adapter then shows.
	 */
	private void rebuildResults() {
		searchResults = new ArrayList();
		if (localResults != null && localResults.size() > 0) {
			for (int k = 0; k < localResults.size(); k++) {
				MainFunBean mfb = localResults.get(k);
				Map<String, Object> map = new HashMap();
				map.put("zhibiao_name", mfb.getRpt_name());
				map.put("rpt_id", mfb.getRpt_id());
				map.put("sup_rpt_id", mfb.getParent_id());

				map.put("curStatus", searchMode);
				map.put("new_date", mfb.getNew_date());
				map.put("version", mfb.getVersion());
				map.put("UpdateTime", mfb.getUpdateTime());
				map.put("type", mfb.getDim_id());
				map.put("bu_men", mfb.getRpt_bum_name());
				map.put("minDate", mfb.getMin_date());
				searchResults.add(map);
			}

		}
		totalNumText.setText("总条数：" + searchResults.size());
	}

	/**
	 * Loads the color table and copies the first hotCount report names. When there are fewer than
	 * ten entries, hotCount shrinks to match. For example, 6 entries give hotCount 6, and only
	 * buttons 0 to 5 are filled.
	 */
	private void setupHotWords() {

		keywordColors = getResources().getIntArray(R.array.key_words_color);
		if (mainFuns.size() < hotCount) {

			hotCount = mainFuns.size();
		}
		hotNames = new String[hotCount];
		for (int b = 0; b < hotCount; b++) {
			hotNames[b] = mainFuns.get(b).getRpt_name();
			System.out.println(hotNames[b]+"======="+"加班=2====");
			System.out.println(mainFuns.get(b).getRpt_id()+"======="+"加班=22====");
		}

		layoutHotButtons();

	}

	/**
	 * Gives each used button its wrapped name, a random color from the table and bold type. It
	 * then builds ten slide-in animations and starts the first hotCount of them.
	 */
	private void layoutHotButtons() {
		String bufferA = "";

		for (int b = 0; b < hotCount; b++) {
			String bufferB = hotNames[b];
			// 每10个字符换一行
			if (hotNames[b].length() > 10) {
				bufferA = hotNames[b].substring(0, 10) + "<br/>";
				for (int c = 1; c < hotNames[b].length() / 10; c++) {
					bufferA = bufferA
							+ hotNames[b].substring(c * 10, (c + 1) * 10)
							+ "<br/>";
				}
				if (!hotNames[b].substring(hotNames[b].length() / 10 * 10)
						.equals("")) {
					bufferA = bufferA
							+ hotNames[b].substring(hotNames[b].length() / 10 * 10);
				}
				bufferB = bufferA;
			}

			// Replaces the layout id with the index so itemClickListener can use v.getId()
			// directly as a position in mainFuns.
			hotButtons[b].setId(b);
			hotButtons[b].setOnClickListener(itemClickListener);

			// Math.random() is below 1, so c falls in 0 to hotCount − 1, and the color array must
			// hold at least hotCount values.
			int c = (int) (Math.random() * hotCount);
			hotButtons[b].setText(Html.fromHtml(bufferB));
			hotButtons[b].setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD);
			
			hotButtons[b].setTextColor(keywordColors[c]);

			// The tag keeps the unwrapped name, and itemClickListener copies it into
			// AppState.reportName.
			hotButtons[b].setTag(hotNames[b]);

		}
		// Fills all ten slots whatever hotCount is. Each animation starts at a random offset of up
		// to 300 pixels in x and y and slides to zero over animDuration (1500 ms). The parity of
		// the current time picks between two sign patterns. For example, on an odd millisecond, c
		// = 3 fails c % 2 != 0? No: 3 % 2 is 1, so it takes the first branch and starts with both
		// offsets positive; c = 2 takes the c % 3 != 0 branch, with a negative x and a positive y.
		for (int c = 0; c < buttonAnimations.length; c++) {
			if (System.currentTimeMillis() % 2 == 0) {
				if (c % 2 == 0) {
					buttonAnimations[c] = new TranslateAnimation(
							(int) (Math.random() * 300), 0, (int) (Math
									.random() * 300), 0);
				} else if (c % 3 == 0) {
					buttonAnimations[c] = new TranslateAnimation(
							(int) (Math.random() * -300), 0, (int) (Math
									.random() * 300), 0);
				} else if (c % 4 == 0) {
					buttonAnimations[c] = new TranslateAnimation(
							(int) (Math.random() * 300), 0, (int) (Math
									.random() * -300), 0);
				} else if (c % 5 == 0) {
					buttonAnimations[c] = new TranslateAnimation(
							(int) (Math.random() * -300), 0, (int) (Math
									.random() * -300), 0);
				} else {
					buttonAnimations[c] = new TranslateAnimation(
							(int) (Math.random() * 300), 0, (int) (Math
									.random() * -300), 0);
				}

			} else {
				if (c % 2 != 0) {
					buttonAnimations[c] = new TranslateAnimation(
							(int) (Math.random() * 300), 0, (int) (Math
									.random() * 300), 0);
				} else if (c % 3 != 0) {
					buttonAnimations[c] = new TranslateAnimation(
							(int) (Math.random() * -300), 0, (int) (Math
									.random() * 300), 0);
				} else if (c % 4 != 0) {
					buttonAnimations[c] = new TranslateAnimation(
							(int) (Math.random() * 300), 0, (int) (Math
									.random() * -300), 0);
				} else if (c % 5 != 0) {
					buttonAnimations[c] = new TranslateAnimation(
							(int) (Math.random() * -300), 0, (int) (Math
									.random() * -300), 0);
				} else {
					buttonAnimations[c] = new TranslateAnimation(
							(int) (Math.random() * 300), 0, (int) (Math
									.random() * -300), 0);
				}
			}

			buttonAnimations[c].setDuration(animDuration);
		}

		// Animates only the buttons that received names; the remaining buttons keep their layout
		// text.
		for (int d = 0; d < hotCount; d++) {
			hotButtons[d].startAnimation(buttonAnimations[d]);
		}

	}

	/**
	 * Shared by all hot buttons. The clicked view's id equals the index that layoutHotButtons gave
	 * it, and hotNames[index] was read from mainFuns.get(index), so the entry used here is the one
	 * whose name the button shows. The report name comes from the button's tag, the unwrapped
	 * name, rather than from the displayed text with its line breaks.
	 */
	View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String supRptId = "";
			int id = v.getId();
			// Only parent ids 25–32 set a category. Any other parent id leaves supRptId empty and
			// AppState.reportTitle at its previous value.
			if ("31".equals(mainFuns.get(id).getParent_id())) {
				AppState.reportTitle = "存量";
				supRptId = "31";
			} else if ("25".equals(mainFuns.get(id).getParent_id())) {
				AppState.reportTitle = "流量";
				supRptId = "25";
			} else if ("26".equals(mainFuns.get(id).getParent_id())) {
				AppState.reportTitle = "渠道";
				supRptId = "26";
			} else if ("27".equals(mainFuns.get(id).getParent_id())) {
				AppState.reportTitle = "终端";
				supRptId = "27";
			} else if ("32".equals(mainFuns.get(id).getParent_id())) {
				AppState.reportTitle = "营销";
				supRptId = "32";
			} else if ("30".equals(mainFuns.get(id).getParent_id())) {
				AppState.reportTitle = "校园";
				supRptId = "30";
			} else if ("28".equals(mainFuns.get(id).getParent_id())) {
				AppState.reportTitle = "集团";
				supRptId = "28";
			} else if ("29".equals(mainFuns.get(id).getParent_id())) {
				AppState.reportTitle = "家庭";
				supRptId = "29";
			}
			// reportId and reportName are set on every click, while reportTitle changes only in
			// the branches above.
			AppState.reportId = mainFuns.get(id).getRpt_id();
			AppState.reportName = ((Button) v).getTag().toString();

			Intent itt = new Intent(ZhiBiaoSearchActivity.this, ChartActivity.class);

			itt.putExtra("supRptId", supRptId);
			itt.putExtra("UpdateTime", mainFuns.get(id).getUpdateTime());
			itt.putExtra("kpi_pid", mainFuns.get(id).getParent_id());
			itt.putExtra("new_date", mainFuns.get(id).getNew_date());
			itt.putExtra("bu_men", mainFuns.get(id).getRpt_bum_name());
			itt.putExtra("minDate", mainFuns.get(id).getMin_date());
			itt.putExtra("version", mainFuns.get(id).getVersion());
			// Hot-word launches always send type 2 and no kpi_param, whatever the entry's parent
			// id.
			itt.putExtra("type", "2");

			startActivity(itt);
		}
	};

}
