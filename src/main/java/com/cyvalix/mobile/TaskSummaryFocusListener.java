/*
 * When the remarks field loses focus, its text is copied into the summary's remarks and the task
 * update is submitted; gaining focus does nothing.
 */
package com.cyvalix.mobile;

import android.view.View;

class TaskSummaryFocusListener implements View.OnFocusChangeListener {

    final TaskSummary summary;

    TaskSummaryFocusListener(TaskSummary summary) {
        this.summary = summary;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            summary.remarks = summary.remarksEditText.getText().toString();
            summary.submitTaskUpdate(false, true);
        }
    }
}
