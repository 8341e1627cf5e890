/*
 * Dialog button handler holding an UpdateTaskTask and an error message. If finishOnSuccess is set,
 * it closes the summary screen. Otherwise it shows the message on the input field and copies
 * inputValue into savedInputValue.
 */
package com.cyvalix.mobile;

import android.content.DialogInterface;

class CategoryErrorListener implements DialogInterface.OnClickListener {

    final TaskSummary.UpdateTaskTask parent;
    final String message;

    CategoryErrorListener(TaskSummary.UpdateTaskTask parent, String message) {
        this.parent = parent;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (parent.finishOnSuccess) {
            // When finishing, the screen closes with its result and no error is shown.
            parent.summary.finishWithResult();
        } else {
            parent.summary.inputEditText.setError(message);
            parent.summary.savedInputValue = parent.summary.inputValue;
        }
    }
}
