/*
 * Click handler that targets image slot 1. When the summary has no attachments yet, it opens the
 * image chooser if the network is available and shows the no network message otherwise.
 */
package com.cyvalix.mobile;

import android.view.View;

import java.io.IOException;

class TaskSummaryRetryClickListener implements View.OnClickListener {

    final TaskSummary summary;

    TaskSummaryRetryClickListener(TaskSummary summary) {
        this.summary = summary;
    }

    @Override
    public void onClick(View v) {
        summary.imageSlot = 1;
        if (!summary.hasAttachments) {
            try {
                if (summary.appDataHelper.isNetworkAvailable()) {
                    summary.openImageChooser();
                } else {
                    summary.appDataHelper.showNoNetworkMessage(summary);
                }
            } catch (IOException e) {
                e.printStackTrace();
                summary.appDataHelper.showNoNetworkMessage(summary);
            }
        }
    }
}
