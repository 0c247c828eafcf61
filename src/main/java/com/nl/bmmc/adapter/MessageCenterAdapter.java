/*
 * Supplies the rows of the list shown by MessTypeActivity and turns a tap on a row into a screen
 * change. getView builds each row from a MessageCenterBean and picks one of two layouts by the
 * listType fixed at construction: "4" uses the alarm layout, anything else the plain one. It
 * labels each row by the bean's notice child-type code. Each row's click listener calls
 * openTarget, which branches on listType and the child-type code. It splits the bean's func_id
 * into the shared funcParams array through parseFuncId, copies positional fields into Intent
 * extras and AppState static fields, then starts the activity; unmatched combinations start
 * nothing.
 */
package com.nl.bmmc.adapter;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nl.bistore.bmmc.pojo.MessageCenterBean;
import com.nl.bmmc.activity.ChartActivity;
import com.nl.bmmc.activity.DailyMmsActivity;
import com.nl.bmmc.activity.InteracterActivity;
import com.nl.bmmc.activity.MessTypeActivity;
import com.nl.bmmc.activity.NoticeActivity;
import com.nl.bmmc.activity.RibaoActivity;
import com.nl.bmmc.activity.ToutiaoActivity;
import com.nl.bmmc.activity.desktop.CommandDetailActivity;
import com.nl.bmmc.util.AppState;
import com.xdl.bmmc.hn.activity.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MessageCenterAdapter extends BaseAdapter{
	private MessTypeActivity activity;
	private LayoutInflater inflater = null;
	private List<MessageCenterBean> messages;
	/**
	 * Positional fields of the most recently parsed func_id; openTarget reads them right after
	 * calling parseFuncId, and the meaning of each index depends on the child-type branch.
	 */
	String[] funcParams;
	/**
	 * Fixed for the adapter's lifetime, so every row uses the same layout and a recycled view
	 * always carries the matching ViewHolder.
	 */
	private String listType = "";

	public MessageCenterAdapter(MessTypeActivity at,	List<MessageCenterBean> messages,String listType) {
		inflater = LayoutInflater.from(at);
		this.activity = at;
		this.messages = messages;
		this.listType = listType;
	}
	public int getCount() {
		return messages.size();
	}
	/**
	 * Positions at or past the end give null instead of throwing.
	 */
	public Object getItem(int position) {
		if(position>=getCount()){
			return null;
		}else{
			return messages.get(position);
		}
	}
	public long getItemId(int position) {
		return position;
	}
	/**
	 * A single field reused by every getView call; it only holds the current row's views until
	 * that call returns.
	 */
	ViewHolder holder = null;
	/**
	 * Caches the row's child views on the row via setTag so recycled rows skip findViewById;
	 * alarmTypeText is only looked up for the alarm layout.
	 */
	public class ViewHolder {
		public LinearLayout itemLayout;
		public ImageView levelImage;
		public TextView titleText;
		public TextView timeText;
		public TextView contentText;
		public TextView alarmTypeText;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Alarm rows use a different layout and text rules, so they are handled wholly by
		// getAlarmView.
		if("4".equals(listType))
			return getAlarmView(position, convertView, parent);
		// The bean is fetched by position before view reuse, so the text set below always matches
		// this position even when convertView came from another row.
		MessageCenterBean mess = messages.get(position);
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.messcenter_item, null);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.itemLayout);
			holder.levelImage = (ImageView) convertView.findViewById(R.id.leftImage);
			holder.titleText = (TextView) convertView.findViewById(R.id.firstText);
			holder.timeText = (TextView) convertView.findViewById(R.id.secendText);
			holder.contentText = (TextView) convertView.findViewById(R.id.contentText);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Codes 2_1002/4_1001 and 3_1001 to 3_1004 put the content plus a blank line in
		// contentText and the publisher and time in timeText. Codes 1_1001 to 1_1004 fold
		// operator, date and content into contentText alone and leave timeText as it was.
		if(mess.getNotice_child_type().equals("2_1002")||mess.getNotice_child_type().equals("4_1001")){
			holder.contentText.setText( mess.getNotice_content() +"\n\n");
			holder.timeText.setText( "发布人："+ mess.getCreate_oper()+" 发布时间："+mess.getCreate_date());
		}else if(mess.getNotice_child_type().equals("1_1001")||mess.getNotice_child_type().equals("1_1002")||
				mess.getNotice_child_type().equals("1_1003")||mess.getNotice_child_type().equals("1_1004")){
			holder.contentText.setText( mess.getCreate_oper()+" 于"+mess.getCreate_date()+ mess.getNotice_content() );
		}else if(mess.getNotice_child_type().equals("3_1001")||mess.getNotice_child_type().equals("3_1002")||
				mess.getNotice_child_type().equals("3_1003")||mess.getNotice_child_type().equals("3_1004")){
			holder.contentText.setText( mess.getNotice_content() +"\n\n");
			holder.timeText.setText( "发布人："+ mess.getCreate_oper()+" 发布时间："+mess.getCreate_date());
		}else{
			// Any other code renders the content as HTML; because the result is concatenated with
			// a String, only its plain text reaches the TextView.
			holder.contentText.setText( Html.fromHtml( mess.getNotice_content())+"\n\n");
			holder.timeText.setText( "发布时间："+mess.getCreate_date());
		}

		// The title prefix is chosen separately from the body: paired codes share one bracketed
		// label, 6_1001 and each 3_100x code get their own, and any other code shows the bare
		// title.
		if(mess.getNotice_child_type().equals("2_1002")||mess.getNotice_child_type().equals("4_1001")){
			holder.titleText.setText("【日报】 "+mess.getNotice_title());
		}else if(mess.getNotice_child_type().equals("2_1003")||mess.getNotice_child_type().equals("4_1002")){
			holder.titleText.setText("【指标】 "+mess.getNotice_title());
		}else if(mess.getNotice_child_type().equals("2_1004")||mess.getNotice_child_type().equals("4_1003")){
			holder.titleText.setText("【专题】 "+mess.getNotice_title());
		}else if(mess.getNotice_child_type().equals("6_1001")){
			holder.titleText.setText("【公告】 "+mess.getNotice_title());
		}else if(mess.getNotice_child_type().equals("3_1001")){
			holder.titleText.setText("【待办】 "+mess.getNotice_title());
		}else if(mess.getNotice_child_type().equals("3_1002")){
			holder.titleText.setText("【关注】 "+mess.getNotice_title());
		}else if(mess.getNotice_child_type().equals("3_1003")){
			holder.titleText.setText("【完成】 "+mess.getNotice_title());
		} else if (mess.getNotice_child_type().equals("3_1004")) {
			holder.titleText.setText("【催办】 "+mess.getNotice_title());
		}else{
			holder.titleText.setText(mess.getNotice_title());
		}
		holder.levelImage.setMaxWidth(100);
		holder.levelImage.setMaxHeight(75);
		// The listener is rebound on every bind so a recycled row opens the item now at this
		// position.
		setItemClick(mess,holder.itemLayout,listType,position);
		return convertView;
	}
	private void setItemClick(MessageCenterBean mess,LinearLayout layout,final String type,final int position) {
		layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The bean is looked up again when the tap happens, so the target follows whatever
				// the list holds at that position then.
				MessageCenterBean bean = messages.get(position);
				openTarget(bean,type);
			}
		});
	}

	/**
	 * Builds an Intent from the bean's child-type code and func_id fields and starts it on the
	 * owning activity. Each branch needs func_id to hold at least as many ';' fields as the
	 * highest index it reads. For example, the 4_1003 and 2_100x chart branches read indexes 0 to
	 * 9 and so need ten fields.
	 */
	private void openTarget(MessageCenterBean bean, String type) {
		Intent mIntent;
		// In list type "1", codes 1_1001 and 1_1002 open InteracterActivity, and only 1_1001 adds
		// the Messtype extra. Codes 1_1003 and 1_1004 build the same ToutiaoActivity extras from
		// func_id.
		if(type.equals("1")){
			if(bean.getNotice_child_type().equals("1_1001")){
				mIntent = new Intent();
				mIntent.putExtra("type", "3");
				mIntent.putExtra("Messtype", "m_01");
				mIntent.setClass(activity, InteracterActivity.class);
			}else if(bean.getNotice_child_type().equals("1_1002")){
				mIntent = new Intent();
				mIntent.putExtra("type", "3");
				mIntent.setClass(activity, InteracterActivity.class);
			}else if(bean.getNotice_child_type().equals("1_1003")){
				parseFuncId(bean); 
				mIntent = new Intent(); 
				mIntent.setClass(activity,ToutiaoActivity.class);
				mIntent.putExtra("id", funcParams[0].toString());
				mIntent.putExtra("topic", funcParams[1].toString());
				mIntent.putExtra("content", "    "+ bean.getFunc_content());
				mIntent.putExtra("picUrl", funcParams[2].toString());
				mIntent.putExtra("oper_id", funcParams[3].toString());
				mIntent.putExtra("time", "来源：" + funcParams[4].toString()
						+ "   " + funcParams[5].toString());
				mIntent.putExtra("oper_name", funcParams[4].toString());
				mIntent.putExtra("friendType", "1");
			}else if(bean.getNotice_child_type().equals("1_1004")){
				parseFuncId(bean);
				mIntent = new Intent(); 
				mIntent.setClass(activity, ToutiaoActivity.class);
				mIntent.putExtra("id", funcParams[0].toString());
				mIntent.putExtra("topic", funcParams[1].toString());
				mIntent.putExtra("content", "    "+ bean.getFunc_content());
				mIntent.putExtra("picUrl", funcParams[2].toString());
				mIntent.putExtra("oper_id", funcParams[3].toString());
				mIntent.putExtra("time", "来源：" + funcParams[4].toString()
						+ "   " + funcParams[5].toString());
				mIntent.putExtra("oper_name", funcParams[4].toString());
				mIntent.putExtra("friendType", "1");
			}else{
				return;
			}
		}else if(type.equals("4")){
			// The page defaults to 1 and is replaced by the last ';' field of the notice content
			// when that field parses as an integer. For example, content "a;b;3" gives page 3,
			// while "a;b;x" logs the error and keeps 1.
			int page = 1;
			try {
				String[] content = bean.getNotice_content().split(";");
				if(content.length>0)
					page = Integer.valueOf(content[content.length-1]);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// For 4_1002, the report title comes from index 3, and index 2 feeds both supRptId and
			// kpi_pid.
			if(bean.getNotice_child_type().equals("4_1002")){
				parseFuncId(bean);
				mIntent = new Intent();
				mIntent.setClass(activity,ChartActivity.class);
				// Report id, name and title go into AppState static fields rather than the Intent,
				// so they persist after this call.
				AppState.reportId = funcParams[0].toString();
				AppState.reportName =funcParams[1].toString();
				AppState.reportTitle =funcParams[3].toString();
				mIntent.putExtra("supRptId", funcParams[2].toString());
				mIntent.putExtra("kpi_pid", funcParams[2].toString());
				Date temp;
				SimpleDateFormat format ;
				// When index 6 is "2", new_date is the previous month as yyyy-MM; for any other
				// value it is yesterday as yyyy-MM-dd, both relative to the device clock.
				if(funcParams[6].toString().equals("2")){
					Calendar calendar = Calendar.getInstance();
					calendar.add(Calendar.MONTH, -1);
					temp = calendar.getTime();
					format = new SimpleDateFormat("yyyy-MM");
				}else{
					Calendar calendar = Calendar.getInstance();
					calendar.add(Calendar.DATE, -1);
					temp = calendar.getTime();
					format  = new SimpleDateFormat("yyyy-MM-dd");
				}
				mIntent.putExtra("new_date",format.format(temp));
				mIntent.putExtra("version", "0");
				mIntent.putExtra("bu_men", "");
				mIntent.putExtra("minDate", funcParams[5].toString());
				mIntent.putExtra("type", "2");
				mIntent.putExtra("kpi_param", "1");
			}else if(bean.getNotice_child_type().equals("4_1003")){
				parseFuncId(bean);
				mIntent = new Intent();
				mIntent.setClass(activity,ChartActivity.class);
				AppState.reportId = funcParams[0].toString();
				AppState.reportName =funcParams[1].toString();
				AppState.reportTitle =funcParams[2].toString();
				mIntent.putExtra("supRptId",funcParams[3].toString());
				mIntent.putExtra("UpdateTime",funcParams[4].toString());
				mIntent.putExtra("kpi_pid", funcParams[5].toString());
				mIntent.putExtra("new_date",funcParams[6].toString());
				mIntent.putExtra("version",funcParams[7].toString());
				mIntent.putExtra("bu_men",funcParams[8].toString());
				mIntent.putExtra("minDate",funcParams[9].toString());
				mIntent.putExtra("type","2");
			}else{
				return;
			}
			// Added only here, so every alarm target that reaches this point carries the page
			// parsed above.
			mIntent.putExtra("curPage",page);
		}else if(type.equals("3")){
			// List type "3" does not check the child-type code. Every row opens
			// CommandDetailActivity with nine func_id fields, whose order is given by the comment
			// below.
			parseFuncId(bean);
			mIntent = new Intent();
			mIntent.setClass(activity,CommandDetailActivity.class);
			//commandId;startUser;startUserName;excutUser;excutUserName
			mIntent.putExtra("commandId", funcParams[0].toString());
			mIntent.putExtra("startUser", funcParams[1].toString());
			mIntent.putExtra("startUserName", funcParams[2].toString());
			mIntent.putExtra("excutUser", funcParams[3].toString());
			mIntent.putExtra("excutUserName", funcParams[4].toString());
			mIntent.putExtra("state", funcParams[5].toString());
			mIntent.putExtra("startDate", funcParams[6].toString());
			mIntent.putExtra("limitDate", funcParams[7].toString());
			mIntent.putExtra("commandDetail", funcParams[8].toString());
		}else if(type.equals("2")){
			// In list type "2", 2_1001 builds the same ToutiaoActivity extras as the 1_1003 and
			// 1_1004 branches.
			if(bean.getNotice_child_type().equals("2_1001")){
			parseFuncId(bean);
			mIntent = new Intent(); 
			mIntent.setClass(activity,ToutiaoActivity.class);
			mIntent.putExtra("id", funcParams[0].toString());
			mIntent.putExtra("topic", funcParams[1].toString());
			mIntent.putExtra("content", "    "+ bean.getFunc_content());
			mIntent.putExtra("picUrl", funcParams[2].toString());
			mIntent.putExtra("oper_id", funcParams[3].toString());
			mIntent.putExtra("time", "来源：" + funcParams[4].toString()
					+ "   " + funcParams[5].toString());
			mIntent.putExtra("oper_name", funcParams[4].toString());
			mIntent.putExtra("friendType", "1");
		}else if(bean.getNotice_child_type().equals("2_1002")){
			parseFuncId(bean);
			// A 2_1002 item whose second field equals HNAC opens DailyMmsActivity with index 4 as
			// the time. Any other area opens RibaoActivity, fills AppState from indexes 2 and 6,
			// and sets a fixed report id.
			if(funcParams[1].equals("HNAC")){
				mIntent = new Intent();
				mIntent.setClass(activity,DailyMmsActivity.class);
				mIntent.putExtra("reginId","HNAC");
				mIntent.putExtra("nowTime", funcParams[4].toString());
			}else{
				mIntent = new Intent();
				mIntent.setClass(activity,RibaoActivity.class);
				mIntent.putExtra("ribao_id", funcParams[0].toString());
				mIntent.putExtra("areaId", funcParams[1].toString());
				AppState.reportTitle = funcParams[2].toString();
				mIntent.putExtra("bu_men",  funcParams[3].toString());
				mIntent.putExtra("ribaoTime", funcParams[4].toString());
				mIntent.putExtra("UpdateTime", funcParams[4].toString());
				mIntent.putExtra("minDate", funcParams[5].toString());
				AppState.reportName = funcParams[6].toString();
				AppState.reportId = "17";
				mIntent.putExtra("ribaoS_id", "dayrpt_1");
				mIntent.putExtra("type","2");
				mIntent.putExtra("content_id","0");
				mIntent.putExtra("create_type","-1");
			}
		}else if(bean.getNotice_child_type().equals("2_1003")){
			parseFuncId(bean);
			mIntent = new Intent();
			mIntent.setClass(activity,ChartActivity.class);
			AppState.reportId = funcParams[0].toString();
			AppState.reportName =funcParams[1].toString();
			AppState.reportTitle =funcParams[2].toString();
			mIntent.putExtra("supRptId", funcParams[3].toString());
			mIntent.putExtra("UpdateTime", funcParams[4].toString());
			mIntent.putExtra("kpi_pid", funcParams[5].toString());
			mIntent.putExtra("new_date", funcParams[6].toString());
			mIntent.putExtra("version", funcParams[7].toString());
			mIntent.putExtra("bu_men", funcParams[8].toString());
			mIntent.putExtra("minDate", funcParams[9].toString());
			mIntent.putExtra("type","1");
			mIntent.putExtra("kpi_param", "1");
		}else if(bean.getNotice_child_type().equals("2_1004")){
			parseFuncId(bean);
			mIntent = new Intent();
			mIntent.setClass(activity,ChartActivity.class);
			AppState.reportId = funcParams[0].toString();
			AppState.reportName =funcParams[1].toString();
			AppState.reportTitle =funcParams[2].toString();
			mIntent.putExtra("supRptId", funcParams[3].toString());
			mIntent.putExtra("UpdateTime", funcParams[4].toString());
			mIntent.putExtra("kpi_pid", funcParams[5].toString());
			mIntent.putExtra("new_date", funcParams[6].toString());
			mIntent.putExtra("version", funcParams[7].toString());
			mIntent.putExtra("bu_men", funcParams[8].toString());
			mIntent.putExtra("minDate", funcParams[9].toString());
			mIntent.putExtra("type","2");
			//是专题的 type 是  2：  指标的 type是1
		}
	      else if(bean.getNotice_child_type().equals("6_1001")){
			// 6_1001 needs no func_id parsing; title, date and content come straight from the
			// bean.
			mIntent = new Intent();
			mIntent.setClass(activity, NoticeActivity.class);
			mIntent.putExtra("title", bean.getNotice_title());
			mIntent.putExtra("date", bean.getCreate_date());
			mIntent.putExtra("content", bean.getNotice_content());
		}else {
			return;
		}
		}else {
			// List types other than "1" to "4" start nothing.
			return;
		}
		// Reached only by branches that assigned mIntent; every other path has already returned.
		activity.startActivity(mIntent);
	}
	/**
	 * Splits func_id on ';', keeping trailing empty fields: "a;b;;" gives 4 entries, so empty
	 * trailing values still occupy their positions. A null func_id throws
	 * NullPointerException.
	 */
	void parseFuncId(MessageCenterBean bean){
		String[] flag;
		flag = bean.getFunc_id().split(";", -1);
		// Replaces the shared array on every call, so a later parse overwrites the fields of an
		// earlier one.
		funcParams = new String[flag.length];
		for (int i = 0; i < flag.length; i++) {
			funcParams[i] = flag[i];
		}
	}
	
	
	/*告警信息的列表加载*/
	private View getAlarmView(int position, View convertView,ViewGroup parent) {
		// Inflates the alarm layout, which also has alarmTypeText. The parameter has no effect on
		// which layout is used, because listType alone decides that.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.messcenter_alalrm_item, null);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.itemLayout);
			holder.levelImage = (ImageView) convertView.findViewById(R.id.levelImg);
			holder.titleText = (TextView) convertView.findViewById(R.id.titleTv);
			holder.timeText = (TextView) convertView.findViewById(R.id.time);
			holder.contentText = (TextView) convertView.findViewById(R.id.content);
			holder.alarmTypeText = (TextView) convertView.findViewById(R.id.alarmType);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		MessageCenterBean mess = messages.get(position);
		// Kpi codes 1 to 5 map to fixed labels; any other value, including null, leaves the label
		// empty inside the title brackets.
		String codeTemp = mess.getKpi_code();
		String kpiCode = "";
		if("1".equals(codeTemp))
			kpiCode="指标值";
		else if("2".equals(codeTemp))
			kpiCode="同比";
		else if("3".equals(codeTemp))
			kpiCode="同比排名 ";
		else if("4".equals(codeTemp))
			kpiCode="环比";
		else if("5".equals(codeTemp))
			kpiCode="环比排名";
		
		// Only 4_1002 gets the first prefix; every other child type in alarm lists gets the
		// second.
		if(mess.getNotice_child_type().equals("4_1002"))//指标告警
			holder.titleText.setText("【指标-"+kpiCode+"】 "+mess.getNotice_title()); //title 标题
		else//专题
			holder.titleText.setText("【专题-"+kpiCode+"】 "+mess.getNotice_title()); //title 标题
		//content 内容   等级;时间;...;实际值;下限;上限;限制条件;...
		String content =  mess.getNotice_content();
		// Clears all fields first, so a recycled row whose new content is empty or too short shows
		// nothing stale.
		holder.alarmTypeText.setText("");
		holder.levelImage.setImageDrawable(null);
		holder.timeText.setText("");
		holder.contentText.setText("");
		if(!TextUtils.isEmpty(content)){
			// split(";") drops trailing empty fields, so content ending in empty fields can fall
			// below eight parts and then show only the title.
			String[] contArr = content.split(";");
			if(contArr.length>=8){
				//告警级别
				if("2".equals(contArr[0])){
					// Level field "2" selects level_h, "1" selects level_m, and any other value
					// selects level_l.
					holder.alarmTypeText.setText("红色预警");
					holder.levelImage.setImageResource(R.drawable.level_h);
				}else if("1".equals(contArr[0])){
					holder.alarmTypeText.setText("橙色预警");
					holder.levelImage.setImageResource(R.drawable.level_m);
				}else{
					holder.alarmTypeText.setText("黄色预警");
					holder.levelImage.setImageResource(R.drawable.level_l);
				}
				//时间
				String time = contArr[1];
				// Longer time strings are cut to their first 19 characters; for example, a
				// 21-character value keeps only the first 19.
				if(time.length()>19)
					time = time.substring(0, 19);
				holder.timeText.setText(time);
				//具体描述
				StringBuffer sb = new StringBuffer();
				sb.append("异常值：");
				sb.append(contArr[3]);
				sb.append("，位于阀值区间[");
				// Field 6 chooses which bounds to show: "1" shows only field 4 with the upper side
				// marked absent, "2" shows only field 5, and anything else shows both. For
				// example, "2;t;x;15;10;20;0;y" reports value 15 in range "10 , 20".
				if("1".equals(contArr[6]))
					sb.append(" "+contArr[4]+",无 ");
				else if("2".equals(contArr[6]))
					sb.append("无,"+contArr[5]);
				else
					sb.append(contArr[4]+" , "+contArr[5]);
				sb.append("]内,请关注！");
				holder.contentText.setText(sb.toString());
			}
		}
		//item处理。
		setItemClick(mess,holder.itemLayout,listType,position);
		return convertView;
	}

}
