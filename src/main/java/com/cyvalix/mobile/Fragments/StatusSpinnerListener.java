/*
 * Reacts to selections in a status spinner by defaulting the owner's view name to myopen when none
 * is set. The selected position is not used, and clearing the selection does nothing.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;
import android.widget.AdapterView;

class StatusSpinnerListener implements AdapterView.OnItemSelectedListener {
    final NewWorkorderFragment owner;

    StatusSpinnerListener(NewWorkorderFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        if (owner.viewName == null) {
            owner.viewName = "myopen";
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
