package com.cyvalix.mobile.activities.quotationsummary.helpers;

import android.view.View;

/**
 * Toggles extraButtonsLayout between gone and visible. costRowsVisible must start out matching the
 * layout's initial visibility.
 */
class ToggleSectionClickListener implements View.OnClickListener {

    final QuotationSummaryFragment activity;

    ToggleSectionClickListener(QuotationSummaryFragment quotationSummaryActivity) {
        this.activity = quotationSummaryActivity;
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
