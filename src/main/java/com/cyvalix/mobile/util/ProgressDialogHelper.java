/*
 * Singleton enum that holds at most one ProgressDialog at a time and offers snackbar helpers.
 * showProgressDialog replaces any showing dialog with a new one that cannot be cancelled;
 * hideProgressDialog dismisses the dialog only if it is showing.
 */
package com.cyvalix.mobile.util;

import android.app.Activity;
import android.app.ProgressDialog;

import com.google.android.material.snackbar.Snackbar;

public enum ProgressDialogHelper {
    INSTANCE;

    ProgressDialog progressDialog;

    public void hideProgressDialog() {
        if(this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    public void showProgressDialog(Activity activity, String title, String message)
    {
        // Runs on the UI thread, so callers on background threads can use it. Hiding first
        // dismisses the previous dialog before its reference is overwritten.
        activity.runOnUiThread(() -> {
            hideProgressDialog();

            this.progressDialog = new ProgressDialog(activity);
            this.progressDialog.setMessage(message);

            if(title != null) {
                this.progressDialog.setTitle(title);
            }

            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        });
    }

    public void showSnackBar(Activity activity, String message)
    {
        showSnackBar(activity,message,Snackbar.LENGTH_SHORT);
    }

    public void showSnackBar(Activity activity, String message, int duration)
    {
        // Anchors the snackbar to the activity's content view; the two-argument overload passes
        // LENGTH_SHORT.
        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content),message, duration);
        snackbar.show();
    }


}
