/*
 * A click handler that does nothing but dismiss the AlertDialog it was given; it sends no request
 * and changes no list state.
 */
package com.cyvalix.mobile.Fragments;

import android.app.AlertDialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final TaskListFragment owner;
    final AlertDialog dialog;

    DismissClickListener(TaskListFragment owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        dialog.dismiss();
    }
}
