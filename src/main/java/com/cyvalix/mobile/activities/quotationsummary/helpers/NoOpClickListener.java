package com.cyvalix.mobile.activities.quotationsummary.helpers;

import android.view.View;

/**
 * Attaching this makes a view clickable while doing nothing when it is clicked.
 */
class NoOpClickListener implements View.OnClickListener {

    final QuotationSummaryFragment fragment;

    NoOpClickListener(QuotationSummaryFragment fragment){
        this.fragment=fragment;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {

    }

}
