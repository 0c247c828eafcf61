/*
 * Fragment base with a progress dialog slot and a public context field.
 */
package com.nl.bmmc.activity.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
	
	private ProgressDialog progressDialog = null;
	public Context context;
	
}
