/*
 * Spinner listener for ApprovalFragment: any selection refreshes the list, after first setting the
 * view name to "requested" when none is set; the chosen position is not read, and clearing the
 * selection does nothing.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;
import android.widget.AdapterView;

class FilterSelectionListener implements AdapterView.OnItemSelectedListener {
    final ApprovalFragment filterFragment;
    
    FilterSelectionListener(ApprovalFragment approvalFragment) {
        this.filterFragment = approvalFragment;
    }
    
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (filterFragment.selectedViewName == null) {
            filterFragment.selectedViewName = "requested";
        }
        filterFragment.refreshList();
    }
    
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    
    }
}
