/*
 * Closes the upload dialog after an attachment upload fails, but only while the view holder still
 * has an activity.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

class UploadStopRunnable implements Runnable {
    final CustomFieldsCallback callback;

    UploadStopRunnable(CustomFieldsCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        if (callback.viewHolder.getActivity() != null) {
            callback.viewHolder.progressDialogHelper.hideProgressDialog();
        }
    }
}
