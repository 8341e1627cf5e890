/*
 * Closes the list selection screen when cancel is tapped by calling finish, without setting a
 * result in this listener.
 */
package com.cyvalix.mobile.activities.custom_modules.controller;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final ListSelectionActivity activity;

    CancelClickListener(ListSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
