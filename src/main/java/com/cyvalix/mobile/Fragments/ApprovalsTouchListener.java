/*
 * Calls the fragment's openApprovalViews when a touch is released (action 1 is
 * MotionEvent.ACTION_UP). Returning true consumes every touch event, so the view's own handling
 * never runs.
 */
package com.cyvalix.mobile.Fragments;

import android.view.MotionEvent;
import android.view.View;

class ApprovalsTouchListener implements View.OnTouchListener {
    final ApprovalFragment fragment;

    ApprovalsTouchListener(ApprovalFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == 1) {
            this.fragment.openApprovalViews();
        }

        return true;
    }
}
