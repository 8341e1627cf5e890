/*
 * Receives a text result and passes it straight to the summary's showDetectedTextDialog.
 */
package com.cyvalix.mobile;

import com.cyvalix.mobile.callbacks.StringResultListener;

class TaskSummaryStringCallback implements StringResultListener {

    final TaskSummary summary;

    TaskSummaryStringCallback(TaskSummary summary) {
        this.summary = summary;
    }

    @Override
    public void onResult(String text) {
        summary.showDetectedTextDialog(text);
    }
}
