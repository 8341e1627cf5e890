/*
 * Calls the quotation fragment's openViewSelector when a touch is released (action 1 is
 * MotionEvent.ACTION_UP). Returning true consumes every touch event, so the view's own handling
 * never runs.
 */
package com.cyvalix.mobile.Fragments;

import android.view.MotionEvent;
import android.view.View;

class WorkOrderTouchListener implements View.OnTouchListener {
    final QuotationFragment fragment;

    WorkOrderTouchListener(QuotationFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == 1) {
            this.fragment.openViewSelector();
        }

        return true;
    }
}
