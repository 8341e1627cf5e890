/*
 * Item click handler for the forms list. A tapped form is logged by its form id and opened through
 * the activity's moveToForm, with false as the second argument.
 */
package com.cyvalix.mobile.activities;

import android.util.Log;

import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.Form;

class FormsListItemClickListener implements ItemClickListener<Form> {
    private final FormsListActivity activity;

    FormsListItemClickListener(FormsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Form item, int position, int id) {
        Log.e("formID", item.getFormId() + "");
        activity.moveToForm(item, false);
    }
}
