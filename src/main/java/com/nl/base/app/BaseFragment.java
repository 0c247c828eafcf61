package com.nl.base.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Base for the tab fragments: the host activity and a context, which the subclass assigns in
 * onCreateView, and one progress dialog. It extends the older activity.base.BaseFragment, so both
 * stand for one support Fragment base.
 */
public class BaseFragment extends com.nl.bmmc.activity.base.BaseFragment {
	protected Context mContext;
	protected Activity mActivity;
	private ProgressDialog mProgressDialog = null;

	/**
	 * Shows a spinner with the message. While one is showing, a second call is ignored.
	 */
	public void showProgressDialog(String message) {
		if (mProgressDialog == null || !mProgressDialog.isShowing()) {
			mProgressDialog = ProgressDialog.show(getActivity(), "", message, true);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
}
