/*
 * Shows one progress dialog at a time, plus short or long toasts, for a host passed in as a
 * generic T. T is cast to Context at each use, so a T that is not a Context fails with
 * ClassCastException. Every show method first dismisses any open dialog. dismissDialog clears the
 * field, so repeated calls do nothing.
 */
package com.nl.bmmc.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public class DialogHelper2<T> {
    private T context;
    private ProgressDialog progressDialog = null;

    public DialogHelper2(T context) {
        this.context = context;
    }

    public void showProgress(String title, String msg) {
        if (progressDialog != null)
            dismissDialog();
        progressDialog = ProgressDialog.show((Context) context, title, msg, true);
        progressDialog.show();
    }

    public void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void showShortToast(String msg) {
        if (progressDialog != null)
            dismissDialog();
        Toast.makeText(((Context) context).getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String msg) {
        if (progressDialog != null)
            dismissDialog();
        Toast.makeText(((Context) context).getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }
}
