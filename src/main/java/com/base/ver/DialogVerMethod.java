/*
 * Handles back press for a progress dialog: dismiss on SDK strings "2" to "4", otherwise the
 * dialog's own onBackPressed.
 */
package com.base.ver;

public class DialogVerMethod
{

	public static class ProgressDialog
	{
		public static void onBackPressed(android.app.ProgressDialog dialog)
		{
			if (VersionMethod.isVerLg2_1())
			{
				dialog.dismiss();
			}
			else
			{
				dialog.onBackPressed();
			}
		}
	}
}
