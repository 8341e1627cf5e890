/*
 * Runs on the UI thread when an upload starts. It shows a progress dialog with an empty title and
 * the message "Uploading files...", and skips this once the fragment has no activity.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

class ShowUploadProgressRunnable implements Runnable {

    final CustomFieldUploadCallback owner;

    ShowUploadProgressRunnable(CustomFieldUploadCallback customFieldUploadCallback) {
        this.owner = customFieldUploadCallback;
    }

    @Override
    public void run() {
        if (owner.fragment.getActivity() != null) {
            owner.fragment.progressHelper.showProgressDialog(owner.fragment.getActivity(), "", "Uploading files...");
        }
    }

}
