/*
 * Item-click listener that asks WorkorderCalendarFragment to open the summary of the clicked
 * workorder.
 */
package com.cyvalix.mobile.Fragments;

import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;

class WorkorderItemClickListener implements ItemClickListener {

    final WorkorderCalendarFragment fragment;

    WorkorderItemClickListener(WorkorderCalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(Object object, int position, int actionId) {
        // The object must be a Workorder, or the cast throws ClassCastException; the position and
        // action id are ignored.
        this.fragment.openWorkorderSummary((Workorder) object);
    }
}
