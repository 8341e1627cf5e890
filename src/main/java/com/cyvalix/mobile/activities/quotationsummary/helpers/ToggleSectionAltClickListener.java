package com.cyvalix.mobile.activities.quotationsummary.helpers;

import android.view.View;

/**
 * Same toggle as ToggleSectionClickListener. Both share costRowsVisible, so either one reverses
 * the other's last change.
 */
class ToggleSectionAltClickListener implements View.OnClickListener {

    final QuotationSummaryFragment activity;

    ToggleSectionAltClickListener(QuotationSummaryFragment quotationSummaryActivity){
        this.activity=quotationSummaryActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.costRowsVisible) {
            activity.extraButtonsLayout.setVisibility(View.GONE);
        } else {
            activity.extraButtonsLayout.setVisibility(View.VISIBLE);
        }

        activity.costRowsVisible = !activity.costRowsVisible;
    }

}
