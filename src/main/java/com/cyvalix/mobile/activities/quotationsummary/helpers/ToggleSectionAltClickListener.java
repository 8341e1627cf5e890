package com.cyvalix.mobile.activities.quotationsummary.helpers;

import android.view.View;

/**
 * Same toggle as ToggleSectionClickListener. Both share extraButtonsVisible, so either one reverses
 * the other's last change.
 */
class ToggleSectionAltClickListener implements View.OnClickListener {

    final QuotationSummaryFragment fragment;

    ToggleSectionAltClickListener(QuotationSummaryFragment fragment){
        this.fragment=fragment;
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
