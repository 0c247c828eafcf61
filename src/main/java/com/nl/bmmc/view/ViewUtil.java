package com.nl.bmmc.view;

import android.content.Context;
import android.view.View;

/**
 * View helpers.
 */
public class ViewUtil {

	/**
	 * The centred popup of view.popup.CenterDialog, under the name NoticListActivity imports.
	 */
	public static class CenterDialog extends com.nl.bmmc.view.popup.CenterDialog {
		public CenterDialog(Context context, View contentView, PopupAnimation animation) {
			super(context, contentView, animation);
		}
	}
}
