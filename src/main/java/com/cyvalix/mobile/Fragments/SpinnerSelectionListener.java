/*
 * On any spinner selection, sets the quotation fragment's selectedViewName to "all" when none is
 * set, then loads the module's views. The selected position is not read, and clearing the
 * selection does nothing.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final QuotationFragment fragment;

    SpinnerSelectionListener(QuotationFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (this.fragment.selectedViewName == null) {
            this.fragment.selectedViewName = "all";
        }

        this.fragment.loadModuleViews();
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
