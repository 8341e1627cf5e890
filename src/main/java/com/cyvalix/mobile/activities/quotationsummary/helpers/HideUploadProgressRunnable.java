/*
 * Runs on the UI thread to hide the upload progress dialog. The activity check skips the call once
 * the fragment is no longer attached to an activity.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

class HideUploadProgressRunnable implements Runnable {

    final CustomFieldUploadCallback owner;

    HideUploadProgressRunnable(CustomFieldUploadCallback customFieldUploadCallback) {
        this.owner = customFieldUploadCallback;
    }

    @Override
    public void run() {
        if (owner.fragment.getActivity() != null) {
            owner.fragment.progressHelper.hideProgressDialog();
        }
    }

}
