/*
 * Presents friend groups as an expandable list: each group row shows a name and a delete button,
 * and each child row shows a contact with profile, call and SMS actions. Entries in groupKeys are
 * strings of the form name%_%id; the name is displayed and the id keys groupMap for that group's
 * members. Deleting runs in order: the button refuses a group that still has a member list, a
 * confirm dialog builds and shows a progress dialog, deleteGroup calls the remote service on a new
 * thread, and DeleteResultHandler reacts to the outcome on the thread the adapter was created on.
 */
package com.nl.bmmc.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utils.http.HttpClassFactory;
import com.nl.bistore.bmmc.interfaces.IInteractService;
import com.nl.bistore.bmmc.pojo.GroupBean;
import com.nl.bistore.bmmc.pojo.OperatorInfo;
import com.nl.bmmc.activity.IdeasExpandableListView;
import com.nl.bmmc.activity.PersonActivity;
import com.nl.bmmc.core.SessionManager;
import com.xdl.bmmc.hn.activity.R;

import java.util.List;
import java.util.Map;

public class FriendGroupAdapter extends BaseExpandableListAdapter {
	private Map<String, List<GroupBean>> groupMap;
	private List<String> groupKeys;
	private Context context = null;
	/**
	 * One service proxy from the HTTP factory, shared by all instances.
	 */
	private static IInteractService interactService = (IInteractService) HttpClassFactory
			.getInstance().getServiceClass(IInteractService.class);
	private ProgressDialog progressDialog;
	/**
	 * Written by the delete thread and read right afterwards in that same thread to choose the
	 * message.
	 */
	private int deleteResult = -1;
	/**
	 * Created during construction, so messages from deleteGroup are handled on the looper of the
	 * constructing thread.
	 */
	public DeleteResultHandler handler = new DeleteResultHandler();
	/**
	 * Read from the session once, when the adapter is created, and sent as the owner in every
	 * delete request.
	 */
	String operId = SessionManager.getInstance().getSessionInfo()
			.getOperatorInfo().getOperID();

	public FriendGroupAdapter(Context context,
			Map<String, List<GroupBean>> groupMap, List<String> groupKeys) {
		this.context = context;
		this.groupMap = groupMap;
		this.groupKeys = groupKeys;
	}

	public Object getChild(int groupPosition, int childPosition) {
		// A key such as "Team%_%12" splits into title "Team" and id "12"; every key must contain
		// %_% for index 1 to exist.
		String[] groupKey = groupKeys.get(groupPosition).split("%_%");
		return groupMap.get(groupKey[1]).get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		String[] groupKey = groupKeys.get(groupPosition).split("%_%");
		// Each call inflates a fresh row, so listeners never carry over; the member's OperatorInfo
		// is final for the click handlers.
		final GroupBean groupBean = groupMap.get(groupKey[1]).get(childPosition);
		final OperatorInfo operatorInfo = groupBean.getOperatorInfo();
		convertView = LayoutInflater.from(context).inflate(R.layout.useritem,
				null);
		ImageView img = (ImageView) convertView.findViewById(R.id.img);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		TextView user_orgName = (TextView) convertView
				.findViewById(R.id.user_orgName);
		ImageView telPhone  = (ImageView) convertView.findViewById(R.id.phone);
		ImageView message = (ImageView) convertView.findViewById(R.id.message);
		user_orgName.setText(groupBean.getOperatorInfo().getOrg_name());
		title.setText(groupBean.getOperatorInfo().getOperName());
		// Tapping the avatar opens the member's profile with p_id alone; no friendType extra is
		// set.
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("p_id", operatorInfo.getOperID());
				intent.setClass(context, PersonActivity.class);
				context.startActivity(intent);
			}
		});

		telPhone .setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null number shows a centred toast naming the member; any other value,
				// including an empty one, is passed on.
				if (operatorInfo.getPhoneNumber() == null) {
					Toast toast = Toast.makeText(
							context,
							operatorInfo.getOperName()
									+ "的手机号码为空!",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					callPhone(operatorInfo.getPhoneNumber());
				}
			}
		});

		message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (operatorInfo.getPhoneNumber() == null) {
					Toast toast = Toast.makeText(
							context,
							operatorInfo.getOperName()
									+ "的手机号码为空!",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					sendSms(operatorInfo.getPhoneNumber());
				}
			}
		});
		if (operatorInfo.getHead_url() == null) {
			BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ic_menu_cc);

		}

		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		String[] groupKey = groupKeys.get(groupPosition).split("%_%");
		// A group id with no entry in groupMap counts as having no children.
		if (groupMap.get(groupKey[1]) == null)
			return 0;
		return groupMap.get(groupKey[1]).size();
	}

	public Object getGroup(int groupPosition) {
		return groupKeys.get(groupPosition);
	}

	public int getGroupCount() {
		return groupKeys.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String[] groupKey = groupKeys.get(groupPosition).split("%_%");
		convertView = LayoutInflater.from(context).inflate(
				R.layout.usergroup, null);
		LinearLayout item = (LinearLayout) convertView.findViewById(R.id.friend_lay);
		ImageView img = (ImageView) convertView.findViewById(R.id.img);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		ImageView delete = (ImageView) convertView.findViewById(R.id.deleteimg);
		title.setText(groupKey[0]);
		// The delete button is bound to the group id, not to the display name.
		bindDeleteClick(delete, groupKey[1]);
		return convertView;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public boolean areAllItemsEnabled() {
		return false;
	}

	public boolean isEmpty() {
		return false;
	}

	public void onGroupCollapsed(int groupPosition) {
	}

	public void onGroupExpanded(int groupPosition) {
	}

	private void bindDeleteClick(ImageView iv, final String groupId) {
		iv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only a group with no list in groupMap may be deleted; an empty list still counts
				// as having data.
				List<GroupBean> beans = groupMap.get(groupId);
				if (beans != null) {
					Toast.makeText(context, "该群组下有数据，暂不能删除",
							Toast.LENGTH_SHORT).show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							new ContextThemeWrapper(context,
									R.style.AlertDialogCustom));
					builder.setTitle("提示信息");
					builder.setMessage("确定删除该群组?");

					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// The progress dialog is built anew on each confirm, and
									// deleteGroup later dismisses that same instance.
									showProgressDialog();
									progressDialog.show();
									deleteGroup(groupId);
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				}
			}
		});

	}

	private void showProgressDialog() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在删除..");
		progressDialog.setIndeterminate(false);
	}

	/**
	 * 打电话
	 */
	private void callPhone(String number) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.CALL");
		intent.setData(Uri.parse("tel:" + number));
		context.startActivity(intent);
	}

	/**
	 * 发短信
	 */
	private void sendSms(String number) {
		String smsBody = "手机经分好友：";
		Uri smsToUri = Uri.parse("smsto:" + number);
		Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,
				smsToUri);
		intent.putExtra("sms_body", smsBody);
		context.startActivity(intent);
	}

	private class DeleteResultHandler extends Handler {

		@Override
		public void handleMessage(android.os.Message msg) {
			// what 0 means the service returned 0 and opens IdeasExpandableListView; what 1 covers
			// every other result, including exceptions.
			switch (msg.what) {
			case 0:
				Intent intent = new Intent();
				intent.setClass(context, IdeasExpandableListView.class);
				context.startActivity(intent);
				break;
			case 1:
				Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
				break;
			}
			super.handleMessage(msg);
		}

	}

	void deleteGroup(final String groupId) {
		new Thread() {
			public void run() {
				try {
					GroupBean groupBean = new GroupBean();
					groupBean.setOper_id(operId);
					groupBean.setGroup_id(groupId);
					// Any exception is recorded as -1, so only a returned 0 counts as success.
					deleteResult = interactService.deleteGroup(groupBean);
				} catch (Exception e) {
					deleteResult = -1;
					e.printStackTrace();
				}
				Message msg;
				if (deleteResult == 0) {
					msg = new Message();
					msg.what = 0;
				} else {
					msg = new Message();
					msg.what = 1;
				}
				// The result is posted to handler so that the toast and the activity start run on
				// its looper thread rather than on this worker.
				handler.sendMessage(msg);
				progressDialog.dismiss();
			}
		}.start();
	}
}
