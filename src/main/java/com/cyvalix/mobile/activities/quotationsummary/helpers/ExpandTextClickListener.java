/*
 * Click handler that lifts the line limit on the fragment's terms-and-conditions text to
 * Integer.MAX_VALUE, so the whole text shows once tapped; nothing here collapses it again.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

import android.view.View;

class ExpandTextClickListener implements View.OnClickListener {

    final QuotationSummaryFragment fragment;

    ExpandTextClickListener(QuotationSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.termsConditionText.setMaxLines(Integer.MAX_VALUE);
    }

}
