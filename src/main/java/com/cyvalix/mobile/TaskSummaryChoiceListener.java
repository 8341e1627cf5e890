/*
 * Handles a pick from a list dialog of choices. The chosen string is stored on the task, shown in
 * the input field and submitted right away, and then the dialog is dismissed.
 */
package com.cyvalix.mobile;

import android.content.DialogInterface;

class TaskSummaryChoiceListener implements DialogInterface.OnClickListener {

    final TaskSummary summary;
    final String[] choices;

    TaskSummaryChoiceListener(TaskSummary summary, String[] choices) {
        this.summary = summary;
        this.choices = choices;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String choice = choices[which];
        summary.task.setInputValue(choice);
        summary.inputEditText.setText(choice);
        summary.submitTaskUpdate(false, true);
        dialog.dismiss();
    }
}
