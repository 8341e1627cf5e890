/*
 * Shows the overview's compact scroll header once the scroll view moves down past a fixed offset,
 * and hides it again near the top.
 */
package com.cyvalix.mobile.activities.approval.overview;

import android.view.View;

class ScrollListener implements View.OnScrollChangeListener {

    final ApprovalOverviewViewImpl owner;

    ScrollListener(ApprovalOverviewViewImpl approvalOverviewView) {
        this.owner =  approvalOverviewView;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

        int value = 123;

        // At scrollY 123 or less the header is hidden; at 124 it appears.
        if (scrollY <= value) {
            owner.scrollHeaderLayout.setVisibility(View.GONE);
        }
        else {
            owner.scrollHeaderLayout.setVisibility(View.VISIBLE);
        }
    }
}
