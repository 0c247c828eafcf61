/*
 * Maps login-check result codes to UI steps on CheckLoginActivity through its dialog helper.
 * Success clears the input, navigates onward and closes the screen. Failures show a toast, and
 * some of them also close the screen. Codes 4 and 5 take their message text from the server reply
 * carried in msg.obj.
 */
package com.nl.bmmc.handler;

import android.os.Handler;
import android.os.Message;

import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.pojo.LoginResponseInfo;
import com.nl.bmmc.activity.CheckLoginActivity;
import com.nl.bmmc.core.AppConfig;

public class CheckLoginHandler extends Handler {

	private CheckLoginActivity activity;
	
	public CheckLoginHandler(CheckLoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what){
		case 1:
			activity.getDialogHelper().dismissDialog();
			activity.getCheckNumEdit().setText("");
			// The check-number field is emptied before navigateNext and finish run.
			activity.navigateNext();
			activity.finish();
			break;
		case 2:
			activity.getDialogHelper().dismissDialog();
			RetMsg retmsg  = (RetMsg) msg.obj;
			activity.getDialogHelper().showShortToast("登陆失败:"+AppConfig.requestErrorMsg);
			break;
		// Shows the same toast as code 2, but this code also finishes the activity.
		case 3:
			activity.getDialogHelper().dismissDialog();
			retmsg  = (RetMsg) msg.obj;
			activity.getDialogHelper().showShortToast("登陆失败:"+AppConfig.requestErrorMsg);
			activity.finish();
			break;
		case 4:
			activity.getDialogHelper().dismissDialog();
			retmsg = (RetMsg) msg.obj;
			// msg.obj must be a RetMsg whose payload is a LoginResponseInfo with session info. Any
			// other object fails the cast or the getSessionInfo call on the UI thread.
			LoginResponseInfo res = (LoginResponseInfo) retmsg.getObj();
			activity.getDialogHelper().showShortToast("登陆失败:"+res.getSessionInfo().getStateDesc());
			break;
		case 5:
			// Unlike the other failure codes, code 5 leaves any progress dialog on screen.
			retmsg = (RetMsg) msg.obj;
			res = (LoginResponseInfo) retmsg.getObj();
			activity.getDialogHelper().showShortToast("查询失败:"+res.getSessionInfo().getStateDesc());
			break;
		case 6:
			activity.getDialogHelper().dismissDialog();
			break;
		case 7:
			activity.getDialogHelper().dismissDialog();
			retmsg  = (RetMsg) msg.obj;
			activity.getDialogHelper().showShortToast("登陆失败:您目前尚未权限访问,请联系本地经分管理员！");
			break;
		}
		super.handleMessage(msg);
	}
}
