/*
 * Sorts WOStates in ascending order of button type id, treating an id of 0 as 3. For example,
 * states with types 2, 0 and 1 sort as 1, 2, 0, and a type-0 state ties with a type-3 state.
 * Integer.compare avoids the overflow risk of subtracting the two values.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

import com.cyvalix.mobile.modelClasses.WOState;

import java.util.Comparator;

class WOStateComparator implements Comparator<WOState> {

    final QuotationSummaryViewHolder holder;

    WOStateComparator(QuotationSummaryViewHolder quotationViewHolder) {
        this.holder=quotationViewHolder;
    }

    @Override
    public int compare(WOState woState, WOState t1) {
        // states without a button type (0) are ordered as type 3
        int button1 = woState.getButtonTypeId() == 0 ? 3 : woState.getButtonTypeId();
        int button2 = t1.getButtonTypeId() == 0 ? 3 : t1.getButtonTypeId();
        return Integer.compare(button1,button2);
    }

}
