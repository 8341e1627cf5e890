package com.cyvalix.mobile.activities.quotationsummary.helpers;

import android.view.View;

class OverviewToggleListener implements View.OnClickListener {
    final QuotationSummaryViewHolder viewHolder;

    OverviewToggleListener(QuotationSummaryViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }
    /**
     * The flag is flipped after the visibility is set, so after each click it is true while the
     * extra buttons are shown.
     */
    @Override
    public void onClick(View v) {
        if (viewHolder.extraButtonsVisible) {
            viewHolder.extraButtonLayout.setVisibility(View.GONE);
        } else {
            viewHolder.extraButtonLayout.setVisibility(View.VISIBLE);
        }
        viewHolder.extraButtonsVisible = !viewHolder.extraButtonsVisible;
    }
}
