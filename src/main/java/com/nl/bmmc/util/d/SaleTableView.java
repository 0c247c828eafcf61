/*
 * Builds a two-part data table: a fixed left column showing the first cell of every row, and a
 * horizontally scrolling area. In the scrolling area, the first line shows the first row's
 * remaining cells as headings and the later lines show the other rows. The constructor works in
 * three steps. First it sizes every column from the headers array and all row cells. Then it nests
 * the views: the left table, then a vertical container holding a SynchHorizonScrollView around the
 * body table. Finally it fills the left table and the body table, in that order. The headers array
 * feeds only the width measurement; the headings on screen come from rows.get(0).
 */
package com.nl.bmmc.util.d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.nl.bmmc.util.AppState;
import com.nl.bmmc.view.SynchHorizonScrollView;

import java.util.List;

/**
 * 表格视图：左侧为固定的第一列，右侧为可横向滚动的表头和数据。
 */
public class SaleTableView extends LinearLayout {
	/**
	 * Static, so every table shares one pair of border paints; the static block below sets their
	 * colors once when the class loads.
	 */
	private static Paint blackPaint = new Paint();
	private static Paint whitePaint = new Paint();
	/**
	 * These static layout params are reused by the containers of every instance; weightParams
	 * gives its child weight 1 inside a LinearLayout.
	 */
	private static android.widget.LinearLayout.LayoutParams weightParams = new android.widget.LinearLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1f);
	private static android.widget.LinearLayout.LayoutParams wrapParams = new android.widget.LinearLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	private int textColor = Color.argb(255, 100, 100, 100);
	private String[] headers;
	private List<String[]> rows;
	/**
	 * One width per column, indexed like headers; measureColumnWidths fills it, and each cell
	 * style then reads its column's entry.
	 */
	private int[] columnWidths;
	private int[] columnHeights;
	private int rowHeight;
	private int headerHeight;

	/**
	 * Field initializers run after super(context), so getContext() is already set when these views
	 * are created.
	 */
	private SynchHorizonScrollView scrollView = new SynchHorizonScrollView(
			getContext());
	private LinearLayout headerContainer = new LinearLayout(getContext());
	private LinearLayout bodyContainer = new LinearLayout(getContext());
	private TableLayout headerTable = new TableLayout(getContext());
	private TableLayout bodyTable = new TableLayout(getContext());

	static {
		whitePaint.setColor(Color.WHITE);
		blackPaint.setColor(Color.BLACK);
	}

	public SaleTableView(Context context, String[] headers, List<String[]> rows) {
		super(context);
		this.headers = headers;
		this.rows = rows;
		// Both arrays are sized from headers, so headers must be non-null and no row may hold more
		// cells than headers, since the cell styles index columnWidths by cell position.
		this.columnWidths = new int[headers.length];
		this.columnHeights = new int[headers.length];
		// Widths must be final before any cell is styled, because each cell copies its width when
		// it is created.
		this.measureColumnWidths();

		// headerContainer is the horizontal root: first headerTable, fixed at the first column's
		// width, then bodyContainer holding the scroll view.
		addView(headerContainer, weightParams);
		headerContainer.setBackgroundColor(Color.parseColor("#CCCCCC"));
		headerContainer.addView(headerTable, new LinearLayout.LayoutParams(
				this.columnWidths[0], android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		bodyContainer.setOrientation(LinearLayout.VERTICAL);
		headerContainer.addView(bodyContainer, wrapParams);
		bodyContainer.addView(scrollView, weightParams);
		scrollView.addView(bodyTable);
		scrollView.setFillViewport(true);

		// Must be set before the build calls below, because every cell style sets its height from
		// rowHeight; headings and data rows are all 45 pixels tall.
		rowHeight=45;
		headerHeight=35;
		
		// buildHeaderRow must run before buildBodyRows so the heading row becomes the first child
		// of bodyTable.
		buildFirstColumn();
		buildHeaderRow();
		buildBodyRows();
	}

	/**
	 * 按最长的一行（以"br"分行）测量文字宽度。
	 * 
	 * @param textSize
	 *            字体大小
	 * @param content
	 *            字符串
	 * @return 文字宽度加上字体大小
	 */
	private static int measureTextWidth(float textSize, String content) {
		Paint paint = new Paint();
		// 字体大小
		paint.setTextSize(textSize);
		// 字体样式
		paint.setFakeBoldText(true);
		// 抗锯齿
		paint.setAntiAlias(true);

		// A null cell is measured as the placeholder "-".
		if(content==null){
			content="-";
		}
		
		int length=0,index=0;
		// Any occurrence of the letters "br" counts as a line break, matching the <br/>
		// substitution in the cell styles; only the longest line is measured.
		if(content.indexOf("br")>-1){
			String[] brs=content.split("br");
			for(int i=0,len=brs.length;i<len;i++){
				if("".equals(brs[i].trim())){
					continue;
				}
				// For a line containing "(", only the text before the last "(" counts, plus one if
				// anything lies between it and the line's last character, yet the whole line is
				// what gets measured. Example: "Sales(units)br Total" scores 5+1=6 for the first
				// line and 6 for " Total"; because of <= the tie goes to the later line, so "
				// Total" is measured.
				if(brs[i].lastIndexOf("(")>-1){
					int end=brs[i].length();
					
					int l=brs[i].substring(0, brs[i].lastIndexOf("(")).length();
					if(brs[i].substring(brs[i].lastIndexOf("("),end-1).length()>1){
						l+=1;
					}
					
					if(length<=l){
						length=l;
						index=i;
					}
				}else if(brs[i].lastIndexOf("（")>-1){
					int end=brs[i].length();
					
					int l=brs[i].substring(0, brs[i].lastIndexOf("（")).length();
					if(brs[i].substring(brs[i].lastIndexOf("（"),end-1).length()>1){
						l+=1;
					}
					
					if(length<=l){
						length=l;
						index=i;
					}
				}else{
					int l=brs[i].length();
					if(length<=l){
						length=l;
						index=i;
					}
				}
			}
			
			// Splitting again yields the same array, so index picks the chosen line.
			content=content.split("br")[index];
		}
		
				
		return (int) (paint.measureText(content) + textSize);
	}

	/**
	 * Counts every row, including row 0, whose cells serve as the headings.
	 */
	public int getSize() {
		return rows.size();
	}

	/**
	 * TextView that paints a one-pixel bevel around its content.
	 */
	class CellView extends TextView {
		public CellView(Context context) {
			super(context);
		}

		/**
		 * 绘制单元格边框：上、左为白线，右、下为黑线。
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			// Drawing after super.onDraw puts the border lines on top of the background and text.
			super.onDraw(canvas);
			canvas.drawLine(0, 0, getWidth() - 1, 0, whitePaint);
			canvas.drawLine(0, 0, 0, getHeight() - 1, whitePaint);
			canvas.drawLine(getWidth() - 1, 0, getWidth() - 1,
					getHeight() - 1, blackPaint);
			canvas.drawLine(0, getHeight() - 1, getWidth() - 1,
					getHeight() - 1, blackPaint);
		}
	};

	/**
	 * 表头行单元格
	 * 
	 * @param tv
	 *            单元格
	 */
	private void styleHeaderCell(TextView tv, String value, int j) {
		// value is used with no null check, so row 0 cells must be non-null; "br" becomes an HTML
		// line break.
		tv.setTextColor(Color.WHITE);
		tv.setBackgroundColor(Color.rgb(116, 143 ,193));
		tv.setPadding(2, 0, 2, 0);

		tv.setText(Html.fromHtml(value.replace("br", "<br/>")));

		tv.setWidth(columnWidths[j]);
		tv.setGravity(Gravity.TOP);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.setHeight(rowHeight);
	}

	/**
	 * 左侧第一列单元格
	 * 
	 * @param tv
	 *            单元格
	 */
	private void styleFirstColumnCell(TextView tv, String value, int j) {
		tv.setTextColor(Color.argb(255, 230, 230, 230));
		tv.setBackgroundColor(Color.rgb(116, 143 ,193));
		tv.setPadding(5, 0, 5, 0);

		int width=measureTextWidth(tv.getTextSize(), value);
		// Uses the column-0 width, which measureColumnWidths caps at 180 unless the equal-share
		// rule applies; text longer than that wraps to at most two lines.
		tv.setWidth(columnWidths[0]);
		tv.setMaxLines(2);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setHeight(rowHeight);

		// Null becomes "-" before the "br" to <br/> conversion.
		value = value == null ? "-" : value.replace("br", "<br/>");
		tv.setText(Html.fromHtml(value));
	}

	/**
	 * 右下主体部分单元格
	 * 
	 * @param tv
	 *            单元格
	 */
	private void styleBodyCell(TextView tv, String value, int j) {

		tv.setTextColor(textColor);
		// Data cells are right-aligned and vertically centered.
		tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		tv.setPadding(2, 0, 2, 0);
		
		// Null and empty cells both show "-".
		if(null==value || "".equals(value)){
			value="-";
		}
		value = value.replace("br", "<br/>");
		tv.setText(Html.fromHtml(value));

		tv.setWidth(columnWidths[j]);
		tv.setHeight(rowHeight);
	}

	/**
	 * 测量列宽；所有列宽之和小于屏幕宽度时均分列宽。
	 * 
	 * @return 测量过程中，是否改变列宽。
	 */
	private boolean measureColumnWidths() {
		boolean widthChanged = false;
		// A fresh TextView gives the default text size, the same size the cells use since none of
		// them sets its own.
		float textSize = new TextView(getContext()).getTextSize();

		for (int i = 0; i < columnWidths.length; i++) {
			int width = measureTextWidth(textSize, headers[i]);
			// Widths only grow, so each column ends at the widest of its header and all its cells.
			if (columnWidths[i] < width) {
				columnWidths[i] = width;
				widthChanged = true;
			}
		}

		for (int i = 0; i < this.getSize(); i++) {
			for (int j = 0; j < columnWidths.length; j++) {
				// A short row adds nothing to the columns it lacks.
				if (j >= rows.get(i).length){
					break;
				}
				int width = measureTextWidth(textSize, rows.get(i)[j]);
				if (columnWidths[j] < width) {
					columnWidths[j] = width;
					widthChanged = true;
				}
			}
		}
		
		// Only the first column is capped, at 180 pixels.
		if(columnWidths[0]>180){
			columnWidths[0]=180;
		}
		
		//如果所有列的宽度相加小于屏幕的宽度则进行均分操作
		int sumWidth=0;
		for(int i=0;i<columnWidths.length;i++){
			sumWidth+=columnWidths[i];
		}
		// When the total is below AppState.screenWidth, every column is reset to an equal share
		// and the measured widths are discarded. With 4 columns and 720, each gets 180; integer
		// division drops any remainder.
		if(sumWidth<AppState.screenWidth){
			for(int i=0;i<columnWidths.length;i++){
				columnWidths[i]=AppState.screenWidth/columnWidths.length;
			}
		}

		return widthChanged;
	}

	/**
	 * 构建左侧固定的第一列。
	 */
	private void buildFirstColumn() {
		// Adds one single-cell row to the left table per data row, row 0 included.
		String[] row;
		int columnIdx = 0;

		for (int i = 0, size = this.getSize(); i < size; i++) {
			row = rows.get(i);

			TableRow tableRow = new TableRow(getContext());
			CellView cellView = new CellView(getContext());
			// The row index is passed as the column argument, but this style reads only
			// columnWidths[0].
			styleFirstColumnCell(cellView, row[columnIdx], i);
			tableRow.addView(cellView);

			headerTable.addView(tableRow);
		}
	}

	/**
	 * Data cells start at index 1 because the left table shows index 0; row 0 still adds an empty
	 * TableRow here, since buildHeaderRow already placed its cells.
	 */
	private void buildBodyRows() {
		for (int i = 0, size = this.getSize(); i < size; i++) {
			TableRow tableRow = new TableRow(getContext());

			String[] row = rows.get(i);
			for (int j = 1, len = row.length; j < len; j++) {
				if(i==0){continue;}
				TextView cellView = new CellView(getContext());
				styleBodyCell(cellView, row[j], j);
				// Even rows from 2 on get a colored background; odd rows set none of their own.
				if(i%2==0){
				cellView.setBackgroundColor(Color.argb(255, 102, 255, 204));
				}
				tableRow.addView(cellView);
			}

			bodyTable.addView(tableRow);
		}
	}

	/**
	 * Only rows.get(0) produces cells; for later rows the inner loop breaks at once and the row is
	 * never added.
	 */
	private void buildHeaderRow() {
		for (int i = 0, size = this.getSize(); i < size; i++) {
			TableRow tableRow = new TableRow(getContext());

			String[] row = rows.get(i);
			for (int j = 1, len = row.length; j < len; j++) {
				if(i==0){
					TextView cellView = new CellView(getContext());
					styleHeaderCell(cellView, row[j], j);
					tableRow.addView(cellView);
				}else{
					break;
				}
			}
			//只有第一行作为表头
			if(i==0){
				bodyTable.addView(tableRow);
			}
		}
	}
}
