/*
 * Handles the keyboard's Done action on the remarks field by clearing the field's focus and hiding
 * the soft keyboard; every other action is passed on.
 */
package com.cyvalix.mobile;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class TaskSummaryEditorActionListener implements TextView.OnEditorActionListener {

    final TaskSummary summary;

    TaskSummaryEditorActionListener(TaskSummary summary) {
       this.summary = summary;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            summary.remarksEditText.clearFocus();
            // Hide the soft keyboard once editing is done
            View view = v;
            InputMethodManager inputManager = (InputMethodManager)summary.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            // Returning true marks Done as consumed, while the false below lets the system run its
            // default handling for any other action.
            return true;
        }
        return false;
    }
}
