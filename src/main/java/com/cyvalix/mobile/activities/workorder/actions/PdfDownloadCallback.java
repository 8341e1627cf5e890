/*
 * Handles a PDF download request for the host fragment. onStart shows a "Downloading File..."
 * progress dialog. onSuccess passes the returned file path to PdfDownloadRunnable on
 * host.mainHandler. onError, also on that handler, hides the dialog and toasts the error
 * description if the fragment still has a context.
 */
package com.cyvalix.mobile.activities.workorder.actions;

import android.widget.Toast;

import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

/**
 * API callback for downloading a PDF file
 */
class PdfDownloadCallback implements ResponseCallback<String> {

    final WorkOrderOverviewFragment host;

    PdfDownloadCallback(WorkOrderOverviewFragment host) {
        this.host = host;
    }

    @Override
    public void onStart() {
        host.progressHelper.showProgressDialog(host.getActivity(), "", "Downloading File...");
    }

    @Override
    public void onSuccess(String result) {
        host.mainHandler.post(new PdfDownloadRunnable(this, result));
    }

    @Override
    public void onError(ErrorType error) {
        host.mainHandler.post(() -> {
            host.progressHelper.hideProgressDialog();
            if (host.getContext() != null)
                Toast.makeText(host.getContext(), error.getDescription(), Toast.LENGTH_SHORT).show();
        });
    }
}
