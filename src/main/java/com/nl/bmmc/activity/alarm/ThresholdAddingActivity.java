/*
 * Lets the user create or edit an alarm threshold for one report page: alarm level, upper and
 * lower bounds, area, analysis type and, for administrators, the target roles. onCreate reads the
 * intent extras and then runs, in order, loadInitData, initViews, bindListeners and loadData. The
 * field requestMode selects what DataTask does in the background and how requestCallback handles
 * its result. The choice dialogs show a name as a view's text and store the matching code in its
 * tag, and buildCfg reads those tags back. Submitting validates the inputs, runs DataTask in mode
 * "1" for a new config or "2" when editingCfg is set, and on success finishes with RESULT_OK.
 */
package com.nl.bmmc.activity.alarm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.IAlarmService;
import com.nl.bistore.bmmc.pojo.AlarmCfgBean;
import com.nl.bistore.bmmc.pojo.MainDimBean;
import com.nl.bistore.bmmc.pojo.roleListBean;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.activity.desktop.FixedListView;
import com.nl.bmmc.core.AppConfig2;
import com.nl.bmmc.util.AppState;
import com.nl.bmmc.util.PrefDataStore;
import com.nl.bmmc.util.e.BaseTask;
import com.nl.bmmc.util.e.TaskListener;
import com.nl.bmmc.util.e.TaskListenerAdapter;
import com.nl.bmmc.util.e.TaskParams;
import com.nl.bmmc.util.e.TaskResult;
import com.xdl.bmmc.hn.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThresholdAddingActivity extends BaseActivity {

	private ImageView levelImg;// 报警类型图标

	private TextView alarmTypeTv;// 报警类型

	private RelativeLayout typeLayout;// 报警类型布局

	private EditText bigValueEdit;// 上限指标值输入框

	private EditText smallValueEdit;// 下限指标值输入框

	private RelativeLayout areaLayout;// 区域布局

	private TextView areaTv;// 区域

	private LinearLayout chartTypeContainer;// 指标类型布局容器

	private RelativeLayout chartTypeLayout;// 指标类型布局

	private TextView chartTypeTv;// 指标类型

	private LinearLayout roleSelLayout;// 选择角色布局

	private FixedListView roleList;// 选择角色列表

	private RoleListAdapter roleAdapter;// 角色列表适配器

	private List<AlarmCfgBean> roles = new ArrayList<AlarmCfgBean>();// 角色集合

	private List<AlarmCfgBean> allRoles = new ArrayList<AlarmCfgBean>();// 所有角色

	private List<MainDimBean> areaDims;// 区域维度集合

	/**
	 * Stays "1" unless the login role list has an entry named 管理员, which sets "2". Only "2" shows
	 * the role picker, loads role data and sends the selected roles in buildRoleMap.
	 */
	private String roleType = "1";// 角色类型

	/**
	 * Parallel to allRoles, one flag per role. It is rebuilt each time the role dialog opens.
	 */
	private boolean[] checkedRoles = null;// 选择的角色统计

	private String requestMode = "0"; // 数据请求方式0加载数据,1提交数据,2修改数据

	/**
	 * Parallel to levelNames by index. Index 0, 1 and 2 also select the level_l, level_m and
	 * level_h icons.
	 */
	String[] levelValues = new String[] { "0", "1", "2" };

	private String[] levelNames = new String[] { "黄色预警", "橙色预警", "红色预警" };

	/**
	 * Comes from the first queried config's page_type split on commas. For example, "1,3" gives
	 * {"1","3"}, shown as 指标值 and 同比排名 through getKpiName.
	 */
	private String[] pageTypes = null;// 指标页面类型

	private String rptId = "";// 报表ID

	private int pageIndex;// 页面下标

	/**
	 * Shared by every single-choice dialog. showChoiceDialog resets it on each open, and the
	 * positive button reads it.
	 */
	private int selectedIndex = -1;// 选择选项

	private AlarmCfgBean editingCfg = null;// 修改条件

	private AlarmCfgBean currentCfg = null;// 当前配置信息

	private List<AlarmCfgBean> orderRoles = null;// 修改时已选的角色，加载完成后在界面线程放入列表

	private IAlarmService alarmService = (IAlarmService) HttpClassFactory
			.getInstance().getServiceClass(IAlarmService.class);// 接口实例化

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.threshold_add);
		editingCfg = null;
		Intent intent = getIntent();
		if (null != intent) {
			Bundle bdl = intent.getExtras();
			if (null != bdl) {
				// These values are read only when the intent carries an extras bundle. Otherwise
				// rptId stays "" and pageIndex stays 0.
				rptId = intent.getStringExtra("rptId");
				pageIndex = intent.getIntExtra("pageIndex", 0);
				editingCfg = (AlarmCfgBean) intent.getSerializableExtra("data");
			}
		}
		// The order matters: initViews needs roleType, areaDims and the placeholder role from
		// loadInitData. loadData comes last because its callback writes to the views.
		loadInitData();
		initViews();
		bindListeners();
		loadData();
	}

	private void loadInitData() {
		PrefDataStore<HashMap<String, Object>> pds = new PrefDataStore<HashMap<String, Object>>(
				ThresholdAddingActivity.this);
		// The area list is read from the preference cache under key "KPI_AREA", entry "1000".
		HashMap<String, Object> mp = (HashMap<String, Object>) pds.readData("KPI_AREA").getObj();
		areaDims = (List<MainDimBean>) mp.get("1000");
		List<roleListBean> lis = AppState.loginResponse.getRoleList();
		if (lis != null) {
			for (roleListBean obj : lis) {
				if ("管理员".equals(obj.getName())) {
					roleType = "2";
					break;
				}
			}
		}

		// For administrators, index 0 of roles is a placeholder row. Tapping it opens the role
		// dialog, and buildRoleMap and the submit check skip it.
		if (roleType.equals("2")) {
			AlarmCfgBean obj = new AlarmCfgBean();
			obj.setName("请选择角色");
			obj.setRole_id("0");
			obj.setType("2");
			roles.add(obj);
		}
	}

	/**
	 * 初始化指标页面类型
	 */
	private void applyFirstCfg(List<AlarmCfgBean> lis) {
		if (null == lis) {
			return;
		}
		if (0 < lis.size()) {
			currentCfg = lis.get(0);
			String tp = currentCfg.getPage_type();
			if (!TextUtils.isEmpty(tp)) {
				pageTypes = tp.split(",");
			}
		}
	}

	/**
	 * 初始化角色列表
	 */
	private void setAllRoles(List<AlarmCfgBean> lis) {
		if (null == lis) {
			return;
		}
		allRoles.clear();
		allRoles.addAll(lis);
	}

	/**
	 * Rebuilds roles as the placeholder plus the roles already ordered for the edited config. Each
	 * matching entry in allRoles gets roleSelect "1", so showRoleDialog opens with those roles
	 * checked. A null list leaves roles unchanged.
	 */
	private void setRoles(List<AlarmCfgBean> lis) {
		if (null == lis) {
			return;
		}
		roles.clear();
		AlarmCfgBean rl = new AlarmCfgBean();
		rl.setName("请选择角色");
		rl.setRole_id("0");
		rl.setType("2");
		roles.add(rl);
		roles.addAll(lis);

		// Index 0 is the placeholder row, so only real roles are matched; allRoles must already be
		// filled, which the load ensures by handling the role list before the order result.
		for (int i = 1; i < roles.size(); i++) {
			AlarmCfgBean item = roles.get(i);
			for (AlarmCfgBean rt : allRoles) {
				if (item.getRole_id().equals(rt.getRole_id())) {
					rt.setRoleSelect("1");
					break;
				}
			}

		}
	}

	private void initViews() {
		levelImg = (ImageView) findViewById(R.id.levelImg);
		alarmTypeTv = (TextView) findViewById(R.id.alarmType);
		typeLayout = (RelativeLayout) findViewById(R.id.typeLayout);
		bigValueEdit = (EditText) findViewById(R.id.bigvalue_editTv);
		smallValueEdit = (EditText) findViewById(R.id.smallvalue_editTv);
		areaLayout = (RelativeLayout) findViewById(R.id.areaLayout);
		areaTv = (TextView) findViewById(R.id.areaTv);
		roleList = (FixedListView) findViewById(R.id.role_list);
		roleSelLayout = (LinearLayout) findViewById(R.id.roleSelLayout);
		TextView titleTv = (TextView) findViewById(R.id.title);
		chartTypeContainer = (LinearLayout) findViewById(R.id.chartTypeLayout);
		chartTypeLayout = (RelativeLayout) findViewById(R.id.cTypeLayout);
		chartTypeTv = (TextView) findViewById(R.id.chartTypeTv);

		roleAdapter = new RoleListAdapter();
		roleList.setAdapter(roleAdapter);
		// Sizes the list to its current rows: only the placeholder for administrators, and none
		// otherwise.
		this.adjustListHeight(roleList, roles);

		if (!roleType.equals("2")) {
			roleSelLayout.setVisibility(View.GONE);
		}
		int imgIndex = 0;
		if (null != editingCfg) {
			// alarm_level is used directly as an index into levelNames. An index outside 0..2
			// fails the range check below, so the level text and tag stay unset.
			imgIndex = Integer.valueOf(editingCfg.getAlarm_level());
			titleTv.setText("阀值修改");
			// buildCfg writes top_bot_stat as 1 when there is no upper value, 2 when there is no
			// lower value and 3 when both are set. Only the bounds that exist are copied into the
			// fields.
			int stat = editingCfg.getTop_bot_stat();
			if (1 != stat) {
				bigValueEdit.setText("" + editingCfg.getTop_value());
			}
			if (2 != stat) {
				smallValueEdit.setText("" + editingCfg.getBot_value());
			}
			String tp = editingCfg.getKpi_type();
			if (!TextUtils.isEmpty(tp)) {
				String nm = getKpiName(tp);
				chartTypeTv.setText(nm);
				chartTypeTv.setTag(tp);
			}
		}

		// A new config keeps imgIndex 0, so it starts with the first level name and the level_l
		// icon.
		if (0 <= imgIndex && imgIndex < levelNames.length) {
			alarmTypeTv.setText(levelNames[imgIndex]);
			alarmTypeTv.setTag(levelValues[imgIndex]);
			if (2 == imgIndex) {
				levelImg.setImageResource(R.drawable.level_h);
			} else if (1 == imgIndex) {
				levelImg.setImageResource(R.drawable.level_m);
			} else {
				levelImg.setImageResource(R.drawable.level_l);
			}
		}
		// The first area is the default. When editing, the area whose code equals area_code is
		// chosen; with no match the selection falls back to index 0.
		if (null != areaDims && 0 < areaDims.size()) {
			int selIndex = 0;
			if (null != editingCfg) {
				for (int i = 0; i < areaDims.size(); i++) {
					MainDimBean bean = areaDims.get(i);
					if (bean.getDim_value_code()
							.equals(editingCfg.getArea_code())) {
						selIndex = i;
						break;
					}
				}
			}

			areaTv.setText(areaDims.get(selIndex).getDim_value_name());
			areaTv.setTag(areaDims.get(selIndex).getDim_value_code());
		}

		// Gives focus to the root layout so that neither EditText holds focus when the screen
		// opens.
		LinearLayout rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
		rootLayout.setFocusable(true);
		rootLayout.setFocusableInTouchMode(true);
		rootLayout.requestFocus();
	}

	private void bindListeners() {
		typeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				showChoiceDialog(levelValues, levelNames, alarmTypeTv);
			}
		});
		chartTypeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				// pageTypes stays null until the load sets it, and also when the config had no
				// page_type. In that case the tap does nothing.
				if (null == pageTypes) {
					return;
				}
				String[] nms = getPageTypeNames();
				showChoiceDialog(pageTypes, nms, chartTypeTv);
			}
		});
		areaLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				if (areaDims == null) {
					return;
				}
				String[] names = new String[areaDims.size()];
				String[] values = new String[areaDims.size()];
				for (int i = 0; i < areaDims.size(); i++) {
					names[i] = areaDims.get(i).getDim_value_name();
					values[i] = areaDims.get(i).getDim_value_code();
				}
				showChoiceDialog(values, names, areaTv);
			}
		});
		roleList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> paramAdapterView,
					View paramView, int paramInt, long paramLong) {
				// Only the placeholder row at position 0 opens the role dialog. Tapping a selected
				// role does nothing.
				if (paramInt == 0) {
					showRoleDialog();
				}
			}
		});
	}

	/**
	 * 显示下拉选择框
	 */
	private void showChoiceDialog(final String[] values, final String[] texts,
			final TextView target) {
		// The current choice is found by comparing the target's tag with values. With no match,
		// selectedIndex stays -1, nothing is pre-checked and OK does nothing until the user picks
		// an item.
		if (texts == null || texts.length <= 0) {
			return;
		}
		selectedIndex = -1;
		String tag = (String) target.getTag();
		for (int i = 0; i < values.length; i++) {
			if (tag.equals(values[i])) {
				selectedIndex = i;
				break;
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(this, R.style.AlertDialogCustom));
		builder.setTitle("请选择");
		builder.setSingleChoiceItems(texts, selectedIndex,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						selectedIndex = which;
					}
				});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int id) {
				if (selectedIndex < 0 || selectedIndex >= texts.length) {
					return;
				}
				target.setText(texts[selectedIndex]);
				target.setTag(values[selectedIndex]);
				// Only the alarm level target also swaps the icon, using the same
				// index-to-drawable rule as initViews.
				if (target == alarmTypeTv) {
					if (2 == selectedIndex) {
						levelImg.setImageResource(R.drawable.level_h);
					} else if (1 == selectedIndex) {
						levelImg.setImageResource(R.drawable.level_m);
					} else {
						levelImg.setImageResource(R.drawable.level_l);
					}
				}
			}
		});
		builder.setNegativeButton("取消", null);
		AlertDialog alert = builder.create();
		alert.show();

		// The size is applied after show(), to 80% of the screen dimensions recorded in AppState.
		WindowManager.LayoutParams lp = alert.getWindow().getAttributes();
		lp.width = (int) (AppState.screenWidth * 0.8); // 宽度
		lp.height = (int) (AppState.screenHeight * 0.8); // 高度
		alert.getWindow().setAttributes(lp);
	}

	/**
	 * Maps kpi type codes "1" to "5" to display names. An empty or unknown code gives "", which
	 * leaves the type text blank.
	 */
	private String getKpiName(String type) {
		if (TextUtils.isEmpty(type)) {
			return "";
		}
		String nm = "";
		if ("1".equals(type)) {
			nm = "指标值";
		} else if ("2".equals(type)) {
			nm = "同比";
		} else if ("3".equals(type)) {
			nm = "同比排名";
		} else if ("4".equals(type)) {
			nm = "环比";
		} else if ("5".equals(type)) {
			nm = "环比排名";
		}
		return nm;
	}

	private String[] getPageTypeNames() {
		if (null == pageTypes) {
			return null;
		}
		String[] nms = new String[pageTypes.length];

		for (int i = 0; i < pageTypes.length; i++) {
			nms[i] = getKpiName(pageTypes[i]);
		}
		return nms;
	}

	/**
	 * 重新设置ListView高度的方法
	 **/
	public void adjustListHeight(ListView listview, List parms) {

		int height = 0;
		ListAdapter adapter = listview.getAdapter();
		if (null == adapter)
			return;
		int count = parms.size();

		for (int j = 0; j < parms.size(); j++) {

			View listItem = adapter.getView(j, null, listview);
			listItem.measure(0, 0);
			height += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listview.getLayoutParams();
		params.height = height
				+ (listview.getDividerHeight() * (count - 1));
		listview.setLayoutParams(params);
	}

	/**
	 * 初始化数据
	 */
	private void loadData() {
		// Setting the mode before execute lets onTaskStarted show the loading message rather than
		// the submit message.
		requestMode = "0";
		DataTask task = new DataTask();
		task.setListener(requestCallback);
		task.execute(new TaskParams[] { new TaskParams() });
	}

	private class DataTask extends BaseTask {

		@Override
		protected TaskResult runInBackground(TaskParams... params) {
			TaskResult ret = TaskResult.OK;
			try {
				// Load mode issues every query before it checks any of them. The page config is
				// always queried, the role list only for administrators, and the existing order
				// only for administrators who are editing. Any nonzero code marks the task FAILED,
				// but results that did succeed are still applied.
				if ("0".equals(requestMode)) {
					RetMsg<List> msg = alarmService
							.queryAlarmCfgInfo(rptId, String.valueOf(pageIndex));
					RetMsg<List> consMsg = null;
					RetMsg<List> consMsg2 = null;
					if (roleType.equals("2")) {
						consMsg2 = alarmService.queryRoleList();
					}

					if (roleType.equals("2") && editingCfg != null) {
						int alarmCfgId = editingCfg.getCgf_id();
						consMsg = alarmService.queryOrder(String
								.valueOf(alarmCfgId));
					}
					if (msg.getCode() == 0) {
						List<AlarmCfgBean> lis = msg.getObj();
						// Runs on the background thread. It fills currentCfg and pageTypes, which
						// the callback reads afterwards on the UI thread.
						applyFirstCfg(lis);
					} else {
						ret = TaskResult.FAILED;
					}
					if (consMsg2 != null) {
						if (consMsg2.getCode() == 0) {
							List<AlarmCfgBean> lis = consMsg2.getObj();
							setAllRoles(lis);
						} else {
							ret = TaskResult.FAILED;
						}
					}
					if (consMsg != null) {
						if (consMsg.getCode() == 0) {
							// Only stored here. onTaskFinished passes it to setRoles on the UI
							// thread, after allRoles has been filled above.
							orderRoles = consMsg.getObj();
						} else {
							ret = TaskResult.FAILED;
						}
					}
				} else if ("1".equals(requestMode)) {
					// Save and modify read the current inputs through buildRoleMap and buildCfg. A
					// return code of 0 counts as success.
					Map<String, String> roleMap = buildRoleMap();
					AlarmCfgBean bean = buildCfg();
					int code = alarmService.saveAlarm(bean, roleMap, roleType,
							AppConfig2.loginOperId);
					if (0 == code) {
						ret = TaskResult.OK;
					} else {
						ret = TaskResult.FAILED;
					}
				} else if ("2".equals(requestMode)) {
					Map<String, String> roleMap = buildRoleMap();
					AlarmCfgBean bean = buildCfg();
					int code = alarmService.modifyAlarm(bean, roleMap, roleType);
					if (0 == code) {
						ret = TaskResult.OK;
					} else {
						ret = TaskResult.FAILED;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				ret = TaskResult.FAILED;
			}
			return ret;
		}
	}

	/**
	 * 得到提交参数
	 */
	private AlarmCfgBean buildCfg() {
		// top_bot_stat starts at 3, becomes 1 when the upper field is blank and 2 when the lower
		// one is blank. For example, upper "100" with an empty lower field gives top_value 100 and
		// stat 2. Both fields blank is rejected earlier by subitThreshold.
		String levelVal = (String) alarmTypeTv.getTag();
		if (null == currentCfg) {
			currentCfg = new AlarmCfgBean();
		}
		currentCfg.setRpt_id(rptId);
		currentCfg.setPage_no(String.valueOf(pageIndex));
		currentCfg.setKpi_type((String) chartTypeTv.getTag());
		currentCfg.setAlarm_level(levelVal);
		currentCfg.setTop_bot_stat(3);
		String str = bigValueEdit.getText().toString();
		if (str.trim().length() > 0) {
			currentCfg.setTop_value(Double.valueOf(str));
		} else {
			currentCfg.setTop_bot_stat(1);
		}
		str = smallValueEdit.getText().toString();
		if (str.trim().length() > 0) {
			currentCfg.setBot_value(Double.valueOf(str));
		} else {
			currentCfg.setTop_bot_stat(2);
		}
		currentCfg.setArea_code((String) areaTv.getTag());
		currentCfg.setCreater_id(AppConfig2.loginOperId);

		// When editing, the existing cgf_id is carried over so that modifyAlarm targets that
		// record.
		if (null != editingCfg) {
			currentCfg.setCgf_id(editingCfg.getCgf_id());
		}
		return currentCfg;
	}

	/**
	 * 得到提交角色
	 */
	private Map<String, String> buildRoleMap() {
		Map<String, String> map = new HashMap<String, String>();
		if ("1".equals(roleType)) {
			map.put(AppConfig2.loginOperId, AppConfig2.operName);
		} else if ("2".equals(roleType)) {
			for (int i = 1; i < roles.size(); i++) {
				map.put(roles.get(i).getRole_id(), roles.get(i).getName());
			}
		}
		return map;
	}

	/**
	 * 选择角色弹出框
	 */
	private void showRoleDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(this, R.style.AlertDialogCustom));
		String[] names = new String[allRoles.size()];

		// Pre-checks follow the roleSelect flags. Edits live only in checkedRoles until OK, so
		// closing the dialog any other way leaves roles unchanged.
		checkedRoles = new boolean[allRoles.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = allRoles.get(i).getName();
			if ("1".equals(allRoles.get(i).getRoleSelect())) {
				checkedRoles[i] = true;
			} else {
				checkedRoles[i] = false;
			}
		}

		builder.setMultiChoiceItems(names, checkedRoles,
				new DialogInterface.OnMultiChoiceClickListener() {
					public void onClick(DialogInterface dialog, int which,
							boolean isChecked) {
						checkedRoles[which] = isChecked;
					}
				});
		builder.setTitle("请选择角色");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Rebuilds roles in allRoles order, placeholder first, and rewrites every
						// roleSelect flag so the next open matches this choice.
						roles.clear();

						AlarmCfgBean rl = new AlarmCfgBean();
						rl.setName("请选择角色");
						rl.setRole_id("0");
						rl.setType("2");
						roles.add(rl);
						for (int i = 0; i < checkedRoles.length; i++) {
							if (i < allRoles.size()) {
								if (checkedRoles[i]) {
									roles.add(allRoles.get(i));
									allRoles.get(i).setRoleSelect("1");
								} else {
									allRoles.get(i).setRoleSelect("0");
								}
							}
						}
						roleAdapter.notifyDataSetChanged();
						adjustListHeight(roleList, roles);
					}
				});
		AlertDialog alert = builder.create();
		alert.show();

		WindowManager.LayoutParams lp = alert.getWindow().getAttributes();
		lp.width = (int) (AppState.screenWidth * 0.8); // 宽度
		lp.height = (int) (AppState.screenHeight * 0.8); // 高度
		alert.getWindow().setAttributes(lp);
	}

	/**
	 * 提交按钮功能函数
	 */
	public void subitThreshold(View view) {
		// lowStr holds the upper field's text and topStr holds the lower field's. The later check
		// top > low therefore rejects a lower bound above the upper one; for example, upper 10 and
		// lower 20 is refused.
		String lowStr = this.bigValueEdit.getText().toString();
		String topStr = this.smallValueEdit.getText().toString();
		if (this.bigValueEdit.getText().toString().trim().length() > 0
				|| this.smallValueEdit.getText().toString().trim().length() > 0) {
		} else {
			Toast.makeText(ThresholdAddingActivity.this, "上限和下限的值不能同时为空！",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// 未填写指标类型
		if (chartTypeContainer.getVisibility() == View.VISIBLE) {
			if (!(this.chartTypeTv.getText().toString().trim().length() > 0)) {
				Toast.makeText(ThresholdAddingActivity.this, "请选择分析类型！",
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		if ("2".equals(roleType)) {
			// A size of 1 means only the placeholder is present, so no real role has been chosen.
			if (roles.size() <= 1) {
				Toast.makeText(ThresholdAddingActivity.this, "请选择角色！",
						Toast.LENGTH_SHORT).show();
				return;
			}
		}

		// Both numbers are compared only when both fields are filled. A single filled value is
		// parsed later in buildCfg, where a parse error ends in the task's failure message.
		if (lowStr.trim().length() > 0 && topStr.trim().length() > 0) {
			try {
				double low, top;
				low = Double.valueOf(lowStr);
				top = Double.valueOf(topStr);
				if (top > low) {
					Toast.makeText(ThresholdAddingActivity.this,
							"阀值下限值不能大于上限值！", Toast.LENGTH_SHORT).show();
					return;
				}
			} catch (NumberFormatException tEx) {
				Toast.makeText(ThresholdAddingActivity.this,
						"阀值下限和上限必须为数值类型！", Toast.LENGTH_SHORT).show();
				return;
			}

		}
		// Editing an existing config submits in modify mode "2"; otherwise the task saves in mode
		// "1".
		requestMode = "1";
		if (editingCfg != null) {
			requestMode = "2";
		}
		DataTask task = new DataTask();
		task.setListener(requestCallback);
		task.execute(new TaskParams[] { new TaskParams() });
	}

	public void back(View view) {
		finish();
	}

	/**
	 * A single listener serves both the load and the submit. Its behaviour depends on requestMode
	 * at the moment each callback runs.
	 */
	private TaskListener requestCallback = new TaskListenerAdapter() {
		@Override
		public String getName() {
			return "";
		}

		@Override
		public void onTaskStarted(BaseTask task) {
			if ("0".equals(requestMode)) {
				showProgress("数据加载中...");
			} else if ("1".equals(requestMode) || "2".equals(requestMode)) {
				showProgress("正在提交数据...");
			}
		}

		@Override
		public void onTaskFinished(BaseTask task, TaskResult result) {
			if (result == TaskResult.OK) {
				if ("0".equals(requestMode)) {
					// Previously ordered roles are applied only for administrators who are
					// editing. This runs after the background step so that setRoles can mark
					// entries in the already filled allRoles.
					if ("2".equals(roleType)) {
						if (null != editingCfg) {
							setRoles(orderRoles);
							roleAdapter.notifyDataSetChanged();
							adjustListHeight(roleList, roles);
						}
					}
					String[] nms = getPageTypeNames();

					if (null != nms && 0 < nms.length) {
						// The analysis type defaults to the first page type for a new config, or
						// when the edited config had no type name to show.
						if (null == editingCfg
								|| 0 >= chartTypeTv.getText().length()) {
							chartTypeTv.setText(nms[0]);
							chartTypeTv.setTag(pageTypes[0]);
						}
						// The container appears only when there is more than one type to choose
						// from. With a single type, the default set above is submitted silently.
						if (1 < nms.length) {
							chartTypeContainer.setVisibility(View.VISIBLE);
						}
					}
					// A successful load only closes the progress indicator. A successful submit
					// ends the activity with RESULT_OK.
					dismissProgress();
				} else if ("1".equals(requestMode)) {
					showToastAndDismiss("阀值设置成功！");
					setResult(RESULT_OK);
					finish();
				} else if ("2".equals(requestMode)) {
					showToastAndDismiss("修改成功！");
					setResult(RESULT_OK);
					finish();
				}
			} else {
				// On failure the activity stays open, so the user can retry with the same inputs.
				if ("0".equals(requestMode)) {
					showToastAndDismiss("配置信息查询失败！");
				} else if ("1".equals(requestMode)) {
					showToastAndDismiss("提交失败，请重试！");
				} else if ("2".equals(requestMode)) {
					showToastAndDismiss("修改失败，请重试！");
				}
			}
		}
	};

	/**
	 * Displays the roles list directly, so callers must call notifyDataSetChanged and
	 * adjustListHeight after they change it.
	 */
	private class RoleListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return ThresholdAddingActivity.this.roles.size();
		}

		@Override
		public Object getItem(int position) {
			return ThresholdAddingActivity.this.roles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View paramView, ViewGroup paramViewGroup) {
			ViewHolder viewHolder = null;
			// Inflates a new row and caches its child views in a ViewHolder stored as the tag. A
			// recycled row reuses the cached holder.
			if (paramView == null) {
				paramView = View.inflate(ThresholdAddingActivity.this, R.layout.role_listitem, null);
				viewHolder = new ViewHolder();
				viewHolder.content = (TextView) paramView.findViewById(R.id.content);
				viewHolder.rightImg = (ImageView) paramView.findViewById(R.id.rightImg);
				viewHolder.containLayout = (LinearLayout) paramView.findViewById(R.id.containLayout);
				paramView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) paramView.getTag();
			}

			String roleName = ((AlarmCfgBean) ThresholdAddingActivity.this.roles.get(position)).getName();

			viewHolder.content.setText(roleName);
			// Row 0, the placeholder, gets grey styling and the arrow image. Every other row is
			// reset to black on white, because recycled views keep their earlier styling.
			if (position == 0) {
				viewHolder.content.setTextColor(Color.rgb(112, 112, 112));
				viewHolder.containLayout.setBackgroundColor(Color.rgb(225, 225, 225));
				viewHolder.rightImg.setVisibility(View.VISIBLE);
			} else {
				viewHolder.content.setTextColor(Color.BLACK);
				viewHolder.containLayout.setBackgroundColor(ThresholdAddingActivity.this.getResources().getColor(R.color.white));
				viewHolder.rightImg.setVisibility(View.GONE);
			}
			return paramView;
		}

		public class ViewHolder {

			public TextView content;

			public ImageView rightImg;

			public LinearLayout containLayout;
		}
	}

}
