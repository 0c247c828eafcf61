/*
 * Lets the user set the server address as an IP, a four-digit port and an optional server name,
 * either typed in or picked from earlier entries. Typed input is checked with regexes, then
 * confirmed in a dialog. On confirm, saveUrl writes the address into HttpProperties, calls
 * HnbmmcApplication.loadServerAddress, and stores the current config in the "icrm_userInfo"
 * preferences. Typed entries are also added to a JSON history list there. The history field is
 * shared by loading, the list click handler and saving, and the activity finishes with RESULT_OK
 * after a save.
 */
package com.nl.bmmc.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.base.utils.http.HttpProperties;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.activity.jituan.GenericDialog;
import com.xdl.bmmc.hn.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUrlSettingActivity extends BaseActivity {
	private EditText ipEdit;
	private EditText portEdit;
	private EditText serverEdit;
	private ListView historyList;
	/**
	 * Filled once in loadHistory; the list click handler indexes it by row position, so its order
	 * must match the adapter's rows.
	 */
	private ArrayList<Map<String, String>> history;
	private SharedPreferences prefs;
	private final String keyIp = "ip";
	private final String keyPort = "port";
	private final String keyServerName = "serverName";

	/**
	 * Compiles the pattern on every call; matches() requires the whole value to match, not just a
	 * substring.
	 */
	private boolean matchesPattern(final String pattern, final String value) {
		Pattern p = Pattern.compile(pattern);
		Matcher matcher = p.matcher(value);
		return matcher.matches();
	}

	private void bindViews() {
		ipEdit = (EditText) findViewById(R.id.ip_edit);
		portEdit = (EditText) findViewById(R.id.port_edit);
		serverEdit = (EditText) findViewById(R.id.server_edit);
		historyList = (ListView) findViewById(R.id.historyListView);
	}

	private void saveUrl(Map<String, String> value, final boolean saveToHist) {
		// 保存到全局属性文件
		String ip = value.get(keyIp) + ":" + value.get(keyPort);
		HttpProperties.setProperty("url_ip", ip);
		String serverName = value.get(keyServerName);
		if (serverName == null) {
			serverName = "";
		}
		HttpProperties.setProperty("url_app_name", serverName);
		HnbmmcApplication.loadServerAddress();
		// 保存历史记录以及当前配置
		SharedPreferences.Editor ed = prefs.edit();
		// 判断是否需要保存历史记录
		if (saveToHist) {
			// 如果是新增，则加到历史记录中
			history.add(0, value);
			// Entries are not de-duplicated: typing the same address twice adds a second row,
			// newest first.
			String jsonHist = new Gson().toJson(history);
			ed.putString("ipSettingHistory", jsonHist);
		}
		// 保存当前配置
		ed.putString("curIpConfig", ip + "/" + serverName);
		// commit() writes synchronously, so the preferences are saved before the dialog handler
		// calls finish().
		ed.commit();
	}

	/**
	 * Needs bindViews first because it sets the adapter on historyList, and it assigns prefs,
	 * which saveUrl uses. A missing key or malformed JSON leaves history empty; the parse error is
	 * only printed.
	 */
	private void loadHistory() {
		this.prefs = this
				.getSharedPreferences("icrm_userInfo", Context.MODE_PRIVATE);
		String jsonHist = prefs.getString("ipSettingHistory", "");
		this.history = new ArrayList<Map<String, String>>();
		if (!TextUtils.isEmpty(jsonHist)) {
			ArrayList<Map<String, String>> h = null;
			try {
				h = new Gson().fromJson(jsonHist,
						new com.google.gson.reflect.TypeToken<ArrayList<Map<String, String>>>() {
						}.getType());
			} catch (JsonSyntaxException e1) {
				e1.printStackTrace();
			}
			if (h != null && h.size() > 0) {
				this.history.addAll(h);
			}
		}
		HistoryAdapter histAdapter = new HistoryAdapter();
		histAdapter.addItems(this.history);
		this.historyList.setAdapter(histAdapter);
		this.historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Saves with saveToHist false, so re-picking an entry does not add it to the
				// history again.
				confirmAndSave(history.get(position), false);
			}
		});
	}

	/**
	 * Nothing is saved until the user confirms; cancel only closes the dialog.
	 */
	private void confirmAndSave(final Map<String, String> value,
			final boolean saveToHist) {
		GenericDialog confirmDialog = GenericDialog.createDialog(AppUrlSettingActivity.this, "ip设置",
				"确定要进行ip设置?设置成功后将退出客户端，请重新登陆！", "确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 保存url配置
						AppUrlSettingActivity.this.saveUrl(value, saveToHist);
						// Hands the launching intent back as the result data.
						Intent result = getIntent();
						setResult(RESULT_OK, result);
						finish();
					}
				}, "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		confirmDialog.setPositiveButtonBackground(R.drawable.btn_default_popsubmit);
		confirmDialog.show();
	}

	public void back(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appurl_setting);
		// bindViews must run before loadHistory, which uses historyList.
		bindViews();
		loadHistory();
	}

	public void settingUrl(View v) {

		String ipReg = "^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})$";
		if (!matchesPattern(ipReg, ipEdit.getText().toString())) {
			showToastAndDismiss("请按正确的格式输入ip字段！");
			return;
		}

		// Port must be exactly four digits: "8080" passes, while "80" and "80800" fail.
		if (!matchesPattern("^\\d{4}$", portEdit.getText().toString())) {
			showToastAndDismiss("请按正确的格式输入端口号字段！");
			return;
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put(keyIp, ipEdit.getText().toString());
		map.put(keyPort, portEdit.getText().toString());
		// An empty server field is stored as "".
		map.put(keyServerName, serverEdit.getText().toString());
		confirmAndSave(map, true);
	}

	/**
	 * Holds its own list, filled from history once by addItems; later changes to history are not
	 * shown.
	 */
	private class HistoryAdapter extends BaseAdapter {
		ArrayList<Map<String, String>> items;

		public void addItems(ArrayList<Map<String, String>> hitems) {
			if (items == null) {
				items = new ArrayList<Map<String, String>>();
			}
			items.addAll(hitems);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// items stays null until addItems runs, so the count is 0 before then.
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row only when no recycled view is given; recycled rows reuse their
			// ViewHolder, so findViewById runs once per inflated row.
			if (view == null) {
				view = View.inflate(AppUrlSettingActivity.this,
						R.layout.ip_config_item, null);
				holder = new ViewHolder();
				holder.addressText = (TextView) view
						.findViewById(R.id.ipAddress);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			Map<String, String> item = items.get(position);
			String address = item.get(keyIp) + ":" + item.get(keyPort) + "/";
			String serverName = item.get(keyServerName);
			if (!TextUtils.isEmpty(serverName)) {
				address = address + serverName;
			}
			holder.addressText.setText(address);
			return view;
		}

		class ViewHolder {
			private TextView addressText;
		}

	}
}
