/*
 * Reads its extras once in onCreate, fills the header from them and from AppState, then starts
 * three independent worker threads. Each worker stores its result in a field (dataBean, itemInfo
 * or reviews) before sending its code to uiHandler. renderReport, showItemInfo and refreshReviews
 * read those fields, so each must run only after its matching message. The loads finish in any
 * order, and only the report load shows the progress dialog through messageHandler.
 */
package com.nl.bmmc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.IDataQueryService;
import com.nl.bistore.bmmc.interfaces.IReviewService;
import com.nl.bistore.bmmc.pojo.ActivityBean;
import com.nl.bistore.bmmc.pojo.DataBean;
import com.nl.bistore.bmmc.pojo.DimBean;
import com.nl.bistore.bmmc.pojo.QueryBean;
import com.nl.bistore.bmmc.pojo.ReviewInfo;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.core.CommonUtil;
import com.nl.bmmc.core.DialogHelper2;
import com.nl.bmmc.handler.ReviewListAdapter;
import com.nl.bmmc.handler.RibaoHandler;
import com.nl.bmmc.util.AppState;
import com.xdl.bmmc.hn.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One daily report (业务发展日报) of a region for one day: its text and table, the explanation of its
 * figures (口径解释) and its comments. Started from RibaoAdapter, MessageCenterAdapter and the push
 * routes with the extras ribao_id (report id), areaId (region), ribaoTime (yyyy-MM-dd), bu_men
 * (publisher), content_id and create_type; click_rpt, click_rpt_info and sup_click_rpt_info, when
 * present, replace AppState.reportId, reportName and reportTitle, the report name and title shown.
 * RibaoHandler takes the worker threads' messages: 0 report loaded, 1 failed, 4 comments loaded,
 * 7 explanation loaded.
 */
public class RibaoActivity extends BaseActivity {
	/**
	 * Static proxies created when the class first loads and shared by every instance of this
	 * screen.
	 */
	private static IDataQueryService dataService = (IDataQueryService) HttpClassFactory.getInstance()
			.getServiceClass(IDataQueryService.class);
	private static IReviewService reviewService = (IReviewService) HttpClassFactory.getInstance()
			.getServiceClass(IReviewService.class);

	private DialogHelper2<RibaoActivity> messageHandler = new DialogHelper2<RibaoActivity>(this);
	private RibaoHandler uiHandler = new RibaoHandler(this);

	private String ribaoId;
	private String areaId;
	private String ribaoTime;
	private String contentId;
	private String createType;

	private DataBean dataBean;
	private ReviewInfo itemInfo;
	private List<ReviewInfo> reviews = new ArrayList<ReviewInfo>();

	private TextView contentText;
	private TableLayout dataTable;
	private TextView itemInfoText;
	private TextView reviewCountText;
	private ListView reviewList;

	public DialogHelper2<RibaoActivity> getMessageHandler() {
		return messageHandler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ribao_detail);
		Intent intent = getIntent();
		ribaoId = intent.getStringExtra("ribao_id");
		areaId = intent.getStringExtra("areaId");
		ribaoTime = intent.getStringExtra("ribaoTime");
		contentId = intent.getStringExtra("content_id");
		createType = intent.getStringExtra("create_type");
		// Only non-null extras overwrite AppState, so a route without them keeps whatever AppState
		// already held.
		if (intent.getStringExtra("click_rpt") != null) {
			AppState.reportId = intent.getStringExtra("click_rpt");
		}
		if (intent.getStringExtra("click_rpt_info") != null) {
			AppState.reportName = intent.getStringExtra("click_rpt_info");
		}
		if (intent.getStringExtra("sup_click_rpt_info") != null) {
			AppState.reportTitle = intent.getStringExtra("sup_click_rpt_info");
		}
		String buMen = intent.getStringExtra("bu_men");
		// A literal "null" string also counts as missing, so the header never prints the word null
		// for the publisher.
		if (buMen == null || buMen.equals("null")) {
			buMen = "";
		}

		((TextView) findViewById(R.id.ribao_title)).setText(Html.fromHtml(AppState.reportTitle));
		((TextView) findViewById(R.id.rptNameText)).setText(AppState.reportName);
		((TextView) findViewById(R.id.timeText)).setText("日期:" + ribaoTime + "  发布人:" + buMen);
		contentText = (TextView) findViewById(R.id.contentText);
		dataTable = (TableLayout) findViewById(R.id.ribao_table);
		itemInfoText = (TextView) findViewById(R.id.ribao_item_info);
		reviewCountText = (TextView) findViewById(R.id.ribao_review_count);
		reviewList = (ListView) findViewById(R.id.pl_list);
		findViewById(R.id.return_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchMainWithMessage();
				finish();
			}
		});

		loadReport();
		loadItemInfo();
		loadReviews();
	}

	/** Report data: RPC IDataQueryService.queryData, then message 0, or 1 on failure. */
	private void loadReport() {
		messageHandler.showProgress("正在获取数据", "请稍候...");
		new Thread() {
			@Override
			public void run() {
				DimBean dim = new DimBean();
				dim.setRptID(ribaoId);
				dim.setRegionCode(areaId);
				// The date goes from yyyy-MM-dd to yyyyMMdd by removing the dashes.
				dim.setStateDate(ribaoTime.replace("-", ""));
				dim.setPageId("1");
				// content_id and create_type must be numeric strings. A missing or non-numeric
				// value throws NumberFormatException on this thread before any message is sent.
				dim.setContent_id(Integer.parseInt(contentId));
				dim.setCreate_type(Integer.parseInt(createType));
				QueryBean query = new QueryBean();
				query.setDimBean(dim);
				RetMsg<DataBean> result;
				try {
					// An exception is treated like a non-zero code: both end in message 1. Only
					// code 0 sets dataBean.
					result = dataService.queryData(query);
				} catch (Exception e) {
					e.printStackTrace();
					result = null;
				}
				if (result != null && result.getCode() == 0) {
					dataBean = result.getObj();
					CommonUtil.sendMessage(uiHandler, 0);
				} else {
					CommonUtil.sendMessage(uiHandler, 1);
				}
			}
		}.start();
	}

	/** Explanation of the report's figures: RPC queryKouJingData, then message 7 when one matches. */
	private void loadItemInfo() {
		new Thread() {
			@Override
			public void run() {
				List results;
				try {
					results = dataService.queryKouJingData(ribaoId, "1");
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				if (results == null) {
					return;
				}
				// Only the first entry whose rpt_id equals ribaoId is kept. With no match, a null
				// list or an exception, no message is sent and the explanation text is never
				// filled.
				for (int i = 0; i < results.size(); i++) {
					ReviewInfo info = (ReviewInfo) results.get(i);
					if (ribaoId.equals(info.getRpt_id())) {
						itemInfo = info;
						CommonUtil.sendMessage(uiHandler, 7);
						return;
					}
				}
			}
		}.start();
	}

	/** Comments on the report: RPC IReviewService.queryRptReviewData, then message 4. */
	private void loadReviews() {
		new Thread() {
			@Override
			public void run() {
				ReviewInfo query = new ReviewInfo();
				query.setRpt_id(ribaoId);
				RetMsg<ReviewInfo> result;
				try {
					result = reviewService.queryRptReviewData(query);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				// Only a successful result with a non-null list replaces reviews. Otherwise the
				// initial empty list stays and no message is sent.
				if (result != null && result.getCode() == 0 && result.getObj().getList() != null) {
					reviews = result.getObj().getList();
					CommonUtil.sendMessage(uiHandler, 4);
				}
			}
		}.start();
	}

	/** Shows the report's text and table rows (the first row is the header). */
	public void renderReport() {
		// When the activity map has no entry for ribaoId, a no-data text is shown and the table is
		// left as it was.
		ActivityBean act = dataBean.getActivityMap().get(ribaoId);
		if (act == null) {
			contentText.setText("当前地市当天无日报数据，请更改条件查看！");
			return;
		}
		contentText.setText(Html.fromHtml(act.getText()));
		// Rows are rebuilt from scratch, so a second render does not append duplicates. Each
		// String[] becomes one TableRow with one TextView per element: {"A","B"} gives two
		// columns. Padding is in pixels.
		dataTable.removeAllViews();
		if (act.getTableList() != null) {
			for (String[] cells : act.getTableList()) {
				TableRow row = new TableRow(this);
				for (String cell : cells) {
					TextView cellText = new TextView(this);
					cellText.setText(cell);
					cellText.setPadding(8, 4, 8, 4);
					row.addView(cellText);
				}
				dataTable.addView(row);
			}
		}
	}

	public void showItemInfo() {
		// A null or empty name or description falls back to "-". For example, name X with no
		// description shows 口径解释:X:-.
		String name = itemInfo.getItem_name() == null || itemInfo.getItem_name().equals("") ? "-" : itemInfo.getItem_name();
		String desc = itemInfo.getItem_desc() == null || itemInfo.getItem_desc().equals("") ? "-" : itemInfo.getItem_desc();
		itemInfoText.setText("口径解释:" + name + ":" + desc);
		itemInfoText.setVisibility(View.VISIBLE);
	}

	public void refreshReviews() {
		// A new adapter over the current list is built on each call, so the count and the rows
		// come from the same list.
		reviewCountText.setText("评论(" + reviews.size() + ")");
		reviewList.setAdapter(new ReviewListAdapter(this, reviews));
	}
}
