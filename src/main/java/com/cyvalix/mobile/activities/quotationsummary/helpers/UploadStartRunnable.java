package com.cyvalix.mobile.activities.quotationsummary.helpers;

class UploadStartRunnable implements Runnable {
    final CustomFieldsCallback callback;

    UploadStartRunnable(CustomFieldsCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        // The upload dialog is skipped whenever N() returns null.
        if (callback.viewHolder.N() != null) {
            callback.viewHolder.progressHelper.showProgressDialog(callback.viewHolder.N(), "", "Uploading files...");
        }
    }
}
