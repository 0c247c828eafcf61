/*
 * Turns the numeric result codes posted to this handler into UI actions on the ToutiaoActivity it
 * was built with. Depending on the code it closes the progress dialog, shows a toast, refreshes
 * after a comment, or updates the follow text or the collect icon. It finishes the activity when a
 * request or query fails.
 */
package com.nl.bmmc.handler;

import android.os.Handler;
import android.os.Message;

import com.base.utils.model.RetMsg;
import com.nl.bmmc.activity.ToutiaoActivity;
import com.nl.bmmc.core.AppConfig;

public class ToutiaoHandler extends Handler {
	private ToutiaoActivity activity;

	public ToutiaoHandler(ToutiaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
		case 3:
			activity.getMessageHelper().dismissDialog();
			break;
		/* 请求失败 */
		case 1:
			activity.getMessageHelper().dismissDialog();
			activity.getMessageHelper().showShortToast(
					"请求失败:" + AppConfig.requestErrorMsg);
			activity.finish();
			break;
			
		// Code 5 (comment stored) reloads the list: the reload started with the send may have
		// fetched it before the new comment was stored.
		case 5:
			activity.showToastAndDismiss("评论成功！");
			activity.needReload = true;
		// Case 5 has no break, so after setting needReload it falls into case 4, and both codes
		// end in refreshAfterComment.
		case 4:
			activity.refreshAfterComment();
			break;
		case 6:
			activity.showToastAndDismiss("评论失败，请稍后再试！");
			break;
		case 13:
		case 15:	
		case 17:
			activity.updateFollowText();			
			break;
		case 14:
		case 18:
			activity.updateCollectIcon();
			break;
		case 19:/*查询失败*/
			activity.getMessageHelper().dismissDialog();
			RetMsg rmCommentNumber=(RetMsg) msg.obj;
			activity.getMessageHelper().showShortToast(
					"查询失败:" + AppConfig.requestErrorMsg);
			activity.finish();
			break;
		case 20:/*查询失败*/
			activity.getMessageHelper().dismissDialog();
			RetMsg rmFavorite=(RetMsg) msg.obj;
			activity.getMessageHelper().showShortToast(
					"查询失败:" + AppConfig.requestErrorMsg);
			activity.finish();
			break;
		default:
			break;
		}
		// Codes without a case, such as 2, 7 to 12 and 16, do nothing before this base call.
		super.handleMessage(msg);
	}
}
