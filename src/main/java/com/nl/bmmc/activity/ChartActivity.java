/*
 * Shows one report as a chart or a table and lets the user move through its pages, dates, regions
 * and dimensions. initViews and initData read the launching intent, the session and shared
 * AppState into fields, and refreshChart then queries the current page. It uses either a JSON
 * endpoint (report ids containing _mo_ or _ms_) or IDataQueryService on a new thread, and posts
 * message 0 or 1 to uiHandler. reloadData passes the resulting DataBean to showActivity, which
 * draws a chart, a LockTableView table or a no-data description. Flings, table edge scrolls and
 * PageSlideAnimation change pageIndex and call refreshPage, while further background threads load
 * explanations, comments and approve/oppose counts and signal uiHandler with other message codes.
 * Report ids, the menu lists and the dimension map sit in static fields, so every instance shares
 * them and they outlive a single screen.
 */
package com.nl.bmmc.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.http.HttpProperties;
import com.base.utils.model.RetMsg;
import com.base.utils.store.IDataStore;
import com.nl.bistore.bmmc.interfaces.IDataQueryService;
import com.nl.bistore.bmmc.interfaces.ILogService;
import com.nl.bistore.bmmc.interfaces.IReviewService;
import com.nl.bistore.bmmc.pojo.ActivityBean;
import com.nl.bistore.bmmc.pojo.CateInfoBean;
import com.nl.bistore.bmmc.pojo.ChartBean;
import com.nl.bistore.bmmc.pojo.CoordinateBean;
import com.nl.bistore.bmmc.pojo.DataBean;
import com.nl.bistore.bmmc.pojo.DimBean;
import com.nl.bistore.bmmc.pojo.FaLogInfo;
import com.nl.bistore.bmmc.pojo.KpiCrmBean;
import com.nl.bistore.bmmc.pojo.KpiDataBean;
import com.nl.bistore.bmmc.pojo.LogBean;
import com.nl.bistore.bmmc.pojo.MainDimBean;
import com.nl.bistore.bmmc.pojo.MainFunBean;
import com.nl.bistore.bmmc.pojo.MessageCenterBean;
import com.nl.bistore.bmmc.pojo.QueryBean;
import com.nl.bistore.bmmc.pojo.ReviewInfo;
import com.nl.bmmc.activity.alarm.AlarmInfoActivity;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.activity.jituan.GenericDialog;
import com.nl.bmmc.activity.review.ReviewActivity;
import com.nl.bmmc.adapter.KpiCrmAdapter;
import com.nl.bmmc.adapter.ReviewAdapter;
import com.nl.bmmc.beans.ChartDetailBean;
import com.nl.bmmc.core.AppConfig;
import com.nl.bmmc.core.CommonUtil;
import com.nl.bmmc.core.DialogHelper2;
import com.nl.bmmc.core.FileCache;
import com.nl.bmmc.core.RecordInfo;
import com.nl.bmmc.core.SessionManager;
import com.nl.bmmc.handler.ChartHandler;
import com.nl.bmmc.util.AppConstants;
import com.nl.bmmc.util.AppState;
import com.nl.bmmc.util.ExpiringFlag;
import com.nl.bmmc.util.GuideOverlay;
import com.nl.bmmc.util.HttpRequest;
import com.nl.bmmc.util.NetUtil;
import com.nl.bmmc.util.PrefDataStore;
import com.nl.bmmc.util.TextUtil;
import com.nl.bmmc.util.chart.ChartBuilder;
import com.nl.bmmc.util.date.DateConfig;
import com.nl.bmmc.util.date.DateTitleDialog;
import com.nl.bmmc.util.date.DateWheelPicker;
import com.nl.bmmc.util.e.BaseTask;
import com.nl.bmmc.util.e.TaskListener;
import com.nl.bmmc.util.e.TaskListenerAdapter;
import com.nl.bmmc.util.e.TaskParams;
import com.nl.bmmc.util.e.TaskResult;
import com.nl.bmmc.view.ChartLinearLayout;
import com.nl.bmmc.view.ScreenShot;
import com.nl.bmmc.view.SelfScrollView;
import com.nl.bmmc.view.util.DisplayUtil;
import com.xdl.bmmc.hn.activity.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.achartengine.GraphicalView;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ChartLinearLayout.ChartFlingCallback so that both chartLayout and singleTableLayout,
 * which register this activity in initViews, hand their flings to onFling2 and their double taps
 * to onDoubleTap2.
 */
public class ChartActivity extends BaseActivity implements ChartLinearLayout.ChartFlingCallback {

	/**
	 * Id sent with every query, log and review call. It starts from AppState.reportId in initData
	 * and is replaced by a KPI id on the first _crm_ load or on a pick in the KPI list. Because it
	 * is static, a second instance overwrites it for the first.
	 */
	private static String rptId;
	/**
	 * Parent menu id from the supRptId extra; initFunLists keeps the menu entries under it, and
	 * loadDimSelectors compares it with two report ids to decide on the extra province entry.
	 */
	private static String supRptId;
	/**
	 * Page count of the current report, copied from ActivityBean.getPageSize in showActivity. It
	 * starts at 1 so that paging checks and the indicator work before data arrives, and pageIndex
	 * runs from 1 up to this value.
	 */
	private static int pageCount = 1;
	/**
	 * Dimension lists keyed by dimension id, read from dataStore under KPI_AREA only while the
	 * field is still null. loadDimSelectors looks up selectedDimId in it and expects a non-empty
	 * list there.
	 */
	private static HashMap<String, List<MainDimBean>> dimMap;
	/**
	 * Both are rebuilt by initFunLists from the type-1 menu entries under the chosen parent:
	 * funList keeps their order for switchPage's first/last checks, and funMap lets showActivity
	 * find currentFun by report id.
	 */
	private static HashMap<String, MainFunBean> funMap;
	private static ArrayList<MainFunBean> funList;
	/**
	 * Holds at most one bean, the first menu entry whose report id equals rptId, as found by
	 * loadKpiFun.
	 */
	private static ArrayList<MainFunBean> selectedFunList;
	/**
	 * Single static log record; saveOperLog fills and sends it again on each view.
	 */
	private static LogBean logBean = new LogBean();
	private static IDataStore<HashMap<String, List<MainDimBean>>> dataStore = null;

	private ImageView zoomView;// 放大图形
	private ImageView explanationView;
	private ImageView alarmView;
	private ImageView reviewIconView;
	private ImageView downloadView;
	private Button returnButton;// 返回按钮
	private SelfScrollView scrollView;
	private TextView describeView;
	private TextView titleView;// 报表名称
	private Button dateButton;
	private Button provinceButton;
	private Button startDateButton;
	private Button typeButton;
	private ChartLinearLayout chartLayout;
	/**
	 * Fields of the DatePickerDialog pick. selectedMonth is zero-based as the picker reports it,
	 * and updateDateText adds one when it formats the month.
	 */
	private int selectedYear;
	private int selectedMonth;
	private int selectedDay;
	private ReviewInfo reviewInfo;
	private TextView commentView;
	private TextView approveView;
	private TextView rptNameView;
	private TextView updateTimeView;
	private TextView shareView;
	private TextView opposeView;
	private EditText commentEdit;
	private RelativeLayout contentLayout;
	private LinearLayout approveLayout;
	private LinearLayout explanationLayout;
	private View bottomLine;
	private View headLine;
	private ImageView explanationLine;
	private ImageView explanationBottomLine;
	private RelativeLayout mainLayout;
	private LinearLayout tableLayout;
	private ChartLinearLayout singleTableLayout;//日报表格展示
	/**
	 * Last successful query result. Background threads write it and reloadData, openZoom,
	 * showChartView and loadKpiDetails read it; prefetchTask only queries while it is still null.
	 */
	private DataBean dataBean;
	private GraphicalView chartView;// 图形展示
	private ViewGroup pageIndicator;
	private RelativeLayout topLayout;
	private String homeRegion;
	private TextView explanationText;// 口径解释概述
	private String itemName;
	private String itemId;
	private List<ReviewInfo> reviews;
	public ReviewAdapter reviewAdapter;
	private MainFunBean currentFun;
	/**
	 * Direction hint for prefetchTask: true fetches the page before pageIndex, false the page
	 * after.
	 */
	private boolean forward;
	private PopupWindow datePopup;
	private TextView dateValueView;
	private List<MainFunBean> funBeans;
	private List<MainDimBean> dimBeans;
	private MainDimBean dimBean;
	private String dimType;
	private MainDimBean dimItem;
	private MainDimBean dimValue;
	private String contentId;
	private String createType;
	/**
	 * Created in initData and reused for every page slide; animationListener reads its direction
	 * when it ends.
	 */
	private PageSlideAnimation slideAnimation;
	private GenericDialog kpiListDialog;
	private ListView kpiListView;
	private KpiCrmAdapter kpiAdapter;
	public String selectedDimId;
	public String minDate;
	/**
	 * Shows the progress dialog and short toasts for this activity; other classes can reach it
	 * through getHandler.
	 */
	private DialogHelper2<ChartActivity> handler = new DialogHelper2<ChartActivity>(this);
	private IDataQueryService dataService = (IDataQueryService) HttpClassFactory.getInstance()
			.getServiceClass(IDataQueryService.class);
	private IReviewService reviewService = (IReviewService) HttpClassFactory.getInstance()
			.getServiceClass(IReviewService.class);
	/**
	 * Receives the numeric message codes that every background load posts: 0 data ready, 1
	 * failure, 3 nothing found, 4 comments, 7 explanation, 8 approved, 9 opposed, 10 counts.
	 */
	public ChartHandler uiHandler = new ChartHandler(this);
	/**
	 * Passed to ReviewActivity through AppConstants.selectedPosition; nothing here changes it from
	 * 0.
	 */
	private int sourceType = 0;
	/**
	 * Chooses which child of the date picker's first view group onCreateDialog hides (1, 2 or 3).
	 * initData sets 3 for month reports and 0 otherwise, and with 0 the dialog hides nothing.
	 */
	private int pickerField = 0;
	/**
	 * One-based page number, sent as pageId or nextPate with every query and export.
	 */
	private int pageIndex = 1;
	/**
	 * 0 for day reports (statDate yyyyMMdd), 1 for month reports (yyyyMM); initData derives it
	 * from the length of statDate.
	 */
	private int dateType = 0;
	/**
	 * Region code sent with the query. It starts at the operator's home region, region dialogs
	 * change it, and with hnGx the thread swaps HNAC for the second dimension entry.
	 */
	private String regionCode = "";
	/**
	 * Query date without dashes: 8 digits for day reports, 6 for month reports, or -1 when the
	 * intent carries none.
	 */
	private String statDate = "";
	private QueryBean queryBean = new QueryBean();
	private DimBean dimQuery = new DimBean();
	private Calendar calendar = Calendar.getInstance();
	private boolean pageChanged = false;
	/**
	 * Start, bounds and mode of the wheel date picker; applyDateString sets the bounds and
	 * setDateFields the start.
	 */
	private DateConfig dateInfo = new DateConfig();
	/**
	 * Keeps the first/last page toast in switchPage from repeating: start() follows each toast,
	 * and no new toast shows while isBusy() is true.
	 */
	private ExpiringFlag throttle = new ExpiringFlag(3000);
	private String itemDesc = "";
	private List<ReviewInfo> reviewList = new ArrayList<ReviewInfo>();
	private ReviewInfo reviewItem = null;
	private ReviewInfo selectedReview = null;
	/**
	 * When true, refreshReviewCount reloads the comments before it shows their number;
	 * loadReviewData clears it once comments arrive.
	 */
	public boolean reviewDirty = false;
	private List<ReviewInfo> approveList = null;
	private ReviewInfo approveInfo = null;
	private ReviewInfo tempReview = new ReviewInfo();
	private int reviewPosition = -1;
	/**
	 * Allow one approve and one oppose per screen. They are set as soon as the request starts,
	 * whatever the server answers, so a second tap only shows a toast.
	 */
	private boolean liked = false;
	private boolean opposed = false;
	/**
	 * With value "1", initFunLists keeps the entries under kpiPid instead of those under supRptId
	 * and ribaoId.
	 */
	private String kpiParam = "";
	private String kpiPid = "";
	/**
	 * Second parent id accepted by initFunLists next to supRptId when kpiParam is not "1".
	 */
	private String ribaoId = "";
	/**
	 * Set from the needCheck extra. It adds isReview 1 to queries and exports and, with showReview
	 * "0", lets showExplanation show the review icon.
	 */
	private boolean needCheck = false;
	CateInfoBean cateInfo = null;
	String cateCode = "";
	String cateName = "";
	List<KpiDataBean> kpiDetails = null;
	DataBean pageData = null;
	KpiDataBean currentKpi = null;
	/**
	 * Contact and date fields of the current page, filled by loadKpiDetails; "---" stands for a
	 * missing value.
	 */
	String demandPresider = "---";
	String demandPhone = "---";
	String employeePresider = "---";
	String employeePhone = "---";
	String demandSubDate = "---";
	String demandReleaseDate = "---";
	/**
	 * True once a page has an explanation or summary. updateCommentVisibility then shows the
	 * comment button; showChartView sets it back to false for a type without summary text.
	 */
	boolean hasExplanation = false;
	/**
	 * When 1, showDimDialog cuts dimItems down to its first entry before listing it.
	 */
	private int dimMode = 0;
	/**
	 * Entries in name#code form, in the same order as the names in dimItems; selectRegionByName
	 * splits them on #.
	 */
	CharSequence[] provinceItems = null;
	CharSequence[] dimItems = null;
	/**
	 * Gap options by index: 0 from the first of the month, 1 seven days, 2 fifteen days, 3 thirty
	 * days; showGapDialog maps each index to a gap value.
	 */
	String[] dateOptions = {"本月1号", "前7天", "前15天", "前30天"};
	/**
	 * Number of days before statDate that a query covers, sent as gap; "0" until
	 * updateStartDateButton or showGapDialog sets it.
	 */
	String gap = "0";
	/**
	 * Filled together by loadDimValues for showRegionDialog: the names to list and, at the same
	 * index, name#code for selectRegionByLabel.
	 */
	CharSequence[] dimCodeItems = null;
	CharSequence[] dimNameItems = null;
	String operRegionCode = "";
	String operId = "";
	MessageCenterBean messageBean = new MessageCenterBean();
	/**
	 * Semicolon-joined report context built in initData and passed to ReviewActivity as parame.
	 */
	private String params = "";
	private int screenWidth = 0;
	/**
	 * True while a table is shown, so a double tap does not open the zoom view.
	 */
	private boolean tableMode = false;
	/**
	 * From the hngx extra. It drops the HNAC entry from the region lists and makes the second
	 * dimension entry the default region.
	 */
	private boolean hnGx = false;
	private IDataStore<RecordInfo> userStore = null;
	/**
	 * isShowReview value of the last DataBean; "0" together with needCheck shows the review icon.
	 */
	private String showReview = "1";
	/**
	 * KPI choices of a _crm_ report, copied from the first successful load and shown in
	 * kpiListDialog.
	 */
	private List<KpiCrmBean> kpiList = new ArrayList<KpiCrmBean>();
	/**
	 * Position of the chosen KPI; reloadData uses it to label the report.
	 */
	private int kpiIndex = 0;
	/**
	 * Only the first successful _crm_ load copies the KPI list and switches rptId to its first
	 * KPI, so later loads keep whatever the user picked.
	 */
	private boolean firstLoad = true;

	/**
	 * Caches the neighbouring page in FileCache: the page before pageIndex when forward is true,
	 * otherwise the page after.
	 */
	private Runnable prefetchTask = new Runnable() {
		@Override
		public void run() {
			// For example, pageIndex 2 of 3 with forward false fetches page 3, and pageIndex 1
			// with forward true gives 0, which stops here.
			int fetchIndex = forward ? pageIndex - 1 : pageIndex + 1;
			if (fetchIndex == 0 || fetchIndex > pageCount) {
				return;
			}
			// Key of region, date, report and page joined by underscores; region A, date D, report
			// 5 and page 3 give A_D_5_3.
			final String cacheKey = regionCode + "_" + statDate + "_" + rptId + "_"
					+ fetchIndex;
			// The query only runs while no DataBean is loaded. It reuses the shared dimQuery and
			// queryBean, so it writes the same fields that a page query uses.
			if (dataBean == null) {
				dimQuery.setRegionCode(regionCode);
				dimQuery.setRptID(rptId);
				dimQuery.setPageId("" + fetchIndex);
				dimQuery.setStateDate(statDate);
				queryBean.setDimBean(dimQuery);
				Thread thr = new Thread() {
					public void run() {
						RetMsg<DataBean> result;
						try {
							result = dataService.queryData(queryBean);

						} catch (Exception e) {
							e.printStackTrace();
							result = new RetMsg<DataBean>();
							result.setObj(new DataBean());
							result.setCode(-1);
							result.setMsg(e.getMessage());
						}
						if (result.getCode() == 0) {
							DataBean data = result.getObj();
							ActivityBean actBean = data.getActivityMap().get(
									rptId);
							if (actBean != null
									&& actBean.isChartDataIsCreate()) {
								String text = actBean.getText();
								String actTypeID = actBean.getActTypeID();
								// A page is cached only under the conditions on which
								// showChartView goes on to draw: type 2 or a non-empty summary
								// text, and a chart bean present.
								if ("2".equals(actTypeID) || !"".equals(text)) {
									if (actBean.getChartBean() != null) {
										FileCache.saveObject(cacheKey, data);
									}
								}
							}
						}
					}
				};
				thr.start();
			}
		}
	};

	/**
	 * showDialog(0) reaches onCreateDialog with id 0, which builds the DateTitleDialog.
	 */
	private View.OnClickListener openDateMenuListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			showDialog(0);
		}
	};

	/**
	 * Handles a pick in the DateTitleDialog. The pick is formatted like the latest date stored for
	 * this report in AppState.paramMap and compared with it as a number. A pick after that date is
	 * refused with a toast naming it; any other pick becomes the button text and statDate and
	 * reloads the chart.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			selectedYear = year;
			selectedMonth = month;
			selectedDay = day;
			// The stored value must be digits of the same length as the formatted pick (8 for day
			// reports, 6 for month reports) for the subtraction below to compare dates.
			Long selectDate = Long.parseLong(AppState.paramMap.get(rptId));
			calendar.set(year, month, day);
			Long nowDate = Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(calendar.getTime()));
			if (dateType == 1) {
				nowDate = Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(calendar.getTime())
						.substring(0, 6));//传月数据
			}
			// Splits the stored digits into yyyy-MM, plus -dd for day reports, for the toast text.
			String endDate = AppState.paramMap.get(rptId).substring(0, 4) + "-" + AppState.paramMap.get(rptId).substring(4, 6);
			if (dateType == 0) {
				endDate += "-" + AppState.paramMap.get(rptId).substring(6, 8);
			}

			// A negative difference means the pick lies after the latest available date.
			if (selectDate - nowDate < 0L) {
				handler.showShortToast("最新可以查看的数据日期为" + endDate);
			} else {
				updateDateText();
				resetViews();
				// forward is true only on the last page, so a prefetch looks back from there; on
				// any other page it looks at the next one.
				if (pageCount - pageIndex == 0) {
					forward = true;
				} else {
					forward = false;
				}
				refreshChart();
			}
		}

	};

	/**
	 * Confirms the wheel popup. A non-empty value such as yyyy-MM-dd becomes the button text and,
	 * without dashes, statDate; dateInfo moves to it so that the wheel reopens on that date. The
	 * chart is then reloaded and the popup closed.
	 */
	private View.OnClickListener dateOkListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!"".equals(dateValueView.getText())) {
				dateButton.setText(dateValueView.getText());
				statDate = dateValueView.getText().toString().replace("-", "");
				if (dateType == 0) {
					setDateFields(Integer.parseInt(statDate.substring(0, 4)),
							Integer.parseInt(statDate.substring(4, 6)),
							Integer.parseInt(statDate.substring(6, 8)));
				} else {
					// Month reports store day 1 as the wheel's day.
					setDateFields(Integer.parseInt(statDate.substring(0, 4)),
							Integer.parseInt(statDate.substring(4, 6)), 1);
				}
				resetViews();
				if (pageCount - pageIndex == 0) {
					forward = true;
				} else {
					forward = false;
				}
				refreshChart();
				datePopup.dismiss();
			} else {
				// An empty value shows the wheel picker's hint text as a toast and leaves the
				// popup open.
				handler.showShortToast(Html.fromHtml(DateWheelPicker.displayText)
						.toString());
			}
		}
	};

	private View.OnClickListener dateCancelListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			datePopup.dismiss();
		}
	};

	/**
	 * Listener of dateButton, set in setClickListeners; it opens the wheel popup, not the system
	 * date dialog.
	 */
	private View.OnClickListener openDateListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showDatePopup();
		}
	};

	/**
	 * Runs when a PageSlideAnimation ends. It moves pageIndex by the animation's direction and
	 * calls refreshPage. At an end (direction 1 on the last page, -1 on the first) the index stays
	 * and switchPage may toast, except on report 10.
	 */
	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationEnd(Animation animation) {
			// The slide moved mainLayout by scrolling it, so it is scrolled back to 0 before the
			// new page is drawn in place.
			mainLayout.scrollTo(0, 0);
			mainLayout.clearAnimation();

			int direction = ((PageSlideAnimation) animation).direction;
			if (direction > 0) {
				if (pageIndex >= pageCount) {
					if (!"10".equals(rptId)) {
						switchPage(0);
					}
					return;
				}
				pageIndex++;
				pageChanged = true;
				// forward follows the direction of travel: false after moving to a higher page,
				// true after moving to a lower one.
				forward = false;
			} else if (direction < 0) {
				if (pageIndex <= 1) {
					if (!"10".equals(rptId)) {
						switchPage(1);
					}
					return;
				}
				pageIndex--;
				pageChanged = true;
				forward = true;
			} else {
				return;
			}
			refreshPage();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	};

	/**
	 * Receives KpiCheckTask results. OK hides the review icon and reports success; CANCELLED (a
	 * retCode other than 0) and FAILED (an exception) both show the retry message.
	 */
	private TaskListener taskListener = new TaskListenerAdapter() {

		@Override
		public String getName() {
			return "getWarnData";
		}

		@Override
		public void onTaskStarted(BaseTask task) {
			showProgress("指标审核中...");
		}

		@Override
		public void onTaskFinished(BaseTask task, TaskResult result) {
			if (result == TaskResult.OK) {
				reviewIconView.setVisibility(View.GONE);
				showToastAndDismiss("指标审核成功！");
				dismissProgress();
			} else if (result == TaskResult.CANCELLED) {
				showToastAndDismiss("指标审核失败，请重试！");
			} else {
				showToastAndDismiss("指标审核失败，请重试！");
			}
		}

	};

	/**
	 * Rebuilds funList and funMap from funBeans, calling loadDimSelectors first when there are any
	 * beans. Only entries of fun_type 1 are kept: with kpiParam "1" those under kpiPid, otherwise
	 * those under supRptId or ribaoId. A repeated report id keeps the later bean in the map but
	 * appears twice in the list.
	 */
	private void initFunLists() {
		funList = new ArrayList<MainFunBean>();
		funMap = new HashMap<String, MainFunBean>();
		if (funBeans.size() > 0) {
			loadDimSelectors();
			for (int i = 0; i < funBeans.size(); i++) {
				MainFunBean bean = funBeans.get(i);
				if (kpiParam.equals("1")) {
					if (bean.getParent_id().equals(kpiPid)
							&& (1 == bean.getFun_type())) {
						funList.add(bean);
						funMap.put(bean.getRpt_id(), bean);
					}
				} else {
					if (bean.getParent_id().equals(supRptId)
							&& (1 == bean.getFun_type())) {
						funList.add(bean);
						funMap.put(bean.getRpt_id(), bean);
					} else if (bean.getParent_id().equals(ribaoId)
							&& (1 == bean.getFun_type())) {
						funList.add(bean);
						funMap.put(bean.getRpt_id(), bean);
					}
				}
			}
		}
	}

	/**
	 * Starts a reload for the current fields. Report ids containing _mo_ or _ms_ go to the JSON
	 * endpoint in loadNewReportData, all others to IDataQueryService on a thread. Both paths post
	 * message 0 on success or message 1 with the RetMsg on failure.
	 */
	private void refreshChart() {
		chartLayout.setVisibility(View.VISIBLE);
		if (AppState.reportId.contains("_mo_") || AppState.reportId.contains("_ms_")) {
			loadNewReportData();
		} else {
			queryReportDataInThread();
		}
	}

	//加载新界面数据
	private void loadNewReportData() {
		// Parameter names expected by the getReportDetail endpoint; pageId is the one-based
		// pageIndex.
		Map<String, Object> parameterMap = new HashMap<String, Object>();
		parameterMap.put("regionId", regionCode);
		parameterMap.put("rpt_id", rptId);
		parameterMap.put("date", statDate);
		parameterMap.put("pageId", pageIndex);
		parameterMap.put("operid", AppState.loginRequest.getOperatorInfo().getOperID());
		parameterMap.put("roleid", AppConfig.roleIds);
		showProgress("");
		String reportUrl = com.nl.bmmc.appinfo.AppConfig.baseUrl + "/rpt.do?nextStep=getReportDetail";
		HttpRequest request = new HttpRequest(reportUrl, parameterMap);
		// The callbacks reach the UI only through dismissProgress and uiHandler messages.
		request.setCallback(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Log.e("新页面数据请求失败", "11111");
				dismissProgress();
				RetMsg<DataBean> failMsg = new RetMsg<DataBean>();
				failMsg.setCode(-1);
				failMsg.setMsg(e.getMessage());
				Message msg = new Message();
				msg.what = 1;
				msg.obj = failMsg;
				uiHandler.sendMessage(msg);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final String result = response.body().string();
				Log.e("新页面数据长度", result.length() + "");
				Log.e("新页面数据请求成功", result);
				dismissProgress();
				RetMsg<DataBean> resultBean;
				// _ms_ replies carry a whole DataBean as JSON and go through parseDataBean. _mo_
				// replies carry a header and rows that parseChartDetail turns into a DataBean.
				if (AppState.reportId.contains("_ms_")) {
					resultBean = parseDataBean(result);
				} else {
					resultBean = parseChartDetail(result);
				}
				if (resultBean.getCode() == 0) {
					dataBean = resultBean.getObj();
					showReview = dataBean.getDimBean().getIsShowReview();

					if (AppState.reportId.contains("_crm_") && firstLoad) {
						firstLoad = false;
						kpiList = dataBean.getKpilist();
						kpiAdapter.setKpiList(kpiList);
						// The KPI list must have at least one entry here; its first KPI id becomes
						// rptId for later queries and logs.
						rptId = kpiList.get(0).getKpi_id();
					}
					CommonUtil.sendMessage(uiHandler, 0);
				} else {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = resultBean;
					uiHandler.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * Shows the gap button only for visible day-level date buttons on reports other than _crm
	 * ones. It starts on the seven-day option, and gap is set to 7 when statDate has a day part so
	 * the query matches the label; hidden or month cases hide the button.
	 */
	private void updateStartDateButton() {
		if (dateButton.getVisibility() == View.VISIBLE && dateType == 0) {
			if (AppState.reportId.endsWith("_crm")
					|| AppState.reportId.contains("_crm_")) {
				startDateButton.setVisibility(View.GONE);
			} else {
				startDateButton.setVisibility(View.VISIBLE);
			}
			startDateButton.setText(dateOptions[1]);
			if (statDate.length() >= 8) {
				gap = "7";
			}
		} else {
			startDateButton.setVisibility(View.GONE);
		}
	}

	//加载报表数据
	private void queryReportDataInThread() {
		// Fills the shared dimQuery from the current fields on a new thread and queries through
		// IDataQueryService. The progress dialog opens before the thread starts.
		handler.showProgress("正在获取数据", "请稍候...");
		Thread thr = new Thread() {
			@Override
			public void run() {
				// With hnGx, HNAC is swapped for the second dimension entry, the region whose name
				// loadDimSelectors put on the province button.
				if (hnGx && regionCode.equals("HNAC")) {
					regionCode = dimBeans.get(1).getDim_value_code();
				}
				dimQuery.setRegionCode(regionCode);
				// Report 10 or an empty id is queried by content id and create type parsed as
				// integers; every other report is queried by rptId.
				if ("10".equals(rptId) || "".equals(rptId)) {
					dimQuery.setContent_id(Integer.parseInt(contentId));
					dimQuery.setCreate_type(Integer.parseInt(createType));
				} else {
					dimQuery.setRptID(rptId);
				}
				dimQuery.setPageId("" + pageIndex);
				dimQuery.setStateDate(statDate);
				dimQuery.setGap(gap);
				if (needCheck) {
					dimQuery.setIsReview("1");
				}
				queryBean.setDimBean(dimQuery);
				RetMsg<DataBean> result;
				try {
					// Any exception becomes a code -1 result, so the failure message below covers
					// network and service errors alike.
					result = dataService.queryData(queryBean);
				} catch (Exception e) {
					e.printStackTrace();
					result = new RetMsg<DataBean>();
					result.setObj(new DataBean());
					result.setCode(-1);
					result.setMsg(e.getMessage());
				}
				if (result.getCode() == 0) {
					dataBean = result.getObj();
					showReview = dataBean.getDimBean().getIsShowReview();
					if (AppState.reportId.contains("_crm_") && firstLoad) {
						firstLoad = false;
						kpiList = dataBean.getKpilist();
						kpiAdapter.setKpiList(kpiList);
						rptId = kpiList.get(0).getKpi_id();
					}
					CommonUtil.sendMessage(uiHandler, 0);
				} else {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = result;
					uiHandler.sendMessage(msg);
				}
			}
		};
		thr.start();
	}

	/**
	 * Draws one dot per page, with the focused dot at position pageIndex - 1; pageCount 3 and
	 * pageIndex 2 give plain, focused, plain.
	 */
	private void updatePageIndicator() {
		pageIndicator.removeAllViews();
		for (int i = 0; i < pageCount; i++) {
			ImageView v = new ImageView(this);
			v.setImageResource(pageIndex - 1 == i ? R.drawable.page_indicator_focused
					: R.drawable.page_indicator);
			pageIndicator.addView(v);
		}
	}

	/**
	 * With a single page there is nothing new to fetch, so only the indicator and the KPI details
	 * update. Otherwise the views are reset and the page queried.
	 */
	private void refreshPage() {
		updatePageIndicator();
		if (pageCount != 1) {
			resetViews();
			refreshChart();
		}
		loadKpiDetails();
	}

	/**
	 * Shows the no-data text in place of a chart. chartLayout shrinks to 60% of the display
	 * height, and AppState.chartBuilt is cleared so that openZoom does nothing. The text joins the
	 * date on the button to an AppConfig template whose # is replaced by statDate.
	 */
	private void showDescription() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (getScreenHeight(this) * 0.6));
		chartLayout.setLayoutParams(lp);

		AppState.chartBuilt = false;
		String dateString = statDate;
		String styledTitle;
		int gravity;
		// Without statDate a generic error text is shown centred.
		if (dateString == null) {
			styledTitle = "您选择的报表存在异常，请稍后再试！";
			gravity = Gravity.CENTER;
		} else {
			// statDate is read as yyyyMMdd or yyyyMM here; for example, a month report turns 6
			// digits into year, 年, month, 月 and uses noMonthDataMsg.
			String monthText = dateString.substring(0, 4) + "年" + dateString.substring(4, 6) + "月";
			String uiDate = dateButton.getText().toString();
			if (dateType == 0) {
				String dayText = monthText + dateString.substring(6, 8) + "日";
				// Button text yyyy-MM-dd becomes a Chinese date by replacing the first dash with 年
				// and the second with 月, then adding 日.
				String userDate = uiDate.replaceFirst("-", "年").replaceFirst("-", "月") + "日";
				styledTitle = userDate + AppConfig.noDataMsg.replace("#", dayText);
			} else {
				String userDate = uiDate.replaceFirst("-", "年") + "月";
				styledTitle = userDate + AppConfig.noMonthDataMsg.replace("#", monthText);
			}
			gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		}
		describeView.setGravity(gravity);
		// Passed through toHalfWidth and then Html.fromHtml, so the templates may carry HTML
		// markup.
		describeView.setText(Html.fromHtml(CommonUtil.toHalfWidth(styledTitle).toString()));
		describeView.setTextColor(Color.BLACK);
		describeView.setLineSpacing(3.4f, 1.0f);
		describeView.setVisibility(View.VISIBLE);
		showDateButton();
	}

	/**
	 * Used once a chart page is drawn; the sizes come from AppState's stored screen size, not from
	 * a measurement of the view.
	 */
	private void adjustLayout() {
		// The chart takes 70% and the description gets half of the rest, e.g. 1000 gives a chart of
		// 700 and a description of 150.
		int screenHeight = AppState.screenHeight;
		int chartHeight = (int) (screenHeight * 0.7);

		ViewGroup.LayoutParams lp = describeView.getLayoutParams();
		lp.height = (screenHeight - chartHeight) / 2;
		lp.width = AppState.screenWidth;
		describeView.setLayoutParams(lp);

		ViewGroup.LayoutParams chartLp = chartLayout.getLayoutParams();
		chartLp.height = chartHeight;
		chartLp.width = AppState.screenWidth;
		chartLayout.setLayoutParams(chartLp);

		showDateButton();
	}

	/**
	 * Gives chartLayout the full AppState screen size with a bottom margin of 3, and swaps the
	 * description for the zoom icon.
	 */
	private void showChartLayout() {
		dateButton.setVisibility(View.VISIBLE);
		describeView.setVisibility(View.GONE);
		zoomView.setVisibility(View.VISIBLE);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, 3);
		lp.height = AppState.screenHeight;
		lp.width = AppState.screenWidth;
		chartLayout.setLayoutParams(lp);
	}

	/**
	 * Empties the chart and both table containers before showActivity draws the new page.
	 */
	private void clearViews() {
		chartLayout.removeAllViews();

		tableLayout.removeAllViews();
		singleTableLayout.removeAllViews();
	}

	private void showDateButton() {
		dateButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides everything tied to the previous page's data and empties the chart before a new query.
	 * showChartView, showExplanation and showApproveCounts show these views again as their data
	 * arrives.
	 */
	private void resetViews() {
		describeView.setVisibility(View.INVISIBLE);
		chartLayout.setVisibility(View.VISIBLE);

		chartLayout.removeAllViews();
		zoomView.setVisibility(View.INVISIBLE);
		shareView.setVisibility(View.INVISIBLE);
		commentView.setVisibility(View.GONE);
		approveLayout.setVisibility(View.GONE);
		explanationText.setVisibility(View.GONE);
		explanationView.setVisibility(View.GONE);
		alarmView.setVisibility(View.GONE);
		reviewIconView.setVisibility(View.GONE);
		bottomLine.setVisibility(View.GONE);
	}

	/**
	 * Builds yyyy-MM or yyyy-MM-dd from the picker fields and copies it without dashes to
	 * statDate. selectedMonth is zero-based, so month 2 and day 5 give -03-05.
	 */
	private void updateDateText() {
		StringBuilder sb = new StringBuilder();
		sb.append(selectedYear);
		sb.append("-");
		sb.append(selectedMonth + 1 < 10 ? ("0" + (selectedMonth + 1))
				: (selectedMonth + 1));
		if (dateType == 0) {
			sb.append("-");
			sb.append(selectedDay < 10 ? ("0" + selectedDay) : selectedDay);
		}
		dateButton.setText(sb);
		String selectedDate = dateButton.getText().toString();
		statDate = selectedDate.replace("-", "");
	}

	/**
	 * Second step of a type-2 dimension choice. It lists the values that loadDimValues found; a
	 * pick looks up the value's code in dimCodeItems, relabels the province button and reloads.
	 * The window is resized to 80% of the screen only after show(), once the window exists.
	 */
	private void showRegionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(this, R.style.AlertDialogCustom));
		builder.setItems(dimNameItems, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				selectRegionByLabel(dimNameItems[item]);// 选择区域
				provinceButton.setText(dimNameItems[item]);
				resetViews();
				if (pageCount - pageIndex == 0) {
					forward = true;
				} else {
					forward = false;
				}
				refreshChart();
			}
		});
		builder.setTitle("请选择");
		final AlertDialog dialog = builder.create();
		dialog.setButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog_t, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = (int) ((AppState.screenWidth) * 0.8);
		params.height = (int) ((AppState.screenHeight) * 0.8);
		dialog.getWindow().setAttributes(params);
	}

	/**
	 * For dimension type 1 a pick selects a region and reloads at once. For type 2 it selects a
	 * parent dimension, loads its children and opens showRegionDialog. Any other type does nothing
	 * on a pick.
	 */
	private void showDimDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(this, R.style.AlertDialogCustom));
		// With dimMode 1 the field itself is replaced, so later dialogs also list only this first
		// entry.
		if (dimMode == 1) {
			String regionItem = dimItems[0].toString();
			dimItems = new CharSequence[1];
			dimItems[0] = regionItem;
		}
		builder.setItems(dimItems, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if (dimType.equals("1")) {
					selectRegionByName(dimItems[item]);// 选择区域
					provinceButton.setText(dimItems[item]);
					resetViews();
					if (pageCount - pageIndex == 0) {
						forward = true;
					} else {
						forward = false;
					}
					refreshChart();
				} else if (dimType.equals("2")) {
					// selectRegionByName sets regionCode to the picked code, which loadDimValues
					// then uses as the parent id.
					selectRegionByName(dimItems[item]);// 选择维度
					loadDimValues(regionCode);
					showRegionDialog();
				}
			}
		});
		builder.setTitle("请选择");
		final AlertDialog dialog = builder.create();
		dialog.setButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog_t, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = (int) ((AppState.screenWidth) * 0.8);
		params.height = (int) ((AppState.screenHeight) * 0.8);
		dialog.getWindow().setAttributes(params);
	}

	/**
	 * Sets gap, the number of days before statDate that the query covers, and reloads. The first
	 * option, from the first of the month, uses statDate's day minus one: day 15 gives 14 and day
	 * 1 gives 0. A month date of 6 digits leaves gap unchanged for that option.
	 */
	private void showGapDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(this, R.style.AlertDialogCustom));
		builder.setItems(dateOptions, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				startDateButton.setText(dateOptions[item]);
				if (item == 1) {
					gap = "7";
				} else if (item == 2) {
					gap = "15";
				} else if (item == 3) {
					gap = "30";
				} else {
					if (statDate.length() >= 8) {
						int curDay = Integer.parseInt(statDate.substring(6, 8));
						curDay = curDay - 1;
						if (curDay < 0) {
							curDay = 0;
						}
						gap = String.valueOf(curDay);
					}
				}
				resetViews();
				if (pageCount - pageIndex == 0) {
					forward = true;
				} else {
					forward = false;
				}
				refreshChart();
			}
		});
		builder.setTitle("请选择");
		final AlertDialog dialog = builder.create();
		dialog.setButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog_t, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = (int) ((AppState.screenWidth) * 0.8);
		params.height = (int) ((AppState.screenHeight) * 0.8);
		dialog.getWindow().setAttributes(params);
	}

	/**
	 * Wires the header buttons, icons and review controls. It needs initViews to have bound every
	 * view first.
	 */
	private void setClickListeners() {
		returnButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				launchMainWithMessage();
				finish();
				overrideSlideAnimation();
			}
		});
		zoomView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				openZoom();
			}
		});

		explanationView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The explanation dialog shows the item name and text that showExplanation took
				// from selectedReview.
				showExplanationDialog(itemName + "：" + itemDesc);
			}
		});

		alarmView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent alarmIntent = new Intent(ChartActivity.this,
						AlarmInfoActivity.class);
				alarmIntent.putExtra("rptId", rptId);
				alarmIntent.putExtra("pageIndex", pageIndex);
				startActivity(alarmIntent);
			}
		});
		reviewIconView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				confirmKpiCheck();//验证指标
			}
		});

		dateButton.setOnClickListener(openDateListener);

		commentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// These AppConstants statics carry page and position to ReviewActivity. Request
				// code 123 brings control back to onActivityResult when it closes.
				AppConstants.totalCount = 3;
				AppConstants.currentTab = pageIndex;
				AppConstants.selectedPosition = sourceType;
				Intent i = new Intent(ChartActivity.this, ReviewActivity.class);
				i.putExtra("oper_id", operId);
				i.putExtra("region_id", operRegionCode);
				i.putExtra("type", "2");
				i.putExtra("rpt", rptId);
				i.putExtra("parame", params);
				i.putExtra("items_id", itemId);
				i.putExtra("stat_date", dateButton.getText().toString()
						.replace("-", ""));
				startActivityForResult(i, 123);
			}
		});
		shareView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShareDialog();
			}
		});
		approveView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// liked is set as soon as the request starts, so a second tap only shows the
				// toast, even when the request failed.
				if (!liked) {
					approveReport();
					liked = true;
				} else {
					Toast.makeText(ChartActivity.this, "您已经对此应用使用了赞操作。",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		opposeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!opposed) {
					opposeReport();
					opposed = true;
				} else {
					Toast.makeText(ChartActivity.this, "您已经对此应用使用了鄙视操作。",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		downloadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exportReport();
			}
		});
	}

	/**
	 * Asks the server to export the current page and reports the outcome in a dialog. _mo_ reports
	 * send the same names as loadNewReportData; other reports send proselectId, dataSelectId and
	 * nextPate plus isReview and gap. retCode "0" counts as success, and any other code shows
	 * retMsg.
	 */
	private void exportReport() {
		Map<String, Object> parameterMap = new HashMap<String, Object>();
		HttpRequest request;
		if (AppState.reportId.contains("_mo_")) {
			parameterMap.put("isIos", "ios");
			parameterMap.put("regionId", regionCode);
			parameterMap.put("rpt_id", rptId);
			parameterMap.put("date", statDate);
			parameterMap.put("pageId", pageIndex);
			parameterMap.put("operid", AppState.loginRequest.getOperatorInfo().getOperID());
			parameterMap.put("roleid", AppConfig.roleIds);
			showProgress("");
			String exportUrl = com.nl.bmmc.appinfo.AppConfig.baseUrl + "/reportExport.do?nextStep=exportReportDetail";
			request = new HttpRequest(exportUrl, parameterMap);
			request.setCallback(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					// The callback hands its work to runOnUiThread because Android dialogs must be
					// created on the main thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissProgress();
							GenericDialog.createDialog(ChartActivity.this, "导出失败", "网络请求失败！", "确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							}).show();
						}
					});
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					final String result = response.body().string();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissProgress();
							try {
								JSONObject resultJson = new JSONObject(result);
								if (resultJson.optString("retCode").equals("0")) {//导出成功
									GenericDialog.createDialog(ChartActivity.this, "导出成功", "报表数据导出成功！请前往后台管理界面下载！", "确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.cancel();
										}
									}).show();
								} else {
									GenericDialog.createDialog(ChartActivity.this, "导出失败", resultJson.optString("retMsg"), "确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.cancel();
										}
									}).show();
								}
							} catch (JSONException e) {
								// A reply that is not JSON is only logged; the progress dialog was
								// already dismissed.
								Log.e("JOSN解析异常", e.toString());
							}
						}
					});
				}
			});
		} else {
			parameterMap.put("proselectId", regionCode);
			parameterMap.put("rpt_id", rptId);
			parameterMap.put("dataSelectId", statDate);
			parameterMap.put("nextPate", pageIndex);
			parameterMap.put("operid", AppState.loginRequest.getOperatorInfo().getOperID());
			parameterMap.put("isReview", needCheck ? "1" : "0");
			parameterMap.put("gap", gap);
			parameterMap.put("isIos", "ios");
			showProgress("");
			String exportUrl = com.nl.bmmc.appinfo.AppConfig.baseUrl + "/reportExport.do?nextStep=exportReportDetail";
			request = new HttpRequest(exportUrl, parameterMap);
			request.setCallback(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissProgress();
							GenericDialog.createDialog(ChartActivity.this, "导出失败", "网络请求失败！", "确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							}).show();
						}
					});
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					final String result = response.body().string();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissProgress();
							try {
								JSONObject resultJson = new JSONObject(result);
								if (resultJson.optString("retCode").equals("0")) {//导出成功
									GenericDialog.createDialog(ChartActivity.this, "导出成功", "报表数据导出成功！请前往后台管理界面下载！", "确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.cancel();
										}
									}).show();
								} else {
									GenericDialog.createDialog(ChartActivity.this, "导出失败", resultJson.optString("retMsg"), "确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.cancel();
										}
									}).show();
								}
							} catch (JSONException e) {
								Log.e("JOSN解析异常", e.toString());
							}
						}
					});
				}
			});
		}

	}

	/**
	 * Sends a view log on a new thread. Owner and session time come from the stored user record
	 * USER_INFO_TMP7, and the static logBean gets the report name, id and log type 2 before
	 * ILogService.logSave. Any exception is printed and dropped, so the screen goes on without the
	 * log.
	 */
	private void saveOperLog() {
		try {
			Thread thr = new Thread() {
				public void run() {
					try {
						RetMsg msgInfo = userStore.readData("USER_INFO_TMP7");
						RecordInfo userInfo = null;
						if (msgInfo != null && msgInfo.getCode() == 0) {
							userInfo = (RecordInfo) msgInfo.getObj();
						}

						FaLogInfo operLog = new FaLogInfo();
						operLog.setUserName(userInfo.getOwner());
						operLog.setOperName(AppState.loginRequest
								.getOperatorInfo().getOperID());
						operLog.setSessionId(userInfo.getTime());
						operLog.setLocal_ip(NetUtil
								.getLocalIp(ChartActivity.this));
						operLog.setLocal_port("");
						operLog.setOper_desc("查看指标明细");
						operLog.setOper_result("0");
						logBean.setFaLogInfo(operLog);
						logBean.setFunName(AppState.reportName);
						logBean.setFunID(rptId);
						logBean.setLogType("2");// 报表为2
						logBean.setState("");
						// Report 10 adds statDate to the description; other reports log the
						// operator and the shown report name.
						if (rptId.equals("10")) {
							logBean.setStateDesc(operId
									+ "_"
									+ statDate
									+ "_"
									+ rptNameView.getText()
											.toString());
						} else {
							logBean.setStateDesc(operId
									+ "_"
									+ rptNameView.getText()
											.toString());
						}

						logBean.setCurrentInfo(AppState.currentInfo);
						ILogService dc = (ILogService) HttpClassFactory.getInstance()
								.getServiceClass(ILogService.class);
						dc.logSave(logBean);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			thr.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Called only from onKeyDown just before finish. Nothing sets these fields again apart from
	 * initViews and initData.
	 */
	private void releaseViews() {
		returnButton = null;
		describeView = null;

		titleView = null;
		dateButton = null;
		provinceButton = null;

		chartLayout = null;
		zoomView = null;
		dataBean = null;
		queryBean = null;
		dimQuery = null;
		chartView = null;
	}

	/**
	 * Fetches explanation entries for rptId and pageIndex on a new thread; of the entries that
	 * match both, the last becomes selectedReview. Message 7 follows when any entries return and
	 * message 3 when none do or the call fails. When entries return but none match, selectedReview
	 * keeps its earlier value.
	 */
	private void loadReviewInfo() {
		Thread thr = new Thread() {
			public void run() {
				String rptID = rptId;
				reviewInfo = new ReviewInfo();
				reviewInfo.setRpt_id(rptID);
				reviewInfo.setPage_no(pageIndex);
				List results;
				try {
					results = dataService.queryKouJingData(rptID, "" + pageIndex);
				} catch (Exception e) {
					e.printStackTrace();
					results = null;
				}
				if (results != null && results.size() > 0) {
					for (int index = 0; index < results.size(); index++) {
						reviewItem = (ReviewInfo) results.get(index);
						if (reviewItem.getRpt_id().equals(rptID)
								&& reviewItem.getPage_no() == pageIndex) {
							selectedReview = reviewItem;
						}
					}
					CommonUtil.sendMessage(uiHandler, 7);
				} else {
					CommonUtil.sendMessage(uiHandler, 3);
				}
			}
		};
		thr.start();
	}

	private void shareImage() {
		// capture() returns the path of the saved image, or the text "error" when it fails.
		new ScreenShot();
		String filePath = ScreenShot.capture(this);
		if (filePath.equals("error")) {
			Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
		} else {
			// Asks the media scanner to add the new screenshot file so that it can be found before
			// it is shared (MEDIA_MOUNTED may only be sent by the system since Android 4.4).
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
					.fromFile(new File(filePath))));
			// The extras address a messaging app's MMS composer with a subject and body text.
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			shareIntent.putExtra("subject", "发送彩信");
			shareIntent.putExtra("sms_body", "写点什么吧...");
			shareIntent.putExtra("compose_mode", false);
			shareIntent.putExtra("exit_on_sent", true);
			// A file:// Uri may not leave the app from Android 7 on, so the file goes out through
			// the app's FileProvider.
			shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this,
					"com.xdl.bmmc.hn.activity.fileProvider", new File(filePath)));
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			shareIntent.setType("image/jpeg");
			startActivity(shareIntent);
		}
	}

	/**
	 * Option 0 (MMS) asks for SEND_SMS and shares the screenshot only when granted; option 1 opens
	 * an email intent.
	 */
	private void showShareDialog() {
		final String[] shareMethods = {"彩信", "邮箱"};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择分享方式");
		builder.setItems(shareMethods, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					String[] permissions = {Manifest.permission.SEND_SMS};
					CommonUtil.requestPermissions(ChartActivity.this, new CommonUtil.PermissionCallback() {
						@Override
						public void onGranted() {
							shareImage();
						}

						@Override
						public void onDenied() {
							Toast.makeText(ChartActivity.this, "为获取到短信权限，无法发送短信！", Toast.LENGTH_SHORT).show();
						}
					}, new String[][]{permissions});

				} else {
					shareByEmail();
				}
			}
		});
		AlertDialog shareDialog = builder.create();
		shareDialog.show();
	}

	/**
	 * Starts ACTION_SEND with empty recipients, subject and text. The second setType replaces the
	 * first, so the type is message/rfc822, and the intent is started directly rather than through
	 * the chooser built above.
	 */
	private void shareByEmail() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		String[] tos = {""};
		String[] ccs = {""};
		intent.putExtra(Intent.EXTRA_EMAIL, tos);
		intent.putExtra(Intent.EXTRA_CC, ccs);
		intent.putExtra(Intent.EXTRA_TEXT, "");
		intent.putExtra(Intent.EXTRA_SUBJECT, "");
		intent.putExtra(Intent.EXTRA_STREAM, "");
		intent.setType("audio/mp3");
		intent.setType("message/rfc822");
		Intent.createChooser(intent, "");
		startActivity(intent);
	}

	/**
	 * Result 0 from opposeCnt posts message 9; anything else, including an exception mapped to -1,
	 * posts message 1.
	 */
	private void opposeReport() {
		new Thread() {
			public void run() {
				String rptID = rptId;
				reviewInfo = new ReviewInfo();
				reviewInfo.setRpt_id(rptID);
				reviewInfo.setOper_id(operId);
				int opposeCnt;
				try {
					opposeCnt = reviewService.opposeCnt(reviewInfo);
				} catch (Exception ex) {
					ex.printStackTrace();
					opposeCnt = -1;
				}
				if (opposeCnt == 0) {
					CommonUtil.sendMessage(uiHandler, 9);
				} else {
					CommonUtil.sendMessage(uiHandler, 1);
				}
			}
		}.start();
	}

	/**
	 * Height of the default display in pixels, read fresh on each call rather than from AppState.
	 */
	private int getScreenHeight(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * Handles only type 3. The comment button follows hasExplanation; share is GONE without an
	 * explanation and INVISIBLE with one, because the second call overrides VISIBLE.
	 */
	private void updateCommentVisibility(int type) {
		if (type == 3) {
			int visibility;
			if (!hasExplanation) {
				visibility = View.GONE;
				shareView.setVisibility(View.GONE);
			} else {
				visibility = View.VISIBLE;
				shareView.setVisibility(View.VISIBLE);
				shareView.setVisibility(View.INVISIBLE);
			}
			commentView.setVisibility(visibility);
		}
	}

	/**
	 * month is one-based here, unlike selectedMonth. Month 3 and day 5 give a text ending -03-05
	 * on day reports and -03 on month reports. dateInfo records the day in both cases.
	 */
	private void setDateFields(int year, int month, int day) {
		dateInfo.initYear = year;
		dateInfo.initMonth = month;
		if (dateType == 0) {
			dateInfo.initDay = day;
			dateButton.setText(year
					+ "-"
					+ (month > 9 ? month : ("0" + month))
					+ "-"
					+ (day > 9 ? day : ("0" + day)));
		} else {
			dateInfo.initDay = day;
			dateButton.setText(year + "-"
					+ (month > 9 ? month : ("0" + month)));
		}
	}

	/**
	 * Chooses how to draw the page's ActivityBean. A non-empty table list is drawn as a table;
	 * otherwise rpt_type 0 draws a chart and 1 a table. currentFun comes from funMap, or is a new
	 * type-0 entry for _crm_ reports, and when neither exists message 1 is posted. pageCount is
	 * updated before anything draws.
	 */
	private void showActivity(ActivityBean actBean) {
		currentFun = funMap.get(rptId);
		if (AppState.reportId.contains("_crm_")) {
			currentFun = new MainFunBean();
			currentFun.setRpt_type(0);
		}
		if (currentFun != null) {
			pageCount = actBean.getPageSize();
			updatePageIndicator();
			// Report 10 shows the comment button and loads the comments here, because its chart
			// path returns before the common loads.
			if (rptId.equals("10")) {
				hasExplanation = true;
				updateCommentVisibility(3);
				loadReviewData();
			}
			if (actBean.getTableList() != null
					&& (actBean.getTableList().size() > 0)) {// 单页日报表格
				showTableView(actBean);
				tableMode = true;
				singleTableLayout.setVisibility(View.VISIBLE);
			} else {
				if (currentFun.getRpt_type() == 0) {
					singleTableLayout.setVisibility(View.GONE);
					tableMode = false;
					// With no report name from the menu, the chart's own title labels the screen.
					if (AppState.reportName.trim().length() == 0 && actBean.getChartBean() != null) {
						rptNameView.setText(actBean.getChartBean()
								.getChartTitle());
						rptNameView.setVisibility(View.VISIBLE);
					}

					showChartView(actBean);
				} else {
					if (1 == currentFun.getRpt_type()) {
						singleTableLayout.setVisibility(View.VISIBLE);
						tableMode = true;
						showTableView(actBean);
					}
				}
			}
		} else {
			Message msg = new Message();
			msg.what = 1;
			uiHandler.sendMessage(msg);
		}
	}

	/**
	 * provinceItems entries are name#code; the first whose name equals the pick sets regionCode,
	 * so a pick A matching A#X gives X. With no match the region stays as it was.
	 */
	private void selectRegionByName(CharSequence region) {
		int size = provinceItems.length;
		for (int index = 0; index < size; index++) {
			String[] tmpStr = provinceItems[index].toString().split("#");
			if (tmpStr[0].equals(region)) {
				regionCode = tmpStr[1];
				break;
			}
		}
	}

	/**
	 * The task posts on a background thread; taskListener shows progress and the outcome.
	 */
	private void runCheckTask() {
		KpiCheckTask task = new KpiCheckTask();
		task.setListener(taskListener);
		task.execute(new TaskParams[]{new TaskParams()});
	}

	/**
	 * Asks for confirmation before runCheckTask sends the review request.
	 */
	private void confirmKpiCheck() {
		GenericDialog.createDialog(ChartActivity.this, "指标审核",
				"确认审核吗?", "确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						runCheckTask();
						dialog.cancel();
					}
				}, "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.cancel();
					}
				}).show();
	}

	/**
	 * Called at the ends of paging: type 0 past the last page, 1 before the first. It toasts only
	 * when the current report is also the last (or first) entry of funList, which must not be
	 * empty. throttle keeps repeated edge flings from stacking toasts.
	 */
	private void switchPage(int type) {
		if (type == 0) {
			String lastRptId = funList.get(funList.size() - 1).getRpt_id();
			if (rptId.equals(lastRptId) && !throttle.isBusy()) {
				handler.showShortToast(AppConfig.lastPageMsg);
				throttle.start();
			}
		} else {
			String firstRptId = funList.get(0).getRpt_id();
			if (rptId.equals(firstRptId) && !throttle.isBusy()) {
				handler.showShortToast(AppConfig.firstPageMsg);
				throttle.start();
			}
		}
	}

	private void showTableView(ActivityBean actBean) {
		ArrayList<String[]> tabBean = actBean.getTableList();
		// A table of just its header row, or none at all, counts as no data.
		if (tabBean == null || tabBean.size() == 1) {
			showDescription();
		} else {
			singleTableLayout.removeAllViews();
			alarmView.setVisibility(View.GONE);

			loadReviewInfo();

			ArrayList<ArrayList<String>> tableValues = new ArrayList<ArrayList<String>>();
			// The column count is taken from the last row. Usable width is split evenly minus 30,
			// so width 1000 with 4 columns gives a minimum of 220.
			int fieldSize = 1;
			for (int i = 0; i < tabBean.size(); i++) {
				String[] row = tabBean.get(i);
				fieldSize = row.length;
				ArrayList<String> tmpList = new ArrayList<String>();
				for (int j = 0; j < row.length; j++) {
					tmpList.add(row[j]);
				}
				tableValues.add(tmpList);
			}

			showProgress("表格加载中...");
			int usableWidth = DisplayUtil
					.getUsableWidth(this,
							DisplayUtil.defaultWidth);
			int averageWidth = usableWidth / fieldSize - 30;
			Log.e("列宽", averageWidth + "");
			// First row and first column stay fixed while the rest scrolls; scrolling past the
			// left or right edge pages like a fling.
			new com.rmondjone.locktableview.LockTableView(this, singleTableLayout, tableValues).setLockFristColumn(true).setLockFristRow(true)
					.setMinColumnWidth(averageWidth)
					.setNullableString("")
					.setTableViewListener(new com.rmondjone.locktableview.LockTableView.OnTableViewListener() {
						@Override
						public void onTableViewLoaded() {
							dismissProgress();
						}

						@Override
						public void onTableViewScrollChange(int x, int y) {
						}
					}).setTableViewRangeListener(new com.rmondjone.locktableview.LockTableView.OnTableViewRangeListener() {
				@Override
				public void onLeft() {
					Log.e("表格滑动", "最左侧/目前页数" + pageIndex);
					if (pageIndex > 1) {
						slideAnimation.setDirection(-1);
						mainLayout.startAnimation(slideAnimation);
					} else {//切换至最后一页
						pageIndex = pageCount;
						pageChanged = true;
						forward = false;
						refreshPage();
					}
				}

				@Override
				public void onRight() {
					Log.e("表格滑动", "最右侧/目前页数" + pageIndex);
					if (pageIndex < pageCount) {
						slideAnimation.setDirection(1);
						mainLayout.startAnimation(slideAnimation);
					} else {//切换至首页
						pageIndex = 1;
						pageChanged = true;
						forward = false;
						refreshPage();
					}
				}
			}).show();
		}
	}

	/**
	 * Same lookup as selectRegionByName, but over the name#code list that loadDimValues built.
	 */
	private void selectRegionByLabel(CharSequence label) {
		int size = dimCodeItems.length;
		for (int index = 0; index < size; index++) {
			String[] str = dimCodeItems[index].toString().split("#");
			if (str[0].equals(label)) {
				regionCode = str[1];
				break;
			}
		}
	}

	/**
	 * Keeps the dimension entries whose super id equals pCode and writes, at the same index, their
	 * names to dimNameItems and name#code to dimCodeItems. With no dimensions at all both arrays
	 * keep their earlier contents.
	 */
	private void loadDimValues(String pCode) {
		if (dimBeans.size() > 0) {
			List<MainDimBean> tmpList = new ArrayList<MainDimBean>();
			if (dimBeans.size() > 0) {
				for (int index = 0; index < dimBeans.size(); index++) {
					dimItem = dimBeans.get(index);
					if (dimItem != null && pCode.equals(dimItem.getSuper_id())) {
						tmpList.add(dimItem);
					}
				}
			}

			dimNameItems = new CharSequence[tmpList.size()];
			dimCodeItems = new CharSequence[tmpList.size()];
			for (int i = 0; i < tmpList.size(); i++) {
				dimValue = tmpList.get(i);
				if (dimValue != null) {
					dimNameItems[i] = dimValue.getDim_value_name();
					dimCodeItems[i] = dimValue.getDim_value_name() + "#"
							+ dimValue.getDim_value_code();
				}
			}
		}
	}

	/**
	 * Draws a chart page. Activities without chart data show the description. Types other than 2
	 * need summary text, which goes into describeView; without it the method stops with nothing
	 * drawn. It then starts the explanation, comment and count loads, builds the chart by type,
	 * lists its series as a table, adds the chart to chartLayout and sizes the layout.
	 */
	private void showChartView(final ActivityBean actBean) {
		String text;
		String actTypeID;

		if (!actBean.isChartDataIsCreate()) {//不需要生成图表的，都展示口径解释界面
			showDescription();
			explanationLine.setVisibility(View.GONE);
			explanationLayout.setVisibility(View.GONE);
			return;
		} else {
			text = actBean.getText();
			actTypeID = actBean.getActTypeID();
			if (!"2".equals(actTypeID)) {
				if ("".equals(text)) {
					Log.i("ChartActivity", "文件综述为空！");
					hasExplanation = false;
					// Returning here leaves the chart area empty and hasExplanation false.
					return;
				} else {
					explanationLine.setVisibility(View.VISIBLE);
					describeView.setText(CommonUtil.toHalfWidth(text));
					describeView.setMovementMethod(ScrollingMovementMethod.getInstance());
					describeView.setVisibility(View.VISIBLE);
				}
			}
		}
		hasExplanation = true;
		loadReviewInfo();
		loadReviewData();
		loadApproveCount();

		alarmView.setVisibility(View.VISIBLE);
		shareView.setVisibility(View.VISIBLE);
		commentView.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.VISIBLE);
		bottomLine.setVisibility(View.VISIBLE);
		headLine.setVisibility(View.VISIBLE);

		if (actBean.getChartBean() == null) {
			showDescription();
			return;
		}
		actBean.getActID();
		String chartType = actBean.getChartBean().getChartType();
		// Chart types: 1 single bar, 2, 3 and 6 lines, 4 grouped bars, 5 bars with a line (variant
		// C when only province data exists), 7 stacked bars. No other type assigns chartView.
		if ("1".equals(chartType)) {
			chartView = ChartBuilder.getInstance(this).buildSingleBar(actBean,
					dataBean.getDimBean());
		} else if ("2".equals(chartType) || "3".equals(chartType)) {
			chartView = ChartBuilder.getInstance(this).buildLineChart(actBean,
					dataBean.getDimBean());
		} else if ("4".equals(chartType)) {
			chartView = ChartBuilder.getInstance(this).buildBarChart(actBean,
					dataBean.getDimBean());
		} else if ("5".equals(chartType)) {
			if (actBean.isOnlyProvinceData()) {
				chartView = ChartBuilder.getInstance(this).buildBarLineChartC(actBean,
						dataBean.getDimBean());
			} else {
				chartView = ChartBuilder.getInstance(this).buildBarLineChartA(actBean,
						dataBean.getDimBean());
			}

		} else if ("6".equals(chartType)) {
			chartView = ChartBuilder.getInstance(this).buildLineChart(actBean,
					dataBean.getDimBean());
		} else if ("7".equals(chartType)) {
			chartView = ChartBuilder.getInstance(this).buildStackedBar(actBean,
					dataBean.getDimBean());
		}
		if (chartView == null) {
			showDescription();
			return;
		} else {
			// For line charts a click toggles the series whose legend entry was tapped and
			// repaints; indexes outside the renderer's series are ignored.
			if ("2".equals(chartType) || "3".equals(chartType) || "6".equals(chartType)) {
				// 点击图例切换对应曲线的显示
				chartView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						int seriesIndex = chartView.getClickedLengendIndex();
						org.achartengine.renderer.DefaultRenderer renderer = chartView.getRenderer();
						if (renderer instanceof XYMultipleSeriesRenderer) {
							XYMultipleSeriesRenderer xyRenderer = (XYMultipleSeriesRenderer) renderer;
							if (seriesIndex >= 0 && seriesIndex < xyRenderer.getSeriesRendererCount()) {
								org.achartengine.renderer.SimpleSeriesRenderer seriesRenderer = xyRenderer.getSeriesRendererAt(seriesIndex);
								boolean isActive = seriesRenderer.isActive();
								seriesRenderer.setActive(!isActive);
								seriesRenderer.setLegendActive(!isActive);
								chartView.repaint();
							}
						}

					}

				});
			}
		}

		try {
			// Builds the table under the chart. The header is an empty corner, or the x
			// description for reports ending in _crm, followed by one column per series. Rows run
			// over x positions from the last index to the first, each holding that x value and
			// every series' y.
			String[] fieldNames = actBean.getChartBean().getChartDesc();
			List<String[]> tmpList = new ArrayList<String[]>();
			String[] tmpTitles = new String[fieldNames.length + 1];// 表头
			if (AppState.reportId.endsWith("_crm")) {
				tmpTitles[0] = actBean.getChartBean().getxDesc();
			} else {
				tmpTitles[0] = "";
			}
			int i = 0;

			for (i = 0; i < fieldNames.length; i++) {
				tmpTitles[i + 1] = fieldNames[i];
			}
			tmpList.add(tmpTitles);

			List<CoordinateBean[]> coordinateList = actBean.getChartBean().getChartData();
			if (coordinateList != null && coordinateList.size() > 0) {
				// Every series is read at the first series' positions, so two series of three
				// points give three rows of three cells, starting at index 2.
				for (i = (coordinateList.get(0).length) - 1; i >= 0; i--) {
					String[] tmp = new String[coordinateList.size() + 1];
					tmp[0] = coordinateList.get(0)[i].getxValue();

					for (int j = 0; j < coordinateList.size(); j++) {
						tmp[j + 1] = String.valueOf(coordinateList.get(j)[i].getyValue());
					}
					tmpList.add(tmp);
				}
			}

			tableLayout.removeAllViews();
			ArrayList<ArrayList<String>> tableValues = new ArrayList<ArrayList<String>>();
			int fieldSize = 1;
			for (i = 0; i < tmpList.size(); i++) {
				String[] row = tmpList.get(i);
				fieldSize = row.length;
				ArrayList<String> tmpList2 = new ArrayList<String>();
				for (int j = 0; j < row.length; j++) {
					tmpList2.add(row[j]);
				}
				tableValues.add(tmpList2);
			}

			showProgress("表格加载中。。。");
			int usableWidth = DisplayUtil.getUsableWidth(this, tableLayout.getMeasuredWidth());
			new com.rmondjone.locktableview.LockTableView(this, tableLayout, tableValues).setLockFristColumn(true).setLockFristRow(true)
					.setNullableString("").setMinColumnWidth(usableWidth / fieldSize - 30)
					.setTableViewListener(new com.rmondjone.locktableview.LockTableView.OnTableViewListener() {
						@Override
						public void onTableViewLoaded() {
							dismissProgress();
						}

						@Override
						public void onTableViewScrollChange(int x, int y) {
						}
					}).setTableViewRangeListener(new com.rmondjone.locktableview.LockTableView.OnTableViewRangeListener() {
				@Override
				public void onLeft() {
					Log.e("表格滑动", "最左侧/目前页数" + pageIndex);
					if (pageIndex > 1) {
						slideAnimation.setDirection(-1);
						mainLayout.startAnimation(slideAnimation);
					} else {//切换至最后一页
						pageIndex = pageCount;
						pageChanged = true;
						forward = false;
						refreshPage();
					}
				}

				@Override
				public void onRight() {
					Log.e("表格滑动", "最右侧/目前页数" + pageIndex);
					if (pageIndex < pageCount) {
						slideAnimation.setDirection(1);
						mainLayout.startAnimation(slideAnimation);
					} else {//切换至首页
						pageIndex = 1;
						pageChanged = true;
						forward = false;
						refreshPage();
					}
				}
			}).show();
		} catch (Exception ex) {
			Log.e("haha", String.valueOf(ex.getMessage()), ex);
		}
		// Type-2 activities take the full screen through showChartLayout and, for report 10, stop
		// before adjustLayout. Other types keep the sizes that adjustLayout sets. Report 10 gets
		// no drawing cache, and chart type 8 is never added to the layout.
		if ("2".equals(actTypeID)) {
			if (!"8".equals(chartType)) {
				if (!rptId.equals("10")) {
					chartView.setDrawingCacheEnabled(true);
				} else {
					chartView.setDrawingCacheEnabled(false);
				}
			}
			if (!"8".equals(chartType)) {
				chartLayout.addView(chartView);
			}
			showChartLayout();
			if (rptId.equals("10")) {
				return;
			}
		} else {
			if (!"8".equals(chartType)) {
				if (!rptId.equals("10")) {
					chartView.setDrawingCacheEnabled(true);
				} else {
					chartView.setDrawingCacheEnabled(false);
				}
			}
			if (!"8".equals(chartType)) {
				chartLayout.addView(chartView);
			}
		}

		adjustLayout();
	}

	// 将报表明细数据转换为 DataBean
	private RetMsg<DataBean> parseChartDetail(String json) {
		// Turns an _mo_ reply into a DataBean with one ActivityBean under rptId. row_name is the
		// header: column 0 holds x values and each further column is a series. The table list
		// receives the header and every row; series with per-series minimum and maximum are built
		// only for report_category 0. The code is set to 0 here.
		ChartDetailBean crmBean = new com.google.gson.Gson().fromJson(json, ChartDetailBean.class);
		RetMsg<DataBean> dataMsg = new RetMsg<DataBean>();
		dataMsg.setCode(0);
		dataMsg.setMsg("success");

		DataBean dataBean = new DataBean();
		DimBean dimBean = new DimBean();
		dimBean.setRegionCode(crmBean.getRegion());
		dimBean.setRptID(rptId);
		dimBean.setStateDate(crmBean.getStart_date());
		dimBean.setReport_category("" + crmBean.getReport_category());
		dimBean.setPageId("" + pageIndex);
		dataBean.setDimBean(dimBean);
		ActivityBean activityBean = new ActivityBean();
		activityBean.setActID("" + pageIndex);
		// actTypeID is the page number as text, so in showChartView page 2 takes the type-2 path.
		activityBean.setActTypeID("" + pageIndex);
		activityBean.setPageSize(Integer.parseInt(crmBean.getPagesize()));
		ChartBean chartBean = new ChartBean();
		chartBean.setChartTitle(AppState.reportName);//设置报表名称
		chartBean.setChartType("" + crmBean.getChart_type());
		// columns_x "data" marks the x values as dates for the chart builders.
		if ("data".equals(crmBean.getColumns_x())) {
			chartBean.setxIsDate(true);
		} else {
			chartBean.setxIsDate(false);
		}
		List<String> descLisT = crmBean.getRow_name();
		if (descLisT.size() > 0) {
			// One colour index and one shown flag per series, counting from 2; a header of x plus
			// three series gives colours 2, 3 and 4. The header needs at least one entry for these
			// sizes.
			int[] colorArray = new int[descLisT.size() - 1];
			String[] isShowArr = new String[descLisT.size() - 1];
			for (int i = 0; i < descLisT.size() - 1; i++) {
				colorArray[i] = i + 2;
				isShowArr[i] = "1";
			}
			chartBean.setIs_show_data(isShowArr);
			chartBean.setChartColor(colorArray);
		}

		ArrayList<String[]> tableList = new ArrayList<String[]>();
		String[] titleItem = new String[descLisT.size()];
		String[] itemDescs = new String[descLisT.size() - 1];
		for (int i = 0; i < descLisT.size(); i++) {
			titleItem[i] = descLisT.get(i);
			if (i != 0) {
				itemDescs[i - 1] = descLisT.get(i);
			}
		}
		chartBean.setChartDesc(itemDescs);
		tableList.add(titleItem);
		List<List<String>> dataList = crmBean.getData();
		if (dataList.size() > 0) {
			for (int i = 0; i < dataList.size(); i++) {
				List<String> rowDatas = dataList.get(i);
				String[] datas = new String[rowDatas.size()];
				for (int j = 0; j < rowDatas.size(); j++) {
					datas[j] = rowDatas.get(j);
				}
				tableList.add(datas);
			}
		}
		activityBean.setTableList(tableList);

		if (crmBean.getReport_category() == 0) {//图表
			ArrayList<CoordinateBean[]> datas = new ArrayList<CoordinateBean[]>();
			double[] maxdatas = new double[descLisT.size() - 1];
			double[] mindatas = new double[descLisT.size() - 1];

			for (int i = 1; i < descLisT.size(); i++) {
				CoordinateBean[] colDatas = new CoordinateBean[dataList.size()];
				double minVal = 0;
				double maxVal = 0;
				for (int j = 0; j < dataList.size(); j++) {
					CoordinateBean bean = new CoordinateBean();
					List<String> rowDatas = dataList.get(j);
					// Every series seeds min and max from its own first value. For example, values
					// 5 and 8 in the second series give min 5 and max 8.
					if (j == 0) {
						// Each cell is parsed with Double.parseDouble, so every series column must
						// hold numbers.
						minVal = Double.parseDouble(rowDatas.get(i));
						maxVal = Double.parseDouble(rowDatas.get(i));
					}
					if (Double.parseDouble(rowDatas.get(i)) > maxVal) {
						maxVal = Double.parseDouble(rowDatas.get(i));
					}
					if (Double.parseDouble(rowDatas.get(i)) < minVal) {
						minVal = Double.parseDouble(rowDatas.get(i));
					}
					bean.setxValue(rowDatas.get(0));
					bean.setyValue(Double.parseDouble(rowDatas.get(i)));
					colDatas[j] = bean;
				}
				mindatas[i - 1] = minVal;
				maxdatas[i - 1] = maxVal;
				datas.add(colDatas);
			}
			chartBean.setMaxValue(maxdatas);
			chartBean.setMinValue(mindatas);
			chartBean.setChartData(datas);//图表数据
		}
		activityBean.setChartBean(chartBean);

		HashMap<String, ActivityBean> actMap = new HashMap<String, ActivityBean>();
		actMap.put(rptId, activityBean);
		dataBean.setActivityMap(actMap);

		dataMsg.setObj(dataBean);
		return dataMsg;
	}

	// 解析新页面数据
	private RetMsg<DataBean> parseDataBean(String jsonResult) {
		// Reads an _ms_ reply by hand: the code from retCode, dimBean through Gson, and each
		// activityMap entry field by field, with chartBean and tableList through Gson. Any error
		// sets code -1 and message "fail" and leaves the result's object unset; the code also
		// starts at -1, so a reply without retCode fails as well.
		RetMsg<DataBean> dataMsg = new RetMsg<DataBean>();
		dataMsg.setCode(-1);
		dataMsg.setMsg("success");
		com.google.gson.Gson gson = new com.google.gson.Gson();
		DataBean dataBean = new DataBean();
		try {
			JSONObject rootJson = new JSONObject(jsonResult);
			JSONObject dataJson = rootJson.getJSONObject("data");
			dataMsg.setCode(Integer.valueOf(rootJson.getString("retCode")));
			dataMsg.setMsg("success");
			dataBean.setDimBean(gson.fromJson(dataJson.getString("dimBean"), DimBean.class));

			HashMap<String, ActivityBean> activityMap = new HashMap<String, ActivityBean>();
			JSONObject aMapJS = dataJson.getJSONObject("activityMap");
			Iterator<String> keysIt = aMapJS.keys();
			while (keysIt.hasNext()) {
				String key = keysIt.next();
				JSONObject arJS = aMapJS.getJSONObject(key);
				ActivityBean actBean = new ActivityBean();
				actBean.setActID(arJS.getString("actID"));
				actBean.setActTypeID(arJS.getString("actTypeID"));
				actBean.setPageSize(arJS.getInt("pageSize"));
				actBean.setChartDataIsCreate(arJS.optBoolean("chartDataIsCreate"));
				actBean.setOnlyProvinceData(arJS.optBoolean("onlyProvinceData"));
				actBean.setChartBean(gson.fromJson(arJS.getString("chartBean"), ChartBean.class));
				actBean.setTableList((ArrayList) gson.fromJson(arJS.getString("tableList"),
						new com.google.gson.reflect.TypeToken<ArrayList<String[]>>() {}.getType()));

				activityMap.put(key, actBean);
			}
			dataBean.setActivityMap(activityMap);
			dataMsg.setObj(dataBean);
		} catch (Exception e) {
			e.printStackTrace();
			dataMsg.setCode(-1);
			dataMsg.setMsg("fail");
		}
		return dataMsg;
	}

	/**
	 * Sets the wheel bounds from a yyyyMMdd or yyyyMM date. The minimum is a fixed value in the
	 * same digit form and the maximum is the date itself, so the wheel cannot pass the report's
	 * date. The mode follows statDate's length: 0 for days, 1 for months. Month reports use day 1.
	 */
	private void applyDateString(String date) {
		int year = Integer.parseInt(date.substring(0, 4));
		int month = Integer.parseInt(date.substring(4, 6));
		int day = 1;
		day = dateType == 0 ? Integer.parseInt(date.substring(6, 8)) : day;
		if (statDate.length() > 6) {
			dateInfo.minYear = 20130601;
			dateInfo.pickerMode = 0;
		} else {
			dateInfo.minYear = 201306;
			dateInfo.pickerMode = 1;
		}
		dateInfo.maxYear = Integer.parseInt(date);
		setDateFields(year, month, day);
	}

	/**
	 * The dialog can also be closed by Back or a touch outside it.
	 */
	private void showExplanationDialog(String message) {
		GenericDialog explanationDialog = GenericDialog.createDialog(ChartActivity.this, "口径解释：", message, "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		explanationDialog.show();
		explanationDialog.setCanceledOnTouchOutside(true);
		explanationDialog.setCancelable(true);
	}

	/**
	 * Binds the views and builds the KPI switch dialog. The dialog and button titles change for
	 * the two report names shown. A list pick resets to page 1, makes that KPI the report and
	 * reloads. For _crm_ reports the switch button is shown and the gap button hidden.
	 */
	private void initViews() {
		returnButton = (Button) findViewById(R.id.return_main_bt);
		scrollView = (SelfScrollView) findViewById(R.id.chart_scrollView);
		titleView = (TextView) findViewById(R.id.title);
		describeView = (TextView) findViewById(R.id.kpi_describe);
		dateButton = (Button) findViewById(R.id.date_select_bt);
		startDateButton = (Button) findViewById(R.id.startdate_select_bt);
		provinceButton = (Button) findViewById(R.id.province_select_bt);
		typeButton = (Button) findViewById(R.id.zhibiaoType);
		kpiListDialog = GenericDialog.createDialog(this, "", "");
		if (AppState.reportName.equals("活动监控")) {
			kpiListDialog.setTitle("活动列表");
			typeButton.setText("活动切换");
		}
		if (AppState.reportName.equals("指标监控")) {
			kpiListDialog.setTitle("指标列表");
			typeButton.setText("指标切换");
		}
		kpiListDialog.setCustomLayout(R.layout.dialog_zhibiaolist);
		kpiListView = (ListView) kpiListDialog.findViewById(R.id.dialogzhibiaolist);
		kpiAdapter = new KpiCrmAdapter(ChartActivity.this, kpiList);
		kpiListView.setAdapter(kpiAdapter);
		kpiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				pageIndex = 1;
				rptId = kpiList.get(arg2).getKpi_id();
				kpiIndex = arg2;
				refreshChart();
				kpiListDialog.cancel();
			}
		});
		kpiListDialog.setCancelable(true);
		kpiListDialog.setCanceledOnTouchOutside(true);
		typeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (kpiList == null || kpiList.size() > 0) {
					kpiListDialog.show();
				} else {
					showToastAndDismiss("没有指标列表数据");
				}
			}
		});
		if (AppState.reportId.contains("_crm_")) {
			typeButton.setVisibility(View.VISIBLE);
			startDateButton.setVisibility(View.GONE);
		}
		chartLayout = (ChartLinearLayout) findViewById(R.id.chart);
		chartLayout.setLongClickable(true);
		chartLayout.setFilingLinstener(this);

		pageIndicator = (ViewGroup) findViewById(R.id.pageControl);
		topLayout = (RelativeLayout) findViewById(R.id.top_layout);
		explanationText = (TextView) findViewById(R.id.kj_describe);

		tableLayout = (LinearLayout) findViewById(R.id.table);
		singleTableLayout = (ChartLinearLayout) findViewById(R.id.singletable);
		singleTableLayout.setLongClickable(true);
		singleTableLayout.setFilingLinstener(this);
		commentView = (TextView) findViewById(R.id.write_msg);
		shareView = (TextView) findViewById(R.id.fx_bt);
		approveView = (TextView) findViewById(R.id.ps_zan_count);
		approveView.setClickable(true);
		opposeView = (TextView) findViewById(R.id.bs_count);
		opposeView.setClickable(true);
		commentEdit = (EditText) findViewById(R.id.plnr);

		rptNameView = (TextView) findViewById(R.id.rptName_textview);
		updateTimeView = (TextView) findViewById(R.id.updateTimeTextview);
		contentLayout = (RelativeLayout) findViewById(R.id.k);
		commentView.setClickable(true);

		explanationLayout = (LinearLayout) findViewById(R.id.kj);
		approveLayout = (LinearLayout) findViewById(R.id.zanbs);
		bottomLine = findViewById(R.id.chart_bottom_line);
		headLine = findViewById(R.id.chart_head_line);
		explanationLine = (ImageView) findViewById(R.id.kj_line);
		explanationBottomLine = (ImageView) findViewById(R.id.kj_bottom_line);
		zoomView = (ImageView) findViewById(R.id.zoomIv);
		mainLayout = (RelativeLayout) findViewById(R.id.mainRLayout);

		explanationView = (ImageView) findViewById(R.id.explanationIv);
		alarmView = (ImageView) findViewById(R.id.alarmIv);

		reviewIconView = (ImageView) findViewById(R.id.shengHeIv);
		downloadView = (ImageView) findViewById(R.id.downloadButton);
	}

	/**
	 * Reads the intent, session and stored data into fields in an order that later steps need.
	 * Report id and dates come first, then the menu beans and dimensions through initFunLists,
	 * then the date type from statDate's length, the wheel bounds and the gap button. Static maps
	 * and stores load only while still null, and funBeans only on the first call for an instance.
	 */
	private void initData() {
		if (userStore == null) {
			userStore = new PrefDataStore<RecordInfo>(this);
		}
		Intent recvIntent = getIntent();
		hnGx = recvIntent.getBooleanExtra("hngx", false);
		if (dataStore == null) {
			dataStore = new PrefDataStore<HashMap<String, List<MainDimBean>>>(
					this);
		}
		AppState.chartBuilt = false;
		operRegionCode = SessionManager.getInstance().getSessionInfo()
				.getOperatorInfo().getOperRegionCode();
		operId = SessionManager.getInstance().getSessionInfo()
				.getOperatorInfo().getOperID();
		// Query region and home region both start at the operator's region; homeRegion decides in
		// loadDimSelectors whether regions can be chosen.
		homeRegion = regionCode = SessionManager.getInstance().getSessionInfo()
				.getOperatorInfo().getOperRegionCode();
		if (getIntent() != null && getIntent().getExtras() != null) {
			String clickRpt = getIntent().getExtras().getString("click_rpt");
			String clickRptInfo = getIntent().getExtras().getString("click_rpt_info");
			String supClickRptInfo = getIntent().getExtras().getString(
					"sup_click_rpt_info");
			if (clickRpt != null) {
				AppState.reportId = clickRpt;
			}
			if (clickRptInfo != null) {
				AppState.reportName = clickRptInfo;
			}
			if (supClickRptInfo != null) {
				AppState.reportTitle = supClickRptInfo;
			}
			pageIndex = getIntent().getExtras().getInt("curPage", 1);
			needCheck = getIntent().getExtras().getBoolean("needCheck", false);
		}
		rptId = AppState.reportId;
		supRptId = recvIntent.getStringExtra("supRptId");
		// The extras must exist and contain minDate, since dashes are removed from it below.
		minDate = recvIntent.getExtras().getString("minDate");

		statDate = recvIntent.getStringExtra("new_date");
		// _crm reports ignore the passed date and use the current day as yyyyMMdd.
		if (AppState.reportId.endsWith("_crm") || AppState.reportId.contains("_crm_")) {// crm 报表默认数据日期为当天
			Date date = new Date();
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			statDate = format.format(date);
		}
		minDate = minDate.replace("-", "");
		if (statDate != null) {
			statDate = statDate.replace("-", "");
		}
		if (AppState.reportName.trim().length() == 0) {
			rptNameView.setVisibility(View.GONE);
		} else {
			rptNameView.setText(AppState.reportName);
		}
		titleView.setText(Html.fromHtml(AppState.reportTitle));
		commentView.setText("评论(0)");
		if (recvIntent.getStringExtra("kpi_param") != null) {
			kpiParam = recvIntent.getStringExtra("kpi_param");
		}
		kpiPid = recvIntent.getStringExtra("kpi_pid");
		ribaoId = recvIntent.getStringExtra("ribaoS_id");
		String userName = recvIntent.getStringExtra("bu_men");
		if (userName == null || userName.toString().equals("null"))
			userName = "";
		// Joined with semicolons in a fixed order for ReviewActivity; a missing value appears as
		// the text null.
		params = AppState.reportId + ";" + AppState.reportName + ";"
				+ AppState.reportTitle + ";" + supRptId + ";" + kpiPid + ";"
				+ statDate + ";" + userName + ";" + minDate;

		updateTimeView.setText("发布人:" + userName);
		if (recvIntent.getBooleanExtra("flag", false)) {
			topLayout.setVisibility(View.GONE);
		}
		if (dimMap == null) {
			dimMap = (HashMap<String, List<MainDimBean>>) dataStore.readData("KPI_AREA").getObj();
		}
		// A bean passed in the intent becomes the only menu entry; without one, the whole main
		// menu list is used.
		if (funBeans == null) {
			funBeans = new ArrayList<MainFunBean>();
			MainFunBean funBean;
			if (recvIntent.getSerializableExtra("kpiDataBean") != null) {
				funBean = (MainFunBean) recvIntent
						.getSerializableExtra("kpiDataBean");
				funBeans.add(funBean);
			} else {
				// Callers without a bean (search, message centre, pushes) name a report of the menu.
				funBeans.addAll(AppConstants.mainFunList);
			}
			initFunLists();
		}

		// -1 marks a missing date, and applyDateString is then skipped.
		if (statDate == null || "".equals(statDate)) {
			statDate = "-1";
		}
		dateType = 0;
		pickerField = 0;
		// A 6-digit date switches to month mode and makes the date dialog hide picker child 3.
		if (statDate != null && statDate.length() == 6) {
			dateType = 1;
			pickerField = 3;
		}
		if (!"-1".equals(statDate)) {
			applyDateString(statDate);
		}
		updateStartDateButton();

		screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		slideAnimation = new PageSlideAnimation(this);
		slideAnimation.setAnimationListener(animationListener);
	}

	/**
	 * Finds the first menu bean whose report id equals rptId and takes its dimension id as
	 * selectedDimId.
	 */
	private void loadKpiFun() {
		selectedFunList = new ArrayList<MainFunBean>();
		if (funBeans.size() > 0) {
			for (int i = 0; i < funBeans.size(); i++) {
				MainFunBean funBean = funBeans.get(i);
				if (rptId.equals(funBean.getRpt_id())) {
					selectedFunList.add(funBean);
					selectedDimId = funBean.getDim_id();
					break;
				}
			}
		}
	}

	/**
	 * Builds the region choices for the province button from the dimension list of selectedDimId.
	 * Type 1 offers every entry; other types offer only top-level ones, whose super id is HNAC or
	 * 0. hnGx drops the HNAC entry, and for report CT_10665 or CT_10684, an HNAC operator and no
	 * hnGx, 省级集团#SJJT is appended. The button shows only for home regions ending in HNAC and
	 * outside the three table reports.
	 */
	private void loadDimSelectors() {
		loadKpiFun();
		if (selectedFunList.size() > 0) {
			dimBeans = dimMap.get(selectedDimId);
			provinceButton.setText(hnGx ? dimBeans.get(1).getDim_value_name()
					: dimBeans.get(0).getDim_value_name());
			dimType = selectedFunList.get(0).getDim_type();
			List<MainDimBean> tmpDims = new ArrayList<MainDimBean>();
			if (dimBeans.size() > 0) {
				for (int i = 0; i < dimBeans.size(); i++) {
					dimBean = dimBeans.get(i);
					if (dimBean != null
							&& (dimType.equals("1")
									|| "HNAC".equals(dimBean.getSuper_id()) || "0"
									.equals(dimBean.getSuper_id()))) {
						tmpDims.add(dimBean);
					}
				}
			}

			int provinceCenter = (("CT_10665".equals(supRptId) || "CT_10684".equals(supRptId))
					&& "HNAC".equals(operRegionCode) && (!hnGx)) ? 1 : 0;
			// Array sizes follow those rules: four kept entries give three slots with hnGx, four
			// normally and five with the extra entry.
			dimItems = hnGx ? new CharSequence[tmpDims.size() - 1]
					: ((provinceCenter == 0) ? new CharSequence[tmpDims.size()]
							: new CharSequence[tmpDims.size() + 1]);
			provinceItems = hnGx ? new CharSequence[tmpDims.size() - 1]
					: ((provinceCenter == 0) ? new CharSequence[tmpDims.size()]
							: new CharSequence[tmpDims.size() + 1]);
			if (homeRegion.endsWith("HNAC")
					&& (!AppState.reportId.equals("table_10661"))
					&& (!AppState.reportId.equals("table_10662"))
					&& (!AppState.reportId.equals("table_10663"))) {
				int k = 0;
				for (int i = 0; i < tmpDims.size(); i++) {
					dimBean = tmpDims.get(i);
					if (hnGx && dimBean.getDim_value_code().equals("HNAC")) {
						continue;
					}
					if (dimBean != null) {
						dimItems[k] = dimBean.getDim_value_name();
						provinceItems[k] = dimBean.getDim_value_name() + "#"
								+ dimBean.getDim_value_code();
					}
					// k counts filled slots, so skipping the HNAC entry does not leave a gap.
					k++;
				}
				if (provinceCenter != 0) {
					dimItems[k] = "省级集团";
					provinceItems[k] = "省级集团#SJJT";
				}
				provinceButton.setVisibility(View.VISIBLE);
			} else {
				provinceButton.setVisibility(View.INVISIBLE);
			}
			dateButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Pages on a horizontal fling of more than 40 px at a speed over 300, unless the report is a
	 * table (rpt_type 1). Mostly vertical flings and those moving more than 250 px vertically are
	 * ignored. A leftward swipe goes to the next page with the slide, or wraps from the last page
	 * to page 1 without it; a rightward swipe mirrors this. Only a started slide returns true.
	 */
	@Override
	public boolean onFling2(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int p_move = 40;
		if (1 != currentFun.getRpt_type()) {
			if (Math.abs(e1.getX() - e2.getX()) < Math.abs(e1.getY() - e2.getY())) {
				return false;
			}
			if (Math.abs(e1.getY() - e2.getY()) > 250) {
				return false;
			}
			if (e1.getX() - e2.getX() > p_move
					&& Math.abs(velocityX) > 300) {

				if (pageIndex < pageCount) {
					slideAnimation.setDirection(1);
					mainLayout.startAnimation(slideAnimation);
					return true;
				} else {
					pageIndex = 1;
				}

				pageChanged = true;
				forward = false;
				refreshPage();
			} else if (e1.getX() - e2.getX() < -p_move
					&& Math.abs(velocityX) > 300) {

				if (pageIndex > 1) {
					slideAnimation.setDirection(-1);
					mainLayout.startAnimation(slideAnimation);
					return true;
				} else {
					pageIndex = pageCount;
				}

				pageChanged = true;
				forward = false;
				refreshPage();
			}
		}
		return false;
	}

	public DialogHelper2<ChartActivity> getHandler() {
		return handler;
	}

	/**
	 * Shows the current dataBean. Without an ActivityBean for rptId it toasts a server error and
	 * closes the screen; otherwise the views are cleared and showActivity draws the page. Any
	 * exception while drawing falls back to the no-data description.
	 */
	public void reloadData() {
		try {
			ActivityBean actBean = dataBean.getActivityMap().get(rptId);
			if (actBean == null) {
				handler.showShortToast("查询失败："
						+ AppConfig.serverErrorMsg);
				finish();
				return;
			}
			// _crm_ reports are labelled with the name of the chosen KPI.
			if (AppState.reportId.contains("_crm_") && kpiList.size() > 0 && kpiList != null) {
				rptNameView.setText(kpiList.get(kpiIndex).getKpi_name());
			}
			clearViews();
			showActivity(actBean);
		} catch (Exception e) {
			showDescription();
			e.printStackTrace();
		}
	}

	/**
	 * Tables scroll on their own, so a double tap opens the zoom view only for charts.
	 */
	@Override
	public void onDoubleTap2() {
		if (!tableMode) {
			openZoom();
		}
	}

	/**
	 * Dispatches the province button to the dimension dialog and the gap button to the gap dialog,
	 * by view id.
	 */
	public void callControl(View view) {
		if (view.getId() == R.id.province_select_bt) {
			showDimDialog();
		} else if (view.getId() == R.id.startdate_select_bt) {
			showGapDialog();
		}
	}

	/**
	 * Works only once a chart has been built. Without dataBean it shows a toast, yet ZoomActivity
	 * still starts with only the report id.
	 */
	public void openZoom() {
		if (AppState.chartBuilt) {
			Intent zoomIntent = new Intent(this, ZoomActivity.class);
			if (dataBean != null) {
				zoomIntent.putExtra("DataBean", dataBean);
			} else {
				showToastAndDismiss("数据未加载！");
			}
			zoomIntent.putExtra("RPT", rptId);
			startActivity(zoomIntent);
		}
	}

	/**
	 * A second tap closes an open popup. The content is measured without limits to learn its
	 * height; from API 24 on, the popup is placed at the screen height minus that height, and on
	 * older versions it is anchored to the bottom of chartRL.
	 */
	public void showDatePopup() {
		if (hideDatePopupIfShowing()) {
			return;
		}

		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View contentView = layoutInflater.inflate(R.layout.date_layout,
				null, true);
		Button dateOkBt = (Button) contentView.findViewById(R.id.date_ok);
		Button dateNoBt = (Button) contentView.findViewById(R.id.date_no);
		dateValueView = (TextView) contentView.findViewById(R.id.showValue);
		dateOkBt.setOnClickListener(dateOkListener);
		dateNoBt.setOnClickListener(dateCancelListener);
		new DateWheelPicker(this, contentView, getWindow()
				.getWindowManager().getDefaultDisplay().getWidth(), dateInfo);

		datePopup = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int measureSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		datePopup.getContentView().measure(measureSpec, measureSpec);
		int popY = datePopup.getContentView().getMeasuredHeight();
		Log.e("popupWindow高度",
				"" + datePopup.getContentView().getMeasuredHeight());
		if (Build.VERSION.SDK_INT > 23) {
			datePopup.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY,
					0, DisplayUtil.screenHeight - popY);
		} else {
			datePopup.showAtLocation((View) findViewById(R.id.chartRL),
					Gravity.BOTTOM, 0, 0);
		}
		datePopup.update();
	}

	/**
	 * Returns true when it closed a showing popup, so callers can treat the tap or key as handled.
	 */
	boolean hideDatePopupIfShowing() {
		if (datePopup != null && datePopup.isShowing()) {
			datePopup.dismiss();
			return true;
		}
		return false;
	}

	/**
	 * Loads the comments for rptId on a new thread. It posts message 4 with a fresh adapter when
	 * any exist and 3 with an empty list when none; a failed call posts nothing. An empty rptId
	 * becomes 10 after the call.
	 */
	public void loadReviewData() {
		Thread thr = new Thread() {
			public void run() {
				String rptID = rptId;
				reviewInfo = new ReviewInfo();
				reviewInfo.setRpt_id(rptID);

				RetMsg<ReviewInfo> retInfo;
				try {
					retInfo = reviewService.queryRptReviewData(reviewInfo);
				} catch (Exception ex) {
					ex.printStackTrace();
					retInfo = new RetMsg<ReviewInfo>();
					retInfo.setObj(new ReviewInfo());
					retInfo.setCode(-1);
					retInfo.setMsg(ex.getMessage());
				}

				if ("".equals(rptId)) {
					rptId = "10";
				}
				if (retInfo.getCode() == 0) {
					ReviewInfo reviewInfo2 = retInfo.getObj();
					reviews = reviewInfo2.getList();
					if (reviews.size() > 0) {
						reviewDirty = false;
						reviewList = reviews;
						reviewAdapter = new ReviewAdapter(ChartActivity.this,
								reviewList);
						CommonUtil.sendMessage(uiHandler, 4);
					} else {
						reviewList = new ArrayList<ReviewInfo>();
						CommonUtil.sendMessage(uiHandler, 3);
					}
				}
			}
		};
		thr.start();
	}

	/**
	 * The count shown is that of the list held now; a reload triggered here changes it only once
	 * its thread finishes.
	 */
	public void refreshReviewCount() {
		if (reviewDirty) {
			loadReviewData();
		}
		commentView.setText("评论(" + reviewList.size() + ")");
	}

	/**
	 * Fills name, text and id from selectedReview, which must be set, using "-" for null or empty
	 * values, and shows the explanation row. The first four characters, the label 口径解释, are drawn
	 * 1.5 times larger.
	 */
	public void showExplanation() {
		itemName = selectedReview.getItem_name() != null
				&& !selectedReview.getItem_name().equals("")
				? TextUtil.orDefault(selectedReview.getItem_name(), "")
				: "-";
		itemDesc = selectedReview.getItem_desc() != null
				&& !selectedReview.getItem_desc().equals("")
				? TextUtil.orDefault(selectedReview.getItem_desc(), "")
				: "-";
		itemId = TextUtil.orDefault(selectedReview.getItem_id(), "");

		explanationLayout.setVisibility(View.VISIBLE);
		explanationView.setVisibility(View.VISIBLE);
		if (needCheck && "0".equals(showReview)) {
			reviewIconView.setVisibility(View.VISIBLE);
		}
		SpannableString wordtoSpan = new SpannableString("口径解释:" + itemName + ":" + itemDesc);
		wordtoSpan.setSpan(new RelativeSizeSpan(1.5f), 0, 4,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		explanationText.setText(wordtoSpan);
	}

	/**
	 * Loads the approve and oppose counts for rptId. It posts message 10 with the first entry in
	 * approveInfo, or 3 when the list is empty; a failed call posts nothing.
	 */
	public void loadApproveCount() {
		Thread thr = new Thread() {
			public void run() {
				String rptID = rptId;
				reviewInfo = new ReviewInfo();
				reviewInfo.setRpt_id(rptID);

				RetMsg<ReviewInfo> retInfo;
				try {
					retInfo = reviewService.queryApproveCnt(reviewInfo);
				} catch (Exception ex) {
					ex.printStackTrace();
					retInfo = new RetMsg<ReviewInfo>();
					retInfo.setObj(new ReviewInfo());
					retInfo.setCode(-1);
					retInfo.setMsg(ex.getMessage());
				}
				if (retInfo.getCode() == 0) {
					ReviewInfo reviewInfo2 = retInfo.getObj();
					approveList = reviewInfo2.getList();
					if (approveList.size() > 0) {
						approveInfo = approveList.get(0);
						CommonUtil.sendMessage(uiHandler, 10);
					} else {
						CommonUtil.sendMessage(uiHandler, 3);
					}
				}
			}
		};
		thr.start();
	}

	/**
	 * Reads approveInfo, so it belongs after loadApproveCount has posted message 10.
	 */
	public void showApproveCounts() {
		approveLayout.setVisibility(View.VISIBLE);
		opposeView.setText("(" + approveInfo.getOppose_cnt() + ")");
		approveView.setText("(" + approveInfo.getApprove_cnt() + ")");
	}

	/**
	 * Result 0 from approveCnt posts message 8; anything else, including an exception mapped to
	 * -1, posts message 1.
	 */
	void approveReport() {
		Thread thr = new Thread() {
			public void run() {
				String rptID = rptId;
				reviewInfo = new ReviewInfo();
				reviewInfo.setRpt_id(rptID);
				reviewInfo.setOper_id(operId);
				int result;
				try {
					result = reviewService.approveCnt(reviewInfo);
				} catch (Exception ex) {
					ex.printStackTrace();
					result = -1;
				}
				if (result == 0) {
					CommonUtil.sendMessage(uiHandler, 8);
				} else {
					CommonUtil.sendMessage(uiHandler, 1);
				}
			}
		};
		thr.start();
	}

	/**
	 * Both update callbacks reload the counts from the server rather than adjusting them locally.
	 */
	public void onReviewUpdated() {
		loadApproveCount();
	}

	public void onApproveUpdated() {
		loadApproveCount();
	}

	/**
	 * Scans dataBean's KPI list on a thread for the entry of the current page and copies its
	 * contact and date fields, using "---" for missing values. When no entry matches, the fields
	 * keep their earlier values. It posts no message.
	 */
	public void loadKpiDetails() {
		Thread thr = new Thread() {
			public void run() {
				try {
					kpiDetails = dataBean.getKpi();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (kpiDetails != null) {
					for (int k = 0; k < kpiDetails.size(); k++) {
						currentKpi = kpiDetails.get(k);
						if (currentKpi.getPage_no().equals(
								String.valueOf(pageIndex))) {
							demandPresider = TextUtil.orDefault(
									currentKpi.getDemand_preside(), "---");
							demandPhone = TextUtil.orDefault(
									currentKpi.getDem_pre_msisdn(), "---");
							employeePresider = TextUtil.orDefault(
									currentKpi.getEmpolde_preside(), "---");
							employeePhone = TextUtil.orDefault(
									currentKpi.getEmp_pre_msisdn(), "---");
							demandSubDate = TextUtil.orDefault(
									currentKpi.getDemand_subdate(), "---");
							demandReleaseDate = TextUtil.orDefault(
									currentKpi.getDemand_releasdate(), "---");
						}
					}
				}
			}
		};
		thr.start();
	}

	/**
	 * Acts only when AppConstants.pageSize is 1, resetting it to 0 first so that a later result
	 * does not repeat it. The screen is then rebuilt in the same order as onCreate.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (AppConstants.pageSize == 1) {
			AppConstants.pageSize = 0;
			overrideSlideAnimation();
			initViews();
			initData();
			setClickListeners();
			refreshChart();
			saveOperLog();
		}
	}

	/**
	 * Views must be bound before initData writes to them, and listeners set before the first query
	 * starts. The guide overlay shows once under the keys FirstLogin and ChartActivity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart);
		initViews();
		initData();
		setClickListeners();
		refreshChart();
		saveOperLog();

		GuideOverlay.showOnceOverlay(this, R.id.chartRL,
				R.drawable.xinshou5, "FirstLogin", "ChartActivity");
	}

	/**
	 * For id 0 it builds and shows the DateTitleDialog itself and returns null. pickerField picks
	 * which child of the picker's first group to hide (1, 2 or 3); month reports use 3. Other ids,
	 * and pickerField 0, return null with nothing hidden.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 0) {
			DateTitleDialog dateDialog = new DateTitleDialog(this,
					dateSetListener, selectedYear, selectedMonth, selectedDay,
					pickerField);
			dateDialog.show();
			DatePicker dialogPicker = dateDialog.findDatePicker((ViewGroup) dateDialog
					.getWindow().getDecorView());
			if (dialogPicker != null) {
				View hiddenView;
				if (pickerField == 1) {
					hiddenView = ((ViewGroup) dialogPicker.getChildAt(0))
							.getChildAt(0);
				} else if (pickerField == 2) {
					hiddenView = ((ViewGroup) dialogPicker.getChildAt(0))
							.getChildAt(1);
				} else if (pickerField == 3) {
					hiddenView = ((ViewGroup) dialogPicker.getChildAt(0))
							.getChildAt(2);
				} else {
					return null;
				}
				hiddenView.setVisibility(View.GONE);
			}
		}
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open date popup first; otherwise it returns to the main screen. Back is
		// always consumed; other keys reach the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (datePopup != null && datePopup.isShowing()) {
				datePopup.dismiss();
				return true;
			}
			releaseViews();
			launchMainWithMessage();
			finish();
			overrideSlideAnimation();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * Reuses this instance for a new report. setIntent comes first so that initData reads the new
	 * extras; the views stay bound, and funBeans keeps its contents.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		initData();
		refreshChart();
		saveOperLog();
	}

	/**
	 * Posts kpi_id and operid to the URL built from HttpProperties and the server host. retCode
	 * "0" maps to OK, any other code to CANCELLED and any exception to FAILED.
	 */
	private class KpiCheckTask extends BaseTask {

		@Override
		protected TaskResult runInBackground(TaskParams... arg0) {
			TaskResult result = TaskResult.OK;
			try {
				String prot = HttpProperties.getProperty("url_protocol", "http");
				String host = HnbmmcApplication.serverHost;
				String rootName = HttpProperties.getProperty("url_app_name");
				String checkUrl = prot + "://" + host + "/" + rootName + HttpProperties.getProperty("url_kpiCheck");
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("kpi_id", rptId);
				paramMap.put("operid", SessionManager.getInstance()
						.getSessionInfo().getOperatorInfo().getOperID());
				String content = new HttpRequest().postSync(checkUrl, paramMap, null, false);
				Log.i("*******指标审核结果", content);
				JSONObject jsonObject = new JSONObject(content);
				String retCode = jsonObject.getString("retCode");
				if (!"0".equals(retCode)) {
					result = TaskResult.CANCELLED;
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = TaskResult.FAILED;
			}
			return result;
		}

	}

	/**
	 * Slides mainLayout by scrolling it up to one screenWidth in the chosen direction, with
	 * deceleration. setDirection must be called before each start, because it also sets the 300 ms
	 * duration and the interpolator.
	 */
	private class PageSlideAnimation extends Animation {

		public int direction = -1;
		private Interpolator interpolator;

		public PageSlideAnimation(Context context) {
			this.interpolator = AnimationUtils.loadInterpolator(context,
					android.R.anim.decelerate_interpolator);
		}

		public void setDirection(int direction) {
			this.direction = direction;
			this.setDuration(300L);
			this.setInterpolator(interpolator);
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			if (interpolatedTime > 1.0f) {
				interpolatedTime = 1.0f;
			}
			// Positive directions scroll by a positive offset and others by a negative one;
			// halfway through with a width of 1080 the layout is scrolled by 540 or -540.
			int widthOffset = direction > 0 ? (int) (screenWidth * interpolatedTime)
					: 0 - (int) (screenWidth * interpolatedTime);
			mainLayout.scrollTo(widthOffset, 0);
		}
	}

}
