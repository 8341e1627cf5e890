/*
 * Orders work order states by their button type id, treating type 0 as type 3 so that it sorts
 * among the type 3 states.
 */
package com.cyvalix.mobile.activities.workorder.overview;

import com.cyvalix.mobile.modelClasses.WOState;

import java.util.Comparator;

class WOStateButtonTypeComparator implements Comparator<WOState> {

    final WorkOrderActionsView host;

    WOStateButtonTypeComparator(WorkOrderActionsView host) {
        this.host = host;
    }

    @Override
    public int compare(WOState o1, WOState o2) {
        int buttonType1 = o1.getButtonTypeId();
        int buttonType2 = o2.getButtonTypeId();

        // Button type 0 is ordered as type 3
        int val1 = buttonType1 == 0 ? 3 : buttonType1;
        int val2 = buttonType2 == 0 ? 3 : buttonType2;

        // For example, types 2, 0 and 3 compare as 2, 3 and 3, so 2 comes first and 0 ties with 3.
        return Integer.compare(val1, val2);
    }
}
