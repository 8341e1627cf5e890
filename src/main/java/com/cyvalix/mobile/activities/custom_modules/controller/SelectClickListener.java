/*
 * Handles the select button. It returns the fragment's selected id and name to the caller, or,
 * when there is no list or no selection, it shows a not-selected toast naming the module and
 * returns null values.
 */
package com.cyvalix.mobile.activities.custom_modules.controller;

import android.view.View;
import android.widget.Toast;

import com.cyvalix.mobile.R;

class SelectClickListener implements View.OnClickListener {

    final ListSelectionActivity activity;

    SelectClickListener(ListSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.listFragment != null && activity.listFragment.getSelectedId() != null) {
            Long id = activity.listFragment.getSelectedId();
            String name = activity.listFragment.getSelectedName();
            activity.returnSelection(id, name);
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.module_not_selected, activity.moduleName), Toast.LENGTH_SHORT).show();
            // The caller still receives RESULT_OK, but with a null id and name.
            activity.returnSelection(null, null);
            activity.finish();
        }
    }
}
