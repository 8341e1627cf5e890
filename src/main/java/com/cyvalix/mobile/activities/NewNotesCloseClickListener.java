/*
 * Close handler for the new notes screen. A click finishes the activity directly, without going
 * through back-press handling.
 */
package com.cyvalix.mobile.activities;

import android.view.View;

class NewNotesCloseClickListener implements View.OnClickListener {
    final NewNotesActitvity activity;

    NewNotesCloseClickListener(NewNotesActitvity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
