/*
 * Opens the "Uploading files..." dialog when an attachment upload starts. It uses the view
 * holder's progress dialog helper and the host activity, and is posted once for each upload in the
 * chain.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

class UploadStartRunnable implements Runnable {
    final CustomFieldsCallback callback;

    UploadStartRunnable(CustomFieldsCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        // The upload dialog is skipped whenever getActivity() returns null.
        if (callback.viewHolder.getActivity() != null) {
            callback.viewHolder.progressDialogHelper.showProgressDialog(callback.viewHolder.getActivity(), "", "Uploading files...");
        }
    }
}
