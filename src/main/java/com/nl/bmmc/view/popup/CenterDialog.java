package com.nl.bmmc.view.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A popup that shows a view in the middle of the screen over a dimmed background. The setters
 * return the dialog so they can be chained before show(); the width and height are in dp.
 */
public class CenterDialog {

	/** How the popup enters and leaves the screen. */
	public enum PopupAnimation {
		/** fades in and out */
		BLEND
	}

	private final Dialog dialog;
	private final float density;
	private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

	public CenterDialog(Context context, View contentView, PopupAnimation animation) {
		density = context.getResources().getDisplayMetrics().density;
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(contentView);
		Window window = dialog.getWindow();
		// The content view brings its own background.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.CENTER);
		if (animation == PopupAnimation.BLEND) {
			window.setWindowAnimations(android.R.style.Animation_Toast);
		}
	}

	/** Whether the back key closes the popup. */
	public CenterDialog setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		return this;
	}

	/** Whether a touch outside the popup closes it. */
	public CenterDialog setOutsideTouchable(boolean touchable) {
		dialog.setCanceledOnTouchOutside(touchable);
		return this;
	}

	/** The same as setOutsideTouchable, under the name NoticListActivity uses. */
	public CenterDialog setOutsideCancelable(boolean cancelable) {
		return setOutsideTouchable(cancelable);
	}

	public CenterDialog setWidth(int widthDp) {
		width = (int) (widthDp * density + 0.5f);
		return this;
	}

	public CenterDialog setHeight(int heightDp) {
		height = (int) (heightDp * density + 0.5f);
		return this;
	}

	public void show() {
		dialog.show();
		dialog.getWindow().setLayout(width, height);
	}

	public void close() {
		dialog.dismiss();
	}
}
