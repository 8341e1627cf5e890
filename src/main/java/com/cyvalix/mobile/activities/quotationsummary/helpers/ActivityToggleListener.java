/*
 * Click handler that shows or hides the view holder's extra-button layout and then flips its
 * extraButtonsVisible flag, so repeated clicks alternate between hidden and shown.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

import android.view.View;

class ActivityToggleListener implements View.OnClickListener {
    final QuotationSummaryViewHolder viewHolder;

    ActivityToggleListener(QuotationSummaryViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }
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
