/*
 * Shows a table of terminal sales counts per region, with a province total row, filled from a
 * remote query. onCreate draws the table with all zeros, and each onResume starts loadData.
 * loadData's worker thread queries ICollegeWelcomeService, resets the row arrays, adds each
 * returned entry into the row for its region_id through fillRow and sum, totals the region rows
 * into r15 and marks regions without data in checkRegion. The worker then sends message 2 to the
 * handler, which rebuilds the row list on the UI thread and replaces the SaleTableView. The row
 * arrays r1 to r15 are the state the two threads share.
 */
package com.nl.bmmc.activity.student;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.ICollegeWelcomeService;
import com.nl.bistore.bmmc.pojo.TerminalSellBean;
import com.nl.bmmc.core.SessionManager;
import com.nl.bmmc.util.d.SaleTableView;
import com.xdl.bmmc.hn.activity.R;

import java.util.ArrayList;
import java.util.List;

public class SaleActivity extends Activity implements View.OnClickListener {

	/**
	 * Static, so every instance shares it; initViews() assigns it before onResume() starts
	 * loadData(), which uses it.
	 */
	private static ICollegeWelcomeService welcomeService;

	private ImageView addSaleIcon;
	private LinearLayout saleTable;
	private Handler handler;
	private TerminalSellBean queryBean;

	String[] r0 = new String[] {};

	/**
	 * Appended by checkRegion() to the label of each region row that got no entry in the last
	 * load.
	 */
	String strNW = "(未上传)";

	/**
	 * Set by the worker thread to the last response, or to a code -1 result holding the exception
	 * message when the load throws.
	 */
	private RetMsg<TerminalSellBean> retMsg = null;
	private String regionCode = null;

	/**
	 * The list SaleTableView draws: header, region rows, then the total row. getRows() appends to
	 * it, so it must be cleared before each rebuild.
	 */
	List<String[]> rows = new ArrayList<String[]>();

	/**
	 * Header row whose indexes are the column indexes used by sum() and fillRow(): 1 and 2 are
	 * count columns, 3 to 6 the four model columns, 7 their total.
	 */
	String[] r1 = new String[] {
			"地区",
			"累计销售br终端数量",
			"中兴华为br联合促销活动",
			"华为G6410-T00", 
			"酷派8295M",
			"酷派8720Q", 
			"天语Kis 1", 
			"合计" };

	/**
	 * Region rows hold the label at index 0, then seven counts kept as decimal strings ready for
	 * display. resetTables() swaps in fresh zeroed arrays before each load is applied.
	 */
	String[] r2 = new String[] { "南京", "0", "0", "0", "0", "0", "0", "0" };
	String[] r3 = new String[] { "苏州", "0", "0", "0", "0", "0", "0", "0" };
	String[] r4 = new String[] { "无锡", "0", "0", "0", "0", "0", "0", "0" };

	String[] r5 = new String[] { "南通", "0", "0", "0", "0", "0", "0", "0" };
	String[] r6 = new String[] { "镇江", "0", "0", "0", "0", "0", "0", "0" };
	String[] r7 = new String[] { "扬州", "0", "0", "0", "0", "0", "0", "0" };
	String[] r8 = new String[] { "泰州", "0", "0", "0", "0", "0", "0", "0" };
	String[] r9 = new String[] { "徐州", "0", "0", "0", "0", "0", "0", "0" };
	String[] r10 = new String[] { "盐城", "0", "0", "0", "0", "0", "0", "0" };
	String[] r11 = new String[] { "淮安", "0", "0", "0", "0", "0", "0", "0" };
	String[] r12 = new String[] { "连云港", "0", "0", "0", "0", "0", "0", "0" };
	String[] r13 = new String[] { "宿迁", "0", "0", "0", "0", "0", "0", "0" };
	String[] r14 = new String[] { "常州", "0", "0", "0", "0", "0", "0", "0" };

	String[] r15 = new String[] { "全省", "0", "0", "0", "0", "0", "0", "0" };

	/**
	 * 统计数量
	 * @param index 对应 r1中的下标
	 * @param stmInfo 统计的实例
	 */
	private long sum(int index, TerminalSellBean stmInfo) {
		long count = 0;
		// Maps a column index to the matching count of the entry. Index 3 is parsed from a string,
		// so a non-numeric value throws NumberFormatException and ends the whole load in
		// loadData()'s catch; an index outside 1 to 6 gives 0.
		switch (index) {
		case 1:
			count = stmInfo.getTotal_num();
			break;
		case 2:
			count = stmInfo.getPromote_num();
			break;
		case 3:
			count = Integer.parseInt(stmInfo.getPhone_huwei());
			break;
		case 4:
			count = stmInfo.getPhone_kupaim();
			break;
		case 5:
			count = stmInfo.getPhone_kupaiq();
			break;
		case 6:
			count = stmInfo.getPhone_tianyu();
			break;
		}
		return count;

	}

	/**
	 * 通过统计实例，填充统计行
	 */
	private void fillRow(String[] rows, TerminalSellBean stmInfo) {
		// Adds "(" plus the "MM-dd" of data_time plus ")", seven characters in all, and
		// checkRegion() relies on that length. A data_time shorter than 10 characters throws
		// StringIndexOutOfBoundsException. A second entry for the same region appends a second
		// suffix and adds its counts on top.
		rows[0] = rows[0] + "(" + stmInfo.getData_time().substring(5, 10) + ")";

		// Adds into each column, so several entries for one region accumulate in its row.
		for (int i=1; i<7; i++) {
			rows[i] = String.valueOf(Integer.parseInt(rows[i])
					+ (int) sum(i, stmInfo));
		}
		int count = 0;

		// The total covers only the model columns 3 to 6, not columns 1 and 2; model counts 2, 1,
		// 0 and 4 give 7.
		for (int i=3; i<7; i++) {
			count += Integer.parseInt(rows[i]);
		}
		rows[7] = String.valueOf(count);
	}

	/**
	 * Appends in display order, with r14 placed right after r4 and the total row last.
	 */
	private List<String[]> getRows() {
		rows.add(r1);
		rows.add(r2);
		rows.add(r3);
		rows.add(r4);
		rows.add(r14);
		rows.add(r5);
		rows.add(r6);
		rows.add(r7);
		rows.add(r8);
		rows.add(r9);
		rows.add(r10);
		rows.add(r11);
		rows.add(r12);
		rows.add(r13);
		rows.add(r15);
		return rows;
	}

	private void initViews() {
		saleTable = (LinearLayout) findViewById(R.id.sale_table);
		addSaleIcon = (ImageView) findViewById(R.id.addsale_iv);
		if (SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperRegionCode().equals("HNAC")) {
			addSaleIcon.setVisibility(View.GONE);
		}
		welcomeService = (ICollegeWelcomeService) HttpClassFactory
				.getInstance().getServiceClass(ICollegeWelcomeService.class);

		// Created on the UI thread, so handleMessage() runs there while the worker thread in
		// loadData() posts to it.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 2:
					// The list is rebuilt because resetTables() replaced the row arrays, so the
					// old list still points at the previous ones.
					saleTable.removeAllViews();

					rows.clear();
					rows = SaleActivity.this.getRows();
					SaleTableView lst = new SaleTableView(
							SaleActivity.this,
							SaleActivity.this.rows.get(0),
							SaleActivity.this.rows);

					SaleActivity.this.saleTable.addView(lst);
					break;
				}
			}
		};
	}

	/**
	 * Runs on every onResume(), so the data is queried again each time the screen comes back to
	 * the front.
	 */
	private void loadData() {
		queryBean = new TerminalSellBean();
		queryBean.setRegion_id("HNAC");

		new Thread(new Runnable() {
			@Override
			@SuppressWarnings("unchecked")
			public void run() {
				// Locking on the activity makes loads started by repeated onResume() calls run one
				// after another instead of interleaving their writes to the row arrays.
				synchronized (SaleActivity.this) {
				try {

					Log.i("SaleActivity", "interface start");
					retMsg = welcomeService
							.queryBetweenTimeTerminalInfo(queryBean);
					int code = retMsg.getCode();
					Log.i("SaleActivity", "code is:" + code);
					// A non-zero code leaves the rows untouched and sends no message, so the table
					// keeps what it last showed.
					if (code == 0) {
						TerminalSellBean obj = retMsg.getObj();

						// Must run before the fills: fillRow() accumulates, so without it a second
						// load would add onto the first and append a second date to each label.
						resetTables();
						
						Log.i("SaleActivity", obj.getList().size()+"");
						for (int i = 0; i < obj.getList().size(); i++) {
							TerminalSellBean stmInfo = (TerminalSellBean) obj.getList().get(i);
							String regions = stmInfo.getRegion_id();
							Log.i("SaleActivity", "region_id  "+regions);
							

							// Each region_id selects one row; an id not matched here is skipped
							// and adds nothing to the total.
							if (regions.equals("1000250")) {

								SaleActivity.this.fillRow(SaleActivity.this.r2, stmInfo);

							} else if (regions.equals("1000510")) {

							
								SaleActivity.this.fillRow(SaleActivity.this.r4, stmInfo);
								
							} else if (regions.equals("1000511")) {

								SaleActivity.this.fillRow(SaleActivity.this.r6, stmInfo);

							} else if (regions.equals("1000512")) {
								
								SaleActivity.this.fillRow(SaleActivity.this.r3, stmInfo);

							} else if (regions.equals("1000513")) {

							
								SaleActivity.this.fillRow(SaleActivity.this.r5, stmInfo);
								
							} else if (regions.equals("1000514")) {
								
								SaleActivity.this.fillRow(SaleActivity.this.r7, stmInfo);
								
							} else if (regions.equals("1000515")) {

						
								SaleActivity.this.fillRow(SaleActivity.this.r10, stmInfo);
								
							} else if (regions.equals("1000516")) {

								SaleActivity.this.fillRow(SaleActivity.this.r9, stmInfo);

							}else if (regions.equals("1000517")) {
								
								SaleActivity.this.fillRow(SaleActivity.this.r11, stmInfo);
								
							}else if (regions.equals("1000518")) {
								
								SaleActivity.this.fillRow(SaleActivity.this.r12, stmInfo);
								
							}else if (regions.equals("1000519")) {
								
								SaleActivity.this.fillRow(SaleActivity.this.r14, stmInfo);
								
							}else if (regions.equals("1000523")) {
								
								SaleActivity.this.fillRow(SaleActivity.this.r8, stmInfo);
								
							}else if (regions.equals("1000527")) {
								
								SaleActivity.this.fillRow(SaleActivity.this.r13, stmInfo);
								
							}
						}
			
						// Sums each of columns 1 to 7 over the thirteen region rows into r15.
						for (int i = 1; i < 8; i++) {
							int count = Integer.parseInt(SaleActivity.this.r2[i]) + Integer.parseInt(SaleActivity.this.r3[i]) 
									+ Integer.parseInt(SaleActivity.this.r4[i]) + Integer.parseInt(SaleActivity.this.r5[i]) 
									+ Integer.parseInt(SaleActivity.this.r6[i]) + Integer.parseInt(SaleActivity.this.r7[i]) 
									+ Integer.parseInt(SaleActivity.this.r8[i]) + Integer.parseInt(SaleActivity.this.r9[i]) 
									+ Integer.parseInt(SaleActivity.this.r10[i]) + Integer.parseInt(SaleActivity.this.r11[i]) 
									+ Integer.parseInt(SaleActivity.this.r12[i]) + Integer.parseInt(SaleActivity.this.r13[i])
									+ Integer.parseInt(SaleActivity.this.r14[i]);
							
							
							SaleActivity.this.r15[i] = (count) + "";

						}
						
						// Runs after the totals, since it only changes labels, and then the UI
						// thread is signalled to redraw.
						checkRegion();
						handler.sendEmptyMessage(2);
						Log.i("SaleActivity", "interface end");
					}

				} catch (Exception e) {
					// A failure anywhere in the load sends no message, so the table stays as last
					// drawn.
					e.printStackTrace();
					retMsg = new RetMsg<TerminalSellBean>();
					retMsg.setCode(-1);
					retMsg.setMsg(e.getMessage());
				}
				}
			}
		}).start();
		
	}

	/**
	 * Labels start at two or three characters and fillRow() adds seven, giving 9 or 10. A label
	 * under 8 therefore means the region had no entry in this load. r15 is never marked.
	 */
	private void checkRegion() {
		if (r2[0].length() < 8) {
			r2[0] = r2[0] + strNW;
		}
		if (r3[0].length() < 8) {
			r3[0] = r3[0] + strNW;
		}
		if (r4[0].length() < 8) {
			r4[0] = r4[0] + strNW;
		}
		if (r5[0].length() < 8) {
			r5[0] = r5[0] + strNW;
		}
		if (r6[0].length() < 8) {
			r6[0] = r6[0] + strNW;
		}
		if (r7[0].length() < 8) {
			r7[0] = r7[0] + strNW;
		}
		if (r8[0].length() < 8) {
			r8[0] = r8[0] + strNW;
		}
		if (r9[0].length() < 8) {
			r9[0] = r9[0] + strNW;
		}
		if (r10[0].length() < 8) {
			r10[0] = r10[0] + strNW;
		}
		if (r11[0].length() < 8) {
			r11[0] = r11[0] + strNW;
		}
		if (r12[0].length() < 8) {
			r12[0] = r12[0] + strNW;
		}
		if (r13[0].length() < 8) {
			r13[0] = r13[0] + strNW;
		}
		if (r14[0].length() < 8) {
			r14[0] = r14[0] + strNW;
		}		
	}
	
	/**
	 * Replaces the arrays rather than zeroing them, so labels also lose any date or missing-data
	 * suffix from the previous load.
	 */
	private void resetTables() {
		r2 = new String[] { "南京", "0", "0", "0", "0", "0", "0", "0" };
		r3 = new String[] { "苏州", "0", "0", "0", "0", "0", "0", "0" };
		r4 = new String[] { "无锡", "0", "0", "0", "0", "0", "0", "0" };

		r5 = new String[] { "南通", "0", "0", "0", "0", "0", "0", "0" };
		r6 = new String[] { "镇江", "0", "0", "0", "0", "0", "0", "0" };
		r7 = new String[] { "扬州", "0", "0", "0", "0", "0", "0", "0" };
		r8 = new String[] { "泰州", "0", "0", "0", "0", "0", "0", "0" };
		r9 = new String[] { "徐州", "0", "0", "0", "0", "0", "0", "0" };
		r10 = new String[] { "盐城", "0", "0", "0", "0", "0", "0", "0" };
		r11 = new String[] { "淮安", "0", "0", "0", "0", "0", "0", "0" };
		r12 = new String[] { "连云港", "0", "0", "0", "0", "0", "0", "0" };
		r13 = new String[] { "宿迁", "0", "0", "0", "0", "0", "0", "0" };
		r14 = new String[] { "常州", "0", "0", "0", "0", "0", "0", "0" };
		r15 =  new String[] { "全省", "0", "0", "0", "0", "0", "0", "0"};
	};

	private void bindListeners() {
		addSaleIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == addSaleIcon) {
			Intent intent = new Intent(this, TerminalSaleActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sale_table);
		initViews();
		bindListeners();
		// Shows the zeroed rows so the screen has content before loadData() answers; the local
		// list is the same object as the field.
		List<String[]> rows = this.getRows();
		SaleTableView lst = new SaleTableView(this, rows.get(0),//传入数据
				rows);
		saleTable.addView(lst);

	}

	@Override
	public void onResume() {
		super.onResume();
		loadData();
	}
}
