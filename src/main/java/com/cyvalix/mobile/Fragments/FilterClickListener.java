/*
 * Sends any click on its view to NewWorkorderFragment.openPmList, whichever view was clicked.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;

class FilterClickListener implements View.OnClickListener {
    final NewWorkorderFragment owner;
    FilterClickListener(NewWorkorderFragment newWorkorderFragment){
        owner = newWorkorderFragment;
    }

    @Override
    public void onClick(View v) {
        owner.openPmList();
    }
}
