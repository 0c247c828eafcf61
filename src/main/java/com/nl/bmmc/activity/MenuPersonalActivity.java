/*
 * An activity that lists two entries, the message center (label from a string resource) and rule
 * settings, and opens the matching screen when one is tapped. onCreate sets the layout, builds the
 * entry maps, binds them to the list and wires the return button. The return button finishes this
 * activity and brings back MainFragmentActivity with launcherType "more".
 */
package com.nl.bmmc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.nl.bmmc.activity.base.BaseActivity;
import com.xdl.bmmc.hn.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息中心模块
 */
public class MenuPersonalActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/* 更多菜单返回 */
	private Button returnButton;
	/**
	 * Bound in onCreate before bindAdapter attaches the adapter and click listener.
	 */
	private ListView itemList;
	private List<Map<String, Object>> items = null;
	/**
	 * Never read in this class.
	 */
	private String currentTag = "";

	/**
	 * 初始化数据集合
	 * */
	private void initItems() {
		items = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map = new HashMap<String, Object>();
		map.put("ItemText", getResources().getString(R.string.message_center));
		map.put("ItemImage", R.drawable.msg_center);
		map.put("itemId", "1");
		items.add(map);

		map = new HashMap<String, Object>();
		map.put("ItemText", "规则设置");
		map.put("ItemImage", R.drawable.msg_setting);
		map.put("itemId", "1");
		items.add(map);
	}

	/**
	 * 绑定列表项
	 * */
	private void bindAdapter() {
		// Maps ItemImage, ItemText and itemId to the row views of the same index in
		// more_list_item.
		SimpleAdapter listAdapter = new SimpleAdapter(this, items, R.layout.more_list_item, new String[] { "ItemImage",
				"ItemText", "itemId" }, new int[] { R.id.ItemImage, R.id.ItemText, R.id.itemId });
		itemList.setAdapter(listAdapter);
		itemList.setOnItemClickListener(this);
	}

	/**
	 * 创建窗口
	 * */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_personal);
		returnButton = (Button) findViewById(R.id.return_menu_more_bt);
		itemList = (ListView) findViewById(R.id.list_more2);
		initItems();
		bindAdapter();
		returnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// CLEAR_TOP closes any activities above an existing MainFragmentActivity in the
				// task; the launcherType extra tells it which section to show.
				Intent selfIntent = new Intent(MenuPersonalActivity.this, MainFragmentActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				selfIntent.putExtra("launcherType", "more");
				startActivity(selfIntent);
			}
		});
	}

	/**
	 * 某个列表项被选中时触发
	 * */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the label straight from the clicked map, so the match does not depend on list
		// position.
		String muneName = (String) ((Map<?, ?>) parent.getItemAtPosition(position)).get("ItemText");
		Intent intent = null;
		if ("我的好友".equals(muneName)) {
			intent = new Intent(MenuPersonalActivity.this, FriendActivity.class);
		} else if ("规则设置".equals(muneName)) {
			intent = new Intent(MenuPersonalActivity.this, MsgRuelActivity.class);
		} else if (getResources().getString(R.string.message_center).equals(muneName)) {
			intent = new Intent(MenuPersonalActivity.this, MessageCenterActivity.class);
		}
		// An unmatched label leaves intent null, and the click does nothing.
		if (intent != null) {
			startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
	}
}
