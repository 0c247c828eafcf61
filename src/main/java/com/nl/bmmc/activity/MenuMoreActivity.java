/*
 * A fragment that shows two lists of menu entries and, when one is tapped, opens the screen,
 * dialog or web page that matches the entry's text label. onCreateView inflates the layout, builds
 * both entry lists, binds them to adapters that share this fragment as click listener, creates the
 * preference store if needed, and then starts a background thread that posts an access log built
 * from the stored user record. Choosing to share by SMS first checks the send-SMS permission and
 * only then composes a message. The logout path calls forgetUser, which clears the stored user
 * record and gesture password, before returning to the login screen.
 */
package com.nl.bmmc.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.base.utils.store.IDataStore;
import com.nl.bistore.bmmc.interfaces.ILogService;
import com.nl.bistore.bmmc.pojo.FaLogInfo;
import com.nl.bistore.bmmc.pojo.LogBean;
import com.nl.bmmc.core.RecordInfo;
import com.nl.bmmc.activity.desktop.AKeyFeedbackActivity;
import com.nl.bmmc.activity.desktop.DeskTopActivity;
import com.nl.bmmc.activity.jituan.GenericDialog;
import com.nl.bmmc.activity.student.StudentMain;
import com.nl.bmmc.util.AppState;
import com.nl.bmmc.util.NetUtil;
import com.nl.bmmc.util.PrefDataStore;
import com.nl.bmmc.view.CustomWebView;
import com.xdl.bmmc.hn.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuMoreActivity extends Fragment implements AdapterView.OnItemClickListener {

	View rootView = null;
	// 一级菜单
	ListView mainListView;
	// 二级菜单
	ListView secondListView;
	// 一级菜单数据集合
	private List<Map<String, Object>> mainItems = null;
	// 二级菜单数据集合
	private List<Map<String, Object>> secondaryItems = null;
	/**
	 * Created lazily in onCreateView before logMenuAccess runs, because the logging thread reads
	 * the user record through it.
	 */
	private IDataStore<RecordInfo> dataStore = null;

	/* 初始化数据列表 */
	private void initData() {
		// Each entry is a map with the keys ItemText, ItemImage and itemId; list order here is the
		// display order, while clicks are dispatched by label rather than position.
		mainItems = new ArrayList<Map<String, Object>>();
		secondaryItems = new ArrayList<Map<String, Object>>();
		Map<String, Object> item = null;
		
		item = new HashMap<String, Object>();
		item.put("ItemText", "我的好友");
		item.put("ItemImage", R.drawable.mm_title_btn_groupcontact_normal);
		item.put("itemId", R.drawable.android_list_idex);
		mainItems.add(item);

		item = new HashMap<String, Object>();
		item.put("ItemText", "消息中心");
		item.put("ItemImage", R.drawable.mm_title_btn_qqlist_normal);
		item.put("itemId", R.drawable.android_list_idex);
		mainItems.add(item);

		item = new HashMap<String, Object>();
		item.put("ItemText", "工作台");
		item.put("ItemImage", R.drawable.mm_title_btn_keyboard_normal);
		item.put("itemId", R.drawable.android_list_idex);
		mainItems.add(item);
		
		item = new HashMap<String, Object>();
		item.put("ItemText", "意见反馈");
		item.put("ItemImage", R.drawable.mm_title_btn_akey_normal);
		item.put("itemId", R.drawable.android_list_idex);
		mainItems.add(item);
		
		item = new HashMap<String, Object>();
		item.put("ItemText", "公告信息");
		item.put("ItemImage", R.drawable.notic);
		item.put("itemId", R.drawable.android_list_idex);
		mainItems.add(item);
		
		// onItemClick opens these screens, which nothing else starts.
		item = new HashMap<String, Object>();
		item.put("ItemText", "指标搜索");
		item.put("ItemImage", R.drawable.zhibiao11);
		item.put("itemId", R.drawable.android_list_idex);
		mainItems.add(item);

		item = new HashMap<String, Object>();
		item.put("ItemText", "辅助工具");
		item.put("ItemImage", R.drawable.zhibiao22);
		item.put("itemId", R.drawable.android_list_idex);
		mainItems.add(item);

		item = new HashMap<String, Object>();
		item.put("ItemText", "高校迎新");
		item.put("ItemImage", R.drawable.zhibiao33);
		item.put("itemId", R.drawable.android_list_idex);
		mainItems.add(item);

		item = new HashMap<String, Object>();
		item.put("ItemText", "隐私政策");
		item.put("ItemImage", R.drawable.yszc);
		item.put("itemId", R.drawable.android_list_idex);
		mainItems.add(item);
		
		item = new HashMap<String, Object>();
		item.put("ItemText", "程序设置");
		item.put("ItemImage", R.drawable.mm_title_btn_set_normal);
		item.put("itemId", R.drawable.android_list_idex);
		secondaryItems.add(item);

		item = new HashMap<String, Object>();
		item.put("ItemText", "好友推荐");
		item.put("ItemImage", R.drawable.mm_title_btn_qrcode_normal);
		item.put("itemId", R.drawable.android_list_idex);
		secondaryItems.add(item);

		item = new HashMap<String, Object>();
		item.put("ItemText", "用户注销");
		item.put("ItemImage", R.drawable.mm_title_btn_share_normal);
		item.put("itemId", R.drawable.android_list_idex);
		secondaryItems.add(item);
	}

	/* 绑定主菜单 */
	private void bindMainList() {
		// The from/to arrays pair each map key with the view of the same index in more_list_item,
		// so the image resource, the label and the itemId drawable fill ItemImage, ItemText and
		// itemId.
		SimpleAdapter listAdapter = new SimpleAdapter(rootView.getContext(), mainItems, R.layout.more_list_item,
				new String[] { "ItemImage", "ItemText", "itemId" }, new int[] { R.id.ItemImage, R.id.ItemText,
						R.id.itemId });
		mainListView.setAdapter(listAdapter);
		mainListView.setOnItemClickListener(this);
	}

	/* 绑定二级菜单 */
	private void bindSecondList() {
		// Uses the same row layout and key mapping as the main list, and the same listener, so a
		// single onItemClick serves both lists.
		SimpleAdapter listAdapter = new SimpleAdapter(rootView.getContext(), secondaryItems, R.layout.more_list_item,
				new String[] { "ItemImage", "ItemText", "itemId" }, new int[] { R.id.ItemImage, R.id.ItemText,
						R.id.itemId });
		secondListView.setAdapter(listAdapter);
		secondListView.setOnItemClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.menu_more, null);
		mainListView = (ListView) rootView.findViewById(R.id.list_more);
		secondListView = (ListView) rootView.findViewById(R.id.list_more2);
		initData();
		bindMainList();
		bindSecondList();
		// Keeping an existing store avoids replacing it when the view is recreated.
		if (dataStore == null) {
			dataStore = new PrefDataStore<RecordInfo>(rootView.getContext());
		}
		// Must come after dataStore is set, since the thread reads from it.
		logMenuAccess();
		return rootView;
	}

	// 当点击到列表项的时候，触发该事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked item is a HashMap, whose toString gives text such as {itemId=...,
		// ItemText=工作台, ItemImage=...} with keys in no fixed order.
		String key = parent.getItemAtPosition(position).toString();
		// Removing the first and last characters drops the braces; splitting on commas and then on
		// '=' yields key/value pairs, and the loop keeps the value of ItemText, so the example
		// gives leaf "工作台"; a label is matched only if it contains no comma or equals sign.
		String bodyText = key.substring(1, key.length() - 1).trim();
		String[] keySet = bodyText.split(",");
		Intent intent = null;
		String leaf = "";
		for (int i = 0; i < keySet.length; i++) {
			String child = keySet[i].trim();
			String k[] = child.split("=");
			if ("ItemText".equals(k[0])) {
				leaf = k[1];
				break;
			}
		}
		// Branches that only set intent fall through to the shared startActivity at the end; the
		// dialog and web-page branches start their own work and return early, and an unmatched or
		// empty label returns without doing anything.
		if (leaf.equals("程序设置")) {
			intent = new Intent(rootView.getContext(), SystemSetActivity.class);
		} else if ("指标搜索".equals(leaf)) {
			intent = new Intent(rootView.getContext(), ZhiBiaoSearchActivity.class);
		} else if ("消息中心".equals(leaf)) {
			intent = new Intent(rootView.getContext(), MessageCenterActivity.class);
		} else if ("工作台".equals(leaf)) {
			intent = new Intent(rootView.getContext(), DeskTopActivity.class);
		} else if ("意见反馈".equals(leaf)) {
			intent = new Intent(rootView.getContext(), AKeyFeedbackActivity.class);
		} else if ("公告信息".equals(leaf)) {
			intent = new Intent(rootView.getContext(), NoticListActivity.class);
		} else if ("辅助工具".equals(leaf)) {
			intent = new Intent(rootView.getContext(), GongJuActivity.class);
		} else if ("我的好友".equals(leaf)) {
			intent = new Intent(rootView.getContext(), FriendActivity.class);
		} else if ("高校迎新".equals(leaf)) {
			intent = new Intent(rootView.getContext(), StudentMain.class);
		} else if ("好友推荐".equals(leaf)) {
			final String[] shareOptions = new String[] { "短信", "二维码" };
			new AlertDialog.Builder(rootView.getContext())
					.setTitle("请选择分享方式")
					.setItems(shareOptions, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if ("短信".equals(shareOptions[which])) {
								// The SMS route goes through the permission check; the QR route
								// needs no permission.
								requestSmsPermission();
							} else if ("二维码".equals(shareOptions[which])) {
								openQrCode();
							}
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
			return;
		} else if ("关于我们".equals(leaf)) {
			intent = new Intent(rootView.getContext(), InfoActivity.class);
		} else if ("用户注销".equals(leaf)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("提示");
			builder.setMessage("是否注销用户?");
			builder.setPositiveButton("是", new android.content.DialogInterface.OnClickListener() {// 设置确定按钮
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The stored user and gesture password are cleared before the hosting
							// activity finishes, and the login screen is then started with
							// CLEAR_TOP.
							forgetUser(getActivity());
							getActivity().finish();
							Intent intent = new Intent(rootView.getContext(), LoginActivity.class).addFlags(
									Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
					});
			builder.setNegativeButton("否", new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.create().show();
			return;
		} else if ("隐私政策".equals(leaf)) {
			// The policy page loads from the configured server URL plus a fixed path; rpt_name
			// carries the title and url the address for CustomWebView.
			intent = new Intent(rootView.getContext(), CustomWebView.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("rpt_name", "隐私政策");
			String yszcUrl = HnbmmcApplication.serverUrl + "/mbass/hnTarget/policy.html";
			Log.e("隐私政策Url", yszcUrl);
			intent.putExtra("url", yszcUrl);
			startActivity(intent);
			return;
		} else {
			return;
		}
		startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	/**
	 * Package-private and static so logout can run with just a Context; it deletes the same
	 * USER_INFO_TMP7 record that logMenuAccess reads and removes gesturePassword from the
	 * icrm_userInfo preferences, and commit writes synchronously before the caller moves on.
	 */
	static void forgetUser(Context context) {
		PrefDataStore<RecordInfo> store = new PrefDataStore<RecordInfo>(context);
		store.deleteData("USER_INFO_TMP7");
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"icrm_userInfo", Context.MODE_PRIVATE);
		// 清除手势密码
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove("gesturePassword");
		editor.commit();
	}

	/* 访问日志 */
	private void logMenuAccess() {
		// Runs on a new thread to keep the service call and IP lookup off the UI thread; any
		// exception is printed and swallowed, so a logging failure never reaches the user.
		new Thread() {
			@Override
			public void run() {
				try {
					ILogService logService = (ILogService) HttpClassFactory.getInstance().getServiceClass(ILogService.class);
					LogBean log = new LogBean();
					RetMsg tempData = dataStore.readData("USER_INFO_TMP7");
					RecordInfo tempInfo = null;
					// A read code other than 0 leaves tempInfo null; the calls below then throw,
					// and the catch skips sending the log.
					if (tempData != null && tempData.getCode() == 0) {
						tempInfo = (RecordInfo) tempData.getObj();
					}
					FaLogInfo faLog = new FaLogInfo();
					faLog.setUserName(tempInfo.getOwner());
					faLog.setOperName(AppState.loginRequest.getOperatorInfo().getOperID());
					faLog.setSessionId(tempInfo.getTime());
					String ip = NetUtil.getLocalIp(rootView.getContext());
					faLog.setLocal_ip(ip);
					faLog.setLocal_port("");
					faLog.setOper_desc("更多菜单");
					faLog.setOper_result("0");
					log.setFaLogInfo(faLog);

					log.setFunName("更多菜单");
					log.setFunID("menu_more");
					log.setLogType("2");
					log.setState("1");
					log.setStateDesc("更多菜单模块");
					log.setCurrentInfo(AppState.currentInfo);
					logService.logSave(log);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * 打开二维码界面
	 */
	private void openQrCode() {
		Intent selfIntent = new Intent(rootView.getContext(), ErWeiMaActivity.class);
		startActivity(selfIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	/**
	 * 请求短信权限
	 */
	private void requestSmsPermission() {
		int check = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.SEND_SMS);
		if (check != PackageManager.PERMISSION_GRANTED) {
			// Without the permission, an explanation dialog appears first; its grant button asks
			// the system for SEND_SMS with request code 1, and this path does not send the invite
			// itself.
			GenericDialog dialog = GenericDialog.createDialog(getActivity(), "权限提示",
					"APP需要短信权限进行短信发送，拒绝授予权限则基于短信发送的功能（如短信分享）将无法使用，其他功能可正常使用。", "取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}, "授权", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							ActivityCompat.requestPermissions(getActivity(), new String[] { Manifest.permission.SEND_SMS }, 1);
						}
					});
			dialog.show();
			// Set after show so only the two buttons can close the dialog, not the back key or an
			// outside tap.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
		} else {
			// Reached only when SEND_SMS is already granted.
			sendSmsInvite();
		}
	}

	/**
	 * 短信分享
	 */
	private void sendSmsInvite() {
		String smsBody = "Hi，\n 我正在使用省公司业务支撑部发布的手机经分客户端软件（目前仅支持安卓系统），可以方便地在手机上查询公司各类经营指标数据。\n 点击下面的地址下载安装，一起来体验吧： " + HnbmmcApplication.serverUrl
				+ "/mbass/download.jsp";

		// ACTION_SENDTO with a bare smsto: URI opens the messaging app with no recipient; the user
		// picks one and sends, and sms_body prefills the text with the download link built from
		// the server URL.
		Intent it2 = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		it2.putExtra("sms_body", smsBody);
		startActivity(it2);
	}

}
