/*
 * Starts the PDF download for a server-relative file path: it prefixes HttpApiClient's base URL,
 * hides the progress dialog and hands the file to FileUtils under "/cyvalix".
 */
package com.cyvalix.mobile.activities.workorder.actions;

import android.net.Uri;
import android.util.Log;

import com.cyvalix.mobile.util.FileUtils;
import com.cyvalix.mobile.util.HttpApiClient;

class PdfDownloadRunnable implements Runnable {

    final PdfDownloadCallback owner;
    final String filePath;

    PdfDownloadRunnable(PdfDownloadCallback pdfDownloadCallback, String filePath) {
        this.owner = pdfDownloadCallback;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        String downloadUrl = HttpApiClient.getBaseUrl() + filePath;
        Log.e("downloadUrl", downloadUrl);

        Uri downloadUri = Uri.parse(downloadUrl);
        // For "docs/a/report" this gives "report", saved as "report.pdf"; a path without '/' is
        // used whole, since lastIndexOf returns -1.
        String fileName = filePath.substring(filePath.lastIndexOf('/') + 1);
        owner.host.progressHelper.hideProgressDialog();
        FileUtils.downloadFile(owner.host.getActivity(), downloadUri, "/cyvalix", fileName + ".pdf");
    }
}
