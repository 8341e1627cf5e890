/*
 * Runs once after the overview is built. It scrolls the scroll view back to the top, then has it
 * take focus before its descendants, together with the focusable-in-touch-mode flag set in the
 * constructor.
 */
package com.cyvalix.mobile.activities.approval.overview;

import android.view.View;
import android.view.ViewGroup;

class OverviewSetupRunnable implements Runnable {
    final ApprovalOverviewViewImpl owner;

    OverviewSetupRunnable(ApprovalOverviewViewImpl approvalOverviewView) {
        this.owner =  approvalOverviewView;
    }

    @Override
    public void run() {
        owner.scrollView.fullScroll(View.FOCUS_UP);
        owner.scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
    }
}
