/*
 * Orders state buttons by button type id in ascending order.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

import com.cyvalix.mobile.modelClasses.WOState;

import java.util.Comparator;

class StateComparator implements Comparator < WOState > {
    final QuotationSummaryFragment fragment;

    StateComparator(QuotationSummaryFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public int compare(WOState lhs, WOState rhs) {
        int a = lhs.getButtonTypeId();
        // A zero sorts as if it were 3, so ids 1, 0, 2, 4 come out as 1, 2, 0, 4.
        if (a == 0) a = 3;

        int b = rhs.getButtonTypeId();
        if (b == 0) b = 3;

        return Integer.compare(a,b);
    }
}
