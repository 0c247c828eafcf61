/*
 * Adapts a list of MainFunBean items into rows showing the report name, a computed latest data
 * date and read and comment counts. Tapping a row opens one of three screens, chosen by the report
 * id. The constructor's section, supRptId, type, periodType and areaId hold for every row and are
 * used only when a row is clicked, while needCheck is read at click time. getView and the click
 * handler derive the data date by the same rule, so the row and the opened chart show the same
 * period.
 */
package com.nl.bmmc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nl.bistore.bmmc.pojo.CateInfoBean;
import com.nl.bistore.bmmc.pojo.MainFunBean;
import com.nl.bmmc.activity.ChartActivity;
import com.nl.bmmc.appinfo.AppConfig;
import com.nl.bmmc.core.SessionManager;
import com.nl.bmmc.util.AppState;
import com.nl.bmmc.view.CustomWebView;
import com.xdl.bmmc.hn.activity.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MainFunAdapter extends BaseAdapter {

    private List<MainFunBean> funBeans;
    private Context context;
    LayoutInflater inflater = null;
    public static List<CateInfoBean> cateInfos = new ArrayList<CateInfoBean>();
    /**
     * When true, a "_review" suffix is stripped from the report id before the chart is opened.
     */
    private boolean needCheck = false;

    private String section;
    private String supRptId;
    private String type;
    private static Paint whitePaint = new Paint();
    private static Paint blackPaint = new Paint();
    private String periodType;
    static {
        whitePaint.setColor(0xffffffff);
        blackPaint.setColor(0xff000000);
    }

    private String areaId;

    /**
     * periodType must be non-null, because both getView and the click handler call equals on it.
     */
    public MainFunAdapter(Context context, List<MainFunBean> funBeans,
                          String supRptId, String section, String type, String periodType, String areaId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.funBeans = funBeans;
        this.supRptId = supRptId;
        this.section = section;
        this.type = type;
        this.periodType = periodType;
        this.areaId = areaId;
    }

    private void bindItemClick(LinearLayout tColorLayout, final MainFunBean bean, int position) {

        // A new listener is set on every getView call, so a recycled row always opens the bean it
        // currently shows.
        tColorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // These two fixed ids are tested first and open the web view without a url extra.
                if ("zt_100804".equals(bean.getRpt_id())||"CT_14766".equals(bean.getRpt_id())) {//这两个报表ID写死，直接打开网页
                    Intent intent = new Intent(context, CustomWebView.class);
                    intent.putExtra("rpt_id", bean.getRpt_id());
                    intent.putExtra("rpt_name", bean.getRpt_name());
                    context.startActivity(intent);
                }else  if (bean.getRpt_id() != null && bean.getRpt_id().contains("mdl")) {
                    String operID = AppState.loginRequest.getOperatorInfo()
                            .getOperID();
                    String menuName = "";
                    try {
                        // If GBK is unsupported the menu name is sent empty.
                        menuName = URLEncoder.encode(bean.getRpt_name(), "GBK");
                    } catch (UnsupportedEncodingException e2) {
                        e2.printStackTrace();
                    }
                    // The region parameter takes the operator region code from the current
                    // session.
                    String loginUserId = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperRegionCode();
                    String url = AppConfig.targetDetailUrl + "&kpiId=" + bean.getRpt_id() + "&operID="
                            + operID + "&parentId=" + bean.getParent_id() + "&region=" + loginUserId
                            + "&menuName=" + menuName;
                    Intent intent = new Intent(context, CustomWebView.class);
                    intent.putExtra("rpt_id", bean.getRpt_id());
                    intent.putExtra("rpt_name", bean.getRpt_name());
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                } else {
                    // Report id, name and section go to ChartActivity through static AppState
                    // fields, not extras, so they stay until the next click overwrites them.
                    Intent intent = new Intent();
                    intent.setClass(context, ChartActivity.class);
                    // For example, "k1_review" becomes "k1". replaceAll removes every occurrence
                    // of "_review", not just a trailing one.
                    AppState.reportId = needCheck ? bean.getRpt_id().replaceAll("_review", "") : bean.getRpt_id();
                    System.out.println(bean.getRpt_id() + "============");
                    AppState.reportName = bean.getRpt_name();
                    System.out.println(bean.getRpt_name() + "============");
                    AppState.reportTitle = section;
                    System.out.println(section + "============");
                    intent.putExtra("supRptId", supRptId);
                    System.out.println(supRptId + "============");
                    intent.putExtra("UpdateTime", bean.getUpdateTime());
                    System.out.println(bean.getUpdateTime() + "============");
                    intent.putExtra("kpi_pid", bean.getParent_id());
                    System.out.println(bean.getParent_id() + "============");
                    intent.putExtra("area_id", areaId);
                    intent.putExtra("needCheck", needCheck);
                    Calendar date = Calendar.getInstance();
                    String dateVersion = "";
                    SimpleDateFormat format = null;
                    // An id that starts or ends with "y", or the period type 月指标, means monthly
                    // data, sent as the previous month in yyyy-MM. Anything else is daily data,
                    // sent as yesterday in yyyy-MM-dd, and Calendar moves the month or year back
                    // when needed.
                    if (bean.getRpt_id().startsWith("y") || bean.getRpt_id().endsWith("y") || periodType.equals("月指标")) {
                        date.add(Calendar.MONTH, -1);
                        format = new SimpleDateFormat("yyyy-MM");
                        dateVersion = format.format(date.getTime());
                    } else {
                        date.add(Calendar.DATE, -1);
                        format = new SimpleDateFormat("yyyy-MM-dd");
                        dateVersion = format.format(date.getTime());
                    }

                    // The computed date is sent, not the bean's own new_date.
                    intent.putExtra("new_date", dateVersion);
                    System.out.println(bean.getNew_date() + "============");
                    intent.putExtra("version", bean.getVersion());
                    System.out.println(bean.getVersion() + "============");
                    intent.putExtra("bu_men", bean.getRpt_bum_name());
                    System.out.println(bean.getRpt_bum_name() + "============");
                    intent.putExtra("minDate", bean.getMin_date());
                    System.out.println(bean.getMin_date() + "============");
                    // Type "12" maps to type "1" and adds kpi_param "1". Every other type sends
                    // "2" and no kpi_param.
                    if ("12".equals(type)) {
                        intent.putExtra("type", "1");
                        intent.putExtra("kpi_param", "1");
                        System.out.println("1============");
                    } else {
                        intent.putExtra("type", "2");
                    }
                    // The whole bean travels as an extra, so MainFunBean must remain serializable
                    // or parcelable.
                    intent.putExtra("kpiDataBean", bean);

                    context.startActivity(intent);
                }
            }
        });
    }

    public void setNeedCheck(boolean needCheck) {
        this.needCheck = needCheck;
    }

    @Override
    public int getCount() {
        return this.funBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end give null, but a negative position still reaches the list.
        if (position >= this.getCount()) {
            return null;
        }
        Object result = this.funBeans.get(position);
        return result;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        // A layout is inflated only when there is no recycled view to reuse.
        if (view == null) {
            view = inflater.inflate(R.layout.maintabs_item, null);
        }

        MainFunBean mainFunBean = funBeans.get(position);
        LinearLayout linearLayout = (LinearLayout) view
                .findViewById(R.id.center_frame);
        view.setTag(position);
        TextView textView = (TextView) view.findViewById(R.id.rptNameText);
        // Every occurrence of the letters "br" in the name becomes an HTML line break before the
        // text is parsed.
        textView.setText(Html.fromHtml(mainFunBean.getRpt_name().replace("br", "<br/>")));
        textView.setTag(mainFunBean.getRpt_id());
        TextView timeText = (TextView) view.findViewById(R.id.timeText);
        SimpleDateFormat format = null;
        Calendar date = Calendar.getInstance();
        String dateVersion = "";
        // This uses the same period rule as the click handler, so the date shown matches the date
        // the chart is opened with.
        if (mainFunBean.getRpt_id().startsWith("y") || mainFunBean.getRpt_id().endsWith("y") || periodType.equals("月指标")) {
            date.add(Calendar.MONTH, -1);
            format = new SimpleDateFormat("yyyy-MM");
            dateVersion = format.format(date.getTime());
        } else {
            date.add(Calendar.DATE, -1);
            format = new SimpleDateFormat("yyyy-MM-dd");
            dateVersion = format.format(date.getTime());
        }
        timeText.setText("最新数据时间：" +
                dateVersion);

        TextView numText = (TextView) view.findViewById(R.id.numText);
        numText.setText("阅读(" + mainFunBean.getReadNum() + "人)   评论(" +
                mainFunBean.getReviewNum() + "人)");


        this.bindItemClick(linearLayout, mainFunBean, position);
        return view;
    }
}
