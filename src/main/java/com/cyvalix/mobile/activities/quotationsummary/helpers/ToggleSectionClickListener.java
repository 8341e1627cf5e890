package com.cyvalix.mobile.activities.quotationsummary.helpers;

import android.view.View;

/**
 * Toggles extraButtonsLayout between gone and visible. extraButtonsVisible must start out matching the
 * layout's initial visibility.
 */
class ToggleSectionClickListener implements View.OnClickListener {

    final QuotationSummaryFragment fragment;

    ToggleSectionClickListener(QuotationSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.extraButtonsVisible) {
            fragment.extraButtonsLayout.setVisibility(View.GONE);
        } else {
            fragment.extraButtonsLayout.setVisibility(View.VISIBLE);
        }

        fragment.extraButtonsVisible = !fragment.extraButtonsVisible;
    }

}
